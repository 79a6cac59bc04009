/*
 * Full-screen popup with two choices, woman_tv and man_tv. Each reports to OnSexTypeListener and
 * then closes the popup. cancle_tv and popup_linear close it without a callback.
 */
package com.lordator.epark.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;

public class SexPopupWindow extends PopupWindow implements
		View.OnClickListener {
	public SexPopupWindow(Context c ) {
		super(c);
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View convertView = inflater.inflate(R.layout.popup_sex, null);    
		setContentView(convertView);  
		// Alpha 150 out of 255 makes the layout's own background partly see-through.
		convertView.getBackground().setAlpha(150);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
		setFocusable(true);  
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popupAnimation);  
		initView(convertView);
		setListener();
	}
	public TextView mWoman;
	public TextView mMan;
	public TextView mClance;
	public LinearLayout li;
	private void initView(View Convertview) {	
		mWoman=(TextView) Convertview.findViewById(R.id.woman_tv);
		mMan=(TextView) Convertview.findViewById(R.id.man_tv);
		mClance=(TextView) Convertview.findViewById(R.id.cancle_tv);
		li=(LinearLayout) Convertview.findViewById(R.id.popup_linear);
	}
	private void setListener() {
		mWoman.setOnClickListener(this);
		mMan.setOnClickListener(this);
		mClance.setOnClickListener(this);
		li.setOnClickListener(this);
	}
	/**
	 * The woman and man taps call onSexTypeListener without a null check, so it has to be set
	 * through setOnSexTypeListener first.
	 */
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.woman_tv:
		onSexTypeListener.onWoman();
		this.dismiss();
		break;
	case R.id.man_tv:
		onSexTypeListener.onMan();
		this.dismiss();
		break;
	case R.id.cancle_tv:
		this.dismiss();
		break;
	case R.id.popup_linear:
		this.dismiss();
		break;
	}
	}
	
	public interface OnSexTypeListener{
		public void onMan();
		public void onWoman();
	}
	
	/**
	 * Null until setOnSexTypeListener is called.
	 */
	public OnSexTypeListener onSexTypeListener;


	public void setOnSexTypeListener(OnSexTypeListener onSexTypeListener) {
		this.onSexTypeListener = onSexTypeListener;
	}



}
