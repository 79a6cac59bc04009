/*
 * Bottom dialog whose selector is a CarSelector instead of the default address selector.
 */
package com.lordator.epark.common.addresslibrary.widget;

import android.content.Context;

/**
 * 从底部弹出的车型选择对话框
 */
public class ScreenCarDialog extends BottomDialog {

    public ScreenCarDialog(Context context) {
        super(context, new CarSelector(context));
    }
}
