/*
 * Tells a drag from a tap by comparing finger travel with the system touch slop. On down, it
 * records the raw screen position. Once the finger moves past the slop from that point, the
 * pressed state is dropped, and each later move shifts the button by the raw delta since the
 * previous event, clamped inside the parent. On up, a drag animates the button to the nearer side
 * edge, while a gesture that never passed the slop counts as a click.
 */
package com.lordator.epark.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指，松手后贴到左右边；未拖动时为点击
 */
public class DragFloatActionButton extends ImageView {

    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private boolean mIsDrag;
    private final int mTouchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, so they do not shift when the view moves
        // under the finger.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsDrag = false;
                mDownX = mLastX = rawX;
                mDownY = mLastY = rawY;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, moving 15 px right and 20 px down gives a distance of 25,
                // which starts the drag.
                if (!mIsDrag && Math.hypot(rawX - mDownX, rawY - mDownY) > mTouchSlop) {
                    mIsDrag = true;
                    setPressed(false);
                }
                if (mIsDrag && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // The position is clamped to the range 0 to (parent size minus button size),
                    // so the button stays fully inside the parent.
                    setX(clamp(getX() + rawX - mLastX, parent.getWidth() - getWidth()));
                    setY(clamp(getY() + rawY - mLastY, parent.getHeight() - getHeight()));
                }
                // The last position is updated even before dragging starts, so the first drag move
                // applies only the motion since the previous event, not since down.
                mLastX = rawX;
                mLastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mIsDrag) {
                    // 贴边
                    View parent = (View) getParent();
                    // The button's centre picks the side: in a 1080 px parent, a 150 px button at
                    // x=400 has its centre at 475, left of 540, so it snaps to 0.
                    float toX = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    animate().x(toX).setDuration(200).start();
                } else {
                    // performClick runs the OnClickListener and the accessibility click handling.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Always consuming the event keeps this view receiving the rest of the gesture.
        return true;
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
