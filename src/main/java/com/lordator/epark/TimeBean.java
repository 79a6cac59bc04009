/*
 * Wraps one date string as a picker option; the picker shows the string unchanged.
 */
package com.lordator.epark;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 预约日期选项
 */
public class TimeBean implements IPickerViewData {

    private String time;

    public TimeBean(String time) {
        this.time = time;
    }

    @Override
    public String getPickerViewText() {
        return time;
    }
}
