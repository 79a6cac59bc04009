/*
 * Infers keyboard visibility from changes in the height of the window's visible frame. A
 * global-layout listener on the decor view records a baseline height on the first layout. It then
 * reports a show when the height shrinks by more than the threshold and a hide when it grows by
 * more. The baseline moves after each report, so later changes are compared with the new state.
 * setListener creates an instance and attaches the callback in a single call.
 */
package com.lordator.epark.common.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起（根据窗口可见高度的变化）
 */
public class SoftKeyBoardListener {

    /** 可见高度变化超过此值视为键盘弹出或收起 */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // getWindowVisibleDisplayFrame excludes the areas covered by the keyboard and
                // system bars, so its height drops when the keyboard opens.
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Positive when the visible area shrank: with a baseline of 1800 and a current
                // height of 1100, diff is 700 and keyBoardShow(700) fires; a return to 1800 gives
                // -700 and keyBoardHide(700).
                int diff = rootViewVisibleHeight - visibleHeight;
                // Changes of 200 px or less fire nothing and leave the baseline where it was.
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(-diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The null checks cover any layout pass that runs before this listener is attached.
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * 软键盘弹出、收起的监听
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
