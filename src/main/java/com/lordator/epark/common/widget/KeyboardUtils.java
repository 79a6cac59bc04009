/*
 * Shows an on-screen keyboard for typing a licence plate into a row of EditText boxes, one
 * character per box. The keyboard is a LinearLayout added at the bottom of the activity's content
 * frame and stays hidden until showKeyboard is called. mCount is the index of the box being
 * filled. It chooses the key set (province abbreviations for box 0, letters and digits for later
 * boxes), moves forward after each key and moves back on delete. setKeys rebuilds the key rows
 * only when the set changes, and each key press ends by calling it again. hideSoftInputMethod
 * stops the system keyboard from appearing for the same boxes.
 */
package com.lordator.epark.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 车牌号键盘：第一格为省份简称，其余为字母和数字，依次填入各个输入框
 */
public class KeyboardUtils {

    /** 省份简称 */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使";
    /** 字母和数字（车牌不用I、O） */
    private static final String LETTERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM港澳学领警";
    /**
     * The two control-key labels are compared in onKey to tell them apart from character keys;
     * neither is one character long, so neither can match a character key.
     */
    private static final String KEY_DELETE = "删除";
    private static final String KEY_DONE = "完成";
    /** 每行按键数 */
    private static final int KEYS_PER_ROW = 10;

    private final Activity mActivity;
    private final EditText[] mEditTexts;
    /**
     * Index into mEditTexts of the box the next key fills; stays between 0 and length-1.
     */
    private int mCount;
    private final LinearLayout mKeyboardView;
    /**
     * Records which key set is currently built; setKeys uses it together with the child count to
     * skip rebuilding.
     */
    private boolean mIsProvince;

    /**
     * @param count 当前要输入的格子
     */
    public KeyboardUtils(Activity activity, EditText[] editTexts, int count) {
        // Precondition: count must be a valid index into editTexts, because onKey indexes the
        // array with it without checking.
        this.mActivity = activity;
        this.mEditTexts = editTexts;
        this.mCount = count;
        mKeyboardView = new LinearLayout(activity);
        mKeyboardView.setOrientation(LinearLayout.VERTICAL);
        mKeyboardView.setBackgroundColor(Color.parseColor("#d1d5db"));
        // Clickable so that taps on gaps between keys are consumed by the keyboard and do not
        // reach views beneath it.
        mKeyboardView.setClickable(true);
        mKeyboardView.setVisibility(View.GONE);
        // Attaches to the activity's android.R.id.content frame with bottom gravity, so the
        // activity must already have its content view when this is constructed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mKeyboardView, params);
    }

    /**
     * 显示车牌键盘
     */
    public void showKeyboard() {
        // Box 0 gets the province keys; any later box gets letters and digits.
        setKeys(mCount == 0);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 禁止输入框弹出系统软键盘
     */
    public void hideSoftInputMethod() {
        for (EditText editText : mEditTexts) {
            editText.setShowSoftInputOnFocus(false);
        }
        // Hiding an open soft keyboard needs a window token from the focused view; with no focus
        // there is nothing to hide.
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 切换省份键盘或字母数字键盘
     */
    private void setKeys(boolean province) {
        // The child-count check makes the first call always build keys. mIsProvince starts false,
        // so without the check a first request for letters would match and draw nothing.
        if (mKeyboardView.getChildCount() > 0 && mIsProvince == province) {
            return;
        }
        mIsProvince = province;
        mKeyboardView.removeAllViews();
        String keys = province ? PROVINCES : LETTERS;
        LinearLayout row = null;
        // A new row starts every KEYS_PER_ROW keys: the 32 province keys give rows of 10, 10, 10
        // and 2, and the 39 letter and digit keys give rows of 10, 10, 10 and 9.
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            addKey(row, String.valueOf(keys.charAt(i)));
        }
        // The delete and done keys always get their own last row.
        row = addRow();
        addKey(row, KEY_DELETE);
        addKey(row, KEY_DONE);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mKeyboardView.addView(row);
        return row;
    }

    private void addKey(LinearLayout row, final String key) {
        Button button = new Button(mActivity);
        button.setText(key);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        // Width 0 with weight 1 shares the row equally among its buttons, so rows with fewer keys
        // have wider buttons.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void onKey(String key) {
        // Done only hides the keyboard. mCount and the box contents are kept, so showKeyboard
        // resumes at the same box.
        if (KEY_DONE.equals(key)) {
            hideKeyboard();
            return;
        }
        if (KEY_DELETE.equals(key)) {
            // 当前格为空时退回上一格再删除
            if (mCount > 0 && mEditTexts[mCount].getText().length() == 0) {
                // Example: boxes "A", "B", "" with mCount 2; delete moves to box 1 and clears "B".
                // At box 0 only box 0 is cleared.
                mCount--;
            }
            mEditTexts[mCount].setText("");
        } else {
            // A key overwrites the current box. At the last box mCount does not advance, so
            // further keys replace the last character.
            mEditTexts[mCount].setText(key);
            if (mCount < mEditTexts.length - 1) {
                mCount++;
            }
        }
        // Checked after every key, so moving onto or off box 0 switches between province keys and
        // letter keys.
        setKeys(mCount == 0);
    }
}
