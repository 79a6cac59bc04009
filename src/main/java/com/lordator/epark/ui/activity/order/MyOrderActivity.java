/*
 * Lists the member's orders page by page, filtered by a status code from 0 to 3 chosen with four
 * radio buttons, with pull-to-refresh and load-more. Refresh and load-more wait one second, then
 * set pageNo and post the list request. onSuccess (code 181) replaces the adapter data for page 1
 * or appends it for later pages, and a page under 10 rows turns load-more off. Order actions
 * arrive over the event bus: "setUpdateOrder" posts a status change whose success (182) removes or
 * edits the row at targetIndex, and "setRemindSend" posts a shipping reminder (191).
 */
package com.lordator.epark.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.order.MyOrderData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.MyOrderAdapte;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;
	private ListView mOrderLv;
	private RadioButton mAllRb;
	private RadioButton mWaitPaymentRb;
	private RadioButton mAlreadyPaidRb;
	private RadioButton mAlreadyFinishRb;
	private MyOrderAdapte mMyOrderAdapte;
	private List<OrderData> orderListData;
	private TextView mTitleTv;
	private TextView mRightTv;
	private TextView goodsNumsTv;
	/**
	 * Type of the pending status change; for code 182, onSuccess reads it to decide how the row is
	 * updated.
	 */
	private String upDateType;
	private LinearLayout mNoRecordLl;
	private LinearLayout mNoNetLl;
	/**
	 * Adapter position of the order being changed, taken from the event data.
	 */
	private int targetIndex;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.my_order));
	}

	private void boundId() {
		mOrderLv = (ListView) findViewById(R.id.order_lv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mAllRb = (RadioButton) findViewById(R.id.all_rb);
		mWaitPaymentRb = (RadioButton) findViewById(R.id.wait_payment_rb);
		mAlreadyPaidRb = (RadioButton) findViewById(R.id.already_paid_rb);
		mAlreadyFinishRb = (RadioButton) findViewById(R.id.already_finish_rb);
		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
		mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
		mNoNetLl = (LinearLayout) findViewById(R.id.no_network);

		mMyOrderAdapte = new MyOrderAdapte(MyOrderActivity.this);
		mOrderLv.setAdapter(mMyOrderAdapte);

	}

	private void initOnClickListener() {
		mBackIv.setOnClickListener(this);
		mAllRb.setOnClickListener(this);
		mWaitPaymentRb.setOnClickListener(this);
		mAlreadyPaidRb.setOnClickListener(this);
		mAlreadyFinishRb.setOnClickListener(this);
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_my_order_list;
	}
	Handler handler = new Handler();
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Page of the latest list request; onSuccess reads it to tell a refresh from a load-more, and
	 * onFailure steps it back.
	 */
	private int pageNo = 1;

	@Override
	protected void initData() {
		orderListData = new ArrayList<OrderData>();
		// Starts the first load by triggering the refresh shortly after layout, which runs
		// onRefreshBegin below.
		ptrClassicFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh(true);
			}
		}, 150);
		// 下拉刷新
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets to page 1 after one second; the handler was created on the main thread,
				// so the request is posted from there.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNo = 1;
						getOrderListRequest(pageNo);
					}
				}, 1000);
			}
		});
		// 加载数据
		ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				// pageNo is raised before the request, and onFailure lowers it again, so a failed
				// page is asked for again next time.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNo++;
						getOrderListRequest(pageNo);
					}
				}, 1000);
			}
		});

	}

	/**
	 * Expects data as {orderId, type, index}; e.g. {"88", "3", "4"} removes adapter row 4 once the
	 * server answers with code 182.
	 */
	@Subscriber(tag = "setUpdateOrder")
	void setUpdateOrder(String[] data) {
		upDateType = data[1];
		if (data.length > 1) {
			upDateOrderRequest(data[0], data[1]);
			targetIndex=Integer.parseInt(data[2]);
		}
	}

	@Subscriber(tag = "setRemindSend")
	void setRemindSend(String orderId) {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(MyOrderActivity.this));
		params.put("orderId", orderId);
		SendManage.getRemindShip(params, this);
	}

	/**
	 * Status filter sent with every list request, set to 0, 1, 2 or 3 by the all, wait-payment,
	 * paid and finished buttons respectively.
	 */
	private int state = 0;
	/**
	 * False only for the first onResume, whose load comes from the auto refresh in initData; every
	 * later resume reloads page 1.
	 */
	private boolean isFirst=false;

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			pageNo = 1;
			getOrderListRequest(pageNo);
		}
		isFirst=true;
	}

	// 查询订单列表

	private void getOrderListRequest(int pageNo) {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(MyOrderActivity.this));
		params.put("status", String.valueOf(state));
		params.put("pageNo", String.valueOf(pageNo));
		Log.e("myOrder", "status:" + state + ",pageNo:" + pageNo);
		SendManage.getMyOrder(params, this);
	}

	// 修改订单状态

	private void upDateOrderRequest(String orderId, String type) {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(MyOrderActivity.this));
		params.put("orderId", orderId);
		params.put("type", type);
		Log.e("myOrder", "orderId:" + orderId + ",type:" + type);
		SendManage.setUpdateOrder(params, this);
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		hideProgressBar();
		switch (requestCode) {
		case 181:
			MyOrderData mOrderListData = (MyOrderData) result;
			Log.e("My_order", "Choice:" + mOrderListData.toString());
			orderListData = mOrderListData.getServiceOrderList();
			// pageNo here is the field, which is the page of the request just answered.
			if (pageNo == 1) {
				if (orderListData != null && orderListData.size() > 0) {
					mNoRecordLl.setVisibility(View.GONE);
					ptrClassicFrameLayout.setVisibility(View.VISIBLE);
					mMyOrderAdapte.setData(orderListData);
					//判断是否加载更多
					if(orderListData.size()<10){
						ptrClassicFrameLayout.refreshComplete();
						ptrClassicFrameLayout.setLoadMoreEnable(false);
					}else{
						ptrClassicFrameLayout.refreshComplete();
						ptrClassicFrameLayout.setLoadMoreEnable(true);
					}
				} else {
					// 没有订单记录
					mNoRecordLl.setVisibility(View.VISIBLE);
					ptrClassicFrameLayout.setVisibility(View.GONE);
				}
			} else {
				// 加载更多
				if(orderListData == null || orderListData.size()<10){
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.setLoadMoreEnable(false);
					ptrClassicFrameLayout.loadMoreComplete(false);
				}else{
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.setLoadMoreEnable(true);
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				mMyOrderAdapte.addData(orderListData);
			}
			break;
		case 191:
			ViewUtils.showShortToast(getResources().getString(
					R.string.remind_success));
			break;
		case 182:
			// Type "3" drops the row at targetIndex, type "2" sets that row's status to 4, and any
			// other type only redraws the list.
			if (upDateType.equals("3")) {
				List<OrderData> cancelOrderListData = mMyOrderAdapte.getData();
				cancelOrderListData.remove(targetIndex);
				mMyOrderAdapte.setData(cancelOrderListData);
			}else if(upDateType.equals("2")){
				List<OrderData> cancelOrderListData = mMyOrderAdapte.getData();
				cancelOrderListData.get(targetIndex).setStatus(4);
				mMyOrderAdapte.setData(cancelOrderListData);
			}
			
			mMyOrderAdapte.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	/**
	 * Only list failures are handled here: a failed page above 1 is undone, e.g. a failed page 3
	 * sets pageNo back to 2, so the next load-more asks for 3 again.
	 */
	@Override
	public void onFailure(int errorCode, String errorMsg, int requestCode) {
		super.onFailure(errorCode, errorMsg, requestCode);
		hideProgressBar();
		if (requestCode == 181) {
			if (pageNo > 1) {
				pageNo--;
				ptrClassicFrameLayout.loadMoreComplete(true);
			} else {
				ptrClassicFrameLayout.refreshComplete();
			}
			ViewUtils.showShortToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// Each filter button restarts at page 1 with its own status code.
		case R.id.all_rb:
			state = 0;
			pageNo = 1;
			getOrderListRequest(pageNo);
			break;
		case R.id.wait_payment_rb:
			state = 1;
			pageNo = 1;
			getOrderListRequest(pageNo);
			break;
		case R.id.already_paid_rb:
			state = 2;
			pageNo = 1;
			getOrderListRequest(pageNo);
			break;
		case R.id.already_finish_rb:
			state = 3;
			pageNo = 1;
			getOrderListRequest(pageNo);
			break;
		default:
			break;
		}
	}
}
