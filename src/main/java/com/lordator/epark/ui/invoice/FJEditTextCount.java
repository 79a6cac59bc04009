/*
 * Compound input view: a vertical LinearLayout holding an EditText and, below it, a right-aligned
 * counter in the form "typed/max". The hint and maxLength are read from the layout attributes.
 * maxLength also becomes a LengthFilter, so the counted length can never pass the shown maximum. A
 * TextWatcher refreshes the counter after every change, including changes made through setText.
 */
package com.lordator.epark.ui.invoice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的输入框：右下角显示"已输入/最多"字数
 * 可在布局中用 android:hint、android:maxLength（默认100）设置
 */
public class FJEditTextCount extends LinearLayout {

    private static final int DEFAULT_MAX_LENGTH = 100;
    /** 须按属性id升序 */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.maxLength};

    private final EditText mEditText;
    private final TextView mCountTv;
    private final int mMaxLength;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence hint = a.getText(0);
        // If the attribute is missing, the limit is 100. With android:maxLength="200" the counter
        // starts at "0/200".
        mMaxLength = a.getInt(1, DEFAULT_MAX_LENGTH);
        a.recycle();

        mEditText = new EditText(context);
        mEditText.setHint(hint);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        // The filter also applies to setText. Setting 150 characters with a limit of 100 keeps the
        // first 100 and shows "100/100".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mCountTv = new TextView(context);
        mCountTv.setTextColor(Color.parseColor("#999999"));
        mCountTv.setGravity(Gravity.END);
        addView(mCountTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // This call fills the counter before any typing, for example "0/100".
        updateCount();
    }

    private void updateCount() {
        mCountTv.setText(mEditText.length() + "/" + mMaxLength);
    }

    public void setText(String text) {
        // null is written as an empty string, so the counter then shows 0.
        mEditText.setText(text == null ? "" : text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }
}
