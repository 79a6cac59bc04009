/*
 * Builds the order-confirmation screen for goods sent from the cart or from an existing order. It
 * reads the goods JSON, order id and cart data from the intent and requests a pre-order quote.
 * When an order id is given it also requests the order detail, and the replies in onSuccess fill
 * the seller groups, address block and total. Coupon and address picks return through
 * onActivityResult, and a coupon pick re-runs the quote so the server recomputes the total. Car
 * brand and type come from a dialog through onAddressSelected, and submitting validates inputs,
 * posts the order and opens payment.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.addresslibrary.bean.City;
import com.lordator.epark.common.addresslibrary.bean.County;
import com.lordator.epark.common.addresslibrary.bean.Province;
import com.lordator.epark.common.addresslibrary.bean.Street;
import com.lordator.epark.common.addresslibrary.utils.LogUtil;
import com.lordator.epark.common.addresslibrary.widget.CarSelector;
import com.lordator.epark.common.addresslibrary.widget.OnAddressSelectedListener;
import com.lordator.epark.common.addresslibrary.widget.ScreenCarDialog;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.ScrollExpandableListView;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.lordator.epark.entity.order.ReadyOrderData;
import com.lordator.epark.entity.order.ShoppingCartData;
import com.lordator.epark.entity.order.ShoppingCartManagerData;
import com.lordator.epark.entity.service.ScreenData;
import com.lordator.epark.entity.service.ScreenListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;
import com.lordator.epark.ui.adapter.ReadyOrderCouponAdapter;
import com.lordator.epark.ui.adapter.SubmitOrderExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Listens to clicks on its own views and to the car selection dialog; of the dialog callbacks only
 * the three-argument onAddressSelected and dialogclose do any work, the rest are empty.
 */
public class ShoppingCartSubmitActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener, CarSelector.OnDialogCloseListener, CarSelector.onSelectorAreaPositionListener {

	/**
	 * 确认提交Listview
	 */
	private ScrollExpandableListView mOrderLv;

	/**
	 * 福利券列表
	 */
	private ScrollListView mCouponLv;

	/**
	 * 提交订单Listviewadapter
	 */
	private SubmitOrderExpandableAdapter mSubmitAdapte;

	private ImageView mBackIv;
	private TextView mPriceTv;
	private TextView goodsNumsTv;
	private TextView mSubmittn;
	private TextView mTitleTv;
	private TextView mRightTv;
	private TextView carBrandTv, carTypeTv;
	private RelativeLayout carBrandRl;

	private TextView mUserNameTv;
	private TextView mUserTelTv;
	private TextView mUserAddressTv;
	private TextView mIsNormalTv;
	private TextView mOrderPriceTv;
	private TextView mPayAgreeTv;
	private LinearLayout mOrderAdressTv;

	private LinearLayout normalAddressLl, onAddressLl;

	// 用户输入信息
	private EditText mOrderTelEt;
	private EditText mOrderCarNumEt;
	private EditText mOrderRemarkEt;

	private CheckBox mAgreeCb;
	private TextView mPaymentPriceTv;
	private TextView mCouponContexTv;

	/** 用户地址id */
	private String mUserAddressId;

	private LoginData loginData;
	private UserInfoData userInfoData;
	private ArrayList<ScreenData> carNameList;
	private ArrayList<ScreenData> carTypeList;
	private ArrayList<String> brandList;
	private List<OrderSellerInfoData> evaluateListData;

	/** 所有的数据 */
	private ScreenListData mScreenListData;
	private ScreenCarDialog choiceAreaDialog;

	/**
	 * totalPriceStr holds the total from the most recent quote reply; it is sent as the pay fee on
	 * submit and handed to the payment screen, so it reflects whichever quote arrived last.
	 */
	private String orderId , totalPriceStr;
	private ShoppingCartManagerData mShoppingCartManagerData;
	/**
	 * couponId is null or empty when no coupon is chosen; both the quote and the submit requests
	 * add the couponIds parameter only when it has text.
	 */
	private String goodsId,couponId,couponValue,goodsName,currPrice;
	private LinearLayout orderAddressLl;

	private ReadyOrderCouponAdapter mReadyOrderCouponAdapter;
	private String sellerId;

	/** 品牌车型的名称列表 */
	private ArrayList<String> carNameStrList;
	/** 当前车型的名称列表 */
	public ArrayList<String> nowCarTypeStrList;
	/** 当前的车型 */
	public ArrayList<ScreenData> nowCarTypeList;

	/**
	 * Assigned in initView to the newest instance; being static, the reference stays set until
	 * another instance overwrites it.
	 */
	public static ShoppingCartSubmitActivity instance;
	/**
	 * carNameId and carTypeId stay null until the car dialog reports a selection, and submit
	 * refuses to proceed while either is null or empty.
	 */
	private String carNameId;
	private String carTypeId;
	private String goodsJson;
	/**
	 * Group position of the seller whose coupon is being chosen, taken from the getCoupons event
	 * and used when the coupon result comes back.
	 */
	private int postionCoupons;

	@Override
	protected int initLayout() {

		return R.layout.activity_cart_submit;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		instance = this;
		boundId();
		initOnClickListener();
		mTitleTv.setText(getResources().getString(R.string.submit_order_cart));

		// The stored login may be absent, in which case userInfoData stays null and initData
		// leaves the phone and plate fields as they are.
		loginData = PersistentUtil.loadLoginData(ShoppingCartSubmitActivity.this);
		if(loginData!=null)
		{
			userInfoData = loginData.getUserInfo();
		}
		// Either extra may be missing; goodsJson goes unchanged into both the quote and the submit
		// requests, and a non-null orderId makes initData fetch the order detail.
		goodsJson = getIntent().getStringExtra("goodsJson");
		orderId = getIntent().getStringExtra("orderId");
		// Cart data decides where the seller groups come from: when present, the quote reply fills
		// the adapter from it; when absent, only the order-detail reply fills the adapter.
		mShoppingCartManagerData = (ShoppingCartManagerData) getIntent().getSerializableExtra("shoppingData");
	}

	private void boundId() {
		mOrderLv = (ScrollExpandableListView) findViewById(R.id.order_lv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mSubmittn = (TextView) findViewById(R.id.settlement_tv);
		mTitleTv = (TextView) findViewById(R.id.title_tv);

		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserTelTv = (TextView) findViewById(R.id.user_tel_tv);
		mUserAddressTv = (TextView) findViewById(R.id.user_address_tv);
		mIsNormalTv = (TextView) findViewById(R.id.normal_tv);
		mOrderAdressTv = (LinearLayout) findViewById(R.id.order_address_ll);
		carBrandRl = (RelativeLayout) findViewById(R.id.car_brand_rl);
		carBrandTv = (TextView) findViewById(R.id.car_brand_tv);
		carTypeTv = (TextView) findViewById(R.id.car_type_tv);
		normalAddressLl = (LinearLayout) findViewById(R.id.normal_address_ll);
		onAddressLl = (LinearLayout) findViewById(R.id.no_address_ll);
		mCouponLv = (ScrollListView) findViewById(R.id.coupon_lv);
		mOrderTelEt = (EditText) findViewById(R.id.order_tel_et);
		mOrderCarNumEt = (EditText) findViewById(R.id.car_num_et);
		mAgreeCb = (CheckBox) findViewById(R.id.checkbox);
		mPaymentPriceTv = (TextView) findViewById(R.id.total_pricce_tv);
		mOrderRemarkEt = (EditText) findViewById(R.id.add_remark_edt);
		mPayAgreeTv = (TextView) findViewById(R.id.pay_agree);
	}

	private void initOnClickListener() {
		mSubmittn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mOrderAdressTv.setOnClickListener(this);
		carTypeTv.setOnClickListener(this);
		carBrandRl.setOnClickListener(this);
		mPayAgreeTv.setOnClickListener(this);
		onAddressLl.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		if (userInfoData != null) {
			// The phone and plate are prefilled only when the stored value is non-null and
			// non-empty.
			if (userInfoData.getMobileNo() != null && !"".equals(userInfoData.getMobileNo())) {
				mOrderTelEt.setText(userInfoData.getMobileNo());
			}

			if (userInfoData.getCarNo() != null && !"".equals(userInfoData.getCarNo())) {
				mOrderCarNumEt.setText(userInfoData.getCarNo());
			}

		}

		// Both requests are answered asynchronously in onSuccess, which fills mSubmitAdapte
		// created a few lines below.
		getOrderRequest();

		if(orderId !=null) {

			getOrderDetailRequest();
		}

		mSubmitAdapte = new SubmitOrderExpandableAdapter(this);
		mOrderLv.setAdapter(mSubmitAdapte);
		mOrderLv.setGroupIndicator(null);
		// Returning true consumes group clicks, so tapping cannot collapse or expand a group;
		// groups are expanded in code after each data load.
		mOrderLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				return true;
			}
		});
	}


	/**
	 * Receives a two-element array from the event bus: element 0 is the seller id handed to the
	 * coupon chooser, element 1 the group position as text, and parseInt throws
	 * NumberFormatException if it is not a decimal integer. Request code 1 is what
	 * onActivityResult matches.
	 */
	@Subscriber(tag = "getCoupons")
	void getCoupons(String[] names) {
		postionCoupons = Integer.parseInt(names[1]);
		Intent intent = new Intent(ShoppingCartSubmitActivity.this, OrderChooseCouponActivity.class);
		intent.putExtra("sellerId",names[0]);
		startActivityForResult(intent,1);
	}



	/**
	 * Asks for the detail of orderId with the stored token; the reply replaces the adapter's
	 * seller data in onSuccess.
	 */
	private void getOrderDetailRequest() {

		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(ShoppingCartSubmitActivity.this));
		params.put("orderId", orderId );
		Log.e("myOrder", "orderId:" + orderId);
		SendManage.getOrderDetail(params, ShoppingCartSubmitActivity.this);
	}

	private void getStoreScreen() {
		RequestParams params = new RequestParams();
		SendManage.postWashScreen(params, ShoppingCartSubmitActivity.this);
	}

	/**
	 * Requests a quote for goodsJson plus the currently chosen coupon, if any. The progress bar
	 * shown here is hidden in onSuccess or onFailure. It runs once at start and again after each
	 * coupon pick, and each reply's total replaces the previous one.
	 */
	private void getOrderRequest() {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(ShoppingCartSubmitActivity.this));
		params.put("goodsJson", goodsJson);
		if(couponId!=null && !"".equals(couponId)) {
			params.put("couponIds", couponId);
		}
		Log.e("orderReady", "goodsJson:" + goodsJson);
		SendManage.postReadyOrder(params, ShoppingCartSubmitActivity.this);
	}

	/**
	 * 提交订单
	 */

	private void setSubmitOrder() {
		// Posts the order with the chosen address, goods, quoted total, brand and type ids,
		// optional coupon, plate, phone and remark; onClick validates these before calling here.
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		params.put("token", PersistentUtil.loadToken(ShoppingCartSubmitActivity.this));
		params.put("memberAddressId", mUserAddressId);
		params.put("goodsJson", goodsJson);
		params.put("payFee",  totalPriceStr);
		params.put("audiId",carNameId);
		params.put("modleId",carTypeId);
		if(couponId!=null && !"".equals(couponId)) {
			params.put("couponIds", couponId);
		}
		params.put("carNo",mOrderCarNumEt.getText().toString());
		params.put("tel",mOrderTelEt.getText().toString());
		params.put("remark", mOrderRemarkEt.getText().toString());
		SendManage.postSaveOrder(params, ShoppingCartSubmitActivity.this);
	}

	/**
	 * Dispatches each server reply by its request type tag; the progress bar is hidden for every
	 * reply, including types this screen ignores.
	 */
	@Override
	public void onSuccess(Object response, int type) {
		super.onSuccess(response, type);
		hideProgressBar();
		switch (type) {
			// 订单详情
			case 183:
				// The detail reply replaces the adapter's seller list, and every group is then
				// expanded because group clicks are blocked and could not open them.
				OrderDetailManageData orderDetailManageData = (OrderDetailManageData) response;
				Log.e("order_Detail", "order_Detail:" + orderDetailManageData.toString());
				mSubmitAdapte.setData(orderDetailManageData.getServiceOrder().getSellerInfoLsit());
				for(int i = 0; i< mSubmitAdapte.getGroupCount(); i++) {
					mOrderLv.expandGroup(i);
				}
			break;
			// 车型筛选
			case 170:
				// Each reply builds fresh lists, so repeated replies replace rather than
				// accumulate: series go into carNameList with their names in brandList, and types
				// into carTypeList.
				mScreenListData = (ScreenListData) response;
				mScreenListData.getCarTypeList();
				carNameList = new ArrayList<ScreenData>();
				this.carTypeList = new ArrayList<ScreenData>();
				carNameList.addAll(mScreenListData.getCarSeriersList());
				brandList = new ArrayList<String>();
				for(ScreenData screenData : carNameList) {

					brandList.add(screenData.getName());
				}
				this.carTypeList.addAll(mScreenListData.getCarTypeList());

				break;
			// 预下单
			case 179:
				ReadyOrderData readyOrderData = (ReadyOrderData) response;
				List<AddressManagerData> addressManagerDatas = readyOrderData.getMemberAddressList();
				// An address the user already picked survives repeated quotes, such as the one
				// after a coupon pick. Otherwise the first address in the reply is shown, and with
				// none the empty-address prompt appears and the id is cleared so submit stays
				// blocked.
				if (CommUtils.checkString(mUserAddressId)) {
					// 保留用户已选择的地址
				} else if (addressManagerDatas != null && addressManagerDatas.size() > 0) {
					normalAddressLl.setVisibility(View.VISIBLE);
					onAddressLl.setVisibility(View.GONE);
					AddressManagerData addressManagerData = addressManagerDatas.get(0);
					mUserAddressId = addressManagerData.getAddressId();
					mUserNameTv.setText(addressManagerData.getUserName());
					mUserTelTv.setText(addressManagerData.getUserPhone());
					mUserAddressTv.setText(addressManagerData.getAddressFname() +addressManagerData.getAddressDetail());
					String isDefault = addressManagerData.getDefaultAddress();
					// Only the exact text "1" marks the address as default and shows the default
					// badge; null or any other value hides it.
					if("1".equals(isDefault)){
						mIsNormalTv.setVisibility(View.VISIBLE);
					}else{
						mIsNormalTv.setVisibility(View.GONE);
					}
				}else{
					normalAddressLl.setVisibility(View.GONE);
					onAddressLl.setVisibility(View.VISIBLE);
					mUserAddressId="";
				}

				// Without cart data the groups come from the detail reply instead, so here the
				// quote only updates the address and total.
				if( mShoppingCartManagerData != null){
					mSubmitAdapte.setCartData(mShoppingCartManagerData.getSellerList(),readyOrderData.getSellerGoodsPrice());
					for(int i = 0; i< mSubmitAdapte.getGroupCount(); i++) {
						mOrderLv.expandGroup(i);
					}
				}
				// The quoted total is kept as text and shown after a yuan sign; it becomes the pay
				// fee on submit.
				totalPriceStr = readyOrderData.getTotalMoney();
				mPaymentPriceTv.setText("￥" + totalPriceStr);
				Log.e("orderReady", readyOrderData.getSellerGoodsPrice().toString());

				break;
			// 提交订单
			case 180:
				// The order id from this reply, not the intent's orderId, is passed to the payment
				// screen together with the last quoted total.
				OrderData orderData = (OrderData) response;
				Intent intent = new Intent(ShoppingCartSubmitActivity.this, PayOrderActivity.class);
				intent.putExtra("orderId",orderData.getOrderId());
				intent.putExtra("payMoney",totalPriceStr);
				startActivity(intent);
				break;
			default:
				break;

		}
	}

	/**
	 * A failure only hides the progress bar; no message is shown and all fields keep their
	 * previous values.
	 */
	@Override
	public void onFailure(int errorNo, String strMsg, int type) {
		hideProgressBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with result code 4 is a coupon pick; result code 3 is treated as an
		// address pick whatever the request code.
		if(requestCode == 1 && resultCode == 4) {
			couponId = data.getStringExtra("couponId");
			 couponValue = data.getStringExtra("faceValue");
			// An empty or missing face value means no coupon: the label becomes the no-choice text
			// and the id is cleared, so the next quote is sent without couponIds.
			if(!CommUtils.checkString(couponValue)) {
				couponValue = getResources().getString(R.string.no_choice_string);
				couponId = "";
			}
			// The coupon label is written to the group at postionCoupons in whichever list the
			// adapter uses, cart data or detail data, matching how the groups were filled.
			if( mShoppingCartManagerData != null){

				 ((ShoppingCartData)mSubmitAdapte.getCartData().get(postionCoupons)).setCouponValue(couponValue);
			}else {
				((OrderSellerInfoData) mSubmitAdapte.getData().get(postionCoupons)).setCouponValue(couponValue);
			}
			mSubmitAdapte.notifyDataSetChanged();
			// Re-quotes with the new coupon so the server recomputes the total; the chosen address
			// is kept by the check in the quote reply.
			getOrderRequest();

		} else if(resultCode==3){
			// A null address switches back to the empty-address prompt and clears the id, which
			// blocks submit until an address is picked again.
			AddressManagerData addressManagerData = (AddressManagerData) data.getSerializableExtra("mAddressData");
			if(addressManagerData!=null) {
				normalAddressLl.setVisibility(View.VISIBLE);
				onAddressLl.setVisibility(View.GONE);
				mUserAddressId = addressManagerData.getAddressId();
				mUserNameTv.setText(addressManagerData.getUserName());
				mUserTelTv.setText(addressManagerData.getUserPhone());
				mUserAddressTv.setText(addressManagerData.getAddressFname() + addressManagerData.getAddressDetail());
				String isDefault = addressManagerData.getDefaultAddress();
				if("1".equals(isDefault)){
					mIsNormalTv.setVisibility(View.VISIBLE);
				}else{
					mIsNormalTv.setVisibility(View.GONE);
				}
			}else{
				normalAddressLl.setVisibility(View.GONE);
				onAddressLl.setVisibility(View.VISIBLE);
				mUserAddressId="";
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settlement_tv:
				// Checks run in order and stop at the first failure with a toast: address id,
				// non-empty phone, phone format, a brand picked, brand id, type id, plate number,
				// then the agreement checkbox.
				if (!CommUtils.checkString(mUserAddressId)) {
					ViewUtils.showShortToast(getString(R.string.place_your_address));
					return;
				}
				if("".equals(mOrderTelEt.getText().toString())) {
					ViewUtils.showShortToast(getString(R.string.please_phone));
					return;
				}
				if (!CommUtils.checkMobile(mOrderTelEt.getText().toString())) {
					ViewUtils.showShortToast(getString(R.string.not_phone_no));
					return ;
				}
				// The brand label still showing its placeholder text means no brand has been
				// picked yet.
				if(getResources().getString(R.string.choice_car_brand).equals(carBrandTv.getText())) {
					ViewUtils.showShortToast(getResources().getString(R.string.place_car_Name));
					return;
				}
				if(carNameId!=null && !"".equals(carNameId))
				{
					if(carTypeId !=null && !"".equals(carTypeId))
					{
						if("".equals(mOrderCarNumEt.getText().toString()))
						{
							ViewUtils.showShortToast(getString(R.string.place_carNo_str));
							return;
						}

						if (!mAgreeCb.isChecked()) {
							ViewUtils.showShortToast(getString(R.string.pelase_pay_agreement));
							return ;
						}
					}else {
						ViewUtils.showShortToast(getString(R.string.please_car_type));
						return;
					}
				}else{
					ViewUtils.showShortToast(getString(R.string.please_car_name));
					return;
				}
				setSubmitOrder();

				break;
			case R.id.no_address_ll:
				// Both the empty-address prompt and the filled address block open the address
				// chooser with request code 2; its pick is handled under result code 3.
				startActivityForResult(new Intent(this,ChoiceAddressActivity.class),2);
				break;
			case R.id.order_address_ll:
				startActivityForResult(new Intent(this, ChoiceAddressActivity.class),2);
				break;
			case R.id.back_iv:
				finish();
				break;
			case R.id.car_type_tv:
				// The type picker reuses the dialog created from the brand row, so tapping the
				// type does nothing until a brand has been picked.
				if(getResources().getString(R.string.choice_car_brand).equals(carBrandTv.getText())) {
					ViewUtils.showShortToast(getResources().getString(R.string.place_car_Name));
					return;
				}

				if (null != choiceAreaDialog) {
					choiceAreaDialog.show();
				}
				break;
			case R.id.car_brand_rl:
				// The dialog is built once and reused; later taps only show it again.
				if(choiceAreaDialog!=null) {
					choiceAreaDialog.show();
					return;
				}
				// The activity registers itself for selection, dismissal and position callbacks,
				// and text and colour settings are applied before the first show.
				choiceAreaDialog = new ScreenCarDialog(this);
				choiceAreaDialog.setOnAddressSelectedListener(this);
				choiceAreaDialog.setDialogDismisListener(this);
				choiceAreaDialog.setTextSize(14);
				choiceAreaDialog.setIndicatorBackgroundColor(R.color.appthemecolor);
				choiceAreaDialog.setTextSelectedColor(R.color.gray_text);
				choiceAreaDialog.setTextUnSelectedColor(R.color.appthemecolor);
				choiceAreaDialog.setSelectorAreaPositionListener(this);
				choiceAreaDialog.show();
				break;
			case R.id.pay_agree:
				Intent intent = new Intent(ShoppingCartSubmitActivity.this, UpdateWebActivity.class);
				intent.putExtra("whereFrom","3");
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Required by the listener interface; this screen handles selections only in the
	 * three-argument overload below.
	 */
	@Override
	public void onAddressSelected(Province province, City city, County county, Street street) {

	}

	/**
	 * Stores the brand and type codes for submit and updates each label only when its name is
	 * non-null; the area argument is ignored, and the dialog closes after each selection.
	 */
	@Override
	public void onAddressSelected(Province carBrand, Province carType, Province area) {
		carNameId = carBrand.code;
		carTypeId = carType.code;
		LogUtil.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid=" + carNameId);
		LogUtil.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid=" + carTypeId);
		if (carBrand.addressName != null) {
			carBrandTv.setText(carBrand.addressName);
		}
		if (carType.addressName != null) {

			carTypeTv.setText(carType.addressName);
		}
		if (null != choiceAreaDialog) {
			choiceAreaDialog.dismiss();
		}

	}

	/**
	 * Dismisses the dialog but keeps the instance, so the brand row can show it again.
	 */
	@Override
	public void dialogclose() {

		if (null != choiceAreaDialog) {
			choiceAreaDialog.dismiss();
		}
	}
	/**
	 * Position callbacks are not used by this screen.
	 */
	@Override
	public void selectorAreaPosition(int position_one, int position_two, int position_third, int position_four) {

	}

	/**
	 * This variant is ignored as well; the ids used on submit come from onAddressSelected.
	 */
	@Override
	public void selectorAreaPosition(int position_one, int position_two, int position_third, String code) {

	}
}
