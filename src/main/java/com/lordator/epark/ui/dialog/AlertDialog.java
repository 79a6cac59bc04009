/*
 * Shows one layout in one of three arrangements chosen by mDialogMode: a progress bar with a
 * single button, a single-button message, or a two-button confirm. The setters only store text,
 * and onCreate copies it into the views, so setters must be called before the dialog is first
 * shown. Clicks go to OnDialogListener for the two-button arrangement and to
 * OnOneButtonDialogListener for the single button. The negative button also dismisses, while the
 * positive and single buttons leave dismissal to the listener.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.view.NumberProgressBar;

public class AlertDialog extends Dialog implements View.OnClickListener {

    /**
     * mDialogMode == 1，顶部为进度条，适用于升级对话框；
     * mDialogMode == 2，单按钮的文本提示对话框；
     * 其他值，适用于普通确定取消对话框。
     */
    private int     mDialogMode;

    private Context mContext;
    private String  mTitle;         // 标题
    private String  mMessage;       // 消息
    private String mPositive;       // 正向的文本
    private String mDone;           // 单按钮的文本
    private String mNegative;       // 负向的文本

    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private TextView mPositiveButton;
    private TextView mDoneButton;
    private TextView mNegativeButton;
    private NumberProgressBar mProgressBar;
    private View mProgressLayout;

    public interface OnDialogListener {
        void onPositiveButton();
        void onNegativeButton();
    }

    public interface OnOneButtonDialogListener {
        void onPositiveButton();
    }

    private OnOneButtonDialogListener mOneButtonListener;
    private OnDialogListener mOnDialogListener;

    public interface OnDateTimeSetListener {
        void onDateTimeSet(int startYear, int startMonth, int startDay);
    }

    /**
     * 初始化构造方法
     * @param context
     */
    public AlertDialog(Context context) {
        super(context, R.style.dialog);
    }

    public AlertDialog(Context context, int dialogMode) {
        super(context, R.style.dialog);
        mContext = context;
        mDialogMode = dialogMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before setListener and initView, since both use the view fields it
        // fills.
        setContentView(R.layout.dialog_alert);

        findView();
        setListener();
        initView();
    }

    private void findView() {
        mTitleTextView          = (TextView) findViewById(R.id.dialog_title);
        mMessageTextView        = (TextView) findViewById(R.id.dialog_content);
        mPositiveButton         = (TextView) findViewById(R.id.positive_button);
        mNegativeButton         = (TextView) findViewById(R.id.negative_button);
        mProgressLayout         = findViewById(R.id.progress_layout);
        mDoneButton             = (TextView) findViewById(R.id.ok_button);
    }

    private void setListener() {
        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
    }

    private void initView() {


        View two_button_view = findViewById(R.id.two_button_view);
        View two_button =  findViewById(R.id.two_button);
        View one_button =  findViewById(R.id.one_button);
        View line_view =  findViewById(R.id.line_view);

        // Text not set beforehand is passed as null, which TextView shows as empty.
        mTitleTextView.setText(mTitle);
        mMessageTextView.setText(mMessage);

        // Mode 1 shows mDone on its single button, while mode 2 shows mPositive there, so
        // setDoneText only matters in mode 1.
        if(mDialogMode == 1) {// 升级对话框
            mMessageTextView.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            // The progress bar is looked up only in mode 1, so mProgressBar stays null in every
            // other mode.
            mProgressBar = (NumberProgressBar) findViewById(R.id.update_progressbar);
            mProgressBar.setOnProgressBarListener(new NumberProgressBar.OnProgressBarListener() {
                @Override
                public void onProgressChange(int current, int max) {}
            });
            one_button.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            two_button.setVisibility(View.GONE);
            two_button_view.setVisibility(View.GONE);
            mDoneButton.setText(mDone);
        } else if (mDialogMode == 2) {// 单按钮提示对话框
            mMessageTextView.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            one_button.setVisibility(View.VISIBLE);
            two_button_view.setVisibility(View.GONE);
            line_view.setVisibility(View.VISIBLE);
            two_button.setVisibility(View.GONE);
            mDoneButton.setText(mPositive);
        } else { //普通提示对话框
            mMessageTextView.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            two_button.setVisibility(View.VISIBLE);
            two_button_view.setVisibility(View.VISIBLE);
            one_button.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
            mPositiveButton.setText(mPositive);
            mNegativeButton.setText(mNegative);
        }
    }

    public void setTitleText(String title) {
        this.mTitle = title;
    }
    public void setMessageText(String message) {
        this.mMessage = message;
    }
    public void setPositiveText(String positive) {
        this.mPositive = positive;
    }
    public void setNegativeText(String negative) {
        this.mNegative = negative;
    }
    public void setDoneText(String done) {
        this.mDone = done;
    }

    /**
     * Works only after onCreate in mode 1, because that is the only place mProgressBar is
     * assigned.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // ok_button reaches mOneButtonListener, and positive_button and negative_button reach
        // mOnDialogListener, so each arrangement needs its matching listener set before a tap.
        switch (v.getId()) {
            case R.id.positive_button:
                mOnDialogListener.onPositiveButton();
                break;
            case R.id.ok_button:
                mOneButtonListener.onPositiveButton();
                break;
            case R.id.negative_button:
                mOnDialogListener.onNegativeButton();
                // The listener runs before the dismiss, so it still sees the dialog showing.
                AlertDialog.this.dismiss();
                break;
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener){
        this.mOnDialogListener = onDialogListener;
    }
    public void setOnOneButtonDialogListener(OnOneButtonDialogListener listener){
        this.mOneButtonListener = listener;
    }
}
