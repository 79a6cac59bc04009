/*
 * Callback for a finished address pick. One overload passes Province, City, County and Street
 * beans; the other passes three Province objects, one per level.
 */
package com.lordator.epark.common.addresslibrary.widget;

import com.lordator.epark.common.addresslibrary.bean.City;
import com.lordator.epark.common.addresslibrary.bean.County;
import com.lordator.epark.common.addresslibrary.bean.Province;
import com.lordator.epark.common.addresslibrary.bean.Street;

public interface OnAddressSelectedListener {
    public void onAddressSelected(Province province, City city, County county, Street street);

    public void onAddressSelected(Province province, Province city, Province county);
}
