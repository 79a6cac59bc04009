/*
 * Form for setting the payment password. It checks the three inputs locally in onClick and, if
 * they pass, sends the token, the login password and the new pay password through SendManage. A
 * progress bar is shown before the request and hidden in both callbacks. Reply code 148 shows a
 * success toast, copies the login password into the stored login data's preserve02 field, saves it
 * and closes the screen. Failure code 20001 shows the wrong-login-password message.
 */
package com.lordator.epark.ui.activity.personal;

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
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * 支付密码设置
 */
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitleTv;
	private ImageView mBackIv;
	/**
	 * mOldPwdEdt holds the login password (sent as loginPwd); mNewPwdEdt and mAgainPwdEdt hold the
	 * new six-character pay password and its confirmation.
	 */
	private EditText mOldPwdEdt,mNewPwdEdt,mAgainPwdEdt;
	private Button mSureChangeBtn;
	/**
	 * Loaded from PersistentUtil only after a successful reply, then written back with the updated
	 * field.
	 */
	private LoginData loginData;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.pay_settting));
	}
	private void setPayPwdRequest() {
		// Paired with hideProgressBar in both onSuccess and onFailure, so the bar goes away
		// whichever way the request ends.
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(this));
		params.put("loginPwd", mOldPwdEdt.getText().toString());
		params.put("payPwd", mNewPwdEdt.getText().toString());
		SendManage.postPayPwd(params, this);
	}
	@Override
	public void onSuccess(Object resultData, int code) {
		super.onSuccess(resultData, code);
		hideProgressBar();
		switch (code) {
			// 设置支付密码
			case 148:
				ViewUtils.showShortToast(getResources().getString(R.string.set_success));
				loginData= PersistentUtil.loadLoginData(mContext);
				// Reads the login password box again at reply time and stores that text in
				// preserve02 before saving the login data.
				loginData.getUserInfo().setPreserve02(mOldPwdEdt.getText().toString());
				PersistentUtil.saveLoginData(mContext,loginData);
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onFailure(int code, String message, int httpCode) {
		super.onFailure(code, message, httpCode);
		hideProgressBar();
		// Switches on the first parameter; codes other than 20001 add nothing beyond the base
		// class handling.
		switch (code){
			// 登录密码错误
			case 20001:
				ViewUtils.showShortToast(getString(R.string.login_pwd_error));
				break;
			default:
				break;
		}
	}

	private void boundId() {
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mOldPwdEdt = (EditText) findViewById(R.id.old_pwd_edt);
		mNewPwdEdt = (EditText) findViewById(R.id.new_pwd_edt);
		mAgainPwdEdt = (EditText) findViewById(R.id.again_pwd_edt);
		mSureChangeBtn = (Button) findViewById(R.id.sure_change_btn);
	}

	private void initOnClickListener() {
		mBackIv.setOnClickListener(this);
		mSureChangeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.back_iv:
				finish();
				CommUtils.hideSoftKeyboard(this);
				break;
			case R.id.sure_change_btn:
				// Checks run in order, and the first failure shows its toast and stops. The login
				// password must be 6 to 16 characters inclusive (5 fails), the pay password
				// exactly 6 (7 fails), and the confirmation must match character for character.
				if(StringUtils.isBlank(mOldPwdEdt.getText().toString())){
					ViewUtils.showShortToast(getResources().getString(R.string.please_login_pwd));
				} else if (mOldPwdEdt.getText().length()<6||mOldPwdEdt.getText().length()>16){
					ViewUtils.showShortToast(getResources().getString(R.string.please_six_login_pwd));
				}else if(StringUtils.isBlank(mNewPwdEdt.getText().toString())){
					ViewUtils.showShortToast(getResources().getString(R.string.please_pay_pwd));
				}else if(mNewPwdEdt.getText().length()!=6){
					ViewUtils.showShortToast(getResources().getString(R.string.pay_pwd_six));
				}else if(StringUtils.isBlank(mAgainPwdEdt.getText().toString())){
					ViewUtils.showShortToast(getResources().getString(R.string.again_pwd_cannot_null));
				}else if(!mNewPwdEdt.getText().toString().equals(mAgainPwdEdt.getText().toString())){
					ViewUtils.showShortToast(getResources().getString(R.string.two_pwd));
				}else {
					setPayPwdRequest();
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected int initLayout() {
		// Layout with the three password boxes, confirm button and title bar bound in boundId.
		return R.layout.activity_pay_password;
	}

}
