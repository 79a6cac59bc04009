/*
 * Full-screen, dimmed popup that lists promotion rules through PromotionAdapter and closes when
 * its button is tapped. The constructor inflates the layout, binds the views in initView, then
 * attaches the adapter and hands it the rule list. The showAsDropDown overrides place the popup
 * below an anchor view.
 */
package com.lordator.epark.ui.popup;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordator.epark.R;
import com.lordator.epark.entity.order.PromotionInfoData;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.ui.adapter.PromotionAdapter;

import java.util.List;

public class PromotionPopupWindow extends PopupWindow implements View.OnClickListener {
    public LinearLayout li;
    public OnSexTypeListener onSexTypeListener;

    private ListView promotionLv;
    private PromotionAdapter mPromotionAdapter;
    private List<ListData> dataList;
    private Button konowBtn;
    private final List<PromotionInfoData> mPromotionRuleList;

    public PromotionPopupWindow(Activity context, List<PromotionInfoData> promotionRuleList) {
        super(context);
        this.mPromotionRuleList = promotionRuleList;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_promotion, null);
        setContentView(view);
        // An alpha of 150 out of 255 makes the layout background partly see-through.
        view.getBackground().setAlpha(150);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // The popup is not focusable and outside touches do not dismiss it, so the button handled
        // in onClick is the popup's own way to close.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView(view);

        // Runs after initView, which assigns promotionLv; the rule list is handed over only after
        // the adapter is attached to the list.
        mPromotionAdapter = new PromotionAdapter(context);
        promotionLv.setAdapter(mPromotionAdapter);
        mPromotionAdapter.setData(mPromotionRuleList);

    }

    private void initView(View view) {
        promotionLv = view.findViewById(R.id.listview);
        konowBtn = view.findViewById(R.id.konow_btn);
        konowBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.konow_btn:
                dismiss();
            default:
                break;
        }
    }

    public void setOnSexTypeListener(OnSexTypeListener onSexTypeListener) {
        this.onSexTypeListener = onSexTypeListener;
    }

    public interface OnSexTypeListener {
        void onItem(String name, String value);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the popup is placed with showAtLocation at the anchor's window y plus its
        // height plus yoff, with xoff used as the absolute x. For example, an anchor at y 300 that
        // is 120 tall with yoff 10 puts the popup at y 430.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, a[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same placement as the overload above, with both offsets zero.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, a[1] + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

}
