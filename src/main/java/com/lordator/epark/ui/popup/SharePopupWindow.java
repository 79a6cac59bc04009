/*
 * Full-screen PopupWindow, inflated from popup_share, that offers five share targets and a cancel
 * entry. A tap on a target calls the matching method of the registered listener, if there is one,
 * and then closes the window. Cancel and a tap on the container only close it. The listener is
 * typed OnSexTypeListener and is set through setOnShareTypeListener or the public field.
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

/**
 * 分享弹出框：微信好友、朋友圈、QQ、QQ空间、新浪微博
 */
public class SharePopupWindow extends PopupWindow implements
		View.OnClickListener {
	public SharePopupWindow(Context c) {
		super(c);
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.popup_share, null);
		setContentView(convertView);
		// Alpha runs from 0 to 255, so 150 leaves the backdrop roughly 59% opaque while the screen
		// behind stays visible.
		convertView.getBackground().setAlpha(150);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// With the window focusable and outside-touchable, a non-null background lets the back key
		// and outside touches close it.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popupAnimation);
		// initView must run before setListener, because setListener attaches to the fields that
		// initView fills.
		initView(convertView);
		setListener();
	}
	public TextView mWeixin;
	public TextView mFriend;
	public TextView mQq;
	public TextView mQqZone;
	public TextView mWeibo;
	public TextView mClance;
	public LinearLayout li;
	private void initView(View Convertview) {
		mWeixin = (TextView) Convertview.findViewById(R.id.share_weixin_tv);
		mFriend = (TextView) Convertview.findViewById(R.id.share_friend_tv);
		mQq = (TextView) Convertview.findViewById(R.id.share_qq_tv);
		mQqZone = (TextView) Convertview.findViewById(R.id.share_qzone_tv);
		mWeibo = (TextView) Convertview.findViewById(R.id.share_weibo_tv);
		mClance = (TextView) Convertview.findViewById(R.id.share_cancle_tv);
		li = (LinearLayout) Convertview.findViewById(R.id.share_popup_ll);
	}
	private void setListener() {
		mWeixin.setOnClickListener(this);
		mFriend.setOnClickListener(this);
		mQq.setOnClickListener(this);
		mQqZone.setOnClickListener(this);
		mWeibo.setOnClickListener(this);
		mClance.setOnClickListener(this);
		// The container receives taps that miss the option views, and such a tap closes the
		// window.
		li.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin_tv:	// 微信好友
			// When no listener is set, the tap only closes the window.
			if (onShareTypeListener != null) {
				onShareTypeListener.weixin();
			}
			this.dismiss();
			break;
		case R.id.share_friend_tv:	// 朋友圈
			if (onShareTypeListener != null) {
				onShareTypeListener.friend();
			}
			this.dismiss();
			break;
		case R.id.share_qq_tv:		// QQ好友
			if (onShareTypeListener != null) {
				onShareTypeListener.qq();
			}
			this.dismiss();
			break;
		case R.id.share_qzone_tv:	// QQ空间
			if (onShareTypeListener != null) {
				onShareTypeListener.qqZone();
			}
			this.dismiss();
			break;
		case R.id.share_weibo_tv:	// 新浪微博
			if (onShareTypeListener != null) {
				onShareTypeListener.weibo();
			}
			this.dismiss();
			break;
		case R.id.share_cancle_tv:
			this.dismiss();
			break;
		case R.id.share_popup_ll:
			this.dismiss();
			break;
		}
	}

	public interface OnSexTypeListener {
		public void friend();
		public void weixin();
		public void qq();
		public void qqZone();
		public void weibo();
	}

	/**
	 * Public, so it can be assigned directly as well as through the setter below.
	 */
	public OnSexTypeListener onShareTypeListener;

	public void setOnShareTypeListener(OnSexTypeListener onShareTypeListener) {
		this.onShareTypeListener = onShareTypeListener;
	}

}
