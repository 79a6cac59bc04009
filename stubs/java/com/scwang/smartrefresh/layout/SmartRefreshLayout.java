/* Stand-in for SmartRefreshLayout 1.x (not served here): a FrameLayout around one content view. Dragging the content
   down while it is at its top calls onRefresh; pushing it up while it is at its end calls onLoadMore, until no more data. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The header and footer are stored but never added to the layout, and headerTranslationContent
     * is never read. As a result no refresh header or footer appears, as it would in
     * SmartRefreshLayout.
     */
    private View header;
    private View footer;
    private boolean headerTranslationContent = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
    }

    @Override
    public void setRefreshHeader(View header) {
        this.header = header;
    }

    public void setRefreshFooter(View footer) {
        this.footer = footer;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        // Only the flag is cleared after the delay. There is no header to collapse.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            View content = getChildAt(0);
            float dy = ev.getY() - downY;
            float min = Math.max(getHeight() / 6f, 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop());
            // A refresh fires only when the finger lifts after a long enough drag, and it clears
            // noMoreData so that load more works again. The content does not follow the finger.
            if (dy > min && !content.canScrollVertically(-1) && !refreshing && !loading && refreshListener != null) {
                refreshing = true;
                noMoreData = false;
                refreshListener.onRefresh(this);
            } else if (-dy > min && !content.canScrollVertically(1) && !refreshing && !loading && !noMoreData
                    && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
