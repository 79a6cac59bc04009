/*
 * Shows the web page passed in the intent's url extra, with a button for claiming a coupon
 * whenever a coupon id is known. The id comes from the id extra or, when a sheetId extra is given,
 * from the first entry of the ActivityData result for request code 147. A claim needs saved login
 * data and sends the token, the coupon id and, if present, the creator extra as sellerId. A
 * success with request code 140 shows a toast and finishes with RESULT_OK, and failures for codes
 * 140 and 147 show a toast chosen by failure code.
 */
package com.lordator.epark.ui.activity.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.service.ActivityData;
import com.lordator.epark.entity.service.ActivityListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

import java.util.List;

/* 
 * 服务驿站广场的活动分享
 */
public class ServiceWebviewActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebview;
	private TextView mTitleTv;
	private LoginData data;
	private ImageView mBackIv;
	private String url;
	private String creator;
	private String sheetId;
	private Button mGetBtn;
	private String id;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		boundId();
		initOnClickListener();
		data = PersistentUtil.loadLoginData(mContext);
		url = getIntent().getStringExtra("url");
		// One exact URL gets a fixed title and any other non-null URL gets the activity string; a
		// null url leaves the layout's title in place.
		if (url != null) {
			if (url.equals("http://m.cheshouye.com/api/weizhang/?dp=26&dc=311&t=ff9600")) {
				mTitleTv.setText("违章查询");
			} else {
				mTitleTv.setText(getResources().getString(R.string.activity));
			}
		}
		creator = getIntent().getStringExtra("creator");
		sheetId = getIntent().getStringExtra("sheetId");
		id = getIntent().getStringExtra("id");
		// The detail request runs only when a sheetId was passed. Its result can set id and show
		// the button later, so the visibility set just below is provisional.
		if (sheetId!=null) {
			activityDetailRequest();
		}
		if (id != null) {
			mGetBtn.setVisibility(View.VISIBLE);
		}else{
			mGetBtn.setVisibility(View.GONE);
		}
		// JavaScript and DOM storage are enabled for the page. LOAD_NO_CACHE makes loads skip the
		// HTTP cache, while the app cache is capped at 1024*1024*5 = 5,242,880 bytes in the app's
		// cache directory.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setAppCacheMaxSize(1024*1024*5);
		String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
		mWebview.getSettings().setAppCachePath(appCacheDir);
		mWebview.getSettings().setAllowFileAccess(true);
		mWebview.getSettings().setAppCacheEnabled(true);
		
		mWebview.setWebViewClient(new WebViewClient() { 
		  @Override 
		            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		                view.loadUrl(url); 
		                return true; 
		            } 
		  
		            @Override 
		            public void onPageFinished(WebView view, String url) { 
		                Log.v("sohot", "页面加载完成"); 
		                super.onPageFinished(view, url); 
		            } 
		  
		            @Override 
		            public void onPageStarted(WebView view, String url, Bitmap favicon) { 
		                super.onPageStarted(view, url, favicon); 
		            } 
		  
		        }); 
		// The chrome client only logs load progress and title changes, and otherwise keeps default
		// behaviour.
		mWebview.setWebChromeClient(new WebChromeClient() { 
            @Override 
            public void onProgressChanged(WebView view, int newProgress) { 
                if (newProgress == 100) { 
                    Log.v("sohot", "网页加载完成"); 
                } else { 
                    Log.v("sohot", "加载中"); 
                } 
                 
            } 
  
            @Override 
            public void onReceivedTitle(WebView view, String title) { 
                super.onReceivedTitle(view, title); 
                Log.v("sohot", "标题改变为：" + title); 
            } 
  
            @Override 
            public void onReceivedIcon(WebView view, Bitmap icon) { 
                super.onReceivedIcon(view, icon); 
            } 
        }); 
		mWebview.loadUrl(url);
		
	}

	/**
	 * 获取优惠券
	 */
	private void getCouponRequest() {
		showProgressBar("", true, false);
		RequestParams params = new RequestParams();
		// The seller id is sent only when a creator extra was supplied.
		if (creator != null) {
			params.put("sellerId", creator);
		}
		params.put("token", PersistentUtil.loadToken(this));
		params.put("couponId", id);
		SendManage.postGetCoupon(params, this);
	}
	
	/**
	 * 获取详情列表
	 */
	private void activityDetailRequest() {
		RequestParams params = new RequestParams();
		params.put("activityType", "0");
		params.put("activityId", sheetId);
		SendManage.postActivityDetail(params, this);
	}
	
	@Override
	public void onSuccess(Object returnObj, int requestCode) {
		super.onSuccess(returnObj, requestCode);
		hideProgressBar();
		switch (requestCode) {
		case 140:
			ViewUtils.showShortToast(getResources().getString(
					R.string.get_success));
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();		
			break;
		case 147:
			ActivityData activityData = (ActivityData) returnObj;
			List<ActivityListData> activityDatas = activityData
					.getActivityList();
			// Only the first activity's coupon id is used; a null or empty list leaves id as it
			// was.
			if (activityDatas != null && activityDatas.size() > 0) {
				id = activityDatas.get(0).getCouponId();
			}
			if (id != null) {
				mGetBtn.setVisibility(View.VISIBLE);
			}else{
				mGetBtn.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	public void onFailure(int failureCode, String msg, int requestCode) {
		hideProgressBar();
		// Failures with any other request code, and unlisted failure codes within a case, show
		// nothing beyond hiding the progress bar.
		switch (requestCode) {
		case 140:
			 // Each of the three failure codes shows its own message.
			 if (failureCode == 40001) {
				ViewUtils.showShortToast("您已领取，无法重复领取");
			} else if (failureCode == 40002) {
				ViewUtils.showShortToast("优惠券不存在");
			} else if (failureCode == 40003) {
				ViewUtils.showShortToast("优惠券已被抢光了");
			}
			break;
		case 147:
			 // Failure code 110 shows the activity_out_date string.
			 if (failureCode == 110) {
				 ViewUtils.showShortToast(getString(R.string.activity_out_date));
			}
			break;
		}
	}
	/**
	 * 绑定控件ID
	 */
	private void boundId() {
		mTitleTv = (TextView)findViewById(R.id.title_tv);
		mBackIv = (ImageView) findViewById(R.id.back_iv);
		mWebview = (WebView) findViewById(R.id.web_view);
		mGetBtn = (Button) findViewById(R.id.get_btn);
	}
	
	/**
	 * 添加点击事件
	 */
	private void initOnClickListener() {
		mBackIv.setOnClickListener(this);
		mGetBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:// 返回
			CommUtils.hideSoftKeyboard(this);
			finish();
			break;
		case R.id.get_btn:// 领取优惠券
			// The login data is read once in initView. When it is null, a toast is shown instead
			// of sending the claim request.
			if (data != null) {
				getCouponRequest();
			}else{
				ViewUtils.showShortToast("您还未登录，无法领取");
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int initLayout() {
		return R.layout.activity_service_webview;
	}

}
