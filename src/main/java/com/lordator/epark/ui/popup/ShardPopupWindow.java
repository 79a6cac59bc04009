/*
 * Full-screen popup over a translucent black backdrop. Taps on its four option rows (qq, wx,
 * wx_circle, qq_space) all go to the caller's listener, and quxiao closes it. This class does not
 * dismiss after an option tap; that is left to the caller's listener. tishi is visible only when
 * showTishi is 1, and a touch released above the R.id.shard view also closes the popup.
 */
package com.lordator.epark.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;

public class ShardPopupWindow extends PopupWindow{

	  private Context mContext;
	    private LinearLayout wx_circle;
	    private LinearLayout qq_space;
	    private LinearLayout qq;
	    private LinearLayout wx;

	    private TextView tishi;
	    private TextView quxiao;
	    private View view;

	    public ShardPopupWindow(Context context, final View.OnClickListener listener, int showTishi) {
	        view = LayoutInflater.from(context).inflate(R.layout.shard_pop, null);

	        quxiao = (TextView) view.findViewById(R.id.quxiao);
	        tishi = (TextView) view.findViewById(R.id.tishi);
	        qq = (LinearLayout) view.findViewById(R.id.qq);
	        wx = (LinearLayout) view.findViewById(R.id.wx);
	        wx_circle = (LinearLayout) view.findViewById(R.id.wx_circle);
	        qq_space = (LinearLayout) view.findViewById(R.id.qq_space);




	        // Any value other than 1 uses INVISIBLE, so tishi keeps its space in the layout.
	        if (showTishi == 1) {
	            tishi.setVisibility(View.VISIBLE);
	        } else {
	            tishi.setVisibility(View.INVISIBLE);
	        }

	        quxiao.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dismiss();
	            }
	        });
	        qq.setOnClickListener(listener);
	        wx.setOnClickListener(listener);
	        wx_circle.setOnClickListener(listener);
	        qq_space.setOnClickListener(listener);

	        this.setOutsideTouchable(true);
	        // 点击分享区域上方的空白处时关闭弹窗
	        view.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                // Compares the release's y, in this view's coordinates, with the shard view's
	                // top; e.g. shard top 900 and a release at y 400 dismisses. Returning false
	                // leaves the event unconsumed.
	                final View viewSet = view.findViewById(R.id.shard);
	                int top = viewSet.getTop();
	                int y = (int) event.getY();
	                if (event.getAction() == MotionEvent.ACTION_UP) {
	                    if (y < top) {
	                        //这里隐藏视图
	                        dismiss();
	                    }
	                }
	                return false;
	            }
	        });
	        this.setContentView(view);
	        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        this.setFocusable(true);
	        // 0xb0000000 is ARGB black at alpha 0xb0, which is 176 of 255.
	        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

	    }
}
