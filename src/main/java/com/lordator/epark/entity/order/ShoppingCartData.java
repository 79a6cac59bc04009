/*
 * Represents one seller's group in the shopping cart: seller and store names, a coupon value, a
 * selection flag and that seller's cart items. ShoppingCartManagerData holds a list of these
 * groups.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 购物车商家
 */
public class ShoppingCartData extends Data {

	private static final long serialVersionUID = 1L;

	private String sellerId;
	private String sellerName;
	private String storeName;
	private String couponValue;
	/**
	 * Bean-style accessors isSelect and setSelect expose this as the property select; it starts
	 * false.
	 */
	private boolean isSelect;//是否选中
	/**
	 * The cart items in this seller's group, as CartOrderData entries.
	 */
	private List<CartOrderData> shopVehicleList;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public List<CartOrderData> getShopVehicleList() {
		return shopVehicleList;
	}

	public void setShopVehicleList(List<CartOrderData> shopVehicleList) {
		this.shopVehicleList = shopVehicleList;
	}
}
