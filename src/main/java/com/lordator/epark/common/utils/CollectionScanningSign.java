/*
 * Builds a reusable signature for the OCR service from an app id, a key pair and a bucket. A
 * query-style text holding the current time, the expiry time and a random nonce is signed with
 * HMAC-SHA1. The signature and the text are then returned together, base64 encoded.
 */
package com.lordator.epark.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯云图片识别（OCR）的请求签名
 */
public class CollectionScanningSign {

	/**
	 * 多次有效签名：base64(HMAC-SHA1(secretKey, 原文) + 原文)
	 *
	 * @param expired 有效时长（秒）
	 */
	public static String appSign(long appId, String secretId, String secretKey, String bucketName, long expired) {
		long now = System.currentTimeMillis() / 1000;
		// Times are Unix seconds, so with now at 1000 and expired at 3600 the text carries e=4600
		// and t=1000.
		String original = "a=" + appId + "&b=" + bucketName + "&k=" + secretId + "&e=" + (now + expired)
				+ "&t=" + now + "&r=" + new Random().nextInt(Integer.MAX_VALUE) + "&u=0&f=";
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] hmac = mac.doFinal(original.getBytes(StandardCharsets.UTF_8));
			byte[] originalBytes = original.getBytes(StandardCharsets.UTF_8);
			byte[] all = new byte[hmac.length + originalBytes.length];
			System.arraycopy(hmac, 0, all, 0, hmac.length);
			System.arraycopy(originalBytes, 0, all, hmac.length, originalBytes.length);
			// The HMAC-SHA1 output is always 20 bytes and comes first, followed by the text;
			// NO_WRAP keeps the result on one line.
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a null secret key, returns an empty string instead of
			// throwing.
			return "";
		}
	}
}
