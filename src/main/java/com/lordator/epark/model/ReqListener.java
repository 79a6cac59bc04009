package com.lordator.epark.model;

/**
 * 接口请求回调
 */
public interface ReqListener {

	/** 请求成功，obj 为解析后的 data */
	void onSuccess(Object obj, int requestCode);

	/** 请求失败，errorCode 为服务器的 returnCode */
	void onFailure(int errorCode, String msg, int requestCode);
}
