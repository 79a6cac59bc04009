/*
 * A GridLayoutManager that refuses vertical scrolling, so a RecyclerView using it never scrolls
 * itself up or down and leaves that to an enclosing scroll container.
 */
package com.lordator.epark.common.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 在ScrollView中完全展开的网格布局（按全部内容测量高度，自身不滚动）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
