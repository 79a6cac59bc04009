/*
 * Voucher screen. initData requests the user's vouchers with the stored userId and token, and
 * onSuccess keeps the reply text and shows it. Each of the five type buttons sets number to its
 * 1-based position and rebuilds MyVoucherFragment with the saved JSON and that type.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.fragment.MyVoucherFragment;

/**
 * 我的代金券：按卡券类别（1到5）分页显示 MyVoucherFragment
 */
public class MyVoucher extends BaseActivity implements View.OnClickListener {

    private static final int[] TYPES = {R.id.voucherType1, R.id.voucherType2, R.id.voucherType3, R.id.voucherType4, R.id.voucherType5};
    /**
     * Empty until the request succeeds, so a type clicked before then gives the fragment an empty
     * string.
     */
    private String json = "";
    /**
     * Starts at 1, so the first reply is shown as type 1 until another button is clicked.
     */
    private int number = 1;//卡券类别

    @Override
    protected int initLayout() {
        return R.layout.myvoucher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.title_tv)).setText("我的代金券");
        findViewById(R.id.back_iv).setOnClickListener(this);
        for (int id : TYPES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getMyVoucher(params, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
            return;
        }
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == v.getId()) {
                // Button index 0 to 4 maps to type 1 to 5; for example, voucherType3 at index 2
                // gives number 3.
                number = i + 1;
                showVouchers();
            }
        }
    }

    /**
     * 显示当前类别的代金券
     */
    private void showVouchers() {
        // Every display builds a new fragment with the current json and number in its arguments
        // and replaces the one in voucherContainer.
        MyVoucherFragment fragment = new MyVoucherFragment();
        Bundle b = new Bundle();
        b.putString("json", json);
        b.putInt("Number", number);
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.voucherContainer, fragment).commit();
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        super.onSuccess(obj, requestCode);
        // Only a reply with request code 316 is stored and shown; other codes are ignored here.
        if (requestCode == 316) {
            json = obj.toString();
            showVouchers();
        }
    }
}
