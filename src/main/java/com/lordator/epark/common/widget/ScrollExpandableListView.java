/*
 * Measures an ExpandableListView to the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.lordator.epark.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 在ScrollView中完全展开的ExpandableListView
 */
public class ScrollExpandableListView extends ExpandableListView {

    public ScrollExpandableListView(Context context) {
        super(context);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按全部内容的高度测量，不再自身滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec. With AT_MOST, the
        // list measures every row and takes their total height as its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
