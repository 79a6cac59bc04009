/*
 * Full-screen coupon popup with a message line, the amount, the coupon type, a receive button and
 * a close icon. The constructor stores its arguments before calling init, because init reads
 * obtainType and intType while it binds views. setPopupWindow then installs the view that init
 * inflated. The receive button hands intType and the coupon id to OnReceiveClickListener without
 * closing the popup; the close icon is the only place this class calls dismiss.
 */
package com.lordator.epark.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.epark.R;

/**
 * 类说明：停车优惠券弹窗
 */
public class ParkingCouponPopup extends PopupWindow {

    private ImageView imageview;
    private RelativeLayout relativeLayout;
    private  TextView    money;
    private TextView    gongxi;
    private TextView    type;
    private TextView    annui;
    private String moneyStr;
    private Context context;
    private String coupontType;
    private String obtainType;

    private int typeCode = 0;

    private int coupontId;
    private int intType = 0;
    private View mPopView;
    private AdapterView.OnItemClickListener mListener;
    /**
     * obtainType must not be null, because init calls equals on it.
     */
    public ParkingCouponPopup(String obtainType, Context context, String coupontType, String moneyStr, int coupontId, int intType) {
        super(context);
        this.context = context;
        this.obtainType = obtainType;
        this.coupontType = coupontType;
        this.moneyStr = moneyStr;
        this.intType = intType;
        this.coupontId = coupontId;
        // init has to run before setPopupWindow, which uses the mPopView that init inflates.
        init(context);
        setPopupWindow();
    }

    public void setOnReceiveClickListener(OnReceiveClickListener onReceiveClickListener) {
        this.onReceiveClickListener = onReceiveClickListener;
    }

    private OnReceiveClickListener onReceiveClickListener = null;
    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.parkingcoupon_popup, null);
            imageview = (ImageView)mPopView. findViewById(R.id.chahao);
          money = (TextView) mPopView.findViewById(R.id.money);
            gongxi  = (TextView) mPopView.findViewById(R.id.gongxi);
         type = (TextView) mPopView.findViewById(R.id.type);
         annui = (TextView) mPopView.findViewById(R.id.annui);
            TextView textType = (TextView) mPopView.findViewById(R.id.textType);
            // "0" and "1" each pick a fixed message; any other value hides the line entirely.
            if (obtainType.equals("0")){
                textType.setText("您已进入车场");
            }else if (obtainType.equals("1")){
                textType.setText("支付成功，请在15分钟内离场");
            }else {
                textType.setVisibility(View.GONE);
            }
        relativeLayout = (RelativeLayout) mPopView.findViewById(R.id.relativeLayout3);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        // intType 3 shows the amount at 18 scaled pixels; other values keep the size set in the
        // layout.
        if (intType==3) {
            money.setTextSize(18);
         }
         annui.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The listener is read at click time, so it may be set after construction; with
                 // none set, the tap does nothing.
                 if (onReceiveClickListener !=null){
                     onReceiveClickListener.onClick(intType,coupontId);
                 }
             }
         });
        money.setText(moneyStr);
        type.setText(coupontType);
    }


    private void setPopupWindow() {
        // 设置View
        this.setContentView(mPopView);
        // 设置弹出窗体的宽高
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xAF000000));
        // 设置弹出窗体可触摸
        this.setTouchable(true);
        // 设置触摸PopupView外部时弹出窗体不消失
        this.setOutsideTouchable(false);

    }
    public int getType(){
        return typeCode;
    }

    public interface OnReceiveClickListener{

        /**
         * Receives the intType given to the constructor, not typeCode, together with the coupon
         * id.
         */
        public void onClick(int type, int coupontId);

    }
}
