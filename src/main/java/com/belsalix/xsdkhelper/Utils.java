/*
 * Static helpers for the xsdk helper code: a cast that logs a mismatch and returns null instead of
 * throwing, and error logging sent through PluginHelper under one fixed tag.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.PluginHelper;

public class Utils {
    public static final String LOG_TAG = "gameclientlib3d.EyousdkHelper";

    public static <T> T SafeTypeConvert(Object value, Class<T> clazz) {
        T result = null;

        if (value == null) {
            return null;
        }

        try {
            result = clazz.cast(value);
        } catch (ClassCastException e) {
            Log(e.getMessage());
        }
        return result;
    }
    public static void Log(String message) {
        PluginHelper.logE(LOG_TAG, message);
    }
}
