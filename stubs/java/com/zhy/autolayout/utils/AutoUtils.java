/* Stand-in for AutoLayout's AutoUtils (not served here): the layouts are plain, so views keep the sizes they were given
   and one design pixel is one screen pixel. */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }

    public static float getPercentWidth1px() {
        return 1f;
    }

    public static float getPercentHeight1px() {
        return 1f;
    }
}
