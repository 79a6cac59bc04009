/*
 * Shows the order-paid screen by reusing the order-detail layout with the status action bar hidden
 * and a success message in its place. On every resume it requests the order's details for the id
 * passed in the launching intent. A reply of type 183 fills in the buyer, order and car fields,
 * gives the seller groups to the expandable adapter and gathers all goods into an OrderData.
 * Pressing the detail button passes that OrderData and the id on to OrderDetailActivity and closes
 * this screen.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.widget.ScrollExpandableListView;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.AddressMangerAdapte;
import com.lordator.epark.ui.adapter.OrderDetailExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderPaySuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private AddressMangerAdapte mChoiceAddressAdapte;
	private ImageView mBackIv;
	private TextView mTitleTv;
	private ListView addressList;
	private TextView mUserNameTv;
	private TextView mUserTelTv;
	private TextView mUserddressTv;
	private Button addressManagerBt;
	private ArrayList<AddressManagerData> addressListData;
	private TextView mOrderNumTv;
	private TextView mOrderCreateTimeTv;
	private TextView mGoodsNumTv;// 商品数量
	private TextView mOrderTelTv;// 购买人电话
	private TextView mOrderRemarkTv;// 备注
	private TextView mCarNumTv;// 车牌号
	private TextView mCarNameTv;// 车品牌
	private TextView mCarTypeTv;// 车型
	private TextView goodsNumsTv;
	private TextView mStateContext1Tv;
	private TextView mStateContext2Tv;
	private RelativeLayout mStatesBtRl;
	private LinearLayout mGoDetailLl;
	private Button mGoDetailBt;
	private TextView mOrderTotalPricceTv;
	private ScrollExpandableListView mOrderLv;
	private OrderDetailExpandableAdapter mSubmitAdapte;
	/**
	 * Read from the launching intent's "orderId" extra, sent with each detail request and passed
	 * on to the detail screen.
	 */
	private String orderId;
	/**
	 * Stays null until a type-183 reply has been handled, and is rebuilt on every later reply.
	 */
	private OrderData mOrderData;
	private TextView mRightTv;

	@Override
	protected void initView(Bundle bundle) {
		super.initView(bundle);
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.pay_success_title));
		// Null when the intent carries no "orderId" extra.
		orderId = getIntent().getStringExtra("orderId");
	}

	private void boundId() {
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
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
		mStatesBtRl = (RelativeLayout) findViewById(R.id.states_bt_rl);

		mGoDetailLl = (LinearLayout) findViewById(R.id.order_detail_ll);
		mGoDetailBt = (Button) findViewById(R.id.go_detail_btn);
		// 商品适配器
		mSubmitAdapte = new OrderDetailExpandableAdapter(this);
		mOrderLv.setAdapter(mSubmitAdapte);
		// A null indicator removes the default expand/collapse arrow from each group row.
		mOrderLv.setGroupIndicator(null);
		// 分组不可折叠
		mOrderLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	private void initOnClickListener() {
		mBackIv.setOnClickListener(this);
		mGoDetailBt.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The shared layout has state buttons meant for other order states, so they are hidden
		// here and the link to the full detail is shown instead.
		mStatesBtRl.setVisibility(View.GONE);
		mGoDetailLl.setVisibility(View.VISIBLE);
		mStateContext1Tv.setText(getString(R.string.pay_success_title) + "!");
		mStateContext2Tv.setText(getString(R.string.pay_success_context));

	}

	/**
	 * 订单详情
	 */
	private void getOrderDetailRequest() {
		// Stays visible until onSuccess or onFailure hides it.
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		// The stored login token is sent along with the order id to authorise the request.
		String token = PersistentUtil.loadToken(this);
		params.put("token", token);
		params.put("orderId", orderId);
		Log.e("myOrder", "orderId:" + orderId);
		// The reply comes back through this activity's onSuccess or onFailure callbacks.
		SendManage.getOrderDetail(params, this);
	}

	@Override
	public void onSuccess(Object bean, int type) {
		super.onSuccess(bean, type);
		hideProgressBar();
		switch (type) {
		// Only type 183 is handled, and any other type only hides the progress bar.
		case 183:
			OrderDetailManageData data = (OrderDetailManageData) bean;
			Log.e("order_Detail", "order_Detail:" + data.toString());
			mOrderData = new OrderData();
			mOrderData.setOrderId(orderId);
			mOrderData.setPayment(data.getServiceOrder().getPayment());
			// Flattens the goods of every seller into one list, so two sellers holding 2 and 3
			// goods give a list of 5.
			List<OrderGoods> orderGoodsList = new ArrayList<OrderGoods>();
			// The adapter gets its groups before the loop, because expandGroup below only acts on
			// groups the adapter already has.
			mSubmitAdapte.setData(data.getServiceOrder().getSellerInfoLsit());
			for (int i = 0; i < data.getServiceOrder().getSellerInfoLsit()
					.size(); i++) {
				mOrderLv.expandGroup(i);
				orderGoodsList.addAll(((OrderSellerInfoData) data.getServiceOrder()
						.getSellerInfoLsit().get(i)).getOrderGoodList());
			}
			mOrderData.setOrderGoodList(orderGoodsList);
			mUserddressTv.setText(data.getServiceOrder().getUserAddress());
			mUserTelTv.setText(data.getServiceOrder().getUserTel());
			mUserNameTv.setText(data.getServiceOrder().getUserName());
			mOrderNumTv.setText(data.getServiceOrder().getOrderNumber());
			// The creation time is treated as milliseconds and formatted to minute precision, as
			// year-month-day then hour:minute.
			mOrderCreateTimeTv.setText(CommUtils.getMillisSecsDate(
					data.getServiceOrder().getCreateTime(), "yyyy-MM-dd HH:mm"));
			mGoodsNumTv.setText(data.getServiceOrder().getCount());
			// When the payment fails the check, the total price view keeps whatever text it had
			// before.
			if (CommUtils.checkString(data.getServiceOrder().getPayment())) {
				mOrderTotalPricceTv.setText(data.getServiceOrder().getPayment());
			}
			// Car number and remark are set to empty text when missing, so a value from an earlier
			// reply on a previous resume does not linger.
			if (CommUtils.checkString(data.getServiceOrder().getCarNo())) {
				mCarNumTv.setText(data.getServiceOrder().getCarNo());
			} else {
				mCarNumTv.setText("");
			}
			mCarNameTv.setText(data.getServiceOrder().getName());
			mCarTypeTv.setText(data.getServiceOrder().getModleName());
			mOrderTelTv.setText(data.getServiceOrder().getTel());
			if (CommUtils.checkString(data.getServiceOrder().getPreserve05())) {
				mOrderRemarkTv.setText(data.getServiceOrder().getPreserve05());
			} else {
				mOrderRemarkTv.setText("");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here instead of in initData reloads the order each time the screen comes back
		// to the foreground.
		getOrderDetailRequest();
	}

	@Override
	public void onFailure(int info, String msg, int type) {
		super.onFailure(info, msg, type);
		// Only the progress bar is hidden here, so the fields keep their previous contents after a
		// failed request.
		hideProgressBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.go_detail_btn:
			String[] mMenuItems = { getString(R.string.remind_send),
					getString(R.string.apply_refund),
					getString(R.string.wait_send_cotext1),
					getString(R.string.wait_send_cotext2) };
			Intent intent = new Intent();
			intent.setClass(OrderPaySuccessActivity.this,
					OrderDetailActivity.class);
			intent.putExtra("orderId", orderId);
			// Holds null if the button is pressed before the first detail reply has arrived.
			intent.putExtra("orderInfo", mOrderData);
			startActivity(intent);
			// Finishing means that going back from the detail screen skips this success page.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected int initLayout() {
		// Shares the order-detail layout, and initData switches which parts of it are visible.
		return R.layout.activity_order_detail;
	}

}
