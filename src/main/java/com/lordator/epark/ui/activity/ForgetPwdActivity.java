/*
 * Resets a forgotten password in two server calls. The get-code button checks the phone number,
 * then asks for SMS read and receive permissions through PermissionGen. Whatever the user answers,
 * a verification code is then requested; when permission is granted, an SMS content observer tied
 * to the code field is also registered. The done button checks phone, code and a 6 to 16 character
 * password, then posts the reset. Replies come back through onSuccess and onFailure keyed by
 * request code, 106 for the code and 108 for the reset, and onDestroy removes the observer if one
 * was registered.
 */
package com.lordator.epark.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.CountDownUtil;
import com.lordator.epark.common.utils.ReadSmsContent;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题
     **/
    private TextView mTitleTv;
    /**
     * 获取验证码
     **/
    private ReadSmsContent readSmsContent;
    /**
     * Also handed to CountDownUtil once a code has been sent.
     */
    private Button mGetCodeBtn;
    /**
     * 返回
     **/
    private ImageView mBackIv;
    /**
     * 完成
     **/
    private Button mAchieveBtn;
    /**
     * 手机号
     **/
    private EditText mPhoneEdt;
    /**
     * 密码
     **/
    private EditText mPwdEdt;
    /**
     * 验证码
     **/
    private EditText mCodeEdt;

    @Override
    protected int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * boundId must run before the listeners and the title are set, since both use the fields it
     * fills.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.forget_pwd));
    }

    /**
     * 发送验证码请求
     **/
    private void sendVerificationCodeRequest() {
        // No progress bar is shown for this request, though both callbacks call hideProgressBar.
        RequestParams params = new RequestParams();
        params.put("tel", mPhoneEdt.getText().toString());
        params.put("type", "2");//忘记密码
        params.put("kind", "0");//0普通用户
        SendManage.postVerificationCode(params, this);
    }

    /**
     * 忘记密码请求
     **/
    private void forgetPwdRequest() {
        // The bar is hidden again in whichever callback returns.
        showProgressBar("", false, true);
        RequestParams params = new RequestParams();

        // Sends the text exactly as typed; onClick has already checked it.
        params.put("tel", mPhoneEdt.getText().toString());
        params.put("passWord", mPwdEdt.getText().toString());
        params.put("verificationCode", mCodeEdt.getText().toString());
        SendManage.postForgetPwd(params, this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        hideProgressBar();
        // 106 means the code was sent: a CountDownUtil with 60 and 1 starts on the get-code
        // button, and a toast confirms it.
        switch (requestCode) {
            case 106:
                new CountDownUtil(mGetCodeBtn, 60, 1).start();
                ViewUtils.showShortToast(getResources().getString(R.string.code_send));
                break;
            case 108:
                // RESULT_OK with an empty intent lets the calling screen know the reset succeeded
                // before this one closes.
                setResult(RESULT_OK, new Intent());
                finish();
                ViewUtils.showShortToast(getResources().getString(R.string.set_success));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestCode) {
        hideProgressBar();
        // Error codes not listed here show no message, so any other failure passes silently.
        switch (requestCode) {
            case 106:
                if (errorCode == 20103) {
                    ViewUtils.showShortToast(getString(R.string.user_not_exist));
                } else if (errorCode == 20110) {
                    ViewUtils.showShortToast(getString(R.string.phone_not_register));
                } else if (errorCode == 10014) {
                    ViewUtils.showShortToast(getString(R.string.code_num_two));
                } else if (errorCode == 10015) {
                    ViewUtils.showShortToast(getString(R.string.code_num));
                }
                break;
            case 108:
                // 20101 and 60010 both show the same wrong-code message.
                if (errorCode == 20101) {
                    ViewUtils.showShortToast(getString(R.string.code_error));
                } else if (errorCode == 60010) {

                    ViewUtils.showShortToast(getString(R.string.code_error));
                } else if (errorCode == 20110) {
                    ViewUtils.showShortToast(getString(R.string.phone_not_register));
                }
            default:
                break;
        }
    }


    /**
     * 绑定id
     */
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mAchieveBtn = (Button) findViewById(R.id.achieve_btn);
        mPhoneEdt = (EditText) findViewById(R.id.phone_edt);
        mPwdEdt = (EditText) findViewById(R.id.new_pwd_edt);
        mCodeEdt = (EditText) findViewById(R.id.code_edt);
    }

    /**
     * 添加监听
     */
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mAchieveBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                CommUtils.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.achieve_btn:
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (StringUtils.isBlank(mPhoneEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.phone_cannot_null));
                } else if (!CommUtils.checkMobile(mPhoneEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.not_phone_no));
                } else if (StringUtils.isBlank(mCodeEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.code_cannot_null));
                } else if (StringUtils.isBlank(mPwdEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.pwd_cannot_null));
                } else if (mPwdEdt.getText().length() < 6 || mPwdEdt.getText().length() > 16) {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_six_pwd));
                } else {
                    forgetPwdRequest();
                }
                break;
            case R.id.get_code_btn:
                if (StringUtils.isBlank(mPhoneEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.phone_cannot_null));
                } else if (!CommUtils.checkMobile(mPhoneEdt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.not_phone_no));
                } else {
                    // The code request is not sent here. It goes out from the PermissionGen
                    // callbacks for request 1011, once the permission outcome is known.
                    PermissionGen.with(ForgetPwdActivity.this)
                            .addRequestCode(1011)
                            .permissions(
                                    Manifest.permission.READ_SMS,
                                    Manifest.permission.RECEIVE_SMS
                            )
                            .request();
                }
                break;
            default:
                break;
        }
    }
    /**
     * When permission is denied the code is still requested, but no SMS observer is registered, so
     * nothing watches incoming messages.
     */
    @PermissionFail(requestCode = 1011)
    public void doFailSomething(){
        sendVerificationCodeRequest();
        ViewUtils.showShortToast(getString(R.string.permission_write_read_sms)).show();
    }

    @PermissionSuccess(requestCode = 1011)
    public void doSomething() {
        readSmsContent = new ReadSmsContent(new Handler(), this, mCodeEdt);
        //注册短信变化监听
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, readSmsContent);
        sendVerificationCodeRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to PermissionGen is what calls the annotated methods for request 1011.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An observer exists only if the SMS permission was granted, hence the null check.
        if (readSmsContent != null) {
            getContentResolver().unregisterContentObserver(readSmsContent);
        }
    }

}
