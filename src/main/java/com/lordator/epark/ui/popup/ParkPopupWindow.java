/*
 * Compact park info card with three actions: cancel, view details and reserve. The constructor
 * inflates the layout, binds views and click handlers in init, and then fills them in setData from
 * the ParkData passed in. Only the first entry of the park's place list is read for price and
 * space counts. The bookfee flag controls both how the reserve button looks and whether reserving
 * is allowed. Reserving also needs the isNewApi flag to be "1"; otherwise a toast appears and the
 * popup stays open, while the other taps dismiss after acting.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.ui.activity.parkmap.ParkDetailActivity;
import com.lordator.epark.ui.activity.personal.ReservedParkingActivity;

import java.text.DecimalFormat;

/**
 * 带预约功能的pop
 */
public class ParkPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    private TextView mParkName;
    private TextView mParkPirce;
    private OnpopListener morePoplistener;
    private TextView mparkNo;
    private String mcreated_at;
    private PopupcurrencyUtils popupcurrencyUtils;
    // 格式化double
    private DecimalFormat mFormate = new DecimalFormat("#.000000");
    /**
     * Set once in the constructor; every later read of park fields goes through it.
     */
    private final ParkData mparkDat;
    private TextView bespeakTv;
    private RelativeLayout positiveRl;
    private View lineShuV;
    private LinearLayout mlayout_park;
    private ImageView bespeakIv;

    public ParkPopupWindow(Activity context, ParkData parkData) {
        super(context);
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_alert_select, null, false);
        // 设置popview
        setContentView(view);
        this.mContext = context;
        mparkDat = parkData;
        setContentView(view);
        mContext = context;

        // WRAP_CONTENT in both directions, so the card is only as large as its layout; the caller
        // chooses where it appears.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(false);
        setTouchable(true);
        // Outside-touchable with a ColorDrawable background, so a tap outside the card closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // init must come before setData, which writes into the views that init finds.
        init();
        setData();
    }

    // 回调活动
    public interface OnpopListener {
        public void onnewPrivate();
    }

    private void init() {
        View v = getContentView();
        mParkName = (TextView) v.findViewById(R.id.park_title);
        mParkPirce = (TextView) v.findViewById(R.id.park_piace);
        mparkNo = (TextView) v.findViewById(R.id.park_number);
        mlayout_park = (LinearLayout) v.findViewById(R.id.layout_park);
        bespeakTv = (TextView) v.findViewById(R.id.bespeak_tv);
        bespeakIv = (ImageView) v.findViewById(R.id.bespeak_iv);
        lineShuV = (View) v.findViewById(R.id.line_shu);
        positiveRl = (RelativeLayout) v.findViewById(R.id.positive_btn);
        // The reserve, cancel and detail views all route to this class's onClick.
        positiveRl.setOnClickListener(this);
        v.findViewById(R.id.negative_btn).setOnClickListener(this);
        v.findViewById(R.id.parkinfo_detail_ll).setOnClickListener(this);

    }

    private void setData() {
        mParkName.setText(mparkDat.getParkName());
        // A missing or empty place list falls back to the no_info string for both the price line
        // and the spaces line.
        if(mparkDat.getParkPlace()!=null && mparkDat.getParkPlace().size()>0){
            // Text is built by plain concatenation. A price of 5 gives the price string + "5" +
            // the unit string, and 12 free of 50 shows the parking string + "12/50".
            mParkPirce.setText(mContext.getString(R.string.price)+mparkDat.getParkPlace().get(0).getPrice()+mContext.getString(R.string.unit));
            mparkNo.setText(mContext.getString(R.string.parking)+mparkDat.getParkPlace().get(0).getLeftNum()+"/"+mparkDat.getParkPlace().get(0).getTotalNum());
        }else{
            mParkPirce.setText(mContext.getString(R.string.price)+mContext.getString(R.string.no_info));
            mparkNo.setText(mContext.getString(R.string.parking)+mContext.getString(R.string.no_info));
        }

        // Flag "1" gives the reserve button the yuyue_text colour, the yuyue_ic_export icon and
        // the bg_left_park_pop background, and hides the divider. Any other value, including null,
        // gives white text, the other icon, a transparent background and a visible divider.
        if ("1".equals(mparkDat.getBookfeeFlag())){
            bespeakTv.setTextColor(mContext.getResources().getColor(R.color.yuyue_text));
            bespeakIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuyue_ic_export));
            positiveRl.setBackgroundResource(R.drawable.bg_left_park_pop);
            lineShuV.setVisibility(View.GONE);
        }else{
            bespeakTv.setTextColor(mContext.getResources().getColor(R.color.white));
            bespeakIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.parkdetails_ic_yuyue));
            positiveRl.setBackgroundResource(R.color.transparent);
            lineShuV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.negative_btn) {
            // The listener from setOnpopListener must be set before the cancel button is tapped;
            // it is notified before the popup closes.
            morePoplistener.onnewPrivate();
            dismiss();
        } else if (i == R.id.parkinfo_detail_ll) {
            Intent intent = new Intent(mContext, ParkDetailActivity.class);
            // The detail screen receives only the park id.
            intent.putExtra("parkId", mparkDat.getParkId());
            mContext.startActivity(intent);
            dismiss();
        } else if (i == R.id.positive_btn) {
            Intent intent = new Intent(mContext, ReservedParkingActivity.class);
            // isNewApi is checked first. Any value other than "1" shows a toast and returns before
            // dismiss, so the popup stays open.
            if (!"1".equals(mparkDat.getIsNewApi())) {
                ViewUtils.showShortToast("该停车场预约停车暂时关闭");
                return;
            }
            // Reserving needs a bookfee flag other than "1" and at least one place entry. The
            // price, the counts and the place's own park id all come from the first entry.
            if (mparkDat != null && !"1".equals(mparkDat.getBookfeeFlag())
                    && mparkDat.getParkPlace() != null && mparkDat.getParkPlace().size() > 0) {
                intent.putExtra("parkId", mparkDat.getParkId());
                intent.putExtra("parkName", mparkDat.getParkName());
                intent.putExtra("price", mparkDat.getParkPlace().get(0).getPrice());
                intent.putExtra("leftNum", mparkDat.getParkPlace().get(0).getLeftNum());
                intent.putExtra("totalNum", mparkDat.getParkPlace().get(0).getTotalNum());
                intent.putExtra("id", mparkDat.getParkPlace().get(0).getParkId());
                mContext.startActivity(intent);
            } else {
                // When either condition fails, only a toast is shown, and the popup still closes
                // below.
                ViewUtils.showShortToast(mContext.getString(R.string.not_can_bespeak));
            }

            dismiss();
        }
    }

    public void setOnpopListener(OnpopListener morepoplistener) {
        this.morePoplistener = morepoplistener;
    }
}
