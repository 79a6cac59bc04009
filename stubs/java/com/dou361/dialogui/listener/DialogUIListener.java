/* Stand-in for DialogUI's DialogUIListener (not served here): the button callbacks of an alert. */
package com.dou361.dialogui.listener;

public interface DialogUIListener {

    void onPositive();

    void onNegative();
}
