/*
 * Profit screen with two tabs: it shows the profit detail fragment on start, and each tab click
 * swaps the container to a new detail fragment or a new withdrawal record fragment.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.fragment.MyProfitDetails_Fragment;
import com.lordator.epark.ui.fragment.MyProfitDetails_Fragment2;

/**
 * 我的收益：收益明细、提现记录
 */
public class MyProfit extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initLayout() {
        return R.layout.myprofit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.title_tv)).setText("我的收益");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.profitDetails).setOnClickListener(this);
        findViewById(R.id.profitExtract).setOnClickListener(this);
        // Each click builds a new fragment, so the replaced one and its state are thrown away.
        show(new MyProfitDetails_Fragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.profitDetails://收益明细
                show(new MyProfitDetails_Fragment());
                break;
            case R.id.profitExtract://提现记录
                show(new MyProfitDetails_Fragment2());
                break;
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in profitContainer, and since the transaction is
        // not added to the back stack, the back key closes the activity instead of stepping back
        // through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.profitContainer, fragment).commit();
    }
}
