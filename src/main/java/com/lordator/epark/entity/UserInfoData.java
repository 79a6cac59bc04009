/*
 * Carries a member's profile as a flat bean: identity (member id and token), contact and personal
 * details, vehicle plate and membership rank. Each field is a separate private value with its own
 * getter and setter, and no method checks or converts what it stores.
 */
package com.lordator.epark.entity;

/**
 * 用户信息实体
 */
public class UserInfoData extends Data {

	private String memberId;//会员id
	/**
	 * Kept as a plain String with no expiry or validation in this class; the getter returns
	 * exactly what the setter received.
	 */
	private String token;
	private String mobileNo;//手机号
	private String nickName;//昵称
	private String photoPath;//头像
	/**
	 * Defaults to 0 when never set, which is neither of the two listed codes, so readers must
	 * handle that case.
	 */
	private int sex;//性别 1男 2女
	/**
	 * The birthday is held as text rather than a date type, so its format is whatever the source
	 * string used.
	 */
	private String preserve01;//生日
	private String preserve02;//支付密码
	private String detailedAddress;//地址
	private String hobby;//爱好
	private String userDesc;//个人简介
	private String idcard;//身份证号
	private String carNo;//车牌号
	/**
	 * A display name, not a number; nothing in this class maps it to a level or an order.
	 */
	private String rankName;//会员等级

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public String getPreserve02() {
		return preserve02;
	}

	public void setPreserve02(String preserve02) {
		this.preserve02 = preserve02;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getRankName() {
		return rankName;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}
}
