/* Stand-in for CommonPullToRefresh's PtrFrameLayout (not served here): a FrameLayout around one content view.
   Dragging the content down while it is at its top starts a refresh; pushing it up while it is at its end loads more. */
package com.chanven.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private float downY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * The atOnce flag is ignored and no header is shown. The handler is called straight away, and
     * only when no refresh is already running.
     */
    public void autoRefresh(boolean atOnce) {
        if (!refreshing && ptrHandler != null) {
            refreshing = true;
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        hasMore = true;
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            View content = getChildAt(0);
            float dy = ev.getY() - downY;
            float min = Math.max(getHeight() / 6f, 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop());
            // The refresh or load starts only when the finger lifts after a drag longer than a
            // sixth of the height or four touch slops. The content never follows the finger,
            // unlike the library's pull animation.
            if (dy > min && !content.canScrollVertically(-1)) {
                autoRefresh(true);
            } else if (-dy > min && !content.canScrollVertically(1) && loadMoreEnable && hasMore
                    && !loadingMore && !refreshing && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
