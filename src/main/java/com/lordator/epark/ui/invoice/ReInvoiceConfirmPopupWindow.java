/*
 * Full-screen confirmation popup for reissuing an invoice. Every constructor delegates to
 * initView, which inflates the layout, configures the window and wires its buttons. The caller
 * fills the fields through updateData and receives the confirm tap through ConfirmClickListener.
 * The close icon only dismisses the popup, while the confirm button calls onConfirm(true) and then
 * dismisses.
 */
package com.lordator.epark.ui.invoice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryDetailData;

import java.lang.reflect.Field;

public class ReInvoiceConfirmPopupWindow extends PopupWindow {
    private TextView tvInvoiceType;
    private TextView tvEnterpriseName;
    private TextView tvEnterpriseNum;
    private TextView tvEmail;
    private LinearLayout llEnterpriseNum;
    /**
     * May stay null, in which case confirm simply dismisses the popup. Set through
     * setConfirmClickListener.
     */
    private ConfirmClickListener mConfirmClickListener;

    /**
     * In the shown code onConfirm is called only with true, from the confirm button. Closing by
     * icon, back key or an outside touch never calls it.
     */
    interface ConfirmClickListener {
        void onConfirm(boolean isConfirm);
    }

    public ReInvoiceConfirmPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    public ReInvoiceConfirmPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReInvoiceConfirmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ReInvoiceConfirmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_invoice_confirm, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // Sets the alpha to 150 of 255 on the inflated root's background. This requires the layout
        // root to declare a background, otherwise getBackground() returns null.
        contentView.getBackground().setAlpha(150);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置点击弹窗区域以外可取消
        this.setOutsideTouchable(true);
        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        tvInvoiceType = (TextView) contentView.findViewById(R.id.tv_invoice_type);
        tvEnterpriseName = (TextView) contentView.findViewById(R.id.tv_enterprise_name);
        tvEnterpriseNum = (TextView) contentView.findViewById(R.id.tv_enterprise_num);
        tvEmail = (TextView) contentView.findViewById(R.id.tv_email);
        llEnterpriseNum = (LinearLayout) contentView.findViewById(R.id.ll_enterprise_num);

        contentView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onConfirm(true);
                }
                dismiss();
            }
        });

        // The back-key handler is attached to tvInvoiceType only, so it fires only while that view
        // holds key focus. It returns false so the event continues to other handlers after
        // dismiss.
        tvInvoiceType.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // 解决PopupWindow全屏的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Reflection sets PopupWindow's private mLayoutInScreen flag so the window is laid
                // out against the whole screen. A missing or inaccessible field is only logged,
                // and the popup still works with default layout.
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mInvoiceType 1 sets the buyer name and hides the tax-number row. Type 0 sets both name and
     * tax code. Any other value sets neither. The email is set in every case.
     */
    public void updateData(InvoiceHistoryDetailData mInvoiceHistoryDetailData, int mInvoiceType) {
        if (mInvoiceType == 1) {
            tvEnterpriseName.setText(mInvoiceHistoryDetailData.getBuyerName());
            llEnterpriseNum.setVisibility(View.GONE);
        } else if (mInvoiceType == 0){
            tvEnterpriseName.setText(mInvoiceHistoryDetailData.getBuyerName());
            tvEnterpriseNum.setText(mInvoiceHistoryDetailData.getBuyerTaxCode());
        }
        tvEmail.setText(mInvoiceHistoryDetailData.getNotifyEmail());
    }

    public void setConfirmClickListener(ConfirmClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
    }
}
