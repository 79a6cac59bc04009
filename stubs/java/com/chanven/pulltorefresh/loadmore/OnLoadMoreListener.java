/* Stand-in for CommonPullToRefresh's OnLoadMoreListener (not served here): called when the list is pushed up at its end. */
package com.chanven.pulltorefresh.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
