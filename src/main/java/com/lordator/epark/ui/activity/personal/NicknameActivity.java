/*
 * Lets the user edit one text value handed over in intent extras and returns the edited text to
 * the caller through setResult. The "flag" extra picks the mode. Flags 0 and 4 show the
 * single-line nickname box and hide the counter. Flags 1 to 3 use the address box and its live
 * character count. The same flag is read again on save to choose the result key ("nickname" or
 * "address") and, for flag 4, to require exactly 18 characters.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;

public class NicknameActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackIv;
	private TextView mTitleRightTv;
	private TextView mTitleTv;
	private EditText mNicknameEdt;
	private EditText mAddressEdt;
	//0-昵称，1-地址，2-兴趣，3-简介，4-身份证
	private String flag;
	private LinearLayout mNumLl;
	private TextView mNumTv;
	/**
	 * Character count of the address box shown in mNumTv; seeded from the incoming "address" extra
	 * and then kept current by the TextWatcher below.
	 */
	private int num=0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		CommUtils.showSoftKeyboard(mBackIv);
		Intent intent = getIntent();
		flag=intent.getStringExtra("flag");
        // Each branch sets the title and preloads the matching box. setSelection(length) puts the
        // cursor after the preset text, so typing appends.
        if(flag.equals("0")){
            mTitleTv.setText(getResources().getString(R.string.change_nickname));
            mNicknameEdt.setVisibility(View.VISIBLE);
            mAddressEdt.setVisibility(View.GONE);
            mNumLl.setVisibility(View.GONE);
            mNicknameEdt.setText(intent.getStringExtra("nickname"));
			mNicknameEdt.setSelection(intent.getStringExtra("nickname").length());
		}else if(flag.equals("1")){
			mTitleTv.setText(getResources().getString(R.string.change_address));
			mAddressEdt.setText(intent.getStringExtra("address"));
			mAddressEdt.setSelection(intent.getStringExtra("address").length());
			num=intent.getStringExtra("address").length();

		}else if(flag.equals("2")){
			mTitleTv.setText(getResources().getString(R.string.change_like));
			mAddressEdt.setText(intent.getStringExtra("address"));
			mAddressEdt.setSelection(intent.getStringExtra("address").length());
			num=intent.getStringExtra("address").length();

		}else if(flag.equals("3")){
			mTitleTv.setText(getResources().getString(R.string.change_content));
			mAddressEdt.setText(intent.getStringExtra("address"));
			mAddressEdt.setSelection(intent.getStringExtra("address").length());
			num=intent.getStringExtra("address").length();

		}else if(flag.equals("4")){
			mTitleTv.setText(getResources().getString(R.string.change_id_card));
			mNicknameEdt.setVisibility(View.VISIBLE);
			mAddressEdt.setVisibility(View.GONE);
			mNumLl.setVisibility(View.GONE);
			// The filter is installed before setText, and TextView runs filters on setText too, so
			// a preset longer than 18 characters is cut to 18 along with typed or pasted input.
			mNicknameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
			mNicknameEdt.setText(intent.getStringExtra("nickname"));
			mNicknameEdt.setSelection(intent.getStringExtra("nickname").length());
		}


        mTitleRightTv.setText(getResources().getString(R.string.save));
		// For flags 0 and 4, num stays 0, but the counter row is hidden anyway.
		mNumTv.setText(String.valueOf(num));

		mAddressEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Recomputed from the whole text after every edit, so pasting or deleting a block
				// is counted correctly; e.g. 12 characters plus one typed becomes 13.
				num=s.length();
				mNumTv.setText(String.valueOf(num));
			}
		});

	}

	private void boundId() {
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
		mNicknameEdt = (EditText) findViewById(R.id.nickname_edt);
		mAddressEdt = (EditText) findViewById(R.id.address_edt);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mNumLl=(LinearLayout)findViewById(R.id.num_ll);
		mNumTv=(TextView)findViewById(R.id.num_tv);
	}

	private void initOnClickListener() {
		mTitleRightTv.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.back_iv:
				// No setResult is called on this path, so the caller receives Activity's default
				// RESULT_CANCELED and no data.
				finish();
				CommUtils.hideSoftKeyboard(this);

				break;
			case R.id.title_right_tv:
				// The same flag read in initView decides which box's text is returned and under
				// which key.
				if (flag.equals("0")){
					Intent intent = new Intent();
					intent.putExtra("nickname", mNicknameEdt.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}else if(flag.equals("4")){
					// ID-card mode accepts only exactly 18 characters. With 17 the toast shows,
					// and return keeps the screen open and skips hiding the keyboard below.
					if (mNicknameEdt.getText().toString().length()!=18){
						ViewUtils.showShortToast( getString(R.string.please_put_id_card));
						return;
					}else {
						Intent intent = new Intent();
						intent.putExtra("nickname", mNicknameEdt.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					}

				} else{
					Intent intent = new Intent();
					intent.putExtra("address", mAddressEdt.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
                // Reached after every successful save branch; finish() only schedules closing, so
                // the keyboard can still be hidden here.
                CommUtils.hideSoftKeyboard(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_nickname;
	}

	@Override
	protected void initData() {

	}
}
