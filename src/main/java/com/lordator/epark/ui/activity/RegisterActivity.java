/*
 * Runs the sign-up screen: phone number, password and SMS code. "Get code" checks the phone, then
 * asks PermissionGen for the SMS permissions under request code 1011. Whichever annotated method
 * PermissionGen calls then sends the code request; on grant, an SMS observer is first attached to
 * the code field. A successful registration saves a RegisterData flagged for the personal data
 * step and returns RESULT_OK. LoginActivity started this screen with request code 0 and reads that
 * flag back. The observer, if one was registered, is removed in onDestroy.
 */
package com.lordator.epark.ui.activity;

import android.Manifest;
import android.content.Intent;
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
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ReadSmsContent;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.RegisterData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitleTv;
	private Button mGetCodeBtn;
	private Button mNextBtn;
	private ImageView mBackIv;

	private EditText mPhoneEdt;
	private EditText mPwdEdt;
	private EditText mCodeEdt;

	private TextView private_tv, serves_tv;

	/**
	 * Created fresh in initView and saved after a successful registration; its isToPersonalAct
	 * flag is the only value set on it here.
	 */
	private RegisterData data;
	/**
	 * Set only when SMS permission is granted, so onDestroy uses null to tell whether there is an
	 * observer to remove.
	 */
	private ReadSmsContent readSmsContent;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		data = new RegisterData();
		mTitleTv.setText(getResources().getString(R.string.register));

	}

	// 获取验证码请求
	private void sendVerificationCodeRequest() {
		// type and kind are fixed values sent with the phone number; the reply is handled as case
		// 106 in onSuccess and onFailure.
		RequestParams params = new RequestParams();
		params.put("tel", mPhoneEdt.getText().toString());
		params.put("type", String.valueOf(1));
		params.put("kind", String.valueOf(0));
		SendManage.postVerificationCode(params, this);
	}

	// 注册请求
	private void registerRequest() {
		// Both onSuccess and onFailure hide this progress bar. The password is sent as typed,
		// after onClick has checked its length.
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("tel", mPhoneEdt.getText().toString());
		params.put("logonPasswd", mPwdEdt.getText().toString());
		params.put("verificationCode", mCodeEdt.getText().toString());
		params.put("kind", String.valueOf(0));
		SendManage.postRegister(params, this);
	}

	@Override
	public void onSuccess(Object response, int aationID) {
		super.onSuccess(response, aationID);
		// The bar is hidden for 106 too, even though the code request never showed it.
		hideProgressBar();
		switch (aationID) {
		case 106:// 获取验证码
			// The button countdown starts only on this success path, so a failed code request does
			// not start it.
			new CountDownUtil(mGetCodeBtn, 60, 1).start();
			ViewUtils
					.showShortToast(getResources().getString(R.string.code_send));
			break;
		case 107:// 注册
			// The flag is set before saving so that LoginActivity, handling request code 0, opens
			// the personal data screen after the first login.
			data.setIsToPersonalAct(true);
			PersistentUtil.saveRegisterData(this, data);

			setResult(RESULT_OK, new Intent());
			finish();

			// The toast still shows because finish() does not end this method.
			ViewUtils.showShortToast(getResources().getString(
					R.string.register_success));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int errorCode, String erroMsg, int aationID) {
		// Codes not listed in either branch show no message. 20100 shows the same user_exist text
		// for both actions.
		hideProgressBar();
		switch (aationID) {
		case 106:
			if (errorCode == 20100) {
				ViewUtils.showShortToast(getString(R.string.user_exist));
			} else if (errorCode == 10015) {
				ViewUtils.showShortToast(getString(R.string.code_num));
			} else if (errorCode == 10014) {
				ViewUtils.showShortToast(getString(R.string.code_num_two));
			}
			break;
		case 107:
			if (errorCode == 20101 || errorCode == 60010) {
				ViewUtils.showShortToast(getString(R.string.code_error));
			} else if (errorCode == 20100) {
				ViewUtils.showShortToast(getString(R.string.user_exist));
			} else if (errorCode == 20108) {
				ViewUtils.showShortToast(getString(R.string.phone_register));
			}

			break;
		default:
			break;
		}
	}

	private void boundId() {
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
		mNextBtn = (Button) findViewById(R.id.next_btn);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mPhoneEdt = (EditText) findViewById(R.id.phone_edt);
		mPwdEdt = (EditText) findViewById(R.id.pwd_edt);
		mCodeEdt = (EditText) findViewById(R.id.code_edt);
		private_tv = (TextView) findViewById(R.id.private_tv);
		serves_tv = (TextView) findViewById(R.id.serves_tv);
		// The two agreement links use their own anonymous listeners instead of going through
		// onClick.
		private_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this,
						AgreementTwoActivitye.class));
			}
		});
		serves_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this,
						AgreementActivitye.class));
			}
		});

	}

	private void initOnClickListener() {
		mGetCodeBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			CommUtils.hideSoftKeyboard(this);
			finish();
			break;
		case R.id.get_code_btn:// 获取验证码
			if (StringUtils.isBlank(mPhoneEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.phone_cannot_null));
			} else if (!CommUtils.checkMobile(mPhoneEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.not_phone_no));
				} else { 
					// The code request is not sent from here. PermissionGen calls doSomething or
					// doFailSomething for code 1011, and each of those sends it.
					PermissionGen
							.with(RegisterActivity.this)
							.addRequestCode(1011)
							.permissions(Manifest.permission.READ_SMS,
									Manifest.permission.RECEIVE_SMS).request();
			}
			break;
		case R.id.next_btn:// 完成注册
			// Same order as login, then one more check: phone, format, password, 6 to 16
			// characters, then a non-blank code. For example, a valid phone and an 8 character
			// password with an empty code stops at the code toast.
			if (StringUtils.isBlank(mPhoneEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.phone_cannot_null));
			} else if (!CommUtils.checkMobile(mPhoneEdt.getText()
					.toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.not_phone_no));

			} else if (StringUtils.isBlank(mPwdEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.pwd_cannot_null));
			} else if (mPwdEdt.getText().length() < 6
					|| mPwdEdt.getText().length() > 16) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.please_six_pwd));

			} else if (StringUtils.isBlank(mCodeEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.code_cannot_null));
			} else {
				registerRequest();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the permission-granted path registers the observer, so this is skipped after a
		// refusal.
		if (readSmsContent != null) {

			getContentResolver().unregisterContentObserver(readSmsContent);
		}
	}

	@PermissionFail(requestCode = 1011)
	public void doFailSomething() {
		// The code is still requested without SMS permission; no observer is attached, so nothing
		// fills the code field automatically.
		sendVerificationCodeRequest();
		ViewUtils
				.showShortToast(getString(R.string.permission_write_read_sms))
				.show();

	}
	@PermissionSuccess(requestCode = 1011)
	public void doSomething() {
		readSmsContent = new ReadSmsContent(new Handler(), this, mCodeEdt);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, readSmsContent);
		sendVerificationCodeRequest();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// PermissionGen passes the result on to the methods annotated with the matching request
		// code, 1011 here.
		PermissionGen.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
		doNext(requestCode, grantResults);
	}
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == 1) {
			int readCalendarResult = grantResults[0];
		}
	}
	@Override
	protected int initLayout() {
		return R.layout.activity_register;
	}
}
