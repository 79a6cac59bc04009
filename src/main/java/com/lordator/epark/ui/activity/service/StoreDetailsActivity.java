/*
 * Shows one seller's details screen, keyed by the "sellerId" intent extra. initView builds a
 * WebView URL from that id and loads the seller's HTML content, and initData posts a detail
 * request whose response fills the name, level, rating, type, address, phone, coupon list and
 * images. A coupon id posted on the event bus under "getCoupon" triggers a second, claim request.
 * Both requests report back through onSuccess and onFailure, distinguished by request codes 119
 * and 140. The coordinates and phone text saved from the detail response later drive the
 * navigation popup and the dial dialog in onClick.
 */
package com.lordator.epark.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.BannerLayout;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.service.CouponInfoData;
import com.lordator.epark.entity.service.ImgListData;
import com.lordator.epark.entity.service.SellerInfoData;
import com.lordator.epark.entity.service.StoreDetailsData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.StoreCouponAdapter;
import com.lordator.epark.ui.dialog.QuitLoginDialog;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The activity is its own click listener, so onClick handles every view registered in
 * initOnClickListener.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mBackIv;
    private TextView mTitleTv;
    private String sellerId;
    private WebView mWebview;
    private String url;
    private LinearLayout mNavigationLl;
    private BannerLayout mBannerLayout;
    private TextView mStoreNameTv;
    private TextView mLevelTv;
    private RatingBar ratingBar;
    private TextView mKindTv;
    private TextView mAddressTv;
    private TextView mPhoneTv;
    private View lineView;
    private ScrollListView mStoreCouponLv;
    /**
     * Banner image URLs, each built as the server host plus an image path; filled only when the
     * detail response carries two or more images.
     */
    private List<String> mList;
    private LinearLayout mStoreLl;
    private PopupcurrencyUtils popupcurrencyUtils;
    /**
     * Starts empty and is replaced by the seller's coupon list from the detail response, which may
     * be null.
     */
    private List<CouponInfoData> dataList;
    private StoreCouponAdapter mStoreCouponAdapter;
    private LinearLayout mBannerLayoutLl;
    private ImageView mNoImageIv;
    /**
     * Set by the getCoupon event just before getCouponRequest reads it, so the claim request
     * always carries the latest posted id.
     */
    private String couponId;
    /**
     * Both stay 0 until a detail response gives a positive latitude and a positive longitude;
     * onClick treats values above 0 as "coordinates known".
     */
    private double lat,lon;

    @Override
    protected int initLayout() {
        return R.layout.activity_store_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views must be bound before listeners are attached and before the WebView and list are
        // used below.
        boundId();
        initOnClickListener();
        sellerId = getIntent().getStringExtra("sellerId");
        mTitleTv.setText(getResources().getString(R.string.store_details));
        url = AppConfig.STORE_CONTENT + sellerId;
        dataList = new ArrayList<>();
        mStoreCouponAdapter = new StoreCouponAdapter(StoreDetailsActivity.this);
        // The adapter is attached empty here; rows appear only when onSuccess passes it the coupon
        // list.
        mStoreCouponLv.setAdapter(mStoreCouponAdapter);
        mList = new ArrayList<>();
        mWebview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the page come from the network each time, while the app-cache
        // settings below point at the app's cache directory.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebview.getSettings().setAppCachePath(appCachePath);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        // Returning true after loading the URL into the same view keeps followed links inside this
        // WebView instead of handing them to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            //覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // 页面开始加载时调用
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            // 页面加载完成时调用
            public void onPageFinished(WebView view, String url) {
                Log.v("sohot", "页面加载完成");
                super.onPageFinished(view, url);
            }
        });

        // 设置WebChromeClient类
        mWebview.setWebChromeClient(new WebChromeClient() {

            // 获取加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    Log.v("sohot", "网页加载完成");
                } else {
                    Log.v("sohot", "加载中");
                }
            }

            // 获取Web页中的标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.v("sohot", "标题改变为：" + title);
            }

            // 获取Web页中的图标
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // Loading happens after both clients are set, so the first page already uses them.
        mWebview.loadUrl(url);
    }

    @Override
    protected void initData() {
        // The progress bar stays up until onSuccess or onFailure hides it.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(StoreDetailsActivity.this));
        params.put("sellerId", sellerId);
        // Passing this activity as the callback routes the response to onSuccess or onFailure with
        // its request code.
        SendManage.postStoreDetail(params,StoreDetailsActivity.this);
    }

    /**
     * Relies on couponId having been set first, as getCoupon does; sellerId comes from the intent
     * read in initView.
     */
    private void getCouponRequest(){
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(StoreDetailsActivity.this));
        params.put("couponId", couponId);
        params.put("sellerId", sellerId);
        SendManage.postGetCoupon(params,StoreDetailsActivity.this);
    }

    /**
     * Receives a coupon id posted under the "getCoupon" tag, stores it and immediately sends the
     * claim request.
     */
    @Subscriber(tag = "getCoupon")
    void getCoupon(String id){
        couponId = id;
        getCouponRequest();
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        super.onSuccess(object, requestCode);
        hideProgressBar();
        switch (requestCode){
            // store detail request
            case 119:
                // The cast assumes the payload for this code is a StoreDetailsData.
                StoreDetailsData storeDetailsData = (StoreDetailsData)object;
                SellerInfoData sellerInfo = storeDetailsData.getSellerInfo();
                if (sellerInfo != null){
                    mStoreNameTv.setText(sellerInfo.getSellerName());
                    if (sellerInfo.getSellerLevel() != null){
                        // The same level string is shown formatted through CommUtils.decimalFormat
                        // and is parsed with Float.parseFloat for the rating bar below.
                        mLevelTv.setText(CommUtils.decimalFormat(sellerInfo.getSellerLevel()));
                    }
                    mKindTv.setText(sellerInfo.getTypeName());
                    mAddressTv.setText(sellerInfo.getAddress());
                    mPhoneTv.setText(sellerInfo.getTel());
                    if (sellerInfo.getSellerLevel() != null){
                        ratingBar.setRating(Float.parseFloat(sellerInfo.getSellerLevel()));
                    }
                    dataList = sellerInfo.getCouponInfo();
                    // The divider is shown only when coupons exist; a null or empty list leaves
                    // the adapter untouched and hides the divider.
                    if (dataList != null && dataList.size() > 0){
                        mStoreCouponAdapter.setData(dataList);
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.GONE);
                    }
                    // Coordinates are kept only if both are positive, so a zero or negative value
                    // leaves lat and lon at their previous values.
                    if (sellerInfo.getLatitude() > 0 && sellerInfo.getLongitude() > 0){
                        lat = sellerInfo.getLatitude();
                        lon = sellerInfo.getLongitude();
                    }
                }
                List<ImgListData> imgList = storeDetailsData.getImgList();
                if(imgList != null && imgList.size() > 0){
                    // With exactly one image the banner is hidden and Glide loads it into the
                    // single ImageView, showing ic_no_img while loading or on error. With three
                    // images, three URLs go to the banner instead.
                    if (imgList.size() < 2){
                        mBannerLayoutLl.setVisibility(View.GONE);
                        mNoImageIv.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_no_img)
                                .error(R.mipmap.ic_no_img);
                        Glide.with(StoreDetailsActivity.this).load(AppConfig.SERVER_HOST + imgList.get(0).getUrl()).apply(options).into(mNoImageIv);
                    } else {
                        mBannerLayoutLl.setVisibility(View.VISIBLE);
                        mNoImageIv.setVisibility(View.GONE);
                        for (int i=0;i<imgList.size();i++){
                            mList.add(AppConfig.SERVER_HOST+imgList.get(i).getUrl());
                        }
                        mBannerLayout.setViewUrls(mList);
                    }
                } else {
                    // With no images the fallback ImageView is shown without any load, so it keeps
                    // whatever the layout gives it.
                    mBannerLayoutLl.setVisibility(View.GONE);
                    mNoImageIv.setVisibility(View.VISIBLE);
                }
                break;
            // get coupon request
            case 140:
                ViewUtils.showShortToast(getResources().getString(R.string.get_success));
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, int requestCode) {
        hideProgressBar();
        // Only claim-request failures show messages, and only for 40001 (already claimed), 40002
        // (coupon missing) and 40003 (coupons gone). Other codes, and detail-request failures,
        // just hide the progress bar. Unlike onSuccess, this override does not call super.
        if (requestCode == 140){
            if(errorCode == 40001){
                ViewUtils.showShortToast("您已领取，无法重复领取");
            } else if(errorCode == 40002){
                ViewUtils.showShortToast("优惠券不存在");
            } else if(errorCode == 40003){
                ViewUtils.showShortToast("优惠券已被抢光了");
            }
        }
    }

    /**
     * Every field bound here is used elsewhere; a missing id in the layout would leave its field
     * null and fail where it is first used.
     */
    private void boundId() {
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mWebview = (WebView)findViewById(R.id.web_view);
        mNavigationLl = (LinearLayout)findViewById(R.id.navigation_ll);
        mBannerLayout = (BannerLayout)findViewById(R.id.bannerLayout);
        mStoreNameTv = (TextView)findViewById(R.id.store_name_tv);
        mLevelTv = (TextView)findViewById(R.id.store_tv);
        ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        mKindTv = (TextView)findViewById(R.id.kind_tv);
        mAddressTv = (TextView)findViewById(R.id.address_tv);
        mPhoneTv = (TextView)findViewById(R.id.phone_tv);
        lineView = findViewById(R.id.view);
        mStoreCouponLv = (ScrollListView)findViewById(R.id.listview);
        mStoreLl = (LinearLayout)findViewById(R.id.store_detail_ll);
        mBannerLayoutLl = (LinearLayout)findViewById(R.id.bannerLayout_ll);
        mNoImageIv = (ImageView)findViewById(R.id.no_img_iv);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mNavigationLl.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initOnClickListener.
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.navigation_ll:
                // The popup receives the location as {lat, lon} plus the displayed store name and
                // is centered over the details layout; without coordinates a toast says they were
                // not obtained.
                if (lat > 0 && lon > 0){
                    double  []  location = {lat, lon};
                    popupcurrencyUtils = new PopupcurrencyUtils(StoreDetailsActivity.this, location, mStoreNameTv.getText().toString());
                    popupcurrencyUtils.showAtLocation(mStoreLl, Gravity.CENTER, 0, 0);
                }else{
                    ViewUtils.showShortToast("未获取到经纬度");
                }
                break;
            case R.id.phone_tv:
                // The button roles are swapped: the negative button is labelled "确定" and dials,
                // while the positive button is labelled "取消" and only dismisses.
                QuitLoginDialog quitLoginDialog = new QuitLoginDialog(StoreDetailsActivity.this);
                quitLoginDialog.setNegativeText("确定");
                quitLoginDialog.setPositiveText("取消");
                // The number shown and dialed is the TextView's current text, as set from the
                // detail response.
                quitLoginDialog.setTitleText("确定拨打电话 "+ mPhoneTv.getText().toString() + " 吗");
                quitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        Intent  intent = new Intent (Intent.ACTION_DIAL , Uri.parse ("tel:"+mPhoneTv.getText().toString())) ;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                quitLoginDialog.show();
                break;
        }
    }
}
