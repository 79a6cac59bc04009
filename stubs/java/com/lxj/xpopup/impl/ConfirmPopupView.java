/* Stand-in for XPopup's ConfirmPopupView (not served here): shown as an Android Dialog holding the bound layout;
   its tv_title / tv_content get the texts, tv_cancel dismisses, tv_confirm calls the listener and dismisses. */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends FrameLayout {

    private final CharSequence title;
    private final CharSequence content;
    private final OnConfirmListener confirmListener;
    private int layoutId;
    private Dialog dialog;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmListener = confirmListener;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public void show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            setText("tv_title", title);
            setText("tv_content", content);
            View cancel = byName("tv_cancel");
            if (cancel != null) {
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            View confirm = byName("tv_confirm");
            if (confirm != null) {
                confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                        dismiss();
                    }
                });
            }
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** 按名字找布局里的控件（布局属于应用） */
    private View byName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void setText(String name, CharSequence text) {
        View view = byName(name);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }
}
