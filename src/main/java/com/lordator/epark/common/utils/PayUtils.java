/*
 * Starts payments through the Alipay and WeChat SDKs. For Alipay, alipay builds an order string
 * from order fields, and alipayCopy appends a URL-encoded signature to a string supplied by the
 * caller. Both hand the string to payV2, which runs the blocking SDK call on a new thread. It then
 * returns to the UI thread to post the status under the EventBus tag "alipay" on success, or to
 * show a failure toast otherwise. For WeChat, weixin copies the server's prepay fields into a
 * PayReq and sends it; the outcome arrives through the WeChat callback, not here.
 */
package com.lordator.epark.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lordator.epark.alipay.PayResult;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.entity.AlipayData;
import com.lordator.epark.model.WXpayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 支付工具：支付宝、微信支付
 * 支付宝支付成功后以 EventBus 标签"alipay"通知页面
 */
public class PayUtils {

	/** 支付宝应用id */
	private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
	/** 支付宝支付成功的状态码 */
	private static final String ALIPAY_SUCCESS = "9000";

	/**
	 * 支付宝支付：由订单参数拼出订单信息
	 */
	public static void alipay(Activity activity, AlipayData data) {
		// Passing true keeps insertion order, so biz_content serializes its keys in the order they
		// are put below.
		JSONObject bizContent = new JSONObject(true);
		bizContent.put("timeout_express", "30m");
		bizContent.put("product_code", "QUICK_MSECURITY_PAY");
		bizContent.put("total_amount", data.getTotal_amount());
		bizContent.put("subject", data.getSubject());
		bizContent.put("body", data.getBody());
		bizContent.put("out_trade_no", data.getOut_trade_no());
		// Uses the device's local wall-clock time; its space and colons are percent-encoded by
		// encode when joined below.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// Pairs are joined in alphabetical key order; only values that may contain reserved
		// characters go through encode, while the fixed values are written literally.
		String orderInfo = "app_id=" + encode(ALIPAY_APP_ID)
				+ "&biz_content=" + encode(bizContent.toJSONString())
				+ "&charset=utf-8"
				+ "&method=alipay.trade.app.pay"
				+ "&notify_url=" + encode(data.getNotify_url())
				+ "&sign_type=RSA2"
				+ "&timestamp=" + encode(timestamp)
				+ "&version=1.0";
		payV2(activity, orderInfo);
	}

	/**
	 * 支付宝支付：服务器返回的订单参数和签名
	 */
	public static void alipayCopy(Activity activity, String orderPara, String sign) {
		// The signature is URL-encoded so characters such as + or = survive inside the query
		// string; orderPara is appended unchanged.
		payV2(activity, orderPara + "&sign=" + encode(sign));
	}

	/**
	 * 在子线程中调起支付宝，成功时通知"alipay"，否则提示支付失败
	 */
	private static void payV2(final Activity activity, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on this
				// worker thread rather than the UI thread.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final String resultStatus = new PayResult(result).getResultStatus();
				// The toast must be shown from the UI thread, so the result is handled through
				// runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
							// Subscribers to the "alipay" tag receive the status string itself;
							// any other status, including null, falls through to the toast.
							EventBus.getDefault().post(resultStatus, "alipay");
						} else {
							ViewUtils.showShortToast("支付失败");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 微信支付：用服务器返回的预支付参数调起微信，结果由微信回调
	 */
	public static void weixin(WXpayData data) {
		// The API object is created on each call from the app id in the response and registered
		// with that id before sending; false turns off the SDK's signature check of the WeChat
		// app.
		IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getInstance(), data.getAppid(), false);
		api.registerApp(data.getAppid());
		PayReq req = new PayReq();
		req.appId = data.getAppid();
		req.partnerId = data.getPartnerid();
		req.prepayId = data.getPrepayid();
		req.packageValue = data.getIpackage();
		req.nonceStr = data.getNoncestr();
		req.timeStamp = data.getTimestamp();
		req.sign = data.getSign();
		// A false return means the request could not be handed to WeChat; a true return only means
		// it was dispatched, not that payment succeeded.
		if (!api.sendReq(req)) {
			ViewUtils.showShortToast("微信支付失败");
		}
	}

	/**
	 * Null is treated as an empty string, so absent optional fields encode as nothing; UTF-8 is a
	 * charset Java must support, so the catch branch is not expected to run.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
