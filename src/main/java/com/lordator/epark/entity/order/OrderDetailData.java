/*
 * Holds the full detail of one order: number, status, time and totals, the buyer's contact and
 * address, the vehicle, shipping data, a note, refund text with seller replies, and a per-seller
 * breakdown. Each per-seller entry is an OrderSellerInfoData carrying that seller's goods, coupon
 * and subtotal, so the detail is order-level fields plus a list of seller groups.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * Named orderNumber, whereas the list entry OrderData uses orderId; the shown code does not
	 * link the two.
	 */
	private String orderNumber;
	/**
	 * An int status that defaults to 0 when absent; the status codes themselves are not defined in
	 * this class.
	 */
	private int status;
	private long createTime;
	private String count;
	private String payment;
	private String userName;
	private String userTel;
	private String userAddress;
	private String carNo;
	private String name;//车辆名称
	private String modleName;//车型
	private String tel;
	/**
	 * Logistics company and tracking number sit in generic numbered slots rather than named
	 * fields.
	 */
	private String preserve03;//物流公司
	private String preserve04;//物流单号
	private String preserve05;//备注
	private String content;//退款原因
	/**
	 * A list, so one refund can carry several seller replies; it is null until set.
	 */
	private List<String> refuseContent;//商家回复
	/**
	 * Each element groups one seller's goods, coupon and subtotal for this order.
	 */
	private List<OrderSellerInfoData> sellerInfoLsit;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModleName() {
		return modleName;
	}

	public void setModleName(String modleName) {
		this.modleName = modleName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPreserve03() {
		return preserve03;
	}

	public void setPreserve03(String preserve03) {
		this.preserve03 = preserve03;
	}

	public String getPreserve04() {
		return preserve04;
	}

	public void setPreserve04(String preserve04) {
		this.preserve04 = preserve04;
	}

	public String getPreserve05() {
		return preserve05;
	}

	public void setPreserve05(String preserve05) {
		this.preserve05 = preserve05;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getRefuseContent() {
		return refuseContent;
	}

	public void setRefuseContent(List<String> refuseContent) {
		this.refuseContent = refuseContent;
	}

	public List<OrderSellerInfoData> getSellerInfoLsit() {
		return sellerInfoLsit;
	}

	public void setSellerInfoLsit(List<OrderSellerInfoData> sellerInfoLsit) {
		this.sellerInfoLsit = sellerInfoLsit;
	}
}
