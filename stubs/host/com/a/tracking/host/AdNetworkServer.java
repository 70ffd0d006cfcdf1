/*
 * STAND-IN for the ad network's HTTP server (the real one cannot be had). It answers the requests
 * ApiClient makes, on loopback only. Point the app at it with the system property
 * adnetwork.url (or env ADNETWORK_URL) = baseUrl(), e.g. http://127.0.0.1:8765/ ; the app then
 * asks for /adnetwork.example/android/... and /adnetwork.example/util/... here.
 *
 *   GET  android/appcfg.php      -> the six settings more_key|banner_type|popup_type|startapp_dev|startapp_code|report_type
 *   GET  android/advertising.php -> the ad text it holds
 *   GET  android/top.php         -> the scores sent to insert/, best first, one "name|point" line each
 *   POST util/install/           -> keeps the form it was sent
 *   POST util/insert/            -> keeps the form it was sent (a score: code, name, devices, point)
 *
 * Start from a shell:  java -cp <classes> com.a.tracking.host.AdNetworkServer [port]   (default 8765)
 * In a test:           AdNetworkServer s = new AdNetworkServer(0); s.start(); ... s.stop();
 */
package com.a.tracking.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdNetworkServer {
    public static final int DEFAULT_PORT = 8765;
    static final String ROOT = "/adnetwork.example/";

    private final HttpServer server;
    private volatile String settings = "StandInGames|1|1|0|0|1";
    private volatile String advertising = "Stand-in ad: Space Defender, free on the store";
    private final List<Map<String, String>> installs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> scores = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Binds 127.0.0.1 on the port; 0 picks a free one (see getPort()). */
    public AdNetworkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the adnetwork.url setting, e.g. "http://127.0.0.1:8765/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The reply of appcfg.php; "" or fewer than six fields makes the app store nothing. */
    public void setSettings(String line) {
        settings = line;
    }

    /** The text advertising.php gives; "" means no ad. */
    public void setAdvertising(String text) {
        advertising = text;
    }

    /** Forms received on util/install/, oldest first. */
    public List<Map<String, String>> getInstalls() {
        synchronized (installs) {
            return new ArrayList<Map<String, String>>(installs);
        }
    }

    /** Forms received on util/insert/ (the scores), oldest first. */
    public List<Map<String, String>> getScores() {
        synchronized (scores) {
            return new ArrayList<Map<String, String>>(scores);
        }
    }

    /** Every request seen, as "METHOD path?query". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        String body = "";
        int status = 200;
        if (path.equals("android/appcfg.php")) {
            body = settings;
        } else if (path.equals("android/advertising.php")) {
            body = advertising;
        } else if (path.equals("android/top.php")) {
            body = top();
        } else if (path.equals("util/install/")) {
            installs.add(readForm(exchange.getRequestBody()));
        } else if (path.equals("util/insert/")) {
            scores.add(readForm(exchange.getRequestBody()));
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String top() {
        List<Map<String, String>> list = getScores();
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(point(b), point(a));
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> entry : list) {
            sb.append(entry.get("name")).append('|').append(point(entry)).append('\n');
        }
        return sb.toString();
    }

    private static long point(Map<String, String> entry) {
        try {
            return Long.parseLong(entry.get("point"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ApiClient posts with UrlEncodedFormEntity's default charset, ISO-8859-1.
    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        Map<String, String> form = new LinkedHashMap<String, String>();
        String text = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "ISO-8859-1"), URLDecoder.decode(value, "ISO-8859-1"));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        AdNetworkServer server = new AdNetworkServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("Ad network stand-in listening on " + server.baseUrl());
    }
}
