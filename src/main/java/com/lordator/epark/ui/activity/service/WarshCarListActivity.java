/*
 * Shows a paged, pull-to-refresh list of stores for one service type and opens a store's details
 * when a group row is tapped. The list can be narrowed by area, sort order and the screen popup's
 * values. initView reads the type id and display name from the launching intent and wires the
 * adapter. initData starts an automatic refresh and installs refresh and load-more handlers that
 * both call storeListRequest. Every filter change resets pageNo to 1 and requests again, and
 * onSuccess and onFailure use pageNo to decide whether to replace or append. The rank and address
 * popups make both header buttons unclickable while open; a selection or the back key makes them
 * clickable again.
 */
package com.lordator.epark.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.entity.service.NearbyStoreServiceData;
import com.lordator.epark.entity.service.SellerInfoListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.SearchWashExpandableAdapter;
import com.lordator.epark.ui.popup.AddressPopupWindow;
import com.lordator.epark.ui.popup.ScreenPopupWindow;
import com.lordator.epark.ui.popup.WashRankPopupWindow;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车列表
 */
public class WarshCarListActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;

	private ExpandableListView mNearbyLv;
	private List<NearbyStoreServiceData> mNearbyDataList;
	private SearchWashExpandableAdapter mNearbyAdapter;
	private LinearLayout mScreenLl, mRankLl, mAddressLl;
	private TextView mTypeTv, mRankTv, mAddressTv;
	private CheckBox mRankCbx, mAddressCbx;
	private View view;
	private AddressPopupWindow addressPop;
	private WashRankPopupWindow rankPop;

	private PtrClassicFrameLayout ptrClassicFrameLayout;
	Handler handler = new Handler();
	/**
	 * Current page; 1 means a fresh load whose results replace the adapter data, while higher
	 * values append to it.
	 */
	private int pageNo;

	private String typeId;// 服务类型id
	private String areaId;// 区域id
	private String name;
	/**
	 * Sort code sent as sortType; 0, set in initView, leaves the parameter out, and the rank popup
	 * callbacks set 1 to 4.
	 */
	private int sort;
	/**
	 * Vertical offset for popups dropped below the header, 40 times the AutoUtils per-pixel height
	 * factor.
	 */
	private float topHeight;
	/**
	 * Static, so these selected indexes are shared by every instance of this activity; initView
	 * resets address and rank to -1 but sets typePosition only when an id extra is present.
	 */
	private static int typePosition, addressPosition, rankPosition;

	private LinearLayout mNoRecordLl;
	private LinearLayout mNoNetLl;

	// 车系
	private String carNameStr = "";
	// 车型
	private String carTypeStr = "";

	private RelativeLayout mSeachBarRl;
	// 服务
	private String serviceStr = "";
	private TextView mTitleTv;
	@Override
	protected int initLayout() {
		return R.layout.activity_wash_car_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();

		topHeight = AutoUtils.getPercentHeight1px() * 40;
		sort = 0;
		pageNo = 1;
		typeId = getIntent().getStringExtra("id");
		// Without an "id" extra, typeId stays null and typePosition keeps its earlier value; "9"
		// maps to 8, and any other id must parse as an integer, e.g. "3" gives 3, or parseInt
		// throws.
		if (typeId != null) {
			if (typeId.equals("9"))
				typePosition = 8;
			else
				typePosition = Integer.parseInt(typeId);
		}
		addressPosition = -1;
		rankPosition = -1;
		name = getIntent().getStringExtra("name");
		mTypeTv.setText(name);

		mNearbyDataList = new ArrayList<>();
		mNearbyAdapter = new SearchWashExpandableAdapter(this, mNearbyLv);
		mNearbyLv.setAdapter(mNearbyAdapter);
		mNearbyLv.setGroupIndicator(null);// 用于去掉自带箭头
		// Returning true consumes the group click, so tapping a group opens the store details
		// rather than expanding it.
		mNearbyLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				Intent intent = new Intent(WarshCarListActivity.this, WashStoreDetailsActivity.class);
				intent.putExtra("sellerId", ((NearbyStoreServiceData) mNearbyAdapter.getGroup(i)).getSellerId());
				startActivity(intent);

				return true;
			}
		});

	}

	@Override
	protected void initData() {

		// The handler is set below before this runnable fires 150 ms later, so the automatic
		// refresh reaches onRefreshBegin.
		ptrClassicFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh(true);
			}
		}, 150);

		// 上下拉刷新
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Pull-down waits one second on the main-thread handler, then always restarts at
				// page 1.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						pageNo = 1;
						storeListRequest(pageNo);

					}
				}, 1000);

			}

		});
		ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				handler.postDelayed(new Runnable() {
					public void run() {
						// pageNo is advanced before the request; onFailure steps it back if the
						// request fails, so the next load-more asks for the same page again.
						pageNo++;
						storeListRequest(pageNo);
					}
				}, 1000);
			}
		});

	}

	/*
	 * 附近商家（pageNo,businessType）
	 */
	private void storeListRequest(int pageNo) {
		// Builds the POST parameters from the current filter state; the optional filters are
		// omitted when null, empty or, for sort, zero. The current location from AppContext is
		// always sent, and this activity is passed as the callback for the result.
		showProgressBar("", true, false);
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNo", String.valueOf(pageNo));// 页码
		requestParams.put("businessType", typeId);// 服务类型
		if (areaId != null) {
			requestParams.put("businessCircletype", areaId);// 区域类型
		}
		// Only the rank popup sets sort above 0, so the first load sends no sortType.
		if (sort > 0) {
			requestParams.put("sortType", String.valueOf(sort));// 排序类型
		}
		if (carNameStr != null && !carNameStr.equals("")) {
			requestParams.put("filterCareSeries", carNameStr);
		}
		if (carTypeStr != null && !carTypeStr.equals("")) {
			requestParams.put("filterCareType", carTypeStr);
		}
		if (serviceStr != null && !serviceStr.equals("")) {
			requestParams.put("filterCareService", serviceStr);
		}
		requestParams.put("longitude", String.valueOf(AppContext.Lon));// 经度
		requestParams.put("latitude", String.valueOf(AppContext.Lat));// 纬度
		Log.e("storeWarsh", requestParams.toJsonString());
		SendManage.postWashStoreList(requestParams, this);

	}

	/**
	 * Handles request code 1181. A page with fewer than 10 items is treated as the last one and
	 * turns load-more off. For example, 7 items on page 1 are set into the adapter and disable
	 * load-more, and 12 items keep it on.
	 */
	@Override
	public void onSuccess(Object o, int requestCode) {
		super.onSuccess(o, requestCode);
		hideProgressBar();
		switch (requestCode) {

			case 1181://商家信息列表
				SellerInfoListData temp = (SellerInfoListData) o;
				Log.e("storeList", temp.toString());
				// The field holds only this page's items; the adapter keeps the accumulated rows
				// through setData and addData.
				mNearbyDataList = temp.getSellerInfoList();
				mNoNetLl.setVisibility(View.GONE);
				// 首次刷新
				if (pageNo == 1) {
					// 有内容
					if (mNearbyDataList != null && mNearbyDataList.size() > 0) {
						mNoRecordLl.setVisibility(View.GONE);
						ptrClassicFrameLayout.setVisibility(View.VISIBLE);
						mNearbyAdapter.setData(mNearbyDataList);

						if (mNearbyDataList.size() < 10) {
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.setLoadMoreEnable(false);
						} else {
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.setLoadMoreEnable(true);
						}

					} else {

						// An empty first page hides the list and shows the no-record view instead.
						mNoRecordLl.setVisibility(View.VISIBLE);
						ptrClassicFrameLayout.setVisibility(View.GONE);
					}
				}

			// 加载更多
			else {

				// On later pages, a null or short page ends paging; otherwise load-more stays on
				// and the page is appended.
				if (mNearbyDataList == null || mNearbyDataList.size() < 10) {
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.setLoadMoreEnable(false);
					ptrClassicFrameLayout.loadMoreComplete(false);

				} else {
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.setLoadMoreEnable(true);
					ptrClassicFrameLayout.loadMoreComplete(true);
				}

				mNearbyAdapter.addData(mNearbyDataList);
			}
				break;
		}
	}

	/**
	 * Stops the refresh indicator. If a load-more failed, pageNo is rolled back, e.g. a failing
	 * page 3 leaves pageNo at 2. Only request code 1181 swaps the list for the no-network view.
	 */
	@Override
	public void onFailure(int errorCode, String msg, int requestCode) {
		super.onFailure(errorCode, msg, requestCode);
		ptrClassicFrameLayout.refreshComplete();
		if (pageNo > 1) {
			pageNo--;
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
		if (requestCode == 1181) {
			ptrClassicFrameLayout.setVisibility(View.GONE);
			mNoNetLl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks up every view field; it must run before initOnClickListener and before initView
	 * touches any of these views.
	 */
	private void boundId() {
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mNearbyLv = (ExpandableListView) findViewById(R.id.listview);
		mScreenLl = (LinearLayout) findViewById(R.id.screen_ll);
		mRankLl = (LinearLayout) findViewById(R.id.rank_ll);
		mAddressLl = (LinearLayout) findViewById(R.id.address_ll);
		view = (View) findViewById(R.id.view);

		mTypeTv = (TextView) findViewById(R.id.type_tv);
		mAddressTv = (TextView) findViewById(R.id.address_tv);
		mRankTv = (TextView) findViewById(R.id.rank_tv);

		mAddressCbx = (CheckBox) findViewById(R.id.address_cbx);
		mRankCbx = (CheckBox) findViewById(R.id.rank_cbx);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
		mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
		mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
		
		mSeachBarRl = (RelativeLayout) findViewById(R.id.search_bar_rl);
	}

	private void initOnClickListener() {
		mSeachBarRl.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mScreenLl.setOnClickListener(this);
		mRankLl.setOnClickListener(this);
		mAddressLl.setOnClickListener(this);
	}

	/**
	 * The parameter named view hides the view field, so the popups below drop under the header
	 * item that was tapped.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_bar_rl:
				Intent intentSeach = new Intent(WarshCarListActivity.this, SeachWarshCarListActivity.class);
				intentSeach.putExtra("where", "1");
				startActivity(intentSeach);
				break;
			case R.id.back_iv:
				finish();
				break;

			case R.id.screen_ll:
				// The popup opens with the current filters preselected; submit replaces all three
				// filters and reloads from page 1.
				ScreenPopupWindow pop = new ScreenPopupWindow(WarshCarListActivity.this);
				pop.setSelectData(carNameStr, carTypeStr, serviceStr);
				pop.showAtLocation((View) this.findViewById(R.id.ll), Gravity.RIGHT, 0, 0);
				pop.setOnMyClickListener(new ScreenPopupWindow.OnMyClickListener() {

					@Override
					public void submit(String carName, String carType, String service) {
						Log.e("serceen", carName + ":" + carType + ":" + service);
						carNameStr = carName;
						carTypeStr = carType;
						serviceStr = service;
						pageNo = 1;
						storeListRequest(1);
					}
				});

				break;

			case R.id.rank_ll:
				// Both header buttons stay unclickable while this popup is open, so a second popup
				// cannot be stacked on it. Each selection callback and the back key make them
				// clickable again.
				mRankLl.setClickable(false);
				mAddressLl.setClickable(false);
				rankPop = new WashRankPopupWindow(WarshCarListActivity.this, rankPosition);
				rankPop.showAsDropDown(view, 0, (int) topHeight);
				rankPop.setOnSexTypeListener(new WashRankPopupWindow.OnSexTypeListener() {
					// The four callbacks differ only in the sort code: normal 1, evaluate 2, juli
					// 3, sale 4. Each stores the chosen index so the popup preselects it next
					// time, resets the header look and reloads page 1.
					@Override
					public void normal(String position, int i) {
						rankPosition = i;
						mRankTv.setText(position);
						sort = 1;
						pageNo = 1;
						storeListRequest(pageNo);
						mRankCbx.setChecked(false);
						mRankTv.setTextColor(getResources().getColor(R.color.gray_two));
						mRankLl.setClickable(true);
						mAddressLl.setClickable(true);
					}

					@Override
					public void juli(String position, int i) {
						rankPosition = i;
						mRankTv.setText(position);
						sort = 3;
						pageNo = 1;
						storeListRequest(pageNo);
						mRankCbx.setChecked(false);
						mRankTv.setTextColor(getResources().getColor(R.color.gray_two));
						mRankLl.setClickable(true);
						mAddressLl.setClickable(true);
					}

					@Override
					public void evaluate(String position, int i) {
						rankPosition = i;
						mRankTv.setText(position);
						sort = 2;
						pageNo = 1;
						storeListRequest(pageNo);
						mRankCbx.setChecked(false);
						mRankTv.setTextColor(getResources().getColor(R.color.gray_two));
						mRankLl.setClickable(true);
						mAddressLl.setClickable(true);
					}

					@Override
					public void sale(String position, int i) {
						rankPosition = i;
						mRankTv.setText(position);
						sort = 4;
						pageNo = 1;
						storeListRequest(pageNo);
						mRankCbx.setChecked(false);
						mRankTv.setTextColor(getResources().getColor(R.color.gray_two));
						mRankLl.setClickable(true);
						mAddressLl.setClickable(true);
					}
				});
				// A checked box and yellow text mark the open popup; a selection or the back key
				// restores gray.
				mRankCbx.setChecked(true);
				mRankTv.setTextColor(getResources().getColor(R.color.yellow));
				break;

			case R.id.address_ll:
				mRankLl.setClickable(false);
				mAddressLl.setClickable(false);
				// The chosen id becomes areaId, sent as businessCircletype; the index is kept for
				// preselection.
				addressPop = new AddressPopupWindow(WarshCarListActivity.this, addressPosition);
				addressPop.showAsDropDown(view, 0, (int) topHeight);
				addressPop.setOnSexTypeListener(new AddressPopupWindow.OnSexTypeListener() {
					@Override
					public void onItem(String position, String id, int i) {
						addressPosition = i;
						mAddressTv.setText(position);
						areaId = id;
						pageNo = 1;
						storeListRequest(pageNo);
						mAddressTv.setTextColor(getResources().getColor(R.color.gray_two));
						mAddressCbx.setChecked(false);
						mRankLl.setClickable(true);
						mAddressLl.setClickable(true);
					}

				});
				mAddressCbx.setChecked(true);
				mAddressTv.setTextColor(getResources().getColor(R.color.yellow));
				break;
		}

	}

	/**
	 * Back first closes an open rank popup, then an open address popup, restoring the header
	 * state; with neither open it finishes the activity. Each back press returns false after
	 * handling it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rankPop != null && rankPop.isShowing()) {
				rankPop.dismiss();
				mRankCbx.setChecked(false);
				mRankTv.setTextColor(getResources().getColor(R.color.gray_two));
				mRankLl.setClickable(true);
				mAddressLl.setClickable(true);
				return false;
			}
			if (addressPop != null && addressPop.isShowing()) {
				addressPop.dismiss();
				mAddressCbx.setChecked(false);
				mRankLl.setClickable(true);
				mAddressLl.setClickable(true);
				mAddressTv.setTextColor(getResources().getColor(R.color.gray_two));
				return false;
			} else
				finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
