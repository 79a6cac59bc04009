/* Stand-in for SmartRefreshHeader's WaveSwipeHeader (not served here): a plain view in the header's colour. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class WaveSwipeHeader extends View {

    public WaveSwipeHeader(Context context) {
        super(context);
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }
}
