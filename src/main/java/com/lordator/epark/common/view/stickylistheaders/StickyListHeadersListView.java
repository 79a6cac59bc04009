/*
 * Shows a grouped list on top of ListView. A wrapper adapter places each item in a vertical
 * LinearLayout, and when the item starts a new group by header id, puts that group's header above
 * it. After normal drawing, dispatchDraw paints an extra copy of the first visible item's group
 * header pinned to the top, pushed up by the next group's header as it arrives. A scroll listener
 * calls the load-more callback when scrolling stops with the last row visible.
 */
package com.lordator.epark.common.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组列表：每组第一项上方显示组头，当前组的组头停在列表顶部；滑到底部时回调加载更多
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter mAdapter;
    /** 顶部悬停的组头 */
    private View mStickyHeader;
    private OnLoadingMoreLinstener mLoadingMoreListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super, so the load-more check is in place from construction.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLoadingMoreListener != null
                        && getLastVisiblePosition() == getCount() - 1) {
                    mLoadingMoreListener.OnLoadingMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // The pinned header view is dropped so that one created by a previous adapter is not
        // reused.
        mStickyHeader = null;
        // The caller's adapter is wrapped by WrapperAdapter, which supplies the combined
        // header-plus-item rows.
        super.setAdapter(adapter == null ? null : new WrapperAdapter());
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        this.mLoadingMoreListener = listener;
    }

    /**
     * 第position项是否为组内第一项
     */
    private boolean isGroupStart(int position) {
        // Consecutive positions with equal header ids share a group; ids 5, 5, 6 make positions 0
        // and 2 group starts.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Converts the first visible row to an adapter position by skipping ListView header views.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned while the first row still starts at or below the top padding; pinning
        // begins once that row has scrolled partly out of view.
        if (mAdapter == null || getChildCount() == 0 || first < 0 || first >= mAdapter.getCount()
                || getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        // The same view is passed back as convertView each frame, so the adapter can rebind it
        // instead of creating a new one.
        mStickyHeader = mAdapter.getHeaderView(first, mStickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured at the padded width and its own natural height, then laid out at the origin;
        // the canvas translation below places it.
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        // 下一组的组头顶上来时把当前组头推上去
        int top = getPaddingTop();
        // When the second visible row starts the next group, the pinned header rises to that row's
        // top minus its own height. For example, with padding 0, a 40 px header and a second-row
        // top of 30, top becomes -10.
        if (getChildCount() > 1 && first + 1 < mAdapter.getCount() && isGroupStart(first + 1)) {
            top = Math.min(top, getChildAt(1).getTop() - mStickyHeader.getMeasuredHeight());
        }
        // save and restore keep the translation from affecting later drawing.
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * 把组头和列表项放在一起的适配器
     */
    private class WrapperAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        /**
         * Observers are registered directly on the wrapped adapter, so its notifyDataSetChanged
         * refreshes this list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View oldHeader = null;
            View oldItem = null;
            // A recycled row is a LinearLayout tagged with its previous header and item; both are
            // detached and offered back to the adapter for reuse.
            if (convertView instanceof LinearLayout) {
                wrapper = (LinearLayout) convertView;
                View[] views = (View[]) wrapper.getTag();
                oldHeader = views[0];
                oldItem = views[1];
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
            }
            // When this position does not start a group, the old header stays in the tag without
            // being attached, so a later row can reuse it.
            View header = oldHeader;
            if (isGroupStart(position)) {
                header = mAdapter.getHeaderView(position, oldHeader, wrapper);
                // The header is added first so it sits above the item in the vertical layout.
                wrapper.addView(header);
            }
            View item = mAdapter.getView(position, oldItem, wrapper);
            wrapper.addView(item);
            // Both child views are remembered for the next time this row is recycled.
            wrapper.setTag(new View[]{header, item});
            return wrapper;
        }
    }

    /**
     * 滑到底部加载更多的监听
     */
    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }
}
