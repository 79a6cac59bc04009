/*
 * Base adapter for swipe lists; every position can swipe unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.lordator.epark.common.widget.swipelistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * 判断position是否可以滑动
	 * 
	 * @param position
	 * @return
	 */
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
