/*
 * Static wrappers that send a message to the Android log under the tag "Debug" at error, verbose
 * or warning level.
 */
package com.brivadex.boss;

import android.util.Log;

public final class DebugLog {
    static int counter = 0;

    public static void logError(String message) {
        Log.e("Debug", message);
    }

    public static void logVerbose(String message) {
        Log.v("Debug", message);
    }

    public static void logWarning(String message) {
        Log.w("Debug", message);
    }
}
