/*
 * Shows the outcome after month-card invoices are issued and offers two ways on. The title depends
 * on whether a "source" extra is present. MonthInvoiceSetTitleActivity starts it without one, so
 * that path shows "设置发票抬头". The main-page button opens InvoiceActivity and keeps this screen. The
 * history button closes the earlier month-card screens, opens the history and finishes this one.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.CarParkMonthOrderActivity;

public class MonthInvoiceSetTitleResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = findViewById(R.id.title_tv);
        String source = getIntent().getStringExtra("source");
        // Any non-empty source value selects the result title; a missing or empty one falls back
        // to the set-title text.
        if (!TextUtils.isEmpty(source)) {
            mTitleTv.setText("开票结果");
        } else {
            mTitleTv.setText("设置发票抬头");
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.tv_invoice_main).setOnClickListener(this);
        findViewById(R.id.tv_invoice_history).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_invoice_main:
                Intent intent1 = new Intent(this, InvoiceActivity.class);
                // This screen is not finished here, so back from the invoice main page returns to
                // it.
                startActivity(intent1);
                break;
            case R.id.tv_invoice_history:
                removeBeforeActivity();
                Intent intent = new Intent(this, InvoiceHistoryActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    // 移除之前activity
    private void removeBeforeActivity() {
        // Closes the month-card list, order and title screens through AppManager, so leaving the
        // history screen does not return into the issuing flow.
        AppManager.getInstance().finishActivity(CarParkMonthActivity.class);
        AppManager.getInstance().finishActivity(CarParkMonthOrderActivity.class);
        AppManager.getInstance().finishActivity(MonthInvoiceSetTitleActivity.class);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title_result;
    }
}
