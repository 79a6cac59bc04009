/*
 * Lets the user type the content of a QR code by hand. On confirm, the text is trimmed and
 * checked; if it passes, the activity finishes with RESULT_OK and the text under the "result"
 * extra. Back finishes without calling setResult, so the caller gets Android's default canceled
 * result and no data.
 */
package com.lordator.epark.ui.activity.parkmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;

/**
 * 扫一扫：摄像头是设备，这里输入二维码内容代替扫描，结果以 "result" 返回给调用方
 */
public class ScanPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private EditText mCodeEt;
    private Button mConfirmBtn;

    @Override
    protected int initLayout() {
        return R.layout.activity_scan_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mCodeEt = (EditText) findViewById(R.id.code_et);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mBackIv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_btn:
                String result = mCodeEt.getText().toString().trim();
                // If checkString rejects the trimmed text, the page stays open with a prompt and
                // no result is set, so the user can correct the input.
                if (!CommUtils.checkString(result)) {
                    ViewUtils.showShortToast("请输入二维码内容");
                    return;
                }
                // The extra is named "result", and the caller must read that exact name from the
                // returned Intent.
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
