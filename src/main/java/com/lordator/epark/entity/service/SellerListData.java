/*
 * Carries a parking list and a seller list that share the NearbyStoreData element type, so both
 * can be handled by the same item logic; each list is null until its setter runs.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description: 根据条件返回的商户详情列表
 */

public class SellerListData extends Data {
    private List<NearbyStoreData> parkList;
    private List<NearbyStoreData> sellerList;

    public List<NearbyStoreData> getParkList() {
        return parkList;
    }

    public void setParkList(List<NearbyStoreData> parkList) {
        this.parkList = parkList;
    }

    public List<NearbyStoreData> getSellerList() {
        return sellerList;
    }

    public void setSellerList(List<NearbyStoreData> sellerList) {
        this.sellerList = sellerList;
    }
}
