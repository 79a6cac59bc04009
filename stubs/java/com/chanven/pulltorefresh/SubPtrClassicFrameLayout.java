/* Stand-in for CommonPullToRefresh's SubPtrClassicFrameLayout (not served here): the same frame, used around the service list. */
package com.chanven.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class SubPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public SubPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public SubPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
