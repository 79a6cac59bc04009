/*
 * Shows one car-wash store's details for the seller id passed in the Intent extra "sellerId".
 * initView binds the views and attaches the coupon and goods adapters. initData then posts a
 * detail request with the token, seller id and the device position from AppContext. onSuccess
 * fills in the name, rating, intro, address, phone, goods, coupons, distance and images, and keeps
 * the store's coordinates. An event-bus message tagged "getCouponContext" starts a coupon claim,
 * whose result comes back through onSuccess or onFailure. Clicks close the page, dial the shown
 * phone number after a confirm dialog, or open a navigation popup once coordinates are known.
 */
package com.lordator.epark.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.lordator.epark.entity.service.CouponInfoData;
import com.lordator.epark.entity.service.GoodsData;
import com.lordator.epark.entity.service.ImgListData;
import com.lordator.epark.entity.service.WashSellerInfoData;
import com.lordator.epark.entity.service.WashStoreDetailsData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.StoreGoodsAdapter;
import com.lordator.epark.ui.adapter.WashStoreCouponAdapter;
import com.lordator.epark.ui.dialog.QuitLoginDialog;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/*
 *洗车店铺详情界面
 */
public class WashStoreDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 商户id
     */
    private String sellerId;
    /**
     * 标题
     */
    private TextView mTitleTv;
    /**
     * 返回
     */
    private ImageView mBackIv;
    /**
     * 轮播图
     */
    private BannerLayout mBannerLayout;
    /**
     * 店铺名称
     */
    private TextView mStoreNameTv;
    /**
     * 等级
     */
    private TextView mLevelTv;
    /**
     * 距离
     */
    private TextView mDistanceTv;
    /**
     * 类别
     */
    private TextView mKindTv;
    /**
     * 简介
     */
    private TextView mIntroduceTv;
    /**
     * 评级
     */
    private RatingBar ratingBar;
    /**
     * 商品列表
     */
    private LinearLayout mStoreGoodsLl;
    /**
     * 地址
     */
    private TextView mAddressTv;
    /**
     * 商品列表条目数
     */
    private TextView mGoodsNumTitleTv;
    /**
     * 导航
     */
    private LinearLayout mNavigationLl;
    /**
     * 电话
     */
    private TextView mPhoneTv;
    /**
     * 呼叫
     */
    private ImageView mCallNumIv;
    /**
     * 商品列表
     */
    private ScrollListView mStoreGoodsLv;
    /**
     * 优惠券列表
     */
    private ScrollListView mStoreCouponLv;
    /**
     * 优惠券列表
     */
    private View mCouponView;

    /**
     * 店铺总体显示
     */
    private LinearLayout mStoreLl, mBannerLayoutLl;
    /**
     * 商品适配器
     */
    private StoreGoodsAdapter mStoreGoodsAdapter;
    /**
     * 优惠券适配器
     */
    private WashStoreCouponAdapter mStoreCouponAdapter;
    /**
     * 经度
     */
    private double lon;
    /**
     * 纬度
     */
    private double lat;

    private String couponId;

    private PopupcurrencyUtils popupcurrencyUtils;
    /**
     * 商品
     */
    private List<GoodsData> goodsDataList;
    /**
     * 优惠券数据
     */
    private List<CouponInfoData> couponDataList;
    /**
     * Loaded once in initView and handed to the goods adapter when it is built.
     */
    private LoginData loginData;

    private String url;
    /**
     * Full image URLs, each made of AppConfig.SERVER_HOST plus the relative path, fed to the
     * banner when the store has two or more images.
     */
    private List<String> mList;
    /**
     * Single-image view, shown instead of the banner when the store has fewer than two images.
     */
    private ImageView mNoImageIv;

    private View lineView;

    @Override
    protected int initLayout() {
        return R.layout.activity_wash_store_detail;
    }

    /**
     * Order matters here: boundId must run before initOnClickListener and the adapter setup, which
     * use the bound views. sellerId must be read before the goods adapter receives it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // getStringExtra returns null when the extra is absent, and the null is then put into both
        // request bodies.
        sellerId = getIntent().getStringExtra("sellerId");
        mTitleTv.setText(getResources().getString(R.string.store_details));
        loginData = PersistentUtil.loadLoginData(mContext);
        couponDataList = new ArrayList<>();
        goodsDataList = new ArrayList<>();
        mStoreCouponAdapter = new WashStoreCouponAdapter(this);
        mStoreCouponLv.setAdapter(mStoreCouponAdapter);
        mStoreGoodsAdapter = new StoreGoodsAdapter(this, loginData);
        mStoreGoodsAdapter.setSellerId(sellerId);
        mStoreGoodsLv.setAdapter(mStoreGoodsAdapter);
        mStoreGoodsLv.setFocusable(false);
        mList = new ArrayList<>();

    }

    /**
     * Looks up every view field used later; mLevelTv is bound to store_tv, and the image view is
     * bound to no_img_iv.
     */
    private void boundId() {
        mBackIv = findViewById(R.id.back_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mBannerLayout = findViewById(R.id.bannerLayout);
        mStoreNameTv = findViewById(R.id.store_name_tv);
        mLevelTv = findViewById(R.id.store_tv);
        mDistanceTv = findViewById(R.id.distance_tv);
        mIntroduceTv = findViewById(R.id.introduce_tv);
        ratingBar = findViewById(R.id.rating_bar);
        mAddressTv = findViewById(R.id.address_tv);
        mGoodsNumTitleTv = findViewById(R.id.goods_nums_title_tv);
        mNavigationLl = findViewById(R.id.navigation_ll);
        mPhoneTv = findViewById(R.id.tel_tv);
        mCallNumIv = findViewById(R.id.call_num_iv);
        mCouponView = findViewById(R.id.coupon_view);
        mStoreCouponLv = findViewById(R.id.coupon_lv);
        mStoreGoodsLv = findViewById(R.id.listview);

        mStoreLl = findViewById(R.id.store_detail_ll);
        mBannerLayoutLl = findViewById(R.id.bannerLayout_ll);
        mStoreGoodsLl = findViewById(R.id.store_goods_ll);
        mNoImageIv = findViewById(R.id.no_img_iv);
    }

    /**
     * Only these three views get this listener, and onClick switches on exactly their ids.
     */
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mNavigationLl.setOnClickListener(this);
        mCallNumIv.setOnClickListener(this);
    }

    /**
     * The progress bar shown here is hidden again in onSuccess or onFailure. The position is sent
     * as text, e.g. AppContext.Lon 116.4 becomes "116.4", and the reply is handled by the
     * store-detail case in onSuccess.
     */
    @Override
    protected void initData() {
        showProgressBar("", true, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        requestParams.put("sellerId", sellerId);
        requestParams.put("longitude", String.valueOf(AppContext.Lon));
        requestParams.put("latitude", String.valueOf(AppContext.Lat));
        SendManage.postWashStoreDetail(requestParams, this);
    }

    /**
     * Any event-bus post carrying a String with this tag claims the coupon with that id for the
     * current seller.
     */
    @Subscriber(tag = "getCouponContext")
    void getCouponContext(String couponId) {
        getCouponRequest(couponId);

    }

    /**
     * Sends the token, coupon id and seller id; onSuccess or onFailure handles the answer under
     * the coupon-claim case.
     */
    private void getCouponRequest(String couponId) {
        showProgressBar("", true, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        requestParams.put("couponId", couponId);
        requestParams.put("sellerId", sellerId);
        SendManage.postGetCoupon(requestParams, this);
    }


    /**
     * The base handler runs first, then the progress bar is hidden for every request code.
     */
    @Override
    public void onSuccess(Object object, int requestCode) {
        super.onSuccess(object, requestCode);
        hideProgressBar();
        switch (requestCode) {
            // 领取优惠券
            case 140:
                ViewUtils.showShortToast(getResources().getString(R.string.get_success));
                break;
            // 洗车店铺详情
            case 171:

                // The cast relies on this request code always carrying a WashStoreDetailsData.
                WashStoreDetailsData washData = (WashStoreDetailsData) object;
                WashSellerInfoData sellerData = washData.getSellerAndGoodInfo();
                if (sellerData != null) {
                    mStoreNameTv.setText(sellerData.getSellerName());
                    // rankId arrives as text and is parsed for the rating bar, e.g. "4" gives 4.0
                    // stars. Text that is not a number makes parseFloat throw
                    // NumberFormatException. The level text is cleared in both branches.
                    if (sellerData.getRankId() != null) {
                        mLevelTv.setText("");
                        ratingBar.setRating(Float.parseFloat(sellerData.getRankId()));
                    } else {
                        mLevelTv.setText("");
                    }
                    mIntroduceTv.setText(sellerData.getRemark());
                    mAddressTv.setText(sellerData.getAddress());
                    mPhoneTv.setText(sellerData.getTel());

                    // Goods are appended to goodsDataList. The section title is formatted with the
                    // count from the response, e.g. three goods fill the store_goods format with
                    // 3.
                    if (sellerData.getGoodList() != null) {
                        mStoreGoodsLl.setVisibility(View.VISIBLE);
                        goodsDataList.addAll(sellerData.getGoodList());
                        mStoreGoodsAdapter.setData(goodsDataList);
                        mGoodsNumTitleTv.setText(String.format(getResources().getString(R.string.store_goods), sellerData.getGoodList().size()));
                    } else {
                        mStoreGoodsLl.setVisibility(View.GONE);
                    }
                    // The coupon section is visible only when the list is present and holds at
                    // least one coupon; null and empty lists both hide it.
                    if (sellerData.getCouponInfo() != null) {
                        if (sellerData.getCouponInfo().size() > 0) {
                            couponDataList.addAll(sellerData.getCouponInfo());
                            mCouponView.setVisibility(View.VISIBLE);
                        } else {
                            mCouponView.setVisibility(View.GONE);
                        }
                    } else {
                        mCouponView.setVisibility(View.GONE);
                    }
                    // Shown as, for example, "(距1.5km)" when the distance is 1.5.
                    mDistanceTv.setText("(距" + sellerData.getDistance() + "km" + ")");
                    // couponDataList now refers to the response's own list, which may be null. The
                    // adapter gets data only when that list holds at least one coupon.
                    couponDataList = sellerData.getCouponInfo();
                    if (couponDataList != null && couponDataList.size() > 0) {
                        mStoreCouponAdapter.setData(couponDataList);
                    }

                    // Coordinates are kept only when both are positive. Otherwise lat and lon stay
                    // at their previous values, initially 0, and the navigation click shows a
                    // toast instead.
                    if (sellerData.getLatitude() > 0 && sellerData.getLongitude() > 0) {
                        lat = sellerData.getLatitude();
                        lon = sellerData.getLongitude();
                    }


                }

                // A null sellerData leads to the no-image branch below.
                List<ImgListData> imageDataList = sellerData != null ? sellerData.getImgList() : null;

                if (imageDataList != null && imageDataList.size() > 0) {
                    //如果图片少于两张则显示单张图片
                    if (imageDataList.size() < 2) {
                        mBannerLayoutLl.setVisibility(View.GONE);
                        mNoImageIv.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_no_img)
                                .error(R.mipmap.ic_no_img);
                        Glide.with(this).load(AppConfig.SERVER_HOST + imageDataList.get(0).getUrl()).apply(options).into(mNoImageIv);
                    } else {
                        mBannerLayoutLl.setVisibility(View.VISIBLE);
                        mNoImageIv.setVisibility(View.GONE);
                        // Two or more images: each path gets the server host prefix before the
                        // banner receives the list.
                        for (int i = 0; i < imageDataList.size(); i++) {
                            mList.add(AppConfig.SERVER_HOST + imageDataList.get(i).getUrl());
                        }
                        mBannerLayout.setViewUrls(mList);
                    }
                } else {
                    // No images: the single view is shown without a Glide load, so it keeps
                    // whatever drawable the layout gives it.
                    mBannerLayoutLl.setVisibility(View.GONE);
                    mNoImageIv.setVisibility(View.VISIBLE);
                }


                if (sellerData != null && sellerData.getLatitude() > 0 && sellerData.getLongitude() > 0) {
                    lat = sellerData.getLatitude();
                    lon = sellerData.getLongitude();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The progress bar is hidden for every request code, but only coupon-claim failures show a
     * message. 40001 means already claimed, 40002 means the coupon does not exist, and 40003 means
     * none are left; any other error code shows nothing.
     */
    @Override
    public void onFailure(int errCode, String errMsg, int RequestCode) {
        hideProgressBar();
        switch (RequestCode) {
            // 领取优惠券
            case 140:
                if (errCode == 40001) {
                    ViewUtils.showShortToast("您已领取，无法重复领取");
                } else if (errCode == 40002) {
                    ViewUtils.showShortToast("优惠券不存在");
                } else if (errCode == 40003) {
                    ViewUtils.showShortToast("优惠券已被抢光了");
                }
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
            /*拨打电话*/
            case R.id.call_num_iv:
                // The labels are swapped relative to the callback names: the negative button reads
                // 确定 (confirm) and dials, while the positive button reads 取消 (cancel) and only
                // dismisses.
                final QuitLoginDialog quitLoginDialog = new QuitLoginDialog(this);
                quitLoginDialog.setNegativeText("确定");
                quitLoginDialog.setPositiveText("取消");
                quitLoginDialog.setTitleText("确定拨打电话 " + mPhoneTv.getText().toString() + " 吗");
                quitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // Uses the phone text as displayed when the button is tapped. ACTION_DIAL
                        // opens the dialer with the number filled in and does not place the call
                        // itself.
                        Intent dailIntent_Car = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneTv.getText().toString()));
                        dailIntent_Car.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dailIntent_Car);
                        dialog.dismiss();

                    }
                });
                quitLoginDialog.show();
                break;
            /*导航*/
            case R.id.navigation_ll:
                // Both values are positive only after a detail response that carried positive
                // coordinates. Until then, this shows a "未获取到经纬度" toast.
                if (lat > 0 && lon > 0) {
                    double[] endLatlng = new double[]{lat, lon};
                    // The popup gets the destination as {lat, lon} in that order, plus the
                    // displayed store name, and is centered over the store layout.
                    popupcurrencyUtils = new PopupcurrencyUtils(this, endLatlng, mStoreNameTv.getText().toString());
                    popupcurrencyUtils.showAtLocation(mStoreLl, Gravity.CENTER, 0, 0);
                } else {
                    ViewUtils.showShortToast("未获取到经纬度");
                }
                break;
            default:
                break;
        }

    }

}
