/*
 * Two-button delete confirm. The title and button texts are stored by setters and written to the
 * views in onCreate, so they must be set before the dialog is first shown. Taps go to a listener
 * of type QuitLoginDialog.OnDialogListener, which receives the dialog itself, so the caller
 * decides whether to dismiss; neither button dismisses here.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;

/**
 * 删除确认提示框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String mTitle;      // 标题
    private String mPositive;   // 正向的文本
    private String mNegative;   // 负向的文本

    private TextView mTitleTextView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    /**
     * Typed as QuitLoginDialog's listener interface rather than the OnDialogListener declared
     * below, so callers must pass that type.
     */
    private QuitLoginDialog.OnDialogListener mOnDialogListener;

    /**
     * 初始化构造方法
     *
     * @param context
     */
    public DeleteDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);

        // findView runs first, because setListener and initView read the fields it fills.
        findView();
        setListener();
        initView();
    }

    private void initView() {
        // A text left unset reaches setText as null and shows as empty.
        mTitleTextView.setText(mTitle);
        mPositiveButton.setText(mPositive);
        mNegativeButton.setText(mNegative);
    }

    public void setTitleText(String title) {
        this.mTitle = title;
    }

    public void setPositiveText(String positive) {
        this.mPositive = positive;
    }

    public void setNegativeText(String negative) {
        this.mNegative = negative;
    }

    private void setListener() {
        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
    }

    private void findView() {
        mTitleTextView = (TextView) findViewById(R.id.content_tv);
        mPositiveButton = (TextView) findViewById(R.id.positive_btn);
        mNegativeButton = (TextView) findViewById(R.id.negative_btn);

    }

    /**
     * 回调
     */
    public interface OnDialogListener {
        void onPositiveButton(Dialog dialog);

        void onNegativeButton(Dialog dialog);
    }

    public void setOnDialogListener(QuitLoginDialog.OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public void onClick(View v) {
        // Both branches call the listener, so it must be set before either button is tapped.
        switch (v.getId()) {
            case R.id.positive_btn:
                mOnDialogListener.onPositiveButton(this);
                break;
            case R.id.negative_btn:
                mOnDialogListener.onNegativeButton(this);
                break;
        }
    }
}
