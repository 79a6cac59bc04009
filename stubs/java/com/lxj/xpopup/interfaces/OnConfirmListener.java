/* Stand-in for XPopup's OnConfirmListener (not served here): called when the confirm button is clicked. */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {

    void onConfirm();
}
