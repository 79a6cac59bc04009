/*
 * Loads one order's detail, lets the user rate each seller in it, and then posts the ratings.
 * initData sends the detail request. Its response (code 183) fills the order summary views, gives
 * the seller list to the expandable adapter with every group expanded, and starts a fresh
 * EvaluateManagerData carrying the order id. The submit button copies the adapter's data into that
 * object and posts it as JSON. Success (code 192) shows a toast and closes the screen.
 */
package com.lordator.epark.ui.activity.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.ScrollExpandableListView;
import com.lordator.epark.entity.order.EvaluateManagerData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.EvaluateExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;
	private ScrollExpandableListView mEvaluateLv;
	private EvaluateExpandableAdapter mEvaluateAdapte;
	private List<OrderSellerInfoData> evaluateListData;
	private Button mSubmittn;
	private TextView mTitleTv;
	private TextView mRightTv;
	private TextView goodsNumsTv;
	/**
	 * Order being evaluated, read from the intent extra "orderId"; both requests send it.
	 */
	private String orderId;
	/**
	 * Rating payload. onSuccess replaces it with one that has orderId set; until then it is the
	 * object from initData, on which setOrderId was never called.
	 */
	private EvaluateManagerData mEvaluateManagerData;
	private OrderData orderData;
	private TextView mOrderNumTv;
	private TextView mOrderCreateTimeTv;
	private TextView mGoodsNumTv;
	private TextView mCarNumTv;
	private TextView mCarNameTv;
	private TextView mCarTypeTv;
	private TextView mOrderTelTv;
	private TextView mOrderRemarkTv;
	private TextView mOrderTotalPricceTv;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.ordr_evaluate));
		orderId = getIntent().getStringExtra("orderId");
	}

	private void boundId() {
		mEvaluateLv = (ScrollExpandableListView) findViewById(R.id.evaluate_lv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mSubmittn = (Button) findViewById(R.id.submit_btn);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mOrderNumTv = (TextView) findViewById(R.id.order_num);
		mOrderCreateTimeTv = (TextView) findViewById(R.id.order_create_time_tv);
		mGoodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
		mOrderTelTv = (TextView) findViewById(R.id.order_tel_tv);
		mOrderRemarkTv = (TextView) findViewById(R.id.order_remark_tv);
		mCarNameTv = (TextView) findViewById(R.id.car_name_tv);
		mCarTypeTv = (TextView) findViewById(R.id.car_type_tv);
		mCarNumTv = (TextView) findViewById(R.id.car_number_tv);
		mOrderTotalPricceTv = (TextView) findViewById(R.id.order_total_pricce_tv);
	}

	private void initOnClickListener() {
		mSubmittn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_evaluate;
	}

	/**
	 * The detail request goes out before the adapter is built and depends on orderId, so initView
	 * must already have read the extra.
	 */
	@Override
	protected void initData() {
		evaluateListData = new ArrayList<OrderSellerInfoData>();
		getOrderDetailRequest();
		mEvaluateManagerData = new EvaluateManagerData();
		mEvaluateAdapte = new EvaluateExpandableAdapter(EvaluateActivity.this);
		mEvaluateLv.setAdapter(mEvaluateAdapte);
		mEvaluateLv.setGroupIndicator(null);
		// Returning true consumes group clicks, so the groups expanded in onSuccess cannot be
		// collapsed by tapping.
		mEvaluateLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	// 设置商品评价
	private void setEvaluateOrder() {
		showProgressBar("", true, false);
		mEvaluateManagerData.setSellerCommentList(mEvaluateAdapte.getData());
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(EvaluateActivity.this));
		params.put("commentJson", JSON.toJSON(mEvaluateManagerData).toString());
		Log.e("myOrder", "orderId:" + orderId);
		SendManage.setEvaluateOrder(params, this);
	}

	// 查询订单详情
	private void getOrderDetailRequest() {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(EvaluateActivity.this));
		params.put("orderId", orderId);
		Log.e("myOrder", "orderId:" + orderId);
		SendManage.getOrderDetail(params, this);
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		hideProgressBar();
		switch (requestCode) {
		// Detail loaded: the seller list is handed to the adapter, and the summary views are
		// filled from the same serviceOrder.
		case 183:
			OrderDetailManageData mOrderDetailManageData = (OrderDetailManageData) result;
			Log.e("order_Detail", "order_Detail:"
					+ mOrderDetailManageData.toString());
			mEvaluateAdapte.setData(mOrderDetailManageData.getServiceOrder()
					.getSellerInfoLsit());
			// Expands every group so all sellers show at once; getGroupCount counts the list that
			// was just set.
			for (int i = 0; i < mEvaluateAdapte.getGroupCount(); i++) {
				mEvaluateLv.expandGroup(i);
			}
			// Replaces the payload from initData so later submits carry this order's id.
			mEvaluateManagerData = new EvaluateManagerData();
			mEvaluateManagerData.setOrderId(orderId);

			mOrderNumTv.setText(mOrderDetailManageData.getServiceOrder()
					.getOrderNumber());
			mOrderCreateTimeTv.setText(CommUtils.getMillisSecsDate(
					mOrderDetailManageData.getServiceOrder().getCreateTime(),
					"yyyy-MM-dd HH:mm"));
			mGoodsNumTv.setText(mOrderDetailManageData.getServiceOrder()
					.getCount());
			// Payment is written only when non-empty, so otherwise the layout's own text stays;
			// car number and remark are cleared to empty instead.
			if (CommUtils.checkString(mOrderDetailManageData.getServiceOrder()
					.getPayment())) {
				mOrderTotalPricceTv.setText(mOrderDetailManageData
						.getServiceOrder().getPayment());
			}
			if (CommUtils.checkString(mOrderDetailManageData.getServiceOrder()
					.getCarNo())) {
				mCarNumTv.setText(mOrderDetailManageData.getServiceOrder()
						.getCarNo());
			} else {
				mCarNumTv.setText("");
			}

			mCarNameTv.setText(mOrderDetailManageData.getServiceOrder()
					.getName());
			mCarTypeTv.setText(mOrderDetailManageData.getServiceOrder()
					.getModleName());
			mOrderTelTv.setText(mOrderDetailManageData.getServiceOrder()
					.getTel());
			if (CommUtils.checkString(mOrderDetailManageData.getServiceOrder()
					.getPreserve05())) {
				mOrderRemarkTv.setText(mOrderDetailManageData.getServiceOrder()
						.getPreserve05());
			} else {
				mOrderRemarkTv.setText("");
			}

			break;
		// Rating accepted: the screen closes without setting a result.
		case 192:
			ViewUtils.showShortToast(getResources().getString(
					R.string.evaluate_success));
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.submit_btn:
			setEvaluateOrder();
			break;
		default:
			break;
		}
	}
}
