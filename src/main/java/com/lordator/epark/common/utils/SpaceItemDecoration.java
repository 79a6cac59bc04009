/*
 * Draws solid separators between RecyclerView items. getItemOffsets reserves mSpace pixels below
 * each item in vertical mode, or to its right otherwise. onDraw fills exactly that reserved strip
 * with the given color, so both methods must use the same orientation test.
 */
package com.lordator.epark.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分隔线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int mOrientation;
	private final int mSpace;
	private final Paint mPaint = new Paint();

	/**
	 * @param orientation 方向，LinearLayoutManager.VERTICAL(1)为列表项下方的横线
	 * @param color       分隔线颜色
	 * @param space       分隔线宽度（像素）
	 */
	public SpaceItemDecoration(int orientation, int color, int space) {
		mOrientation = orientation;
		mSpace = space;
		mPaint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// Every item gets the bottom gap, including the last one.
			outRect.set(0, 0, 0, mSpace);
		} else {
			outRect.set(0, 0, mSpace, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only children currently attached to the RecyclerView are drawn.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// The strip spans the parent's padded width and starts at the child's bottom edge,
				// matching the offset reserved in getItemOffsets.
				c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
						child.getBottom() + mSpace, mPaint);
			} else {
				// The horizontal case mirrors it: a vertical strip to the right of each child,
				// between the parent's top and bottom padding.
				c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSpace,
						parent.getHeight() - parent.getPaddingBottom(), mPaint);
			}
		}
	}
}
