/*
 * Static pass-throughs to android.util.Log at debug, warning and error levels, so SDK code logs
 * through one stateless class.
 */
package com.lanrato.riversdk.common.log;

import android.util.Log;

/**
 * Writes the SDK's messages to Android's log at their levels.
 */
public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
