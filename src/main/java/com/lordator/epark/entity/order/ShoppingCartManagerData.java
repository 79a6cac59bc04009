/*
 * Holds the whole cart as a list of per-seller ShoppingCartData groups, each with its own items
 * and selection flag.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartManagerData extends Data {

	private static final long serialVersionUID = 1L;

	private List<ShoppingCartData> sellerList;

	public List<ShoppingCartData> getSellerList() {
		return sellerList;
	}

	public void setSellerList(List<ShoppingCartData> sellerList) {
		this.sellerList = sellerList;
	}
}
