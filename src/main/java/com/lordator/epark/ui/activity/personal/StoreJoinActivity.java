/*
 * Collects a merchant application form and submits it to the server. Each field row opens
 * StoreNameActivity for a result, passing a flag and a request code from 0 to 9 along with the
 * current text; onActivityResult then writes the returned storeName extra back into the matching
 * TextView. The license row works the same way through BusinessLicenseActivity with request code
 * 11 and returns url and urlList. The commit button checks the agreement box, the license url and
 * the required fields in a fixed order; only when all of them pass does storeJoinRequest read the
 * TextViews into RequestParams and post them through SendManage, and the reply arrives in
 * onSuccess or onFailure, which both hide the progress bar.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.UrlData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商店入驻页面
 */
public class StoreJoinActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTv;
	private ImageView mBackIv;
	private LinearLayout mStoreNameLl;
	private LinearLayout mStoreAddressLl;
	private LinearLayout mTelLl;
	private LinearLayout mManageScopeLl;
	private LinearLayout mStoreContentLl;
	private Button mCommitBtn;
	private TextView mStoreNameTv;
	private TextView mStoreAddressTv;
	private TextView mTelTv;
	private TextView mManageScopeTv;
	private TextView mStoreContentTv;
	private LinearLayout mBusinessLicenseLl;
	private LinearLayout mPhoneLl;
	private LinearLayout mPrincipalLl;
	private LinearLayout mMailboxLl;
	private LinearLayout mOpenBankLl;
	private LinearLayout mBankCardLl;
	private TextView mPhoneTv;
	private TextView mPrincipalTv;
	private TextView mMailboxTv;
	private TextView mOpenBankTv;
	private TextView mBankCardTv;
	/**
	 * Business license image url returned by BusinessLicenseActivity; it is null until such a
	 * result arrives, and commit is refused while it is null.
	 */
	private String url;
	private TextView mUploadTv;
	/**
	 * Agreement box; commit is blocked until it is checked.
	 */
	private CheckBox mCheckBox;
	private TextView mAgreementTv;
	/**
	 * License entries kept between visits to BusinessLicenseActivity so they can be sent back in;
	 * each result replaces the list, and it becomes null if that result carries no urlList extra.
	 */
	private List<UrlData> urlList;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.join_in));
		// The list starts empty, so the first visit to the license screen sends no urlList extra.
		urlList = new ArrayList<>();
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_store_join;
	}


	/**
	 * 商家入驻请求
	 */
	private void storeJoinRequest() {
		// The progress bar stays up until onSuccess or onFailure hides it.
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		// Values are read from the TextViews as they are displayed, which are the texts set from
		// the child screens' results.
		params.put("name", mStoreNameTv.getText().toString());
		params.put("address", mStoreAddressTv.getText().toString());
		params.put("tel", mTelTv.getText().toString());
		params.put("ranges", mManageScopeTv.getText().toString());
		params.put("remark", mStoreContentTv.getText().toString());
		// img carries only the single url, not the entries in urlList.
		params.put("img", url);
		if (mPhoneTv.getText().toString() != null) {
			// The phone number is sent under preserve03, but the commit validation does not
			// require it, unlike the other fields.
			params.put("preserve03", mPhoneTv.getText().toString());    //手机号
		}
		params.put("person", mPrincipalTv.getText().toString());    //负责人
		params.put("preserve04", mMailboxTv.getText().toString());  //邮箱
		params.put("preserve01", mOpenBankTv.getText().toString()); //开户行
		params.put("preserve02", mBankCardTv.getText().toString());//银行卡号
		// The activity is passed as the callback target, so the response comes back in onSuccess
		// or onFailure below.
		SendManage.postStoreJoin(params, this);
	}

	@Override
	public void onSuccess(Object entity, int requestCode) {
		super.onSuccess(entity, requestCode);
		hideProgressBar();
		// Only request code 136 is acted on; for any other code this method only hides the
		// progress bar.
		switch (requestCode) {
			case 136:
				// Reports RESULT_OK with an empty intent to the screen that opened this one, then
				// closes.
				setResult(RESULT_OK, new Intent());
				finish();
				ViewUtils.showShortToast(getResources().getString(R.string.commit_success));
				break;
		}
	}

	@Override
	public void onFailure(int errorCode, String msg, int requestCode) {
		super.onFailure(errorCode, msg, requestCode);
		hideProgressBar();
		// Only error code 20003 gets its own toast here; for other codes this method only hides
		// the progress bar.
		if (errorCode == 20003) {
			ViewUtils.showShortToast("改手机号已被占用");
		}
	}

	/**
	 * 绑定布局中的控件id
	 */
	private void boundId() {

		// Every view used by initOnClickListener, storeJoinRequest and onActivityResult must be
		// bound here before those methods run.
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mStoreNameLl = (LinearLayout) findViewById(R.id.store_name_ll);
		mStoreAddressLl = (LinearLayout) findViewById(R.id.store_address_ll);
		mTelLl = (LinearLayout) findViewById(R.id.tel_ll);
		mManageScopeLl = (LinearLayout) findViewById(R.id.manage_scope_ll);
		mStoreContentLl = (LinearLayout) findViewById(R.id.store_content_ll);
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
		mStoreNameTv = (TextView) findViewById(R.id.store_name_tv);
		mStoreAddressTv = (TextView) findViewById(R.id.store_address_tv);
		mTelTv = (TextView) findViewById(R.id.tel_tv);
		mManageScopeTv = (TextView) findViewById(R.id.manage_scope_tv);
		mStoreContentTv = (TextView) findViewById(R.id.store_content_tv);
		mBusinessLicenseLl = (LinearLayout) findViewById(R.id.business_license_ll);
		mPhoneLl = (LinearLayout) findViewById(R.id.phone_ll);
		mPrincipalLl = (LinearLayout) findViewById(R.id.principal_ll);
		mMailboxLl = (LinearLayout) findViewById(R.id.mailbox_ll);
		mOpenBankLl = (LinearLayout) findViewById(R.id.open_bank_ll);
		mBankCardLl = (LinearLayout) findViewById(R.id.bank_card_number_ll);
		mPhoneTv = (TextView) findViewById(R.id.phone_tv);
		mUploadTv = (TextView) findViewById(R.id.upload_tv);
		mPrincipalTv = (TextView) findViewById(R.id.principal_tv);
		mMailboxTv = (TextView) findViewById(R.id.mailbox_tv);
		mOpenBankTv = (TextView) findViewById(R.id.open_bank_tv);
		mBankCardTv = (TextView) findViewById(R.id.bank_card_number_tv);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		mAgreementTv = (TextView) findViewById(R.id.epark_join_agreement_tv);

	}

	/**
	 * 添加监听事件
	 */
	private void initOnClickListener() {
		mBackIv.setOnClickListener(this);
		mStoreNameLl.setOnClickListener(this);
		mStoreAddressLl.setOnClickListener(this);
		mTelLl.setOnClickListener(this);
		mManageScopeLl.setOnClickListener(this);
		mStoreContentLl.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
		mBusinessLicenseLl.setOnClickListener(this);
		mPhoneLl.setOnClickListener(this);
		mPrincipalLl.setOnClickListener(this);
		mMailboxLl.setOnClickListener(this);
		mOpenBankLl.setOnClickListener(this);
		mBankCardLl.setOnClickListener(this);
		mAgreementTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each field row reuses StoreNameActivity: the flag tells it which field is being edited
		// and the request code equals the flag, so onActivityResult can route the returned text.
		// For example, the mailbox row sends flag 7 and its result lands in case 7.
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.business_license_ll:
				Intent intent5 = new Intent(this, BusinessLicenseActivity.class);
				// urlList is sent only once it is non-null and non-empty, so the license screen
				// receives no extra on the first visit.
				if (urlList != null && urlList.size() > 0) {
					// The List is put in as Serializable; the ArrayList created in initView
					// qualifies, and a list returned from a result is passed back in exactly as it
					// was received.
					intent5.putExtra("urlList", (Serializable) urlList);
				}
				// Request code 11 is kept apart from the codes 0 to 9 used by the text fields.
				startActivityForResult(intent5, 11);
				break;
			case R.id.store_name_ll:
				Intent intent = new Intent(this, StoreNameActivity.class);
				intent.putExtra("flag", 0);
				intent.putExtra("name", mStoreNameTv.getText().toString());
				startActivityForResult(intent, 0);
				break;
			case R.id.store_address_ll:
				Intent intent1 = new Intent(this, StoreNameActivity.class);
				intent1.putExtra("flag", 1);
				intent1.putExtra("name", mStoreAddressTv.getText().toString());
				startActivityForResult(intent1, 1);
				break;
			case R.id.tel_ll:
				Intent intent2 = new Intent(this, StoreNameActivity.class);
				intent2.putExtra("flag", 2);
				intent2.putExtra("name", mTelTv.getText().toString());
				startActivityForResult(intent2, 2);
				break;
			case R.id.manage_scope_ll:
				Intent intent3 = new Intent(this, StoreNameActivity.class);
				intent3.putExtra("flag", 3);
				intent3.putExtra("name", mManageScopeTv.getText().toString());
				startActivityForResult(intent3, 3);
				break;
			case R.id.store_content_ll:
				Intent intent4 = new Intent(this, StoreNameActivity.class);
				intent4.putExtra("flag", 4);
				intent4.putExtra("name", mStoreContentTv.getText().toString());
				startActivityForResult(intent4, 4);
				break;
			case R.id.phone_ll:
				Intent intent6 = new Intent(this, StoreNameActivity.class);
				intent6.putExtra("flag", 5);
				intent6.putExtra("name", mPhoneTv.getText().toString());
				startActivityForResult(intent6, 5);
				break;
			case R.id.principal_ll:
				Intent intent7 = new Intent(this, StoreNameActivity.class);
				intent7.putExtra("flag", 6);
				intent7.putExtra("name", mPrincipalTv.getText().toString());
				startActivityForResult(intent7, 6);
				break;
			case R.id.mailbox_ll:
				Intent intent8 = new Intent(this, StoreNameActivity.class);
				intent8.putExtra("flag", 7);
				intent8.putExtra("name", mMailboxTv.getText().toString());
				startActivityForResult(intent8, 7);
				break;
			case R.id.open_bank_ll:
				Intent intent9 = new Intent(this, StoreNameActivity.class);
				intent9.putExtra("flag", 8);
				intent9.putExtra("name", mOpenBankTv.getText().toString());
				startActivityForResult(intent9, 8);
				break;
			case R.id.bank_card_number_ll:
				Intent intent10 = new Intent(this, StoreNameActivity.class);
				intent10.putExtra("flag", 9);
				intent10.putExtra("name", mBankCardTv.getText().toString());
				startActivityForResult(intent10, 9);
				break;
			case R.id.commit_btn:
				// The agreement check runs first and returns early, before any field is validated.
				if (!mCheckBox.isChecked()) {
					ViewUtils.showShortToast(getString(R.string.pelase_check_agreement));
					return;
				}
				// Validation stops at the first missing item and shows only that item's toast, in
				// this order: license, name, address, scope, content, tel, principal, mailbox,
				// bank and card number; the phone field is not checked.
				if (url == null) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_put_business_license));
				} else if (mStoreNameTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_store_name));
				} else if (mStoreAddressTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_store_adress));
				} else if (mManageScopeTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_store_scope));
				} else if (mStoreContentTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_store_content));
				} else if (mTelTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_store_tel));
				} else if (mPrincipalTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_principal));
				} else if (mMailboxTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_mailbox));
				} else if (mOpenBankTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_open_bank));
				} else if (mBankCardTv.getText().length() == 0) {
					ViewUtils.showShortToast(getResources().getString(R.string.please_input_bank_card));
				} else {
					storeJoinRequest();
				}
				break;
			case R.id.epark_join_agreement_tv:
				Intent intent11 = new Intent(this, AgreementWebActivity.class);
				// whereFrom is passed as the string "0", not as an int.
				intent11.putExtra("whereFrom", "0");
				startActivity(intent11);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the cancel result of a back press, leaves the
		// fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// Every text field result comes back under the same storeName key, so only the
					// request code tells which view to fill.
					String name0 = data.getStringExtra("storeName");
					mStoreNameTv.setText(name0);
					break;
				case 1:
					String name1 = data.getStringExtra("storeName");
					mStoreAddressTv.setText(name1);
					break;
				case 2:
					String name2 = data.getStringExtra("storeName");
					mTelTv.setText(name2);
					break;
				case 3:
					String name3 = data.getStringExtra("storeName");
					mManageScopeTv.setText(name3);
					break;
				case 4:
					String name4 = data.getStringExtra("storeName");
					mStoreContentTv.setText(name4);
					break;
				case 5:
					String name5 = data.getStringExtra("storeName");
					mPhoneTv.setText(name5);
					break;
				case 6:
					String name6 = data.getStringExtra("storeName");
					mPrincipalTv.setText(name6);
					break;
				case 7:
					String name7 = data.getStringExtra("storeName");
					mMailboxTv.setText(name7);
					break;
				case 8:
					String name8 = data.getStringExtra("storeName");
					mOpenBankTv.setText(name8);
					break;
				case 9:
					String name9 = data.getStringExtra("storeName");
					mBankCardTv.setText(name9);
					break;
				case 11:
					// url and urlList are both overwritten from the result, so a result without a
					// url sets url back to null and commit is refused again.
					url = data.getStringExtra("url");
					urlList = (List<UrlData>) data.getSerializableExtra("urlList");
					if (url != null) {
						// The upload label is set only when a url came back and is otherwise left
						// as it was.
						mUploadTv.setText(getString(R.string.upload));
					}
					break;

			}
		}
	}
}
