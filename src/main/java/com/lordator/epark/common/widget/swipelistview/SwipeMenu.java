/*
 * Holds the Context given at construction and returns it from getContext.
 */
package com.lordator.epark.common.widget.swipelistview;

import android.content.Context;

/**
 * 侧滑菜单，由SwipeMenuCreator创建
 * 
 */
public class SwipeMenu {

	private Context mContext;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

}
