/*
 * Shows the details of one wash-service goods item, loading it from the server by the goodsId
 * passed in the intent and filling price, promotions, store info, images and the store's other
 * goods from that single response. initView binds the views and creates the lists and adapter that
 * the response handler fills later. initData sends the detail request, whose result comes back to
 * onSuccess as request number 172. Fields such as sellerId, goodsName, currPrice and the store
 * coordinates are set from that response and read later by the click handlers for ordering, adding
 * to the cart and navigation. Failures are routed through onFailure by request number, and a
 * failed detail load closes the screen.
 */
package com.lordator.epark.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.BannerLayout;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.service.GoodsData;
import com.lordator.epark.entity.service.ImgListData;
import com.lordator.epark.entity.service.PromotionData;
import com.lordator.epark.entity.service.WashSellerInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.order.OrderSubmitActivity;
import com.lordator.epark.ui.adapter.StoreCouponAdapter;
import com.lordator.epark.ui.adapter.StoreGoodsAdapter;
import com.lordator.epark.ui.dialog.QuitLoginDialog;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;
import com.lordator.epark.ui.popup.PromotionPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class WashGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private ImageView mAddCartIv;
    private TextView mTitleTv;
    private TextView mPayTv;
    private TextView mGoodsNameTv;
    private BannerLayout mBannerLayout;
    private TextView mStoreNameTv;
    private RatingBar ratingBar;
    private TextView mLevelTv;
    private TextView mGoodsIntroduceTv;
    private TextView mAddressTv;
    private ImageView mPhoneTv;
    private TextView telTv;
    private View lineView;
    private ScrollListView mStoreCouponLv;
    private ImageView mNoImageIv;

    private LinearLayout mNavigationLl;
    private LinearLayout mStoreLl;
    /**
     * 轮播图
     */
    private List<String> mList;//图片URL集合
    private LinearLayout mBannerLayoutLl;//用于显示或者隐藏轮播图

    private TextView mCoupon2Tv;
    private TextView mCouponTv;
    private TextView mGoodsPriceTv;
    private TextView mOriginalGoodsPriceTv;
    private TextView mOtherGoodsLl;

    /**
     * Goods from the detail response are added here with addAll and the list is never cleared, so
     * a second response would append to the first.
     */
    private List<GoodsData> dataList;
    /**
     * Stays null until the detail response arrives; the add-to-cart request and the order screen
     * both read it from this field.
     */
    private String sellerId;
    private String goodsId;
    private PromotionPopupWindow mPromotionPop;


    /**
     * Promotion list from the detail response; the two coupon labels open the rules of entries 0
     * and 1.
     */
    private List<PromotionData> mPromotionData;

    private StoreCouponAdapter mStoreCouponAdapter;
    private StoreGoodsAdapter mStoreGoodsAdapter;
    private LoginData loginData;
    /**
     * Price passed to the order screen: the current price when it differs from the cost price,
     * otherwise the cost price.
     */
    private String currPrice;
    private String goodsName;
    private PopupcurrencyUtils popupcurrencyUtils;
    /**
     * lat and lon stay 0 unless the response gives two positive values, and navigation treats 0 as
     * unknown.
     */
    private double lat;
    private double lon;
    private String url;
    private String couponId;

    @Override
    protected int initLayout() {
        return R.layout.activity_wash_goods_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // initData sends this id to the server, so callers must supply the "goodsId" extra.
        goodsId = getIntent().getStringExtra("goodsId");
        mTitleTv.setText(getResources().getString(R.string.goods_introduce));
        // Login state is read only once, here; the pay and add-to-cart checks use this value
        // rather than reloading it.
        loginData = PersistentUtil.loadLoginData(mContext);
        dataList = new ArrayList<>();
        mStoreGoodsAdapter = new StoreGoodsAdapter(this, loginData);
        // Despite its name, this list shows the store's other goods through StoreGoodsAdapter.
        // Making it non-focusable keeps it from taking focus inside the page.
        mStoreCouponLv.setAdapter(mStoreGoodsAdapter);
        mStoreCouponLv.setFocusable(false);
        // Must exist before the detail response, because onSuccess appends banner URLs to it.
        mList = new ArrayList<>();
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mAddCartIv = (ImageView) findViewById(R.id.add_cart_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPayTv = (TextView) findViewById(R.id.pay_tv);
        mGoodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
        mBannerLayout = (BannerLayout) findViewById(R.id.bannerLayout);
        mStoreNameTv = (TextView) findViewById(R.id.store_name_tv);
        mLevelTv = (TextView) findViewById(R.id.store_tv);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        mGoodsIntroduceTv = (TextView) findViewById(R.id.goods_introduce_tv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mPhoneTv = (ImageView) findViewById(R.id.call_num_iv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        lineView = (View) findViewById(R.id.view);
        mStoreCouponLv = (ScrollListView) findViewById(R.id.listview);
        mStoreLl = (LinearLayout) findViewById(R.id.store_detail_ll);
        mBannerLayoutLl = (LinearLayout) findViewById(R.id.bannerLayout_ll);
        mNoImageIv = (ImageView) findViewById(R.id.no_img_iv);
        mGoodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        mOriginalGoodsPriceTv = (TextView) findViewById(R.id.original_price_tv);
        mCouponTv = (TextView) findViewById(R.id.coupon_tv);
        mCoupon2Tv = (TextView) findViewById(R.id.coupon2_tv);
        mOtherGoodsLl = (TextView) findViewById(R.id.other_goods_tv);
        mNavigationLl = (LinearLayout) findViewById(R.id.navigation_ll);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
        mPayTv.setOnClickListener(this);
        mCouponTv.setOnClickListener(this);
        mCoupon2Tv.setOnClickListener(this);
        mAddCartIv.setOnClickListener(this);
        mNavigationLl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The progress bar stays up until onSuccess or onFailure hides it.
        showProgressBar("", true, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        // The current position is read from AppContext and sent as strings.
        requestParams.put("longitude", String.valueOf(AppContext.Lon));
        requestParams.put("latitude", String.valueOf(AppContext.Lat));
        requestParams.put("goodsId", goodsId);
        Log.e("goodsDetail", "" + goodsId);
        SendManage.postWashGoodsDetail(requestParams, this);
    }

    /**
     * 添加购物车
     */
    private void addShopingCartRequest() {
        showProgressBar("", true, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        requestParams.put("sellerId", sellerId);
        requestParams.put("goodsId", goodsId);
        // The result comes back as request number 185, which only shows a toast.
        SendManage.addShoppingCart(requestParams, this);//185
    }

    @Override
    public void onSuccess(Object o, int requestNum) {
        super.onSuccess(o, requestNum);
        hideProgressBar();
        // requestNum tells which request answered: 172 is the goods detail, 185 is add-to-cart,
        // and 140 shows the "get success" toast.
        switch (requestNum) {
            case 172:
                WashSellerInfoData data = (WashSellerInfoData) o;
                if (data != null) {
                    goodsName = data.getGoodsName();
                    mGoodsNameTv.setText(data.getGoodsName());
                    mStoreNameTv.setText(data.getSellerName());

                    sellerId = data.getSellerId();
                    //星级评价
                    if (data.getStarEvaluation() != null) {
                        mLevelTv.setText("");
                        // Float.parseFloat expects numeric text; for example, "4.5" gives four and
                        // a half stars. mLevelTv is cleared in both branches.
                        ratingBar.setRating(Float.parseFloat(data.getStarEvaluation()));
                    } else {
                        mLevelTv.setText("");
                    }

                    //优惠
                    if (data.getPromotionList() != null && data.getPromotionList().size() > 0) {
                        mPromotionData = data.getPromotionList();
                        if (data.getPromotionList().size() > 1) {
                            mCoupon2Tv.setVisibility(View.VISIBLE);
                            mCoupon2Tv.setText(data.getPromotionList().get(1).getPromotion());
                        } else {
                            mCoupon2Tv.setVisibility(View.INVISIBLE);
                        }
                        mCouponTv.setVisibility(View.VISIBLE);
                        mCouponTv.setText(data.getPromotionList().get(0).getPromotion());

                    } else {
                        mCouponTv.setVisibility(View.INVISIBLE);
                    }

                    // Example: if currPrice is "88" and costPrice is "120", the label shows 88,
                    // the original price becomes visible and currPrice is set to "88". If both are
                    // "120", the cost price is shown and the original price is hidden. The check
                    // compares strings, so "88" and "88.0" count as different.
                    if (data.getCurrPrice() != null && !data.getCurrPrice().equals(data.getCostPrice())) {
                        mGoodsPriceTv.setText(data.getCurrPrice());
                        mOriginalGoodsPriceTv.setText(String.format(getResources()
                                .getString(R.string.original_price_goods, data.getCostPrice())));
                        mOriginalGoodsPriceTv.setVisibility(View.VISIBLE);
                        currPrice = data.getCurrPrice();
                    } else {
                        mGoodsPriceTv.setText(data.getCostPrice());
                        mOriginalGoodsPriceTv.setVisibility(View.GONE);
                        currPrice = data.getCostPrice();
                    }

                    // Resets the original-price text with a ￥ prefix in both branches; the
                    // visibility set above decides whether it is seen.
                    mOriginalGoodsPriceTv.setText(String.format(getResources().getString(R.string.original_price_goods), "￥" + data.getCostPrice()));

                    //商品介绍
                    mGoodsIntroduceTv.setText(data.getGoodsDesc());
                    //地址
                    mAddressTv.setText(data.getAddress() + "(距" + data.getAddressDistance() + "km)");
                    //电话
                    telTv.setText(data.getTel());
                    if (data.getGoodList() != null && data.getGoodList().size() > 0) {
                        // The adapter gets the seller id before the data, so the goods rows know
                        // which store they belong to.
                        dataList.addAll(data.getGoodList());
                        mStoreGoodsAdapter.setSellerId(sellerId);
                        mStoreGoodsAdapter.setData(dataList);
                        // The count comes from the size of the response list, and becomes 0 when
                        // the list is absent or empty.
                        mOtherGoodsLl.setText(String.format(getResources().getString(R.string.other_goods), data.getGoodList().size()));
                    } else {
                        mOtherGoodsLl.setText(String.format(getResources().getString(R.string.other_goods), 0));
                    }
                    // Coordinates are stored only when both are positive; otherwise they keep
                    // their earlier values.
                    if (data.getLatitude() > 0 && data.getLongitude() > 0) {
                        lat = data.getLatitude();//纬度
                        lon = data.getLongitude();//经度
                    }

                }
                //商品图片
                List<ImgListData> imgUrlList = data != null ? data.getThumbUrlList() : null;
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    // A single image is loaded into the static ImageView, with the no-image icon
                    // as placeholder and on error. Two or more images go to the banner instead.
                    if (imgUrlList.size() < 2) {//小于2张图不显示轮播图
                        mBannerLayoutLl.setVisibility(View.GONE);
                        mNoImageIv.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_no_img)
                                .error(R.mipmap.ic_no_img);
                        Glide.with(this)
                                .load(AppConfig.SERVER_HOST + imgUrlList.get(0).getUrl())
                                .apply(options)
                                .into(mNoImageIv);
                    } else {
                        mBannerLayoutLl.setVisibility(View.VISIBLE);
                        mNoImageIv.setVisibility(View.GONE);
                        // Each relative URL is prefixed with SERVER_HOST. For example, "/a.jpg"
                        // becomes SERVER_HOST + "/a.jpg".
                        for (int i = 0; i < imgUrlList.size(); i++) {
                            mList.add(AppConfig.SERVER_HOST + imgUrlList.get(i).getUrl());
                        }
                        mBannerLayout.setViewUrls(mList);
                    }
                } else {
                    mBannerLayoutLl.setVisibility(View.GONE);
                    mNoImageIv.setVisibility(View.VISIBLE);
                }
                break;
            case 185:
                ViewUtils.showShortToast(getResources().getString(R.string.add_success));
                break;
            case 140:
                ViewUtils.showShortToast(getResources().getString(R.string.get_success));
                break;
        }

    }

    @Override
    public void onFailure(int statusCode, String error_msg, int requestNum) {
        // Only the progress bar is handled for every request; toasts depend on requestNum and
        // statusCode.
        hideProgressBar();
        switch (requestNum) {
            case 140:
                // Coupon-claim codes: 40001 means already claimed, 40002 means the coupon does not
                // exist, and 40003 means none are left. Other codes show nothing.
                if (statusCode == 40001) {
                    ViewUtils.showShortToast("您已领取，无法重复领取");
                } else if (statusCode == 40002) {
                    ViewUtils.showShortToast("优惠券不存在");
                } else if (statusCode == 40003) {
                    ViewUtils.showShortToast("优惠券已被抢光了");
                }
                break;
            case 172:
                // 70005 shows the "goods removed" message, but any detail failure then closes the
                // screen, because there is nothing to display.
                if (statusCode == 70005) {
                    ViewUtils.showShortToast(getResources().getString(R.string.goods_lower));
                }
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.call_num_iv:
                QuitLoginDialog quitLoginDialog = new QuitLoginDialog(this);
                // Labels are swapped relative to the callbacks: the negative button reads "确定" and
                // dials, and the positive button reads "取消" and only dismisses.
                quitLoginDialog.setNegativeText("确定");
                quitLoginDialog.setPositiveText("取消");
                // The number in the prompt and the one dialed are both read from telTv, so they
                // match whatever the response set there.
                quitLoginDialog.setTitleText("确定拨打电话 " + telTv.getText().toString() + " 吗");
                quitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telTv.getText().toString()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                quitLoginDialog.show();
                break;

            case R.id.coupon_tv:
                // Reads entry 0 of mPromotionData, which the detail response sets when it contains
                // at least one promotion.
                mPromotionPop = new PromotionPopupWindow(this, mPromotionData.get(0).getPromotionRuleList());
                mPromotionPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.coupon2_tv:
                // Reads entry 1; this label is only made visible when the response holds at least
                // two promotions.
                mPromotionPop = new PromotionPopupWindow(this, mPromotionData.get(1).getPromotionRuleList());
                mPromotionPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pay_tv:
                // Passes the goods id, name, price and seller to the order screen; the last three
                // are null if the detail response has not arrived yet.
                if (loginData != null) {//已登录
                    Intent intent = new Intent(this, OrderSubmitActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("goodsName", goodsName);
                    intent.putExtra("currPrice", currPrice);
                    intent.putExtra("sellerId", sellerId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.navigation_ll:
                // Passes the coordinates in the order {lat, lon} together with the store name, and
                // anchors the popup to the store section.
                if (lat > 0 && lon > 0) {
                    double[] doubles = {lat, lon};
                    popupcurrencyUtils = new PopupcurrencyUtils(this, doubles, mStoreNameTv.getText().toString());
                    popupcurrencyUtils.showAtLocation(mStoreLl, Gravity.CENTER, 0, 0);
                } else {
                    ViewUtils.showShortToast("未获取到经纬度");
                }
                break;
            case R.id.add_cart_iv:
                // Guests get a toast here instead of being sent to the login screen as the pay
                // button does.
                if (loginData != null) {//已登录
                    addShopingCartRequest();
                } else {
                    ViewUtils.showShortToast(getString(R.string.please_login));
                }
                break;
        }
    }
}
