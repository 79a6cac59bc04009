/*
 * Debug logging that writes only when GlobalParams.isDebug is true.
 */
package com.lordator.epark.common.addresslibrary.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Debug模式下输出日志
     */
    public static void d(String tag, String msg) {
        if (GlobalParams.isDebug) {
            Log.d(tag, msg);
        }
    }
}
