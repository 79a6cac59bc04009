/*
 * Update notice with a title and a single button; a tap on the button goes to OnDialogListener,
 * which receives the dialog itself. setCancelable(false) blocks both the back key and outside
 * taps, so the dialog closes only when the listener or other code dismisses it. The texts must be
 * set before the first show, because onCreate copies them into the views.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;

public class ForceUpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String  mTitle;         // 标题
    private String mNegative;   // 负向的文本

    private TextView mTitleTextView;
    private TextView mNegativeButton;



    public interface OnDialogListener {
        void onNegativeButton(Dialog dialog);
    }

    private OnDialogListener mOnDialogListener;

    /**
     * 初始化构造方法
     *
     * @param context
     */
    public ForceUpdateDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_update);

        // The views are found and their listener attached before initView writes the stored texts
        // into them.
        findView();
        setListener();
        initView();
        // Called after the views are set up; turns off both back-key and outside-touch
        // cancellation.
        setCancelable(false);
    }

    private void initView() {
        mTitleTextView.setText(mTitle);
        mNegativeButton.setText(mNegative);
    }

    public void setTitleText(String title) {
        this.mTitle = title;
    }

    public void setNegativeText(String negative) {
        this.mNegative = negative;
    }

    private void setListener() {
        mNegativeButton.setOnClickListener(this);
    }

    private void findView() {
        mTitleTextView = (TextView) findViewById(R.id.content_tv);
        mNegativeButton = (TextView) findViewById(R.id.negative_btn);
    }


    public void setOnDialogListener(OnDialogListener onDialogListener){
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_btn:
                // Not dismissed here: the listener gets the dialog and decides, and it must be set
                // before the button is tapped.
                mOnDialogListener.onNegativeButton(this);
                break;
        }
    }

}
