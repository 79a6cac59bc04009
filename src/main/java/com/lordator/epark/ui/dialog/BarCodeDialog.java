/*
 * Shows an image that Glide loads from AppConfig.SERVER_HOST plus a relative path given at
 * construction. The dialog closes when the translucent area is tapped. The path is checked with
 * CommUtils.checkString before loading; if the check fails, the image view keeps whatever the
 * layout gives it. Dismissal happens inside the dialog through that tap.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;

/**
 * 类描述：显示二维码图片的对话框
 */

public class BarCodeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Relative path appended to SERVER_HOST at load time. It is final, so each dialog shows one
     * image.
     */
    private final String mUrl;

    private OnDialogListener mOnDialogListener;

    private TextView mNegativeButton;
    private TextView mPositiveButton;

    /**
     * 二维码
     */
    private ImageView mbarcodeIv;
    /**
     * 半透明区域
     */
    private View mcoloriVew;

    /**
     * 回调
     */
    public interface OnDialogListener {
        void onPositiveButton(Dialog dialog);

        void onNegativeButton(Dialog dialog);
    }

    public BarCodeDialog(Context context, String url) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_scan_code);
        initView();
        setListener();
    }

    private void initView() {
        mbarcodeIv = (ImageView) findViewById(R.id.barcode_iv);
        mcoloriVew = findViewById(R.id.color_view);

        if (CommUtils.checkString(mUrl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_no_img)
                    .error(R.mipmap.ic_no_img)
                    .dontAnimate();
            // The placeholder and the error image are the same no-image icon, and dontAnimate
            // makes the image appear without a transition.
            Glide.with(mContext).load(AppConfig.SERVER_HOST + mUrl).apply(options).into(mbarcodeIv);
        }
    }

    private void setListener() {
        // The translucent area is the only view given a click listener here.
        mcoloriVew.setOnClickListener(this);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_view:
                // The click handler calls dismiss directly; mOnDialogListener is not notified.
                dismiss();
                break;
        }
    }
}
