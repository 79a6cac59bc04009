/*
 * Password-entry dialog for balance payment. When PwdEditText reports a finished entry, the typed
 * text is posted on EventBus under a tag chosen by the constructor's type, and then the registered
 * OnDialogListener is called. The delete image hides the keyboard and closes the dialog. dismiss
 * is overridden so the soft keyboard closes with it. setOnDialogListener must be called before the
 * input is finished, since the finish callback calls the listener directly.
 */
package com.lordator.epark.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.widget.PwdEditText;

import org.simple.eventbus.EventBus;

public class BalancePayDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private PwdEditText editText;
    private OnDialogListener mOnDialogListener;
    private ImageView imageView;
    /**
     * 0 posts the password under the tag "editText"; any other value uses "payStoreActivity".
     */
    private int whereFrom;

    public interface OnDialogListener {
        void onPositiveButton(PwdEditText.OnInputFinishListener listener);
    }

    public BalancePayDialog(Activity context,int type) {
        super(context, R.style.dialog);
        mContext = context;
        whereFrom = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_pay);
        findView();
        setListener();
        initView();
        editText.setFocusable(true);
        editText.requestFocus();
        // Outside touches do not close the dialog; the delete image and dismiss calls are the
        // explicit ways out.
        setCanceledOnTouchOutside(false);
        editText.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                if (whereFrom == 0) {
                    // Posts editText's current text rather than the password argument.
                    EventBus.getDefault().post(editText.getText().toString(), "editText");
                } else {
                    EventBus.getDefault().post(editText.getText().toString(),"payStoreActivity");
                }
                // Runs after the EventBus post and hands the finish listener itself to the caller.
                mOnDialogListener.onPositiveButton(this);
            }
        });
    }

    private void initView() {

    }

    private void setListener() {
        imageView.setOnClickListener(this);
    }

    private void findView() {
        editText = (PwdEditText) findViewById(R.id.pet_pwd);
        imageView = (ImageView)findViewById(R.id.delete_iv);
    }

    /**
     * @Description 显示软键盘并使输入框聚焦
     */
    public void showKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus, including in touch mode, is forced before asking the input method to show,
        // because showSoftInput acts on the focused view.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener){
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_iv:
                CommUtils.hideSoftKeyboard(mContext);
                BalancePayDialog.this.dismiss();
                break;
        }
    }

    /**
     * 重写dismiss方法用于EditText未取消键盘的情况下
     */
    @Override
    public void dismiss() {
        // The keyboard handling applies only when the focused view is a TextView; otherwise the
        // dialog is simply dismissed.
        View view = this.getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean result = imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
            if (result) {
                // 如果关闭成功说明键盘还弹出着，那么再次关闭
                imm.showSoftInput(view,
                        0);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        }
        super.dismiss();
    }
}
