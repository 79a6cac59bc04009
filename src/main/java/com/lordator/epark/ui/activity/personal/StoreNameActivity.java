/*
 * Edits one text attribute of a shop or account on a single-field screen and returns it to the
 * caller. The integer "flag" extra picks the title and whether the general field or the phone
 * field is used. It also sets the length limits and input type for phone and card numbers. The
 * "name" extra seeds both fields and the character counter. Save checks the phone or email format
 * where needed and hands the chosen field's text back under "storeName" with RESULT_OK, while back
 * finishes with no result.
 */
package com.lordator.epark.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;

/**
 * 描述:店铺名称
 *
 */
public class StoreNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private ImageView mBackIv;
    private TextView mTitleRightTv;
    private EditText mStoreNameEdt, mTelEdt;
    /**
     * Which attribute is being edited, 0 to 9, read from the intent; 0 is also the default when
     * the extra is absent, so a missing flag edits the shop name.
     */
    private int flag;
    private TextView mNumTv, mTotalNumTv, mTotalTv;
    /**
     * Current character count shown in mNumTv; both text watchers write to it, whichever field is
     * typed in.
     */
    private int num;

    @Override
    protected int initLayout() {
        return R.layout.activity_store_name;
    }

    @Override
    protected void initView(Bundle view) {
        super.initView(view);
        boundId();
        initOnClickListener();
        CommUtils.showSoftKeyboard(mBackIv);
        mTitleRightTv.setText(getResources().getString(R.string.save));
        flag = getIntent().getIntExtra("flag", 0);
        // Both fields get the same starting text, so whichever one this flag shows is already
        // filled; the "name" extra must be non-null because its length is read several times
        // below.
        mStoreNameEdt.setText(getIntent().getStringExtra("name"));
        mTelEdt.setText(getIntent().getStringExtra("name"));
        mStoreNameEdt.setSelection(getIntent().getStringExtra("name").length());
        // Only flags 2 and 5 swap to the phone field; every other flag keeps the general field and
        // differs only in title, except 9, which also restricts input.
        if (flag == 0) {//店名
            mTitleTv.setText(getResources().getString(R.string.store_name));
        } else if (flag == 1) {//地址
            mTitleTv.setText(getResources().getString(R.string.store_address));
        } else if (flag == 2) {//联系电话
            mTitleTv.setText(getResources().getString(R.string.con_phone));
            mTelEdt.setSelection(getIntent().getStringExtra("name").length());
            // Phone modes hide the general total label and show the other one; for flag 2 it reads
            // " / 11" to match the 11-character filter set below.
            mTotalNumTv.setVisibility(View.GONE);
            mTotalTv.setVisibility(View.VISIBLE);
            mTotalTv.setText(" / 11");
            mTelEdt.setVisibility(View.VISIBLE);
            mStoreNameEdt.setVisibility(View.GONE);
            // setFilters replaces any filters from the layout, so this length cap is the only
            // filter left on the phone field.
            mTelEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (flag == 3) {//经营范围
            mTitleTv.setText(getResources().getString(R.string.business_scope));
        } else if (flag == 4) {//店铺简介
            mTitleTv.setText(getResources().getString(R.string.store_content));
        } else if (flag == 5) {//手机号码
            mTitleTv.setText(getResources().getString(R.string.phones));
            mTelEdt.setSelection(getIntent().getStringExtra("name").length());
            mTotalNumTv.setVisibility(View.GONE);
            mTotalTv.setVisibility(View.VISIBLE);
            mTelEdt.setVisibility(View.VISIBLE);
            mStoreNameEdt.setVisibility(View.GONE);
        } else if (flag == 6) {//负责人
            mTitleTv.setText(getResources().getString(R.string.principal));
        } else if (flag == 7) {//邮箱
            mTitleTv.setText(getResources().getString(R.string.mailbox));
        } else if (flag == 8) {//开户行
            mTitleTv.setText(getResources().getString(R.string.open_bank));
        } else if (flag == 9) {//银行卡号
            mTitleTv.setText(getResources().getString(R.string.bank_card_number));
            // Bank card numbers accept digits only and are capped at 26 characters, matching the "
            // / 26" total shown beside the counter.
            mStoreNameEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mStoreNameEdt.setSelection(getIntent().getStringExtra("name").length());
            mTotalNumTv.setText(" / 26");
            mStoreNameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        }
        // Seed the counter from the initial text, e.g. a name of "Riverside" shows 9 before any
        // typing.
        num = getIntent().getStringExtra("name").length();
        mNumTv.setText(String.valueOf(num));
        mStoreNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The whole length is recounted after each edit, so pasting or deleting several
                // characters still leaves the counter exact.
                num = editable.length();
                mNumTv.setText(String.valueOf(num));
            }

        });
        mTelEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                num = editable.length();
                mNumTv.setText(String.valueOf(num));
            }

        });
    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mStoreNameEdt = (EditText) findViewById(R.id.store_name_edt);
        mTelEdt = (EditText) findViewById(R.id.tel_edt);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mTotalNumTv = (TextView) findViewById(R.id.total_num_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // Back leaves without setResult, so the caller receives a cancelled result and
                // keeps its old value.
                finish();
                CommUtils.hideSoftKeyboard(this);
                break;
            case R.id.title_right_tv:
                Intent intent = new Intent();
                // Flag 2 checks the phone format only when something is typed; a blank value is
                // returned as an empty string.
                if (flag == 2) {
                    if (!StringUtils.isBlank(mTelEdt.getText().toString())) {
                        if (!CommUtils.checkMobile(mTelEdt.getText().toString())) {
                            ViewUtils.showShortToast(getString(R.string.not_phone_no));
                            return;
                        }
                    }
                    intent.putExtra("storeName", mTelEdt.getText().toString());
                } else if (flag == 5) {
                    intent.putExtra("storeName", mTelEdt.getText().toString());
                } else {
                    // Email follows the same rule as phone: blank passes through, while a
                    // non-empty value must pass CommUtils.isEmail or the screen stays open with a
                    // toast.
                    if (flag == 7) {
                        if (!StringUtils.isBlank(mStoreNameEdt.getText().toString())) {
                            if (!CommUtils.isEmail(mStoreNameEdt.getText().toString())) {
                                ViewUtils.showShortToast("邮箱格式不正确");
                                return;
                            }
                        }
                    }
                    intent.putExtra("storeName", mStoreNameEdt.getText().toString());
                }
                // Every branch uses the same "storeName" key, so the caller tells fields apart by
                // the flag it sent.
                setResult(Activity.RESULT_OK, intent);
                finish();
                CommUtils.hideSoftKeyboard(this);
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
