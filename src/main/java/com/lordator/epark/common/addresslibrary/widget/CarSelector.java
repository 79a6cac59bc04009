/*
 * Two-level picker built on AddressSelector. Level 0 is filled asynchronously when the callback
 * with request code 170 arrives. Level 1 is filtered locally from that same stored response by the
 * chosen parent's id, and entries are converted to Province objects for the base selector.
 */
package com.lordator.epark.common.addresslibrary.widget;

import android.content.Context;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.common.addresslibrary.bean.Province;
import com.lordator.epark.entity.service.ScreenData;
import com.lordator.epark.entity.service.ScreenListData;
import com.lordator.epark.model.SendManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择器：先选品牌（车系），再选该品牌下的车型；
 * 数据取自二级分类接口，选中项以 Province（code 为 id，addressName 为名称）回调
 */
public class CarSelector extends AddressSelector {

    /** 二级分类（车系、车型） */
    private ScreenListData screenListData;

    public CarSelector(Context context) {
        super(context, 2, "选择车型");
    }

    @Override
    protected void loadLevel(int level, Province parent) {
        if (level == 0) {
            // Only starts the request; the brand list appears later, when onSuccess receives the
            // response.
            SendManage.postWashScreen(new RequestParams(), this);
        } else {
            List<Province> types = new ArrayList<>();
            // Before the response arrives, or for a parent with no matches, level 1 is set to an
            // empty list.
            if (screenListData != null && screenListData.getCarTypeList() != null) {
                for (ScreenData carType : screenListData.getCarTypeList()) {
                    // Matches by string equality of the parent's code and each type's parent id; a
                    // null code matches nothing.
                    if (parent.code != null && parent.code.equals(carType.getParentId())) {
                        types.add(toProvince(carType));
                    }
                }
            }
            setLevelData(level, types);
        }
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        // Other request codes are ignored. The stored data is reused later whenever level 1 is
        // loaded.
        if (requestCode == 170) {
            screenListData = (ScreenListData) obj;
            List<Province> brands = new ArrayList<>();
            if (screenListData != null && screenListData.getCarSeriersList() != null) {
                for (ScreenData carSeries : screenListData.getCarSeriersList()) {
                    brands.add(toProvince(carSeries));
                }
            }
            setLevelData(0, brands);
        }
    }

    private static Province toProvince(ScreenData data) {
        Province province = new Province();
        province.code = data.getId();
        province.parentId = data.getParentId();
        province.addressName = data.getName();
        return province;
    }
}
