/*
 * Checks the old, new and repeated password fields on the device, then sends the old and new
 * passwords with the login token. On success it returns RESULT_OK to the caller and closes. A
 * failure with error code 20001 shows the wrong-old-password message.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * @name ChangePwdActivity.java
 * @describe 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    //标题
    private TextView mTitleTv;

    //旧密码
    private EditText mOldPwdEdt;

    //新密码
    private EditText mNewPwdEdt;

    //确认密码
    private EditText mAgainPwdEdt;

    //确认修改
    private Button mSureChangeBtn;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.change_pwd));
    }

    /**
     * 修改密码
     */
    private void changePwdRequest() {
        // The progress bar is hidden in onSuccess or onFailure, whichever answers.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("passWord", mOldPwdEdt.getText().toString());
        // The repeated password is only checked on the device and is not sent.
        params.put("newPassWord", mNewPwdEdt.getText().toString());
        SendManage.postChangePwd(params, this);
    }

    @Override
    public void onSuccess(Object employee, int flag) {
        super.onSuccess(employee, flag);
        hideProgressBar();
        // Only flag 109, the password change, sets the result and closes the screen.
        if (flag == 109) {
            setResult(RESULT_OK, new Intent());
            finish();
            // The toast is shown after finish() because toasts are not tied to the activity
            // window.
            ViewUtils.showShortToast(getResources().getString(R.string.change_success));
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestId) {
        super.onFailure(errorCode, message, requestId);
        hideProgressBar();
        // Other error codes get no message of their own here.
        if (requestId == 109) {
            switch (errorCode) {
                //原密码错误
                case 20001:
                    ViewUtils.showShortToast(getString(R.string.old_pwd_error));
                    break;
                default:
                    break;
            }
        }
    }

    //绑定ID
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mOldPwdEdt = (EditText) findViewById(R.id.old_pwd_edt);
        mNewPwdEdt = (EditText) findViewById(R.id.new_pwd_edt);
        mAgainPwdEdt = (EditText) findViewById(R.id.again_pwd_edt);
        mSureChangeBtn = (Button) findViewById(R.id.sure_change_btn);
    }

    //初始化监听
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mSureChangeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_iv:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                CommUtils.hideSoftKeyboard(this);
                finish();
                break;
            //确认修改
            case R.id.sure_change_btn:
                //判断旧密码
                if (StringUtils.isBlank(mOldPwdEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.old_pwd_cannot_null));
                    return;
                } else if (mOldPwdEdt.getText().length() < 6 || mOldPwdEdt.getText().length() > 16) {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_six_pwd));
                    return;
                }
                //判断新密码
                if (StringUtils.isBlank(mNewPwdEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.new_pwd_cannot_null));
                    return;
                } else if (mNewPwdEdt.getText().length() < 6 || mNewPwdEdt.getText().length() > 16) {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_six_pwd));
                    return;
                }
                //再次输入新密码
                if (StringUtils.isBlank(mAgainPwdEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.again_pwd_cannot_null));
                    return;
                } else if (mAgainPwdEdt.getText().length() < 6 || mAgainPwdEdt.getText().length() > 16) {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_six_pwd));
                    return;
                } else if (!mNewPwdEdt.getText().toString().equals(mAgainPwdEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.two_pwd));
                    return;
                }
                changePwdRequest();
                break;
        }
    }
}
