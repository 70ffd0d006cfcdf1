/*
 * Resolves the ad network's base URL. It checks the system property first, then the environment
 * variable, then a loopback default, and always returns the result with a trailing slash.
 */
package com.a.tracking;

/**
 * The part of the ad network's URLs before the host name. It is read from the system property
 * "adnetwork.url" or else the environment variable ADNETWORK_URL, for example
 * "http://127.0.0.1:8765/", so the requests go to the ad network's stand-in server on this machine.
 * Without either setting the same loopback address is used.
 */
final class AdNetworkUrl {

	static String get() {
		String url = System.getProperty("adnetwork.url");
		if (url == null || url.length() == 0) {
			url = System.getenv("ADNETWORK_URL");
		}
		if (url == null || url.length() == 0) {
			url = "http://127.0.0.1:8765/";
		}
		// A value without a final '/' gets one, so callers can append a path directly.
		return url.endsWith("/") ? url : url + "/";
	}
}
