/*
 * Runs the phone-and-password login screen. It checks the input, then posts the login through
 * SendManage with this activity as the callback, and the reply comes back to onSuccess or
 * onFailure by action ID. A successful LoginData reply stores the member ID, posts an EventBus
 * "login" event, persists the login data and token, and closes the screen. The data field links
 * this screen to registration. onActivityResult fills it when RegisterActivity returns, and
 * onSuccess reads it to decide whether to open the personal data screen first.
 */
package com.lordator.epark.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.RegisterData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.entity.YxcLoginData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.RegisterPersonalDataActivity;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the user info from the latest login reply; idCard is copied from it.
	 */
	private UserInfoData userInfoData;

	private ImageView mBackIv;
	private EditText mPhoneEdt;
	private EditText mPwdEdt;
	private TextView mForgetPwdTv;
	private Button mLoginBtn;
	private TextView mRegisterTv;
	/**
	 * Set only in onActivityResult, so it is non-null only after RegisterActivity returned
	 * RESULT_OK for request code 0; onSuccess reads its isToPersonalAct flag.
	 */
	private RegisterData data;
	private String idCard;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		boundId();
		initOnClickListener();
	}

	// 登录请求
	private void loginRequest() {
		showProgressBar("", true, false);
		// Values are taken straight from the two text boxes. onClick has already checked the phone
		// format and a 6 to 16 character password before this runs. kind and logonType are fixed,
		// and deviceToken is whatever AppContext.UMtoken holds at this moment.
		RequestParams params = new RequestParams();
		params.put("logonName", mPhoneEdt.getText().toString());
		params.put("logonPasswd", mPwdEdt.getText().toString());
		params.put("kind", "0");
		params.put("deviceToken", AppContext.UMtoken);// 设备的token
		params.put("logonType", "1");
		Log.i("zja", "2222");
		SendManage.postLogin(params, this);
	}

	// 易相充登录请求
	private void yxcLoginRequest(String userId, String mobile, String userName,
			String headImg) {
		Log.i("zja", "11111");
		showProgressBar("", true, false);
		// gid is the secure Android ID with Build.SERIAL appended as plain string concatenation.
		final String finalId = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID)
				+Build.SERIAL;
		
		RequestParams params = new RequestParams();
		params.put("gid", finalId);
		params.put("userId", userId);
		params.put("mobile", mobile);
		params.put("userName", userName);
		params.put("headImg", headImg);
		Log.i("zja", params.toJsonString());
	}

	@Override
	public void onSuccess(Object response, int aationID) {
		super.onSuccess(response, aationID);
		Log.i("zja", aationID + "");
		switch (aationID) {
		case 327:
			hideProgressBar();
			// This reply arrives as text and is parsed with Gson into YxcLoginData. User ID and
			// token are stored only when the data block is present and the return code is 0, but
			// the screen closes either way.
			YxcLoginData data= GsonImpl.get().toObject(response.toString(),YxcLoginData.class);
			if (data.getData()!=null) {
				if (data.getError().getReturnCode()==0) {
					PersistentUtil.setUserId(
							getApplicationContext(),
							data.getData().getUserId());
					PersistentUtil.setToken(
							getApplicationContext(),
							data.getData().getToken());
				}

			}
			finish();
			break;
		case 104:
			Log.i("zja---login", "login response received");
			// The login reply arrives already as a LoginData object, so it is cast rather than
			// parsed.
			LoginData data2 = (LoginData) response;
			if (data2 != null) {
				userInfoData = data2.getUserInfo();
				if (userInfoData != null) {
					idCard = userInfoData.getIdcard();
					idCard = userInfoData.getIdcard();
					// Stores the member ID and posts an EventBus event tagged "login" so
					// subscribers can react to the new session.
					PersistentUtil.setUserId(getApplicationContext(), data2
							.getUserInfo().getMemberId());
					EventBus.getDefault().post("","login");
					// Opens the personal data screen with the whole LoginData and the token, but
					// only right after a registration that set isToPersonalAct.
					if (this.data != null && this.data.isToPersonalAct()) {// 注册后首次登录，完善个人资料
						startActivity(new Intent(this, RegisterPersonalDataActivity.class)
								.putExtra("result", data2).putExtra("token", userInfoData.getToken()));
					}
					
					// finish() only marks the activity to close; the method carries on, so the
					// save block below still runs.
					finish();

				}

			}
			// Login data and token are saved only when user info is present, so a reply without it
			// does not overwrite what was stored before.
			if (data2 != null && data2.getUserInfo() != null) {
				PersistentUtil.saveLoginData(this, data2);
				PersistentUtil.saveToken(this, data2.getUserInfo().getToken());
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int errorCode, String erroMsg, int aationID) {
		super.onFailure(errorCode, erroMsg, aationID);
		Log.i("zja", "erroMsg:" + erroMsg + ",aationID:" + aationID
				+ ",errorCode:" + errorCode);
		// The progress bar is hidden for every action ID, before the switch.
		hideProgressBar();
		switch (aationID) {
		case 327:
			finish();
			break;
		case 104:

			// Each known error code maps to one string resource, and 20110 and 20112 share the
			// same message. Any other code shows no toast here.
			if (errorCode == 20103) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.user_not_exist));
			} else if (errorCode == 20110) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.phone_not_register));
			} else if (errorCode == 20112) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.phone_not_register));
			} else if (errorCode == 20001) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.pwd_error));
			} else if (errorCode == 20000) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.user_or_pwd_error));
			} else if (errorCode == 20113) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.user_not_use));
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the register link and 1 from forgot password. RESULT_OK from
		// registration loads the saved RegisterData, and RESULT_OK from forgot password clears the
		// field to null. A result that is not OK leaves the field unchanged.
		if (resultCode == RESULT_OK) {// 只在注册回来后，忘记密码回来不算
			this.data = requestCode == 0 ? PersistentUtil.loadRegisterData(this) : null;
		}
	}

	private void boundId() {
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mForgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mRegisterTv = (TextView) findViewById(R.id.register_tv);

		mPhoneEdt = (EditText) findViewById(R.id.phone_edt);
		mPwdEdt = (EditText) findViewById(R.id.pwd_edt);
	}

	private void initOnClickListener() {
		mForgetPwdTv.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:// 取消
			CommUtils.hideSoftKeyboard(this);
			finish();
			break;
		case R.id.forget_pwd_tv:// 忘记密码
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			startActivityForResult(intent, 1);

			break;
		case R.id.login_btn:// 登录按钮
			// Checks run in order and stop at the first failure: blank phone, bad phone format,
			// blank password, then length. Length counts characters and must be 6 to 16 inclusive,
			// so 5 characters is rejected and 16 is accepted.
			if (StringUtils.isBlank(mPhoneEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.phone_cannot_null));
			} else if (!CommUtils.checkMobile(mPhoneEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.not_phone_no));
			} else if (StringUtils.isBlank(mPwdEdt.getText().toString())) {
				ViewUtils.showShortToast(getResources().getString(
						R.string.pwd_cannot_null));
			} else if (mPwdEdt.getText().length() < 6
					|| mPwdEdt.getText().length() > 16) {

				ViewUtils.showShortToast(getResources().getString(
						R.string.please_six_pwd));
			} else {
				loginRequest();
			}
			break;
		case R.id.register_tv:// 注册
			Intent intent2 = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_login;
	}

}
