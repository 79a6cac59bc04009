/*
 * Draws the adapter's items as centred text in a vertical column, with the current item in the
 * middle between two lines. Dragging or flinging changes the current item. Touch moves and fling
 * frames both feed doScroll, which adds the delta to scrollOffset and moves currentItem by one for
 * each full row height through setCurrentItem. setCurrentItem clamps or wraps the index and
 * notifies the listener. When motion stops, justify snaps to the nearest item and clears the
 * offset. A null adapter counts as zero items everywhere.
 */
package com.lordator.epark.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮：显示适配器中的各项，上下拖动或快速滑动选择，中间一项为当前项
 */
public class WheelView extends View
{
	/** 默认显示的项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int CURRENT_TEXT_COLOR = Color.parseColor("#333333");
	private static final int ITEMS_TEXT_COLOR = Color.parseColor("#aaaaaa");
	private static final int LINE_COLOR = Color.parseColor("#dddddd");

	/** 文字大小（像素），可由调用方调整 */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	/**
	 * Adapter index of the centred item; setCurrentItem keeps it in 0..count-1.
	 */
	private int currentItem;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * When true, indices wrap in both setCurrentItem and onDraw, so the list scrolls without end.
	 */
	private boolean isCyclic;
	/** 当前项相对中间位置的偏移（像素），向下为正 */
	private int scrollOffset;
	private OnWheelChangedListener changedListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Y of the previous touch event, so each MOVE scrolls only by the distance since that event.
	 */
	private float lastTouchY;
	/**
	 * Scroller position at the previous fling frame, so each frame passes only the newly covered
	 * distance.
	 */
	private int lastScrollY;

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Converts 18 scaled pixels to pixels, so the text follows the user's font-scale setting.
		TEXT_SIZE = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// A touch stops a running fling at once. flingTask then sees computeScrollOffset
				// return false and calls justify.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				lastScrollY = 0;
				// The fling starts at 0 with only the vertical velocity and near-unbounded limits;
				// doScroll, not the scroller, enforces the ends of the list.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(flingTask);
				return true;
			}
		});
	}

	/** 快速滑动的动画 */
	private final Runnable flingTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Each animation frame scrolls by the distance moved since the last frame; once the
			// scroller finishes, justify aligns the wheel to a row.
			if (scroller.computeScrollOffset())
			{
				doScroll(scroller.getCurrY() - lastScrollY);
				lastScrollY = scroller.getCurrY();
				postOnAnimation(this);
			}
			else
			{
				justify();
			}
		}
	};

	public WheelAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter)
	{
		this.adapter = adapter;
		// The old offset belongs to the previous items. currentItem is clamped to the new last
		// index, or to 0 for an empty or null adapter, and the listener is not called.
		scrollOffset = 0;
		int count = getItemsCount();
		if (currentItem >= count)
		{
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		// Affects the number of rows drawn, and the height when the parent does not give an exact
		// size.
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic)
	{
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	/**
	 * 设置当前项，变化时通知监听
	 */
	public void setCurrentItem(int index)
	{
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		if (isCyclic)
		{
			// The double modulo keeps negative indices non-negative. With 5 items, -1 % 5 = -1,
			// and (-1+5) % 5 = 4, so -1 becomes the last item.
			index = (index % count + count) % count;
		}
		else
		{
			index = Math.max(0, Math.min(index, count - 1));
		}
		// The listener is called only on a real change. The view is redrawn in every case, because
		// the scroll offset may have moved.
		if (index != currentItem)
		{
			int old = currentItem;
			currentItem = index;
			if (changedListener != null)
			{
				changedListener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener)
	{
		this.changedListener = listener;
	}

	private int getItemsCount()
	{
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight()
	{
		// Example: TEXT_SIZE 54 px gives 108 px rows.
		return TEXT_SIZE * 2;
	}

	/**
	 * 按偏移滚动，满一项高度时切换当前项
	 */
	private void doScroll(int delta)
	{
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		int itemHeight = getItemHeight();
		scrollOffset += delta;
		// Integer division truncates toward zero, so steps counts whole rows passed in either
		// direction. With 100 px rows and an offset of 250, steps is 2, the target is
		// currentItem-2 (dragging down reaches earlier items) and 50 px remains.
		int steps = scrollOffset / itemHeight;
		int target = currentItem - steps;
		// Overshooting a non-cyclic list stops the fling, drops the offset and lets setCurrentItem
		// clamp the target to the first or last item.
		if (!isCyclic && (target < 0 || target >= count))
		{
			// 到头了，停在第一项或最后一项
			scroller.forceFinished(true);
			scrollOffset = 0;
			setCurrentItem(target);
			return;
		}
		scrollOffset -= steps * itemHeight;
		// At the first item no positive offset is kept, and at the last item no negative one, so
		// the list cannot be dragged past its ends.
		if (!isCyclic && ((target == 0 && scrollOffset > 0) || (target == count - 1 && scrollOffset < 0)))
		{
			scrollOffset = 0;
		}
		setCurrentItem(target);
	}

	/**
	 * 停下后对齐到最近的一项
	 */
	private void justify()
	{
		int itemHeight = getItemHeight();
		if (Math.abs(scrollOffset) > itemHeight / 2)
		{
			// Example with 100 px rows: an offset of 70 calls doScroll(30), the offset reaches 100
			// and the current item moves one earlier. An offset of 40 is at most half a row, so it
			// is simply dropped.
			doScroll((scrollOffset > 0 ? itemHeight : -itemHeight) - scrollOffset);
		}
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// An empty wheel consumes touches without scrolling.
		if (getItemsCount() == 0)
		{
			return true;
		}
		// When the detector handles the release, as when onFling starts a fling, the method
		// returns early. justify then does not cut the fling short; the fling task aligns the
		// wheel when it ends.
		if (gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
		{
			return true;
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Keeps a scrolling parent from taking over vertical drags on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// justify runs here only when no fling is running; a running fling is aligned by
			// flingTask when it ends.
			if (scroller.isFinished())
			{
				justify();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Uses an exact height when one is given. Otherwise the height is visibleItems rows, for
		// example 5 × 108 = 540 px.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : getItemHeight() * visibleItems;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// One extra row is drawn past each visible half, so partly scrolled rows at the edges
		// appear. With 5 visible items, half is 3 and seven rows are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			int index = currentItem + i;
			if (isCyclic)
			{
				index = (index % count + count) % count;
			}
			else if (index < 0 || index >= count)
			{
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null)
			{
				continue;
			}
			paint.setColor(i == 0 ? CURRENT_TEXT_COLOR : ITEMS_TEXT_COLOR);
			// Row i is drawn i row heights from the centre, shifted by scrollOffset. Only row 0
			// gets the current-item colour, whatever the offset.
			float y = centerY + i * itemHeight + scrollOffset;
			// Subtracting half of ascent plus descent centres the glyphs vertically on y, because
			// ascent is negative.
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
		// 当前项的上下分隔线
		paint.setColor(LINE_COLOR);
		// The two lines lie half a row above and below the centre and frame the current item's
		// slot.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	/**
	 * 当前项变化的监听
	 */
	public interface OnWheelChangedListener
	{
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}
}
