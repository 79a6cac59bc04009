/*
 * Carries the description of one parking lot: its id and name, its position, its address, its
 * type, a set of string flags, visitor login fields, remarks, images and a list of places. Every
 * accessor stores or returns its field unchanged, with no validation and no defaults beyond Java's
 * own. List fields are held by reference, so a caller that edits a returned list edits this
 * object. ParkListData and ParkingDetailData embed this class, singly and in lists.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.UrlData;

import java.util.ArrayList;

public class ParkData extends Data {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive double, so a price that was never set reads as 0.0 and cannot be told apart from
	 * a real zero price.
	 */
	private double price;
	/**
	 * Defaults to false; the accessors are isCheck and setCheck, and no other field here reads or
	 * changes it.
	 */
	private boolean isCheck;
	/**
	 * Kept as a string rather than a boolean; this class does not interpret its value.
	 */
	private String isNewApi;
	private String parkId;// 停车场ID
	private String parkName;// 停车场名称
	/**
	 * longitude and longitudeToDouble are separate fields, and setting one never updates the
	 * other, so code that reads one must make sure that one was set; the same holds for latitude
	 * and latitudeToDouble.
	 */
	private double longitude;// 停车场经度
	private double longitudeToDouble;
	private double latitudeToDouble;
	private double latitude;// 停车场纬度
	private String address;// 停车场地址
	/**
	 * Stored as a string, so the "0" and "1" values from the comment must be compared as strings;
	 * nothing here rejects other values.
	 */
	private String parkType;// 停车场类型;0是收费停车场，1是免费停车场',
	/**
	 * Each of the flag fields from here down to findBoardFlag uses the "0"/"1" string convention
	 * from its comment, but no setter enforces it, and null passes through unchanged.
	 */
	private String scanFlag;// 扫描停车卷标志(0:否;1:是)
	private String carNoFlag;// 输入车牌号标志(0:否;1:是)
	private String boardNoFlag;// 输入车位码标志(0:否;1:是)
	private String telNoFlag;// 输入电话标志(0:否;1:是)
	private String barCodeFlag;// 使用条码扫描器标志(0:否;1:是)
	private String showBoardFlag;// 展示车位信息标志(0:否;1:是)
	private String findBoardFlag;// 进行寻车标志(0:否;1:是)
	private String loginName;// 游客登陆用名
	/**
	 * Held as an ordinary String field and returned by its getter exactly as it was set.
	 */
	private String loginPwd;// 游客登陆密码
	private String remarks;// 备注
	/**
	 * Kept as text; nothing in this class parses it into a number.
	 */
	private String ratio;
	private String preserve01;
	private String preserve05;
	private String carNo;
	private String boardNo;
	private String bookfeeFlag;
	private String openTime;
	private String haveCard;
	/**
	 * The capitalised field name is matched by setPreserve02Name, which assigns without "this."
	 * because its lowercase parameter does not shadow the field.
	 */
	private String Preserve02Name;
	/**
	 * A string, unlike the double coordinates; nothing here works it out from longitude or
	 * latitude, so it is only as current as the last call to setDistance.
	 */
	private String distance;
	/**
	 * imgList and parkPlace stay null until their setters are called, so callers must check for
	 * null before iterating.
	 */
	private ArrayList<UrlData> imgList;
	private ArrayList<ParkPlaceData> parkPlace;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getIsNewApi() {
		return isNewApi;
	}

	public void setIsNewApi(String isNewApi) {
		this.isNewApi = isNewApi;
	}

	public String getBookfeeFlag() {
		return bookfeeFlag;
	}

	public void setBookfeeFlag(String bookfeeFlag) {
		this.bookfeeFlag = bookfeeFlag;
	}

	public String getPreserve05() {
		return preserve05;
	}

	public void setPreserve05(String preserve05) {
		this.preserve05 = preserve05;
	}

	public String getBoardNo() {
		return boardNo;
	}

	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getHaveCard() {
		return haveCard;
	}

	public void setHaveCard(String haveCard) {
		this.haveCard = haveCard;
	}

	public String getPreserve02Name() {
		return Preserve02Name;
	}

	public void setPreserve02Name(String preserve02Name) {
		// Works without "this." only because preserve02Name differs in case from the field
		// Preserve02Name; renaming the parameter to match the field would turn this into a
		// self-assignment.
		Preserve02Name = preserve02Name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<UrlData> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<UrlData> imgList) {
		this.imgList = imgList;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitudeToDouble() {
		return longitudeToDouble;
	}

	public void setLongitudeToDouble(double longitudeToDouble) {
		this.longitudeToDouble = longitudeToDouble;
	}

	public double getLatitudeToDouble() {
		return latitudeToDouble;
	}

	public void setLatitudeToDouble(double latitudeToDouble) {
		this.latitudeToDouble = latitudeToDouble;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getParkType() {
		return parkType;
	}

	public void setParkType(String parkType) {
		this.parkType = parkType;
	}

	public String getScanFlag() {
		return scanFlag;
	}

	public void setScanFlag(String scanFlag) {
		this.scanFlag = scanFlag;
	}

	public String getCarNoFlag() {
		return carNoFlag;
	}

	public void setCarNoFlag(String carNoFlag) {
		this.carNoFlag = carNoFlag;
	}

	public String getBoardNoFlag() {
		return boardNoFlag;
	}

	public void setBoardNoFlag(String boardNoFlag) {
		this.boardNoFlag = boardNoFlag;
	}

	public String getTelNoFlag() {
		return telNoFlag;
	}

	public void setTelNoFlag(String telNoFlag) {
		this.telNoFlag = telNoFlag;
	}

	public String getShowBoardFlag() {
		return showBoardFlag;
	}

	public void setShowBoardFlag(String showBoardFlag) {
		this.showBoardFlag = showBoardFlag;
	}

	public String getBarCodeFlag() {
		return barCodeFlag;
	}

	public void setBarCodeFlag(String barCodeFlag) {
		this.barCodeFlag = barCodeFlag;
	}

	public String getFindBoardFlag() {
		return findBoardFlag;
	}

	public void setFindBoardFlag(String findBoardFlag) {
		this.findBoardFlag = findBoardFlag;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public ArrayList<ParkPlaceData> getParkPlace() {
		return parkPlace;
	}

	public void setParkPlace(ArrayList<ParkPlaceData> parkPlace) {
		this.parkPlace = parkPlace;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

}
