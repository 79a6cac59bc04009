/*
 * A full-screen popup that shows the details of an invoice about to be submitted and asks the user
 * to confirm. Every constructor runs initView, which inflates the layout, sizes the window and
 * binds the close and confirm buttons. Callers fill the fields with updateData and register a
 * ConfirmClickListener before showing it. Only the confirm button calls that listener, passing
 * true; closing by icon, Back or outside touch just dismisses.
 */
package com.lordator.epark.ui.invoice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import java.lang.reflect.Field;

/**
 * @description: 开票确认提示弹出框
 */
public class InvoiceConfirmPopupWindow extends PopupWindow {

    /**
     * Stays null until setConfirmClickListener is called; the confirm handler checks for null, so
     * the popup still closes without one.
     */
    private ConfirmClickListener mConfirmClickListener;

    //发票类型
    private TextView tvInvoiceType;
    //公司名称
    private TextView tvEnterpriseName;
    //公司税号
    private TextView tvEnterpriseNum;
    //公司联系邮件
    private TextView tvEmail;
    //公司税号所在布局
    private LinearLayout llEnterpriseNum;

    interface ConfirmClickListener {
        void onConfirm(boolean confirmClicked);
    }

    public InvoiceConfirmPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    public InvoiceConfirmPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InvoiceConfirmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public InvoiceConfirmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_invoice_confirm, null);
        setContentView(contentView);
        // Alpha 150 of 255 makes the layout's own background partly see-through over the screen
        // behind. The inflated root must have a background, or getBackground returns null here.
        Drawable background = contentView.getBackground();
        background.setAlpha(150);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set so that the outside-touch setting above can
        // dismiss the popup; the visible dimming comes from the content view.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        tvInvoiceType = contentView.findViewById(R.id.tv_invoice_type);
        tvEnterpriseName = contentView.findViewById(R.id.tv_enterprise_name);
        tvEnterpriseNum = contentView.findViewById(R.id.tv_enterprise_num);
        tvEmail = contentView.findViewById(R.id.tv_email);
        llEnterpriseNum = contentView.findViewById(R.id.ll_enterprise_num);
        contentView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConfirmClickListener != null){
                    mConfirmClickListener.onConfirm(true);
                }
                dismiss();
            }
        });
        // The key listener is on the invoice-type view, so Back closes the popup only while that
        // view has key focus. Returning false lets the event go on to other handlers.
        tvInvoiceType.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        //Android 5.0 及以上通过反射设置 mLayoutInScreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 1 sets the company name and hides the tax-number row; type 0 sets both name and tax
     * number; any other type leaves those views unchanged. The email is set in every case. For
     * example, type 1 with name "A" shows "A" and no tax row.
     */
    public void updateData(InvoiceSubmitData data) {
        if(data.getType() == 1) {
            tvEnterpriseName.setText(data.getCompanyName());
            llEnterpriseNum.setVisibility(View.GONE);
        } else if(data.getType() == 0) {
            tvEnterpriseName.setText(data.getCompanyName());
            tvEnterpriseNum.setText(data.getCompanyTaxNumber());
        }
        tvEmail.setText(data.getEmail());
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
    }
}
