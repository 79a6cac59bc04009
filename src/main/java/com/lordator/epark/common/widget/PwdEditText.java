/*
 * Accepts only digits, shows them masked and caps the text at six characters with a length filter.
 * Each time a change leaves exactly six characters, it passes the whole text to the optional
 * listener.
 */
package com.lordator.epark.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：6位数字，输满后回调
 */
public class PwdEditText extends EditText {

    /** 密码长度 */
    private static final int PWD_LENGTH = 6;

    private OnInputFinishListener mOnInputFinishListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces the whole filter array, so any filters set earlier, such as a
        // maxLength from XML, are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change that ends at six characters, not only the first one.
                // For example, replacing one digit of a full entry calls the listener again.
                // Shorter text is ignored.
                if (s.length() == PWD_LENGTH && mOnInputFinishListener != null) {
                    mOnInputFinishListener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }

    /**
     * 密码输入完成的监听
     */
    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }
}
