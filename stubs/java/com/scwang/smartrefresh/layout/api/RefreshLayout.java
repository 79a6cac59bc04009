/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): the calls the app makes through the interface. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setEnableHeaderTranslationContent(boolean enabled);

    void setRefreshHeader(View header);

    void setOnRefreshListener(OnRefreshListener listener);

    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);
}
