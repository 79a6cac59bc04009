/*
 * Wheel adapter that shows a list of strings as given, index for index.
 */
package com.lordator.epark.common.widget.wheel;

import java.util.List;

public class StringWheelAdapter implements WheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_LENGTH = -1;

    //List
    private List<String> list;
    //length
    private int maxTextLength;

    /**
     * 构造器
     *
     * @param list          item
     * @param maxTextLength 最大长度
     */
    public StringWheelAdapter(List<String> list, int maxTextLength) {
        this.list = list;
        this.maxTextLength = maxTextLength;
    }

    /**
     * 构造器
     *
     * @param list item
     */
    public StringWheelAdapter(List<String> list) {
        // -1 tells the wheel to use its default width.
        this(list, DEFAULT_LENGTH);
    }


    @Override
    public String getItem(int index) {
        // Indexes outside 0 to size - 1 return null; a null string in the list also comes back as
        // null.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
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
