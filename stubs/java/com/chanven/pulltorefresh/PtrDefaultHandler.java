/* Stand-in for CommonPullToRefresh's PtrDefaultHandler (not served here): the refresh callback the app implements. */
package com.chanven.pulltorefresh;

public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
