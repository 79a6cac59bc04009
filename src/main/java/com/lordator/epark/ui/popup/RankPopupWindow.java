/*
 * Full-screen popup offering two ranking choices, one whose views are named star and one named
 * most. The constructor highlights the choice given by position. A tap on either choice stores its
 * index in typeFlag and through KindListActivity.getRankPosition, reports the label text and index
 * to the listener, then dismisses the popup.
 */
package com.lordator.epark.ui.popup;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.activity.service.KindListActivity;

public class RankPopupWindow extends PopupWindow implements View.OnClickListener {
    public LinearLayout li;
    public LinearLayout starLl, mostLl;
    public OnSexTypeListener onSexTypeListener;
    public ImageView starIv,mostIv;
    public TextView starTv, mostTv;
    /**
     * Holds 0 for the star choice and 1 for the most choice, set only when a choice is tapped.
     */
    public int typeFlag ;


    public RankPopupWindow(Context context, int position) {
        super(context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_rank, null);
        setContentView(view);
        view.getBackground().setAlpha(150);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView(view);
        setListener();
        // A position of 0 or 1 shows that choice's icon and theme-coloured text; any other value
        // leaves both choices as laid out.
        if (position == 0) {
            starIv.setVisibility(View.VISIBLE);
            starTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        } else  if (position == 1){
            mostIv.setVisibility(View.VISIBLE);
            mostTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
        }
    }


    private void initView(View view) {
        li = view.findViewById(R.id.popup_linear);
        starLl = view.findViewById(R.id.star_ll);
        mostLl = view.findViewById(R.id.most_ll);
        starIv = view.findViewById(R.id.star_iv);
        mostIv = view.findViewById(R.id.most_iv);
        starTv = view.findViewById(R.id.star_tv);
        mostTv = view.findViewById(R.id.most_tv);

    }

    private void setListener() {
        // The outer container also gets this listener, but onClick has no case for its id, so a
        // tap on it falls to default and leaves the popup open.
        li.setOnClickListener(this);
        starLl.setOnClickListener(this);
        mostLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_ll:
                KindListActivity.getRankPosition(0);
                typeFlag = 0;
                // onSexTypeListener is called without a null check, so it must be set through
                // setOnSexTypeListener before the user taps a choice.
                onSexTypeListener.star(starTv.getText().toString(), typeFlag);
                dismiss();
                break;
            case R.id.most_ll:
                // The order differs from the star case, but both cases set typeFlag and the static
                // rank position before the listener runs.
                typeFlag = 1;
                KindListActivity.getRankPosition(1);
                onSexTypeListener.most(mostTv.getText().toString(), typeFlag);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnSexTypeListener(OnSexTypeListener onSexTypeListener) {
        this.onSexTypeListener = onSexTypeListener;
    }

    /**
     * Each method receives the tapped choice's visible label and its index, 0 for star and 1 for
     * most.
     */
    public interface OnSexTypeListener {
        void star(String name, int position);

        void most(String name, int position);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and above, y is the anchor's position in its window plus its height plus yoff,
        // and xoff is used as the absolute x. Below 24 the platform drop-down placement is used.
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
        // Same as the overload above, with zero offsets.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, a[1] + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

}
