package com.lordator.epark.common.widget.swipelistview;

/**
 * A Interface Creates SwipeMenu
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Implementations add their items to the menu passed in; nothing is returned.
	 */
	void create(SwipeMenu menu);

}
