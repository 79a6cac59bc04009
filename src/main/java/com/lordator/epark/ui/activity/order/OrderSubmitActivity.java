/*
 * Shows an order confirmation screen for a single good. It reads the good's id, unit price, name
 * and seller from the launching intent and prefills phone and car number from stored login data.
 * It then posts a ready-order request whose response fills the delivery address, the coupon list
 * and the server-side total. Quantity and coupon changes update fields and re-send that request,
 * while address and car choices only update fields used at submit. Submitting checks the inputs in
 * a fixed order, posts the order with the last server total, and the save response opens the
 * payment screen.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.lordator.epark.common.view.SoftKeyBoardListener;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.ReadyOrderData;
import com.lordator.epark.entity.service.ScreenData;
import com.lordator.epark.entity.service.ScreenListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;
import com.lordator.epark.ui.adapter.ReadyOrderCouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity implements
		View.OnClickListener, OnAddressSelectedListener,
		CarSelector.OnDialogCloseListener, CarSelector.onSelectorAreaPositionListener {

	/** 订单确认页面 **/

	public static OrderSubmitActivity instance;

	/** 减少数量 **/
	private ImageView minusIv;

	/** 增加数量 **/
	private ImageView plusIv;

	/** 商品数量输入框 **/
	private EditText goodsNumsTv;

	/** 单价 **/
	private TextView mPriceTv;

	/** 总价 **/
	private TextView totalPriceTv;

	/** 商品名称 **/
	private TextView goodsNameTv;

	/** 用户名 **/
	private TextView mUserNameTv;

	/** 电话 **/
	private TextView mUserTelTv;

	/** 用户地址 **/
	private TextView mUserAddressTv;

	/** 是否默认地址 **/
	private TextView mIsNormalTv;

	/** 订单金额 **/
	private TextView mOrderPriceTv;

	/** 车辆品牌 **/
	private RelativeLayout carBrandRl;

	/** 关闭此页面 **/
	private ImageView mBackIv;

	/** 头部标题 **/
	private TextView mTitleTv;

	/** 商品数量 **/
	private int goods = 1;

	/** 商品id **/
	private String goodsId;

	/** 商品单价 **/
	private String currPrice;

	/** 商品名称 **/
	private String goodsName;

	/** 单价(最后计算使用) **/
	private float price;

	/**
	 * Last brand and car-type list response; only the brand and type lists copied out of it are
	 * used afterwards.
	 */
	private ScreenListData mScreenListData;

	/** 车辆品牌，车辆车型存放list **/
	private ArrayList<String> brandList;

	/**
	 * Car types copied from the brand and car-type list response, rebuilt each time that response
	 * arrives.
	 */
	private ArrayList<ScreenData> carTypeList;

	/** 品牌Tv **/
	private TextView carBrandTv;

	/** 车辆型号 **/
	private TextView carTypeTv;

	/** 品牌Id,，车辆型号Id **/
	private String carNameId, carTypeId;

	/** 商家id **/
	private String sellerId;

	private ArrayList<String> carNameStrList;

	public ArrayList<String> nowCarTypeStrList;

	/**
	 * Brand entries from the same response; brandList holds their names in the same order.
	 */
	private ArrayList<ScreenData> carNameList;

	public ArrayList<ScreenData> nowCarTypeList;

	/** 是否统一支付协议Tv **/
	private TextView mPayAgreeTv;

	/** 优惠券 **/
	private LinearLayout choiceCouponLl;

	/** 优惠券内容 **/
	private TextView mCouponContexTv;

	/**
	 * Tapping it opens the address chooser with the current address id preselected.
	 */
	private LinearLayout orderAddressLl;

	/**
	 * Shown while an address is set; always toggled opposite to onAddressLl.
	 */
	private LinearLayout normalAddressLl;

	/** 没有收货信息 **/
	private LinearLayout onAddressLl;

	/**
	 * Shows the promotion list from the ready-order response; its rows are replaced on each
	 * response that carries one.
	 */
	private ReadyOrderCouponAdapter mReadyOrderCouponAdapter;

	private ScrollListView mCouponLv;

	/**
	 * Runs the submit checks in onClick before any order is posted.
	 */
	private Button mComitBt;

	/** 用户地址id **/
	private String mUserAddressId;

	/** 优惠券id **/
	private String couponId;

	/** 优惠券**/
	private String couponValue;

	/** 总价 **/
	private String totalPriceStr;

	/** 用户电话号码 **/
	private EditText mOrderTelEt;

	/** 用户车辆号码 **/
	private EditText mOrderCarNumEt;

	/** 订单备注 **/
	private EditText mOrderRemarkEt;

	/**
	 * Loaded once in initView; when no login is stored it stays null and the phone and car-number
	 * prefill is skipped.
	 */
	private LoginData loginData;

	/**
	 * Created on the first brand tap and reused afterwards; the car-type row only reopens it once
	 * it exists.
	 */
	private ScreenCarDialog choiceAreaDialog;

	/**
	 * Must be checked or submit stops with a toast.
	 */
	private CheckBox mAgreeCb;

	/**
	 * Source of the prefilled phone and car number; null whenever loginData is null.
	 */
	private UserInfoData userInfoData;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Each new instance overwrites this static reference.
		instance = this;
		// Views must be bound before listeners are set, because initOnClickListener dereferences
		// these fields.
		boundId();
		initOnClickListener();
		goodsId = getIntent().getStringExtra("goodsId");
		// currPrice must be a decimal string, since setTotalPrice parses it with Float.parseFloat.
		currPrice = getIntent().getStringExtra("currPrice");
		goodsName = getIntent().getStringExtra("goodsName");
		sellerId = getIntent().getStringExtra("sellerId");
		mTitleTv.setText(getResources().getString(R.string.submit_order));

		loginData = PersistentUtil.loadLoginData(this);
		if (null != loginData) {
			userInfoData = loginData.getUserInfo();
		}
		
		// Hiding the keyboard is what commits a quantity typed by hand into goods.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			
			@Override
			public void keyBoardShow(int height) {
				
			}
			
			@Override
			public void keyBoardHide(int height) {
				// Only acts when the quantity field has focus, so hiding the keyboard from the
				// phone or remark fields changes nothing.
				if (goodsNumsTv.hasFocus())
				{
					// Example: typing "3" sets goods to 3 and refreshes totals; typing "0" or
					// clearing the field resets the text to "1".
					if (CommUtils.checkString(goodsNumsTv.getText().toString())&&Integer.parseInt(goodsNumsTv.getText().toString())>0)
					{
						goods = Integer.parseInt(goodsNumsTv.getText().toString());
						setTotalPrice(Integer.parseInt(goodsNumsTv.getText().toString()));
					}else {
						// goods itself is not reset here, so it keeps its previous value while the
						// field shows 1.
						goodsNumsTv.setText("1");
					}
				}
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_order_submit;
	}

	private void boundId() {
		plusIv = (ImageView) findViewById(R.id.plus_iv);
		minusIv = (ImageView) findViewById(R.id.minus_iv);
		goodsNumsTv = (EditText) findViewById(R.id.goods_nums_tv);
		mPriceTv = (TextView) findViewById(R.id.price_tv);
		totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
		goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
		// 收货人，电话，地址，是否首选地址
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserTelTv = (TextView) findViewById(R.id.user_tel_tv);
		mUserAddressTv = (TextView) findViewById(R.id.user_address_tv);
		mIsNormalTv = (TextView) findViewById(R.id.normal_tv);
		mOrderPriceTv = (TextView) findViewById(R.id.order_price_tv);
		carBrandRl = (RelativeLayout) findViewById(R.id.car_brand_rl);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		carBrandTv = (TextView) findViewById(R.id.car_brand_tv);
		carTypeTv = (TextView) findViewById(R.id.car_type_tv);
		mPayAgreeTv = (TextView) findViewById(R.id.pay_agree);
		mCouponContexTv = (TextView) findViewById(R.id.coupon_contex_tv);

		orderAddressLl = (LinearLayout) findViewById(R.id.order_address_ll);
		normalAddressLl = (LinearLayout) findViewById(R.id.normal_address_ll);
		onAddressLl = (LinearLayout) findViewById(R.id.no_address_ll);
		choiceCouponLl = (LinearLayout) findViewById(R.id.choice_coupon_ll);

		mCouponLv = (ScrollListView) findViewById(R.id.coupon_lv);
		mComitBt = (Button) findViewById(R.id.commit_btn);
		mOrderTelEt = (EditText) findViewById(R.id.order_tel_et);
		mOrderCarNumEt = (EditText) findViewById(R.id.car_num_et);
		mOrderRemarkEt = (EditText) findViewById(R.id.add_remark_edt);

		mAgreeCb = (CheckBox) findViewById(R.id.checkbox);
		
		// The adapter is attached once; later responses only swap its data.
		mReadyOrderCouponAdapter = new ReadyOrderCouponAdapter(this);
		mCouponLv.setAdapter(mReadyOrderCouponAdapter);
	}

	private void initOnClickListener() {
		plusIv.setOnClickListener(this);
		minusIv.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		orderAddressLl.setOnClickListener(this);
		choiceCouponLl.setOnClickListener(this);
		mComitBt.setOnClickListener(this);
		carTypeTv.setOnClickListener(this);
		carBrandRl.setOnClickListener(this);
		mPayAgreeTv.setOnClickListener(this);
		onAddressLl.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 商品名称
		goodsNameTv.setText(goodsName);
		// 单价
		mPriceTv.setText("￥" + currPrice);

		// The total starts equal to the unit price because goods starts at 1.
		totalPriceTv.setText("￥" + currPrice);

		// Prefills only non-empty values, so empty stored fields leave the inputs blank for the
		// user.
		if (null != userInfoData) {
			if ((null != userInfoData.getMobileNo()) && !"".equals(userInfoData.getMobileNo())) {
				mOrderTelEt.setText(userInfoData.getMobileNo());
			}
			if ((null != userInfoData.getCarNo()) && !"".equals(userInfoData.getCarNo())) {
				mOrderCarNumEt.setText(userInfoData.getCarNo());
			}
		}

		// First ready-order request, sent with count 1 and no coupon.
		getOrderRequest();
	}

	/**
	 * 获取所有的品牌，车型
	 */
	private void getStoreScreen() {
		// No parameters are sent; this activity receives the reply through onSuccess.
		RequestParams rp = new RequestParams();

		SendManage.postWashScreen(rp, this);
	}

	/**
	 * 准备订单请求
	 */
	private void getOrderRequest() {
		// The progress bar is hidden again in onSuccess or onFailure.
		showProgressBar("", true, false);
		// goodsJson is an array holding one object, for quantity 2 like
		// [{"goodId":"<goodsId>","count":"2"}], with count sent as a string.
		JsonArray jsonArray = new JsonArray();

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("goodId", goodsId);
		jsonObject
				.addProperty("count", String.valueOf(goods));
		jsonArray.add(jsonObject);

		RequestParams rp = new RequestParams();
		rp.put("token", PersistentUtil.loadToken(this));
		rp.put("goodsJson", jsonArray.toString());
		// couponIds is sent only when a coupon is chosen; clearing the coupon sets couponId to ""
		// so it is omitted.
		if ((null != couponId) && !"".equals(couponId)) {
			rp.put("couponIds", couponId);
		}
		Log.e("orderReady",jsonArray.toString());
		SendManage.postReadyOrder(rp, this);
	}

	/**
	 * 提交订单
	 */
	private void setSubmitOrder() {
		showProgressBar("", true, false);
		// Builds the same one-item goodsJson as the ready-order request, from the current goods
		// count.
		JsonArray jsonArray = new JsonArray();

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("goodId", goodsId);
		jsonObject
				.addProperty("count", String.valueOf(goods));
		jsonArray.add(jsonObject);

		RequestParams rp = new RequestParams();
		rp.put("token", PersistentUtil.loadToken(this));
		rp.put("memberAddressId", mUserAddressId);
		rp.put("goodsJson", jsonArray.toString());
		// payFee is the total from the last ready-order response, not the total computed locally
		// in setTotalPrice.
		rp.put("payFee", totalPriceStr);
		// Brand and type ids come from onAddressSelected; the submit checks require both to be
		// non-empty.
		rp.put("audiId", carNameId);
		rp.put("modleId", carTypeId);
		if ((null != couponId) && !"".equals(couponId)) {
			rp.put("couponIds", couponId);
		}
		// Car number, phone and remark are sent as typed.
		rp.put("carNo", mOrderCarNumEt.getText().toString());
		rp.put("tel", mOrderTelEt.getText().toString());
		rp.put("remark", mOrderRemarkEt.getText().toString());
		SendManage.postSaveOrder(rp, this);
	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		super.onSuccess(response, requestCode);
		// Hides the progress bar for every request code, including those not handled below.
		hideProgressBar();
		switch (requestCode) {
		// 品牌车型列表
		case 170:
			// Rebuilds both lists from scratch, so a repeated response replaces the earlier
			// entries instead of appending.
			mScreenListData = (ScreenListData) response;
			mScreenListData.getCarTypeList();
			carNameList = new ArrayList<ScreenData>();
			carTypeList = new ArrayList<ScreenData>();

			carNameList.addAll(mScreenListData.getCarSeriersList());
			brandList = new ArrayList<String>();
			for (ScreenData screenData : carNameList) {
				brandList.add(screenData.getName());
			}
			carTypeList.addAll(mScreenListData.getCarTypeList());
			break;
		// 准备订单
		case 179:
			ReadyOrderData readyOrderData = (ReadyOrderData) response;
			List<AddressManagerData> mAddresslList = readyOrderData.getMemberAddressList();
			// An address the user already chose is kept; only when none is set is the first
			// returned address applied.
			if (CommUtils.checkString(mUserAddressId)) {
				// 保留用户已选择的地址
			} else if ((null != mAddresslList) && (mAddresslList.size() > 0)) {
				AddressManagerData mAddressData = mAddresslList.get(0);
				mUserAddressId = mAddressData.getAddressId();
				mUserNameTv.setText(mAddressData.getUserName());
				mUserTelTv.setText(mAddressData.getUserPhone());
				mUserAddressTv.setText(mAddressData.getAddressFname()
						+ mAddressData.getAddressDetail());
				normalAddressLl.setVisibility(View.VISIBLE);
				onAddressLl.setVisibility(View.GONE);
				// Only the value "1" shows the default-address label.
				if ("1".equals(mAddressData.getDefaultAddress())) {
					mIsNormalTv.setVisibility(View.VISIBLE);
				} else {
					mIsNormalTv.setVisibility(View.GONE);
				}
			} else {
				normalAddressLl.setVisibility(View.GONE);
				onAddressLl.setVisibility(View.VISIBLE);
				// An empty id makes the submit check ask for an address.
				mUserAddressId = "";
			}

			// The coupon list is left unchanged when the response carries no promotion list.
			if (null != readyOrderData.getPromotionList()) {
				mReadyOrderCouponAdapter.setData(readyOrderData.getPromotionList());
			}
			// Stored for the order submission and passed to the payment screen as payMoney.
			totalPriceStr = readyOrderData.getTotalMoney();
			mOrderPriceTv.setText("￥" + totalPriceStr);
			Log.e("orderReady",readyOrderData.getSellerGoodsPrice().toString());
			break;
		// 提交订单
		case 180:
			Log.e("POST_SAVE_ORDER_ID",""+response.toString());
			// The order id and the server total from the ready-order step are what the payment
			// screen receives.
			OrderData orderData = (OrderData) response;
			Intent intentPay = new Intent(this, PayOrderActivity.class);
			intentPay.putExtra("orderId", orderData.getOrderId());
			intentPay.putExtra("payMoney", totalPriceStr);
			startActivity(intentPay);
		default:
			break;
		}
	}

	@Override
	public void onFailure(int failedCode, String failedMessage, int requestCode) {
		// Only hides the progress bar; no message is shown and every field keeps its previous
		// value.
		hideProgressBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 pairs with the coupon screen started from the coupon row, which answers
		// with result code 4.
		if (requestCode == 1 && resultCode == 4) {
			// 优惠券
			couponId = data.getStringExtra("couponId");
			couponValue = data.getStringExtra("faceValue");
			// An empty face value means no coupon, so the id is cleared as well.
			if (CommUtils.checkString(couponValue)) {
				mCouponContexTv.setText(couponValue);
			}else {
				mCouponContexTv.setText(getResources().getString(R.string.no_choice_string));
				couponId = "";
			}
			// Re-requests the ready order so the total and coupon list reflect the new coupon.
			getOrderRequest();

		} else if ((resultCode == 3)) {
			// 获取当前地址详情信息
			AddressManagerData mAddressData = (AddressManagerData) data.getSerializableExtra("mAddressData");
			// A null address switches to the no-address layout and clears the id, which blocks
			// submit until one is chosen.
			if (null != mAddressData) {
				normalAddressLl.setVisibility(View.VISIBLE);
				onAddressLl.setVisibility(View.GONE);
				mUserAddressId = mAddressData.getAddressId();
				mUserNameTv.setText(mAddressData.getUserName());
				mUserTelTv.setText(mAddressData.getUserPhone());
				mUserAddressTv.setText(mAddressData.getAddressFname()
						+ mAddressData.getAddressDetail());
				if ("1".equals(mAddressData.getDefaultAddress())) {
					mIsNormalTv.setVisibility(View.VISIBLE);
				} else {
					mIsNormalTv.setVisibility(View.GONE);
				}
			} else {
				normalAddressLl.setVisibility(View.GONE);
				onAddressLl.setVisibility(View.VISIBLE);
				mUserAddressId = "";
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 增加数量
		case R.id.plus_iv:
			// Reads the field first so a typed value counts even if the keyboard-hide listener did
			// not fire; example: text "5" becomes goods 6.
			goods = readGoodsNums();
			goods++;
			setTotalPrice(goods);
			break;
		// 减少数量
		case R.id.minus_iv:
			goods = readGoodsNums();
			// The quantity never goes below 1; at 1 the tap does nothing and no request is sent.
			if (goods > 1) {
				goods--;
				setTotalPrice(goods);
			}
			break;
		// 关闭
		case R.id.back_iv:
			finish();
			break;
		case R.id.car_brand_rl:
			if (choiceAreaDialog != null) {
				choiceAreaDialog.show();
				return;
			}
			// First tap builds the dialog and wires this activity as its selection, dismiss and
			// position listener.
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
		case R.id.car_type_tv:
			// Compares the brand label with the placeholder text to tell whether a brand was
			// chosen yet.
			if (getResources().getString(R.string.choice_car_brand).equals(carBrandTv.getText())) {
				ViewUtils.showShortToast(getResources().getString(R.string.place_car_Name));
				return;
			}
			// When no dialog exists yet, the tap does nothing further.
			if (choiceAreaDialog != null) {
				choiceAreaDialog.show();
				return;
			}
			break;
		case R.id.pay_agree:
			Intent intent = new Intent(this,
					UpdateWebActivity.class);
			intent.putExtra("whereFrom", "3");
			startActivity(intent);
			break;
		case R.id.choice_coupon_ll:
			// Request code 1 is what onActivityResult checks for coupon results.
			Intent couponIntent = new Intent(this, OrderChooseCouponActivity.class);
			couponIntent.putExtra("sellerId", sellerId);
			startActivityForResult(couponIntent, 1);
			break;
		case R.id.no_address_ll:// 选择地址
			Intent ccIntent = new Intent(this, ChoiceAddressActivity.class);
			// Address results are matched in onActivityResult by result code 3 alone, not by this
			// request code.
			startActivityForResult(ccIntent, 2);
			break;
		case R.id.order_address_ll:// 选择地址
			Intent aIntent = new Intent(this, ChoiceAddressActivity.class);
			aIntent.putExtra("selectAddressId", mUserAddressId);
			startActivityForResult(aIntent, 2);
			break;
		case R.id.commit_btn:
			// The checks run in this order and stop at the first failure with its own toast, so
			// only one problem is reported per tap.
			if (!CommUtils.checkString(mUserAddressId)) {
				ViewUtils.showShortToast(getString(R.string.place_your_address));
				return;
			}
			if ("".equals(mOrderTelEt.getText().toString())) {
				ViewUtils.showShortToast(getString(R.string.please_phone));
				return;
			}
			// An empty phone is reported before the format check runs.
			if (!CommUtils.checkMobile(mOrderTelEt.getText().toString())) {
				ViewUtils.showShortToast(getString(R.string.not_phone_no));
				return;
			}
			if ((null == carNameId) || "".equals(carNameId)) {
				ViewUtils.showShortToast(getString(R.string.please_car_brand));
				return;
			}
			if ((null == carTypeId) || "".equals(carTypeId)) {
				ViewUtils.showShortToast(getString(R.string.please_car_type));
				return;
			}
			if ("".equals(mOrderCarNumEt.getText().toString())) {
				ViewUtils.showShortToast(getString(R.string.place_carNo_str));
				return;
			}
			if (!mAgreeCb.isChecked()) {
				ViewUtils.showShortToast(getString(R.string.pelase_pay_agreement));
				return;
			}
			setSubmitOrder();
			break;
		default:
			break;
		}
	}

	private int readGoodsNums() {
		try {
			return Integer.parseInt(goodsNumsTv.getText().toString());
		} catch (NumberFormatException e) {
			// Unparsable text falls back to the last committed count.
			return goods;
		}
	}

	/**
	 * 设置总价格
	 * 
	 * @param currGoods
	 */
	private void setTotalPrice(int currGoods) {

		// The field is written from goods, not from the parameter; every caller sets goods to the
		// same value first.
		goodsNumsTv.setText(String.valueOf(goods));
		// Every quantity change re-requests the ready order so the server total and coupons follow
		// the new count.
		getOrderRequest();
		price = Float.parseFloat(currPrice);

		// Example: 2 goods at a unit price of 12.5 gives 25.0, shown as "￥25.0".
		float total = currGoods * price;

		totalPriceTv.setText("￥" + total);
	}

	@Override
	public void onAddressSelected(Province province, City city, County district,
			Street street) {

	}

	/**
	 * The brand and type codes become the ids sent as audiId and modleId on submit; the third
	 * argument is not used.
	 */
	@Override
	public void onAddressSelected(Province brand, Province type, Province extra) {

		carNameId = brand.code;
		carTypeId = type.code;

		LogUtil.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid=" + carNameId);
		LogUtil.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid=" + carTypeId);
		// Labels are updated only for non-null names, while the ids are always overwritten.
		if (brand.addressName != null) {
			carBrandTv.setText(brand.addressName);
		}
		if (type.addressName != null) {
			carTypeTv.setText(type.addressName);
		}
		// The dialog is closed after every selection.
		if (null != choiceAreaDialog) {
			choiceAreaDialog.dismiss();
		}
	}

	@Override
	public void dialogclose() {
		// Hides the dialog without clearing it, so later taps reopen the same instance.
		if (null != choiceAreaDialog) {
			choiceAreaDialog.dismiss();
		}
	}

	/**
	 * Position callbacks are ignored; the selection is taken only from onAddressSelected.
	 */
	@Override
	public void selectorAreaPosition(int brandIndex, int typeIndex,
			int typeDescIndex, int yearIndex) {

	}

	@Override
	public void selectorAreaPosition(int brandIndex, int typeIndex,
			int typeDescIndex, String desc) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only Enter key-down is consumed here, for every focused view, so Enter never reaches the
		// text fields; other keys and Enter key-up go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			//获取当前的输入法状态
			boolean isOpen = imm.isActive();
			//如果输入法已激活，则隐藏
			if (isOpen) {
				// Hiding the keyboard here lets the keyboard-hide listener commit a typed
				// quantity.
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}
}
