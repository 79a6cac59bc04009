/* Stand-in for Umeng's utils.Log (Umeng share is not served here): writes to the Android log. */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
