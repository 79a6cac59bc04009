/*
 * Draws a thin progress line with the percentage label riding at its leading end. setProgress
 * clamps the value to 0–100, redraws and notifies the listener. onDraw splits the padded width
 * into a reached segment, the label and an unreached segment. onMeasure asks for the larger of the
 * text height and the bar height.
 */
package com.lordator.epark.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条（下载更新时显示）
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.parseColor("#3498db");
    private static final int UNREACHED_COLOR = Color.parseColor("#cccccc");

    private final int mMax = 100;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Bar thickness and the gap on each side of the label are given in dp and converted to
        // pixels once here.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        // Text size uses scaledDensity so it follows the user's font scale.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度（0-100），并通知监听
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 becomes 0 and 150 becomes 100; the listener
        // receives the clamped value.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height is descent minus ascent; the view asks for the taller of that and the bar,
        // plus vertical padding, and resolveSize lets an exact parent spec take precedence.
        int height = (int) Math.max(mPaint.descent() - mPaint.ascent(), mBarHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer arithmetic; with mMax fixed at 100 this is just the progress value, e.g. "42%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar's track excludes the label and its two gaps, so at 100% the label ends flush
        // with the right padding. For example, width 300, text width 30 and offset 6 give a 258 px
        // track, and at 50% the reached segment ends at left + 129.
        float reachedEnd = left + (width - textWidth - 2 * mTextOffset) * mProgress / mMax;

        mPaint.setColor(REACHED_COLOR);
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mPaint);
        }
        // Subtracting half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, reachedEnd + mTextOffset, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * mTextOffset;
        // The unreached segment starts after the label and its trailing gap, and is skipped once
        // the label reaches the end.
        if (unreachedStart < left + width) {
            mPaint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, left + width, centerY + mBarHeight / 2, mPaint);
        }
    }

    /**
     * 进度变化的监听
     */
    public interface OnProgressBarListener {
        void onProgressChange(int current, int max);
    }
}
