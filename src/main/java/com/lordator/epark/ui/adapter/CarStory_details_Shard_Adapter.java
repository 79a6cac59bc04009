/*
 * Builds a full-screen, dimmed PopupWindow that shows a given bitmap above four share targets. All
 * four targets report to the caller's single listener, which must tell them apart by view id. The
 * popup closes in three ways: the back image, a touch released above the share panel, or a touch
 * outside the window.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lordator.epark.R;

public class CarStory_details_Shard_Adapter extends PopupWindow {
    private View view;
    private ImageView imageView;
    private ImageView quxiao;
    private LinearLayout qq;
    private LinearLayout wx;
    private LinearLayout wx_circle;
    private LinearLayout qq_space;
    private ImageView erweima;

    public CarStory_details_Shard_Adapter(Context context, View.OnClickListener listener, Bitmap bitmap) {
        super();
        // Inflates without a parent; the view becomes the window content further down.
        view = LayoutInflater.from(context).inflate(R.layout.carstory_details_popwindow, null);
        imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        quxiao = (ImageView) view.findViewById(R.id.fanhui);
        qq = (LinearLayout) view.findViewById(R.id.qq);
        wx = (LinearLayout) view.findViewById(R.id.wx);
        wx_circle = (LinearLayout) view.findViewById(R.id.wx_circle);
        qq_space = (LinearLayout) view.findViewById(R.id.qq_space);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caller receives the clicked view and so can switch on its id.
        qq.setOnClickListener(listener);
        wx.setOnClickListener(listener);
        wx_circle.setOnClickListener(listener);
        qq_space.setOnClickListener(listener);
        this.setOutsideTouchable(true);
        // On ACTION_UP, closes the popup when the release point lies above the top of the shard
        // panel. For example, with the panel top at 800 px, a release at y=300 dismisses and one
        // at y=900 does not. Returning false leaves the event unconsumed.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = view.findViewById(R.id.shard).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return false;
            }
        });

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A focusable popup takes key focus, so the back key reaches it.
        this.setFocusable(true);

        // ARGB colour: alpha 0xB0 (176 of 255) over black gives the dimmed backdrop.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        this.setBackgroundDrawable(dw);
    }
}
