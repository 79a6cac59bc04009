/*
 * Screen where the user types an account string for withdrawals. On confirm, the trimmed text is
 * saved through PersistentUtil and the screen closes, provided it is at least 11 characters long.
 * Shorter input shows a short toast and the screen stays open.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;

/**
 * 输入支付宝账号
 */

public class InputZhiFuBao extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.confirm)
    TextView confirm;

    @Override
    protected int initLayout() {
        return R.layout.inputzhifubao;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title is set in code rather than taken from the layout.
        titleTv.setText("支付宝账号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_iv, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm:
                // This is only a length check: trimmed text of 11 or more characters passes, for
                // example an 11-digit number, while a 9-character input shows the toast.
                if (edittext.getText().toString().trim().length() >= 11) {
                    // The value is saved before finish, so it is already in storage when the
                    // previous screen resumes.
                    PersistentUtil.setZhifubaoNumber(getApplicationContext(), "" + edittext.getText().toString().trim());
                    finish();
                } else {
                    ViewUtils.showShortToast("支付宝账号输入有误");
                }
                break;
        }
    }
}
