/* Stand-in for CommonPullToRefresh's PtrClassicFrameLayout (not served here): the pull-to-refresh frame the layouts use. */
package com.chanven.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
