/* Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (not served here): a plain view in the footer's colour. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View {

    private SpinnerStyle spinnerStyle;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    public void setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
    }
}
