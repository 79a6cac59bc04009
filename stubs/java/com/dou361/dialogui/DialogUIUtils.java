/* Stand-in for DialogUI's DialogUIUtils (not served here): the dialogs are plain Android dialogs; clicks call the listeners. */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {

    /** 标题、内容，左“取消”右“确定” */
    public static BuildBean showAlertHorizontal(Context context, CharSequence title, CharSequence msg,
                                                final DialogUIListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositive();
                    }
                })
                .create();
        return new BuildBean(dialog);
    }

    /** 竖排的转圈加文字 */
    public static BuildBean showLoadingVertical(Context context, CharSequence msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return new BuildBean(dialog);
    }

    /** 底部列表加“取消”按钮 */
    public static BuildBean showBottomSheetAndCancel(Context context, final List<? extends CharSequence> items,
                                                     CharSequence bottomTxt, final DialogUIItemListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onItemClick(items.get(which), which);
                    }
                })
                .setNegativeButton(bottomTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onBottomBtnClick();
                    }
                })
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return new BuildBean(dialog);
    }
}
