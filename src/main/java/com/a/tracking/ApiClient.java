/*
 * Static HTTP helpers for an ad-network server. getText and postForm each open a new
 * DefaultHttpClient, send one GET or form-encoded POST, and optionally read the body into a string
 * through readStream. They then shut the client down. Exceptions are printed and swallowed, so
 * callers get an empty string instead of an error. fetchSettings, reportInstall, sendScore and
 * fetchAdvertising build their URLs from getBaseUrl or getUtilUrl and send the shared code value
 * with every request; only sendScore hands its request to RequestTask, while the others block the
 * calling thread.
 */
package com.a.tracking;

import android.content.Context;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ApiClient {

    /**
     * Sent as the code parameter in every request and public and mutable, so it must be set before
     * any method here builds a URL or form.
     */
    public static String code = "YOUR_APP_CODE";

    public static String getBaseUrl() {
        // The prefix from AdNetworkUrl.get() is joined with no separator added, so it must supply
        // the scheme and any trailing slash itself.
        return AdNetworkUrl.get() + "adnetwork.example/android/";
    }

    /**
     * Collects the stream line by line and appends a newline after each, so non-empty text always
     * ends in a newline. A read error keeps what was read so far, and the stream is closed in
     * every case.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Returns the body only when readResponse is true and the response has an entity. Otherwise,
     * and on any encoding or network exception, it returns an empty string, never null.
     */
    public static String postForm(final String url, List postParams, final boolean readResponse){
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(postParams));
            HttpResponse response = httpClient.execute(httpPost);
            if (readResponse) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream in = entity.getContent();
                    result = readStream(in);
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new client is made on every call and released here, so no connection is reused
            // between requests.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * GET counterpart of postForm with the same return rules: an empty string on failure or when
     * readResponse is false.
     */
    public static String getText(final String url, final boolean readResponse) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            if (readResponse) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream in = entity.getContent();
                    result = readStream(in);
                    in.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    // Refreshes the remote ad settings at most once per day
    public static void fetchSettings(final Context context, final SettingsStore settings, final String national, final String pack) {
        // The key changes only when the local calendar day changes, so at most one successful
        // fetch is stored per day.
        final String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        final String checked = settings.getString("checked_day", "");
        // A failed or short response leaves checked_day as it was, so later calls on the same day
        // fetch again.
        if (!today.equals(checked)) {
            final String devices = DeviceInfo.getDeviceInfo(context);
            // The values are concatenated without URL encoding, so national, pack and the device
            // string enter the query exactly as given.
            final String result = getText(getBaseUrl() + "appcfg.php?code="+ code + "&national=" + national + "&pack=" + pack + "&devices=" + devices, true);
            if (result != null && result.length() > 0) {
                // The reply is pipe-separated: a|b|c|d|e|f fills the six keys in that order, any
                // fields after the sixth are ignored, and fewer than six stores nothing.
                final String[] arr = result.split("\\|");
                if (arr.length >= 6) {
                    settings.putString("more_key",     arr[0].trim());
                    settings.putString("banner_type",  arr[1].trim());
                    settings.putString("popup_type",   arr[2].trim());
                    settings.putString("startapp_dev", arr[3].trim());
                    settings.putString("startapp_code",arr[4].trim());
                    settings.putString("report_type",  arr[5].trim());
                    // Written last, so the day counts as done only after all six settings are
                    // stored.
                    settings.putString("checked_day",  today);
                }
            }
        }
    }

    /**
     * Synchronous, unlike sendScore. true only means the request was attempted, because postForm
     * hides network errors.
     */
    public static boolean reportInstall(Context context, String installId, String country, String national, String pack){
        boolean success = false;
        try{
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair("os", "a"));
            postParams.add(new BasicNameValuePair("cpid", installId));
            postParams.add(new BasicNameValuePair("devices", DeviceInfo.getDeviceInfo(context)));
            postParams.add(new BasicNameValuePair("code", code));
            postParams.add(new BasicNameValuePair("gensub", country));
            postParams.add(new BasicNameValuePair("national", national));
            postParams.add(new BasicNameValuePair("pack", pack));
            // screen size class of the device
            postParams.add(new BasicNameValuePair("screen",  String.valueOf(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)));
            // The reply body is discarded, and this endpoint sits under getUtilUrl, not
            // getBaseUrl.
            postForm(getUtilUrl() +"install/?", postParams, false);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Queues the POST on a RequestTask and returns at once, so true means the task was started,
     * not that the server received the score.
     */
    public static boolean sendScore(String name, String score, Context context) {
        boolean success = false;
        try{
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair("code", code));
            postParams.add(new BasicNameValuePair("name", name));
            postParams.add(new BasicNameValuePair("devices",  DeviceInfo.getDeviceInfo(context)));
            postParams.add(new BasicNameValuePair("point", score));

            new RequestTask(getUtilUrl() + "insert/?", postParams, false).execute();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Blocking GET that returns the raw response text, or an empty string on failure.
     */
    public static String fetchAdvertising() {
        return getText(getBaseUrl() + "advertising.php?code="+ code + "&type=0", true);
    }

    /**
     * Base for the install and insert endpoints, built from the same prefix as getBaseUrl.
     */
    private static String getUtilUrl() {
        return AdNetworkUrl.get() + "adnetwork.example/util/";
    }
}
