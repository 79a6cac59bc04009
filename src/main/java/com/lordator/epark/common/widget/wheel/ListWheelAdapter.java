/*
 * Wheel adapter over a list of DateObject entries, using each entry's listItem label as the wheel
 * text.
 */
package com.lordator.epark.common.widget.wheel;

import java.util.ArrayList;

public class ListWheelAdapter implements WheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_LENGTH = -1;

    //List
    private ArrayList<DateObject> list;
    //length
    private int maxTextLength;

    /**
     * 构造器
     *
     * @param list          item
     * @param maxTextLength 最大长度
     */
    public ListWheelAdapter(ArrayList<DateObject> list, int maxTextLength) {
        this.list = list;
        this.maxTextLength = maxTextLength;
    }

    /**
     * 构造器
     *
     * @param list item
     */
    public ListWheelAdapter(ArrayList<DateObject> list) {
        // -1 tells the wheel to use its default width.
        this(list, DEFAULT_LENGTH);
    }


    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null instead of throwing; an entry whose label was never set
        // also yields null.
        if (index >= 0 && index < list.size()) {
            return list.get(index).getListItem();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public int getMaxTextLength() {
        return maxTextLength;
    }
}
