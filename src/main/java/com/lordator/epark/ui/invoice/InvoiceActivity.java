/*
 * A hub screen for invoicing. It sets its title, then registers itself as click listener on five
 * views. Its onClick sends the back arrow to finish() and each of the four rows to startActivity
 * for its own invoice screen.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 开具发票
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTv;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("开具发票");
        // All five views share this activity's onClick, so a new row also needs a case there or
        // taps on it do nothing.
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.rl_car_invoice).setOnClickListener(this);
        findViewById(R.id.rl_invoice_history).setOnClickListener(this);
        findViewById(R.id.rl_invoice_name).setOnClickListener(this);
        findViewById(R.id.rl_month_card_invoice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.rl_car_invoice:
                // Each Intent carries no extras, so the target screens get no data from this one.
                startActivity(new Intent(this, CarParkInvoiceActivity.class));
                break;
            case R.id.rl_invoice_name:
                startActivity(new Intent(this, MyInvoiceTitleActivity.class));
                break;
            case R.id.rl_invoice_history:
                startActivity(new Intent(this, InvoiceHistoryActivity.class));
                break;
            case R.id.rl_month_card_invoice:
                startActivity(new Intent(this, CarParkMonthActivity.class));
                break;
        }
    }
}
