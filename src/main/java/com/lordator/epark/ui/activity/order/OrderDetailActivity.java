/*
 * Shows one order's details, fetched from the server with the "orderId" extra each time the screen
 * resumes, and turns the order's numeric status into two status text lines and up to two action
 * buttons. setStateTitle stores the button labels in leftTextStr and rightTextStr, and onClick
 * compares those labels with string resources to choose an action: open payment, evaluation or
 * refund screens, send a shipping reminder, or confirm through a dialog and then send an update
 * request. Each request shows a progress bar that onSuccess or onFailure hides. Reordering builds
 * a goods JSON list from the order passed in by the caller.
 */
package com.lordator.epark.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.ScrollExpandableListView;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;
import com.lordator.epark.ui.adapter.AddressMangerAdapte;
import com.lordator.epark.ui.adapter.OrderDetailExpandableAdapter;
import com.lordator.epark.ui.dialog.QuitLoginDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderDetailActivity.java
 * @Description: 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mLeftBtnTv;
    private TextView mRightBtnTv;
    private TextView mAgainPaymentTv;
    private TextView mUserNameTv;
    private TextView mUserTelTv;
    private TextView mUserddressTv;
    private TextView mOrderNumTv;
    private TextView mOrderCreateTimeTv;
    private TextView mGoodsNumTv;
    private TextView mOrderTelTv;
    private TextView mOrderRemarkTv;
    private TextView mCarNameTv;
    private TextView mCarTypeTv;
    private TextView mCarNumTv;
    private TextView mOrderTotalPricceTv;
    private ScrollExpandableListView mOrderLv;
    private OrderDetailExpandableAdapter mSubmitAdapte;
    private TextView mStateContext1Tv;
    private TextView mStateContext2Tv;
    private TextView mStoreContextTv;
    /**
     * Set from the detail response only when it carries a logistics company; the same check shows
     * this row and the number row.
     */
    private TextView companyTv;//物流公司名
    private TextView numberTv;//物流单号
    private LinearLayout companyLayout;
    private LinearLayout numberLayout;

    private String[] buttonStr;
    private String orderId;
    private String stateStr1, stateStr2;
    /**
     * Label of the left action button for the current status, where an empty string hides the
     * button. onClick matches it against exact resource text to pick the action, so it must hold
     * the resource string unchanged.
     */
    private String leftTextStr = "";
    /**
     * Right-button counterpart of leftTextStr. It starts empty, so a status outside 1 to 9 on the
     * first load leaves both buttons hidden.
     */
    private String rightTextStr = "";
    /**
     * Order passed by the caller under "orderInfo". It feeds only the refund screen and the
     * reorder goods list, and the server response never replaces it.
     */
    private OrderData mOrderData;
    private Button addressManagerBt;
    private ListView addressList;
    private AddressMangerAdapte mChoiceAddressAdapte;
    private ArrayList<AddressManagerData> addressListData;

    /**
     * Holds the address and contact details. It is hidden for statuses 7 to 9, where
     * mStoreContextTv takes its place.
     */
    private LinearLayout mInfoLl;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.order_detatil));

        // Every request in this class sends this id as "orderId".
        orderId = getIntent().getStringExtra("orderId");
        mOrderData = (OrderData) getIntent().getSerializableExtra("orderInfo");
    }

    @Override
    protected void initData() {
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mLeftBtnTv = (TextView) findViewById(R.id.left_btn_tv);
        mRightBtnTv = (TextView) findViewById(R.id.right_btn_tv);
        mAgainPaymentTv = (TextView) findViewById(R.id.again_payment_tv);
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mUserTelTv = (TextView) findViewById(R.id.user_tel_tv);
        mUserddressTv = (TextView) findViewById(R.id.user_address_tv);
        mOrderNumTv = (TextView) findViewById(R.id.order_num);
        mOrderCreateTimeTv = (TextView) findViewById(R.id.order_create_time_tv);
        mGoodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
        mOrderTelTv = (TextView) findViewById(R.id.order_tel_tv);
        mOrderRemarkTv = (TextView) findViewById(R.id.order_remark_tv);
        mCarNameTv = (TextView) findViewById(R.id.car_name_tv);
        mCarTypeTv = (TextView) findViewById(R.id.car_type_tv);
        mCarNumTv = (TextView) findViewById(R.id.car_number_tv);
        mOrderTotalPricceTv = (TextView) findViewById(R.id.order_total_pricce_tv);
        mOrderLv = (ScrollExpandableListView) findViewById(R.id.order_lv);
        mStateContext1Tv = (TextView) findViewById(R.id.state_context1_tv);
        mStateContext2Tv = (TextView) findViewById(R.id.state_context2_tv);
        mStoreContextTv = (TextView) findViewById(R.id.store_context_tv);
        companyTv = (TextView) findViewById(R.id.company_tv);
        numberTv = (TextView) findViewById(R.id.logistics_number_tv);
        mInfoLl = (LinearLayout) findViewById(R.id.info_ll);
        companyLayout = (LinearLayout) findViewById(R.id.company_layout);
        numberLayout = (LinearLayout) findViewById(R.id.logistics_layout);

        // The adapter starts empty, and onSuccess fills it with the seller groups from the detail
        // response.
        mSubmitAdapte = new OrderDetailExpandableAdapter(this);
        mOrderLv.setAdapter(mSubmitAdapte);
        mOrderLv.setGroupIndicator(null);
        // Returning true consumes the group click, so the groups that onSuccess expands cannot be
        // collapsed by tapping.
        mOrderLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    // ---监听事件
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mRightBtnTv.setOnClickListener(this);
        mLeftBtnTv.setOnClickListener(this);
        mAgainPaymentTv.setOnClickListener(this);
    }

    // ---订单详情请求
    private void getOrderDetailRequest() {
        // The progress bar shown here is hidden in onSuccess or onFailure, whichever callback this
        // request ends in.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(OrderDetailActivity.this));
        params.put("orderId", orderId);
        Log.e("myOrder", "orderId:" + orderId);
        SendManage.getOrderDetail(params, this);
    }

    // ---修改订单请求
    private void upDateOrderRequest(String type) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(OrderDetailActivity.this));
        params.put("orderId", orderId);
        // This class sends only "2" (the sure-received button), plus "1" for cancel and "3" for
        // delete through dialogUpDate.
        params.put("type", type);
        Log.e("myOrder", "orderId:" + orderId + " type:" + type);
        SendManage.setUpdateOrder(params, this);
    }

    // ---订单提醒发货请求
    private void setRemindShip() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(OrderDetailActivity.this));
        params.put("orderId", orderId);
        SendManage.getRemindShip(params, this);
    }

    @Override
    public void onSuccess(Object result, int id) {
        // hideProgressBar runs for every id, including ones this switch ignores.
        super.onSuccess(result, id);
        hideProgressBar();
        switch (id) {
            case 183:
                // The result here is the order detail, and every field below comes from its
                // service order.
                OrderDetailManageData mAddress = (OrderDetailManageData) result;
                Log.e("order_Detail", "order_Detail:" + mAddress.toString());
                mSubmitAdapte.setData(mAddress.getServiceOrder().getSellerInfoLsit());
                // Each seller group is expanded after setData, so the goods lists show without a
                // tap. The loop bound uses the same list passed to the adapter.
                for (int i = 0; i < mAddress.getServiceOrder()
                        .getSellerInfoLsit().size(); i++) {
                    mOrderLv.expandGroup(i);
                }
                mUserTelTv.setText(mAddress.getServiceOrder().getUserTel());
                mUserNameTv.setText(getString(R.string.consignee) + "：" + mAddress.getServiceOrder().getUserName());
                mOrderNumTv.setText(mAddress.getServiceOrder().getOrderNumber());
                mOrderCreateTimeTv.setText(CommUtils.getMillisSecsDate(mAddress.getServiceOrder().getCreateTime(), "yyyy-MM-dd HH:mm"));
                mGoodsNumTv.setText(mAddress.getServiceOrder().getCount());
                // The total is written only when the payment string passes checkString, so
                // otherwise the previous text stays. The right button sends that on-screen text as
                // "payMoney".
                if (CommUtils.checkString(mAddress.getServiceOrder().getPayment())) {
                    mOrderTotalPricceTv.setText(mAddress.getServiceOrder().getPayment());
                }
                if (CommUtils.checkString(mAddress.getServiceOrder().getCarNo())) {
                    mCarNumTv.setText(mAddress.getServiceOrder().getCarNo());
                } else {
                    mCarNumTv.setText("");
                }
                mCarNameTv.setText(mAddress.getServiceOrder().getName());
                mCarTypeTv.setText(mAddress.getServiceOrder().getModleName());
                mOrderTelTv.setText(mAddress.getServiceOrder().getTel());
                if (CommUtils.checkString(mAddress.getServiceOrder().getPreserve05())) {
                    mOrderRemarkTv.setText(mAddress.getServiceOrder().getPreserve05());
                } else {
                    mOrderRemarkTv.setText("");
                }
                // Logistics rows are made visible only when company text is present. Otherwise
                // their visibility is left as it was, and the number is shown without its own
                // check.
                if ((null != mAddress.getServiceOrder().getPreserve03()) && (mAddress.getServiceOrder().getPreserve03().length() > 0)) {
                    companyLayout.setVisibility(View.VISIBLE);
                    numberLayout.setVisibility(View.VISIBLE);
                    companyTv.setText(mAddress.getServiceOrder()
                            .getPreserve03()); // 物流公司
                    numberTv.setText(mAddress.getServiceOrder()
                            .getPreserve04());// 物流单号
                }
                // Runs last because it may overwrite mUserddressTv. Statuses 7 to 9 put the refund
                // reason there in place of the address.
                setStateTitle(mAddress.getServiceOrder().getStatus(), mAddress);
                break;
            // The reminder outcome only shows a toast, while the branch for 182 closes the screen.
            case 191:
                ViewUtils.showShortToast(getResources().getString(R.string.remind_success));
                break;
            case 182:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each status from 1 to 9 sets both labels and both status lines; any other value leaves the
     * fields from the previous call. For example, status 3 sets the left label to "", hiding that
     * button, and the right label to sure_received, so the right button shows and onClick sends
     * update type "2".
     */
    private void setStateTitle(int i, OrderDetailManageData mAddress) {
        if (i == 1) {
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            leftTextStr = getResources().getString(R.string.cancel_order);
            rightTextStr = getResources().getString(R.string.go_payment);
            stateStr1 = getResources().getString(R.string.wait_payment_cotext1);
            stateStr2 = getResources().getString(R.string.wait_payment_cotext2);
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());

        } else if (i == 2) {
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            leftTextStr = getResources().getString(R.string.apply_refund);
            rightTextStr = getResources().getString(R.string.remind_send);
            stateStr1 = getResources().getString(R.string.wait_send_cotext1);
            stateStr2 = getResources().getString(R.string.wait_send_cotext2);

        } else if (i == 3) {
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            leftTextStr = "";
            rightTextStr = getResources().getString(R.string.sure_received);
            stateStr1 = getResources().getString(R.string.send_cotext1);
            stateStr2 = getResources().getString(R.string.send_cotext2);
        } else if (i == 4) {
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            leftTextStr = getResources().getString(R.string.del_order);
            rightTextStr = getResources().getString(R.string.go_evaluate);
            stateStr1 = getResources().getString(R.string.received_cotext1);
            stateStr2 = getResources().getString(R.string.received_cotext2);
            // Only status 4 shows the reorder button. No branch hides it again, so it stays
            // visible for this activity's life once shown.
            mAgainPaymentTv.setVisibility(View.VISIBLE);

        } else if (i == 5) {
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            rightTextStr = "";
            leftTextStr = getResources().getString(R.string.del_order);
            stateStr1 = getResources().getString(R.string.finish_cotext1);
            stateStr2 = getResources().getString(R.string.finish_cotext2);

        } else if (i == 6) {
            mUserddressTv.setText(mAddress.getServiceOrder().getUserAddress());
            mInfoLl.setVisibility(View.VISIBLE);
            mStoreContextTv.setVisibility(View.GONE);
            rightTextStr = "";
            leftTextStr = getResources().getString(R.string.del_order);
            stateStr1 = getResources().getString(R.string.cancel_cotext1);
            stateStr2 = getResources().getString(R.string.cancel_cotext2);

        } else if (i == 7) {
            // Statuses 7 to 9 hide the info block and show the store context view filled with the
            // refusal lines. The address view is reused for the refund reason.
            setStoreContext(mAddress.getServiceOrder().getRefuseContent(), mAddress.getServiceOrder().getContent());
            mInfoLl.setVisibility(View.GONE);
            mStoreContextTv.setVisibility(View.VISIBLE);
            leftTextStr = "";
            rightTextStr = "";
            stateStr1 = getResources().getString(R.string.refunding_cotext1);
            stateStr2 = getResources().getString(R.string.refunding_cotext2);

        } else if (i == 8) {
            setStoreContext(mAddress.getServiceOrder().getRefuseContent(), mAddress.getServiceOrder().getContent());
            mInfoLl.setVisibility(View.GONE);
            mStoreContextTv.setVisibility(View.VISIBLE);
            rightTextStr = "";
            leftTextStr = getResources().getString(R.string.del_order);
            stateStr1 = getResources().getString(R.string.refund_cotext1);
            stateStr2 = getResources().getString(R.string.refund_cotext2);

        } else if (i == 9) {
            setStoreContext(mAddress.getServiceOrder().getRefuseContent(), mAddress.getServiceOrder().getContent());
            mInfoLl.setVisibility(View.GONE);
            mStoreContextTv.setVisibility(View.VISIBLE);
            rightTextStr = getResources().getString(R.string.remind_send);
            leftTextStr = getResources().getString(R.string.again_apply);
            stateStr1 = getResources().getString(R.string.refuse_cotext1);
            stateStr2 = getResources().getString(R.string.refuse_cotext2);
        }
        // Visibility follows checkString on each label, which keeps the shown buttons in step with
        // the labels onClick compares.
        if (CommUtils.checkString(rightTextStr)) {
            mRightBtnTv.setText(rightTextStr);
            mRightBtnTv.setVisibility(View.VISIBLE);
        } else {
            mRightBtnTv.setVisibility(View.GONE);
        }
        if (CommUtils.checkString(leftTextStr)) {
            mLeftBtnTv.setVisibility(View.VISIBLE);
            mLeftBtnTv.setText(leftTextStr);
        } else {
            mLeftBtnTv.setVisibility(View.GONE);
        }
        mStateContext1Tv.setText(stateStr1);
        mStateContext2Tv.setText(stateStr2);

    }

    /**
     * Joins the refusal lines with newlines into the store context view and writes the refund
     * reason, or a "--" placeholder, into the address view. A null list leaves the store text
     * unchanged.
     */
    private void setStoreContext(List<String> refuseContent, String reason) {
        if (refuseContent != null) {
            String refuseStr = "";
            for (String reason1 : refuseContent) {
                // A separator is added only once the text is non-empty, so ["a","b"] gives "a\nb".
                // A leading empty element adds nothing, so ["","b"] gives just "b".
                if ("".equals(refuseStr)) {
                    refuseStr = refuseStr + reason1;
                } else {
                    refuseStr = refuseStr + "\n" + reason1;
                }
            }
            mStoreContextTv.setText(refuseStr);
        }
        // The reason is shown only when checkString passes; otherwise the placeholder replaces any
        // address text.
        if (CommUtils.checkString(reason)) {
            mUserddressTv.setText("退款原因：" + reason);
        } else {
            mUserddressTv.setText("退款原因:--");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the status, buttons and totals current after actions
        // taken on other screens.
        getOrderDetailRequest();
    }

    @Override
    public void onFailure(int errorCode, String result, int requestCode) {
        super.onFailure(errorCode, result, requestCode);
        hideProgressBar();
        // The server's result text is shown as is in a toast.
        ViewUtils.showShortToast(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_btn_tv:// 右确定
                // These checks are separate ifs, not else-ifs, but at most one label matches,
                // since each status sets one right label.
                if (rightTextStr.equals(getResources().getString(R.string.go_payment))) {
                    startActivity(new Intent(this, PayOrderActivity.class).putExtra("orderId", orderId)
                            .putExtra("payMoney", mOrderTotalPricceTv.getText().toString()));
                }
                if (rightTextStr.equals(getResources().getString(R.string.go_evaluate))) {
                    Intent intent2 = new Intent(this, EvaluateActivity.class);
                    intent2.putExtra("orderId", orderId);
                    startActivity(intent2);
                }
                // Statuses 2 and 9 both set remind_send, so both send the reminder request.
                if (rightTextStr.equals(getResources().getString(R.string.remind_send))) {
                    setRemindShip();
                }
                // This compares the button's displayed text rather than rightTextStr. The two
                // match because setStateTitle writes the label to the button whenever it is
                // non-empty.
                if (getResources().getString(R.string.sure_received).equals(mRightBtnTv.getText())) {
                    upDateOrderRequest("2");
                }
                break;
            case R.id.left_btn_tv:// 左取消
                // Status 2 (apply_refund) and status 9 (again_apply) both open the refund screen
                // with the caller's order object.
                if (leftTextStr.equals(getResources().getString(R.string.apply_refund)) || leftTextStr.equals(getResources().getString(R.string.again_apply))) {
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("orderInfo", mOrderData);
                    startActivity(intent);
                }
                // Delete (statuses 4, 5, 6 and 8) and cancel (status 1) do not act at once. They
                // open a confirmation dialog that sends update type 3 or 1.
                if (getResources().getString(R.string.del_order).equals(mLeftBtnTv.getText())) {
                    dialogUpDate(3);
                } else if (getResources().getString(R.string.cancel_order).equals(mLeftBtnTv.getText())) {
                    dialogUpDate(1);
                }
                break;
            case R.id.again_payment_tv:// 再来一单
                // Builds a JSON array with one object per goods item of the caller's order, with
                // the count as a string. For example, two items give
                // [{"goodId":…,"count":"2"},{"goodId":…,"count":"1"}], which is sent as
                // "goodsJson".
                JsonArray goodsJsonArray = new JsonArray();
                for (OrderGoods bean : mOrderData.getOrderGoodList()) {
                    JsonObject goodsJson = new JsonObject();
                    goodsJson.addProperty("goodId", bean.getGoodId());
                    goodsJson.addProperty("count", String.valueOf(bean.getCount()));
                    goodsJsonArray.add(goodsJson);
                }
                startActivity(new Intent(this, ShoppingCartSubmitActivity.class).putExtra("orderId", orderId)
                        .putExtra("goodsJson", goodsJsonArray.toString()));
                break;
            default:
                break;
        }
    }

    /**
     * The type given here is the one upDateOrderRequest sends on confirm. 3 titles the dialog as a
     * delete question and 1 as a cancel question; any other value leaves the title unset.
     */
    private void dialogUpDate(final int type) {// 订单操作确认dialog
        final QuitLoginDialog mQuitLoginDialog = new QuitLoginDialog(this);
        // The labels are crossed with the callback names. The negative button shows the confirm
        // text and sends the request, while the positive button shows the cancel text and only
        // dismisses.
        mQuitLoginDialog.setNegativeText("确定");
        mQuitLoginDialog.setPositiveText("取消");
        if (type == 3) {
            mQuitLoginDialog.setTitleText("确定要删除订单么？");
        } else if (type == 1) {
            mQuitLoginDialog.setTitleText("确定要取消订单吗？");
        }

        mQuitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
            @Override
            public void onPositiveButton(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeButton(Dialog dialog) {
                // The request is sent before dismissing, and the progress bar from
                // upDateOrderRequest then covers the screen until the response arrives.
                upDateOrderRequest(String.valueOf(type));
                dialog.dismiss();
            }
        });
        mQuitLoginDialog.show();
    }

}
