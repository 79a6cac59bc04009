/*
 * Carries the fields of an Alipay payment order: description, notify address, order number,
 * subject and amount. Each is a String with a getter and a setter.
 */
package com.lordator.epark.entity;

/**
 * 支付宝支付参数
 */
public class AlipayData extends Data {

	private String body;//商品描述
	private String notify_url;//回调地址
	private String out_trade_no;//订单号
	private String subject;//商品名称
	/**
	 * Kept as text rather than a number, so this class does no rounding or parsing.
	 */
	private String total_amount;//金额

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
}
