/*
 * Dialog that shows an AddressSelector's view at the bottom of the screen, full width and as tall
 * as its content. Its setters only forward listeners and styling to that selector.
 */
package com.lordator.epark.common.addresslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出的地址选择对话框
 */
public class BottomDialog extends Dialog {

    private final AddressSelector selector;

    public BottomDialog(Context context) {
        // The public constructor uses a default AddressSelector; subclasses pass their own through
        // the protected one.
        this(context, new AddressSelector(context));
    }

    protected BottomDialog(Context context, AddressSelector selector) {
        super(context);
        this.selector = selector;
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width matches the screen and height wraps the selector's content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    public void setTextSize(float size) {
        selector.setTextSize(size);
    }

    public void setIndicatorBackgroundColor(int colorId) {
        selector.setIndicatorBackgroundColor(colorId);
    }

    public void setTextSelectedColor(int colorId) {
        selector.setTextSelectedColor(colorId);
    }

    public void setTextUnSelectedColor(int colorId) {
        selector.setTextUnSelectedColor(colorId);
    }
}
