/*
 * Lets the user fill in the optional company fields of an invoice title (phone, address, bank,
 * bank account number and remarks) and returns them to the caller as an activity result. initView
 * pre-fills the fields from an InvoiceSubmitData passed under the "data" extra. submitContent
 * checks the phone length, packs the five values into a new InvoiceSubmitData under the same
 * "data" key and finishes with RESULT_OK. Pressing the keyboard action key on any field only hides
 * the soft keyboard.
 */
package com.lordator.epark.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import java.io.Serializable;

public class InvoiceSetTitleMoreActivity extends BaseActivity implements View.OnClickListener ,TextView.OnEditorActionListener{
    private TextView mTitleTv;
    private EditText etPhone;
    /**
     * Address, bank and remarks use FJEditTextCount, whose getText is assigned straight to a
     * String in submitContent, unlike the plain EditText fields that need toString().
     */
    private FJEditTextCount etAddress;
    private FJEditTextCount etBank;
    private EditText etBankNum;
    private FJEditTextCount etRemarks;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("设置发票抬头");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (FJEditTextCount) findViewById(R.id.et_address);
        etBank = (FJEditTextCount) findViewById(R.id.et_bank);
        etBankNum = (EditText) findViewById(R.id.et_bank_num);
        etRemarks = (FJEditTextCount) findViewById(R.id.et_remarks);
        etPhone.setOnEditorActionListener(this);
        etAddress.setOnEditorActionListener(this);
        etBank.setOnEditorActionListener(this);
        etBankNum.setOnEditorActionListener(this);
        etRemarks.setOnEditorActionListener(this);
        // The extra is optional; with no "data" extra the fields keep their layout defaults.
        InvoiceSubmitData data = (InvoiceSubmitData) getIntent().getSerializableExtra("data");
        if(data != null){
            etPhone.setText(data.getCompanyTelephoneNumer());
            etAddress.setText(data.getCompanyAddress());
            etBank.setText(data.getCompanyBank());
            etBankNum.setText(data.getCompanyBankNumber());
            etRemarks.setText(data.getRemark());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.tv_submit:
                submitContent();
                break;

        }
    }

    private void submitContent() {
        String phone = etPhone.getText().toString();
        // An empty phone is allowed; only a non-empty number over 20 characters is rejected. For
        // example, 21 digits show the toast and return without setting a result, so the screen
        // stays open for correction.
        if(!TextUtils.isEmpty(phone)&&phone.length()>20){
            ViewUtils.showShortToast("请输入合法的电话号码！");
            return;
        }
        String address = etAddress.getText();
        String bank = etBank.getText();
        String bankNum = etBankNum.getText().toString();
        String remarks = etRemarks.getText();
        Intent data = new Intent();
        // A fresh object carrying only these five values; nothing from the incoming extra is
        // copied over, so the caller gets exactly what is on screen.
        InvoiceSubmitData submitData = new InvoiceSubmitData();
        //公司电话
        submitData.setCompanyTelephoneNumer(phone);
        //公司地址
        submitData.setCompanyAddress(address);
        //开户银行
        submitData.setCompanyBank(bank);
        //银行账号
        submitData.setCompanyBankNumber(bankNum);
        //备注
        submitData.setRemark(remarks);

        data.putExtra("data", (Serializable) submitData);
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the action as handled, so the IME's default action, such as moving
        // focus to the next field, does not run.
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title_more;
    }

}
