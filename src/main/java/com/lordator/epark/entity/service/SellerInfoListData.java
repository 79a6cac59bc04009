/*
 * Carries two independent lists: parking entries typed NearbyStoreData and seller entries typed
 * NearbyStoreServiceData. The accessors store and return each list as given, so either may be null
 * until set.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description: 商户信息  ---停车场
 */
public class SellerInfoListData extends Data{
    private List<NearbyStoreData> parkList;//停车场信息
    private List<NearbyStoreServiceData> sellerInfoList;//商户信息列表

    public List<NearbyStoreData> getParkList() {
        return parkList;
    }

    public void setParkList(List<NearbyStoreData> parkList) {
        this.parkList = parkList;
    }

    public List<NearbyStoreServiceData> getSellerInfoList() {
        return sellerInfoList;
    }

    public void setSellerInfoList(List<NearbyStoreServiceData> sellerInfoList) {
        this.sellerInfoList = sellerInfoList;
    }
}
