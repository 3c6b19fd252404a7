// Stands in for the commons library's LogUtils (com.commonslibrary.commons.utils): android.util.Log while
// SystemConfig is in debug mode.
package com.commonslibrary.commons.utils;

import android.util.Log;

import com.commonslibrary.commons.config.SystemConfig;

public class LogUtils {
    private static final String TAG = "commons";

    public static void i(String message) {
        if (SystemConfig.isDebug()) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (SystemConfig.isDebug()) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
