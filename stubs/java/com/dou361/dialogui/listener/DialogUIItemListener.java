/* Stand-in for DialogUI's DialogUIItemListener (not served here): the callbacks of a bottom sheet list. */
package com.dou361.dialogui.listener;

public interface DialogUIItemListener {

    void onItemClick(CharSequence text, int position);

    void onBottomBtnClick();
}
