/*
 * Edit screen for the optional invoice-title details in the reissue flow: phone, address, bank,
 * account and remarks. It prefills the fields from the Serializable "mInvoiceHistoryDetailData"
 * extra when present. Submit checks the phone length, then returns a new InvoiceSubmitData under
 * "data" with RESULT_OK and finishes. An editor action from any field only hides the soft
 * keyboard.
 */
package com.lordator.epark.ui.invoice;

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
import com.lordator.epark.ui.invoice.net.InvoiceHistoryDetailData;
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

/*
 *  Description:　重开票流程中的设置发票抬头详细信息
 *
 */
public class ReInvoiceSetTitleMoreActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView mTitleTv;
    private EditText etPhone;
    /**
     * FJEditTextCount's getText() returns a String directly, so unlike the plain EditText fields
     * it is read without toString().
     */
    private FJEditTextCount etAddress;
    private FJEditTextCount etBank;
    private EditText etBankNum;
    private FJEditTextCount etRemarks;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("\u8bbe\u7f6e\u53d1\u7968\u62ac\u5934");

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

        Intent intent = getIntent();
        // The extra is optional. Without it every field starts empty, and submitting then returns
        // whatever the user typed.
        final InvoiceHistoryDetailData mInvoiceHistoryDetailData = (InvoiceHistoryDetailData) intent.getSerializableExtra("mInvoiceHistoryDetailData");
        if (mInvoiceHistoryDetailData != null) {
            etPhone.setText(mInvoiceHistoryDetailData.getBuyerTelephone());
            etAddress.setText(mInvoiceHistoryDetailData.getBuyerAddress());
            etBank.setText(mInvoiceHistoryDetailData.getBuyerBank());
            etBankNum.setText(mInvoiceHistoryDetailData.getBuyerAccount());
            etRemarks.setText(mInvoiceHistoryDetailData.getRemark());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_submit:
                submitContent();
                break;
        }
    }

    private void submitContent() {
        // The only rule checked is that a non-empty phone must be at most 20 characters. An empty
        // phone passes, while a 21-character phone shows a toast and keeps the screen open with
        // nothing returned.
        boolean isRight = true;
        String phone = etPhone.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() > 20) {
            isRight = false;
            ViewUtils.showShortToast("\u8bf7\u8f93\u5165\u5408\u6cd5\u7684\u7535\u8bdd\u53f7\u7801\uff01");

        }
        if (isRight) {
            // Address, bank, account and remarks are passed through without validation, and empty
            // strings are allowed.
            String address = etAddress.getText();
            String bank = etBank.getText();
            String bankNum = etBankNum.getText().toString();
            String remarks = etRemarks.getText();

            Intent intent = new Intent();
            // Only these five fields are set on the new InvoiceSubmitData. It carries no name, tax
            // number or type, so the caller must combine it with the data it already holds.
            InvoiceSubmitData data = new InvoiceSubmitData();
            data.setCompanyTelephoneNumer(phone);
            data.setCompanyAddress(address);
            data.setCompanyBank(bank);
            data.setCompanyBankNumber(bankNum);
            data.setRemark(remarks);
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }
}
