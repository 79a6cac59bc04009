/*
 * Bridges the network library's string callback to ReqListener, using clazz to decide how much of
 * the response to parse. String passes the raw body straight through. Otherwise the body must
 * parse as a JSON object, and one without an error object is also passed through raw. A
 * non-success returnCode becomes onFailure with returnUserMessage. On success, Object passes the
 * raw body, and any other class gets data converted into that class.
 */
package com.lordator.epark.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.plus.Listener.RequestListener;
import com.lordator.epark.common.constant.AppErrorCode;

import java.util.Map;

/**
 * 解析服务器返回：{"error":{"returnCode":0,...},"data":...}
 */
public class RequsetImpl<T> implements RequestListener {

	private final ReqListener listener;
	private final Class<T> clazz;

	public RequsetImpl(ReqListener listener, Class<T> clazz) {
		this.listener = listener;
		this.clazz = clazz;
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String code, int requestCode) {
		if (clazz == String.class) {// 页面自行解析整个返回，包括 returnCode
			listener.onSuccess(response, requestCode);
			return;
		}
		JSONObject json;
		try {
			// An unparseable body and a null parse result both report AppErrorCode.FAILURE.
			json = JSON.parseObject(response);
		} catch (Exception e) {
			listener.onFailure(AppErrorCode.FAILURE, AppErrorCode.FAIMESG, requestCode);
			return;
		}
		if (json == null) {
			listener.onFailure(AppErrorCode.FAILURE, AppErrorCode.FAIMESG, requestCode);
			return;
		}
		JSONObject error = json.getJSONObject("error");
		if (error == null) {// 第三方接口，没有 error 信封，由页面自行解析
			listener.onSuccess(response, requestCode);
			return;
		}
		int returnCode = error.getIntValue("returnCode");
		if (returnCode != AppErrorCode.SUCCESS) {
			listener.onFailure(returnCode, error.getString("returnUserMessage"), requestCode);
		} else if (clazz == Object.class) {// 由页面自行解析整个返回
			listener.onSuccess(response, requestCode);
		} else {
			Object data = json.get("data");
			// data is serialized again and parsed into clazz, and a missing data key gives a null
			// success.
			listener.onSuccess(data == null ? null : JSON.parseObject(JSON.toJSONString(data), clazz), requestCode);
		}
	}

	@Override
	public void onFailure(String error, String data, int requestCode) {
		listener.onFailure(AppErrorCode.FAILURE, error, requestCode);
	}
}
