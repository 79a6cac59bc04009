/*
 * Shows a full-screen, dimmed popup with four sort choices, numbered 1 to 4: normal, evaluation,
 * distance and sales. The constructor highlights the row that matches the given flag by showing
 * its icon and colouring its text with the theme colour. A flag outside 1–4 highlights nothing.
 * Tapping a row stores its number in typeFlag, passes the number to
 * KindListActivity.getRankPosition, calls the matching OnSexTypeListener method with the row's
 * label and number, and then dismisses. A listener must be set before any row is tapped. On API 24
 * and above, showAsDropDown places the popup by absolute window coordinates just below the anchor.
 */
package com.lordator.epark.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.activity.service.KindListActivity;

public class WashRankPopupWindow extends PopupWindow implements View.OnClickListener {


    public LinearLayout li;
    public LinearLayout normalLl;
    public LinearLayout evaluateLl;
    public ImageView normalIv;
    public ImageView evaluateIv;
    public TextView normalTv;
    public TextView evaluateTv;
    public LinearLayout juliLl;
    public LinearLayout saleLl;
    public ImageView juliIv;
    public ImageView saleIv;
    public TextView juliTv;
    public TextView saleTv;

    public OnSexTypeListener onSexTypeListener;
    /**
     * The constructor does not assign this field, so it reads 0 until a row is tapped; after that
     * it holds the number of the last row chosen.
     */
    public int typeFlag;

    //排序 普通 1
    // 评价 2
    // 距离 3
    // 销量 4
    public WashRankPopupWindow(Context context, int typeFlag) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_rank_wash, null);
        this.setContentView(view);
        // An alpha of 150 out of 255 makes the layout's background partly transparent over the
        // screen behind it.
        view.getBackground().setAlpha(150);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        initView(view);//找控件
        setListener();

        // The branches test the constructor argument. Exactly one row is highlighted for values
        // 1–4, and the other rows keep the look the layout gives them.
        if (typeFlag == 1) {
            normalIv.setVisibility(View.VISIBLE);
            normalTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        } else if (typeFlag == 2) {
            evaluateIv.setVisibility(View.VISIBLE);
            evaluateTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        } else if (typeFlag == 3) {
            juliIv.setVisibility(View.VISIBLE);
            juliTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        } else if (typeFlag == 4) {
            saleIv.setVisibility(View.VISIBLE);
            saleTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        }
    }

    /**
     * Must run before setListener and before the highlight branches, since both use the views
     * looked up here.
     */
    private void initView(View view) {
        li = (LinearLayout) view.findViewById(R.id.popup_linear);
        normalLl = (LinearLayout) view.findViewById(R.id.normal_ll);
        evaluateLl = (LinearLayout) view.findViewById(R.id.evaluate_ll);
        normalIv = (ImageView) view.findViewById(R.id.normal_iv);
        evaluateIv = (ImageView) view.findViewById(R.id.evaluate_iv);
        normalTv = (TextView) view.findViewById(R.id.normal_tv);
        evaluateTv = (TextView) view.findViewById(R.id.evaluate_tv);

        juliLl = (LinearLayout) view.findViewById(R.id.juli_ll);
        saleLl = (LinearLayout) view.findViewById(R.id.sale_ll);
        juliIv = (ImageView) view.findViewById(R.id.juli_iv);
        saleIv = (ImageView) view.findViewById(R.id.sale_iv);
        juliTv = (TextView) view.findViewById(R.id.juli_tv);
        saleTv = (TextView) view.findViewById(R.id.sale_tv);

    }

    /**
     * li is registered as well, but onClick has no case for its id, so a tap on it falls through
     * without dismissing.
     */
    private void setListener() {
        li.setOnClickListener(this);
        normalLl.setOnClickListener(this);
        evaluateLl.setOnClickListener(this);
        juliLl.setOnClickListener(this);
        saleLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Every case sends the label text as it currently appears on screen, so the listener
            // receives whatever string the layout holds rather than a fixed name.
            case R.id.normal_ll:
                KindListActivity.getRankPosition(1);
                typeFlag = 1;
                // In this case getRankPosition is called before typeFlag is set, while the other
                // cases set it first. Both use the same value, so the order has no effect here.
                onSexTypeListener.normal(normalTv.getText().toString(), typeFlag);
                dismiss();
                break;
            case R.id.evaluate_ll:
                typeFlag = 2;
                KindListActivity.getRankPosition(2);
                onSexTypeListener.evaluate(evaluateTv.getText().toString(), typeFlag);
                dismiss();
                break;
            case R.id.juli_ll:
                typeFlag = 3;
                KindListActivity.getRankPosition(3);
                onSexTypeListener.juli(juliTv.getText().toString(), typeFlag);
                dismiss();
                break;
            case R.id.sale_ll:
                typeFlag = 4;
                KindListActivity.getRankPosition(4);
                onSexTypeListener.sale(saleTv.getText().toString(), typeFlag);
                dismiss();
                break;

        }
    }

    /**
     * Declares one callback per sort row; each receives the row's label and its number from 1 to
     * 4.
     */
    public interface OnSexTypeListener {
        void normal(String sex, int typeFlag);

        void evaluate(String sex, int typeFlag);

        void juli(String sex, int typeFlag);

        void sale(String sex, int typeFlag);

    }

    public void setOnSexTypeListener(
            OnSexTypeListener sexListener) {
        this.onSexTypeListener = sexListener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the y coordinate is the anchor's top in its window plus its height plus
        // yoff; for example, top 120, height 40 and yoff 0 give y 160. xoff is used directly as x.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same calculation with both offsets at zero, so the popup starts at the anchor's bottom
        // edge.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
