/* Stand-in for XPopup (not served here): the builder the app uses to make a confirm popup. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {

        private final Context context;
        private boolean centerHorizontal;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            this.centerHorizontal = centerHorizontal;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return new ConfirmPopupView(context, title, content, confirmListener);
        }
    }
}
