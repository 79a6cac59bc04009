/*
 * Lets the user request a refund for one order. The order comes from the intent; its goods are
 * listed and its payment is shown as the total. When the screen starts it fetches the refund
 * instructions and shows them. The commit button requires a non-empty reason before it posts the
 * refund request. Success for the request closes the screen.
 */
package com.lordator.epark.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.RefundManagerData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.RefundOrderAdapte;

/**
 * 申请退款的页面
 *
 */

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {

    private Button addressManagerBt, mCommitBt;
    private TextView goodsNumsTv, mRightTv, mTitleTv, mRefundContextTv, mTotalPriceTv;
    private ImageView mBackIv;
    private EditText mRefundEt;
    private ScrollListView mOrderRefundLv;
    private RefundOrderAdapte mMyOrderChildAdapte;
    private OrderData mOrderData;
    /**
     * Gathers the refund instructions as they are read. It starts empty so the first entry gets no
     * leading newline.
     */
    private String refundContext = "";


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.apply_refund));
        // The refund request later reads the order id from this object, so a refund can only be
        // sent when the extra was present.
        mOrderData = (OrderData) getIntent().getSerializableExtra("orderInfo");
        mMyOrderChildAdapte = new RefundOrderAdapte(this);
        mOrderRefundLv.setAdapter(mMyOrderChildAdapte);
        if (mOrderData != null) {
            // The payment value is shown as it is, after a yuan sign.
            mTotalPriceTv.setText("￥" + mOrderData.getPayment());
            mMyOrderChildAdapte.setData(mOrderData.getOrderGoodList());
        }

    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);

        mRefundContextTv = (TextView) findViewById(R.id.refund_context_tv);
        mRefundEt = (EditText) findViewById(R.id.refund_edt);
        mCommitBt = (Button) findViewById(R.id.commit_btn);

        mTotalPriceTv = (TextView) findViewById(R.id.total_price_tv);
        mOrderRefundLv = (ScrollListView) findViewById(R.id.order_refund_lv);

    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mCommitBt.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initData() {
        // Instructions are loaded once at start, without a progress bar, apart from any user
        // action.
        getRefundContext();
    }

    private void setApplyRefund() {
        showProgressBar("", true, false);

        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", mOrderData.getOrderId());
        // The reason is sent as the text typed by the user. The click handler has already checked
        // that it is not empty.
        params.put("content", mRefundEt.getText().toString());

        SendManage.setApplyRefund(params, this);
    }

    private void getRefundContext() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.getRefundContext(params, this);
    }


    @Override
    public void onSuccess(Object data, int msgid) {
        super.onSuccess(data, msgid);
        hideProgressBar();
        switch (msgid) {
            case 189://申请退款
                ViewUtils.showShortToast(getString(R.string.refund_apply_success));
                finish();
                break;
            case 190://退款说明
                RefundManagerData refundlist = (RefundManagerData) data;
                if (refundlist != null) {
                    // Each entry's `preserve01` text is appended on its own line. For example,
                    // entries "A" and "B" give "A\nB". Because the field is not reset, a second
                    // response would be added after the first.
                    for (RefundManagerData.RefundData e : refundlist.getRefundList()) {

                        if ("".equals(refundContext)) {
                            refundContext = refundContext + e.getPreserve01();

                        } else {
                            refundContext = refundContext + "\n" + e.getPreserve01();
                        }
                    }

                    mRefundContextTv.setText(refundContext);
                }

                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.commit_btn:
                // An empty reason stops the submit with a toast, and no request is sent.
                if ("".equals(mRefundEt.getText().toString())) {
                    ViewUtils.showShortToast(getResources().getString(R.string.place_refund_reason));
                    return;
                }

                setApplyRefund();

                break;

        }


    }
}
