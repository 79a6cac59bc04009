/*
 * Shows a red-packet amount in a full-screen, dimmed popup with a close icon and a receive button.
 * The constructor inflates parkingspace_firstred, writes the amount, wires the listeners, and then
 * installs the view as content. Tapping the close icon, or releasing a touch above relativeLayout,
 * dismisses the popup. The receive button only calls onReceiveListener, so closing after a receive
 * is left to the listener.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;

/**
 * 红包弹窗
 */
public class Parkingspace_firstAdapter extends PopupWindow {
	private Context context;
	private View mPopView;// popView即popupWindow的布局
	// 以下为PopupWindow布局内的控件
	private TextView dianji;
	private TextView qian;
	private ImageView chahao;
	/**
	 * Shown as a whole number in the qian text view.
	 */
	private int redAmount;
	private AdapterView.OnItemClickListener mListener;

	public interface onReceiveListener {
		void onReceiveClick();
	}

	private onReceiveListener onReceiveListener;

	/**
	 * 自定义的PopupWindow
	 */
	public Parkingspace_firstAdapter(final Context context, int redAmount) {
		super(context);
		this.context = context;
		this.redAmount = redAmount;
		// init must run first because setPopupWindow passes mPopView to setContentView.
		init(context);// 初始化PopupWindow的布局
		setPopupWindow();// 设置PopupWindow的大小和背景

	}

	public void setOnReceiveListener(onReceiveListener listener) {
		this.onReceiveListener = listener;
	}

	/**
	 * 初始化PopupWindow的布局
	 */
	private void init(final Context context) {
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.parkingspace_firstred, null);
		dianji = (TextView) mPopView.findViewById(R.id.dianji);
		qian = (TextView) mPopView.findViewById(R.id.qian);
		chahao = (ImageView) mPopView.findViewById(R.id.chahao);
		// The int is concatenated into a string so that setText takes it as text rather than as a
		// resource id.
		qian.setText(redAmount + "");
		chahao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}

		});

		dianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击按钮回调领取监听
				if (onReceiveListener != null) {
					// The popup is not dismissed here; the listener decides what happens next.
					onReceiveListener.onReceiveClick();
				}
			}

		});
		// 设置PopupWindow外部可触摸
		setOutsideTouchable(true);
		mPopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of relativeLayout, in the popup's own coordinates, marks where the
				// dimmed area ends.
				int height = mPopView.findViewById(R.id.relativeLayout)
						.getTop();
				int y = (int) event.getY();
				// 点击mPopView的非mPopView区域时隐藏mPopView
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the child views still get their
				// clicks.
				return false;
			}
		});

	}

	/**
	 * 设置PopupWindow的大小和背景
	 */
	private void setPopupWindow() {
		this.setContentView(mPopView);// 设置PopupWindow的布局
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置PopupWindow的宽
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置PopupWindow的高
		// Not focusable, so the popup does not take key focus from the window behind it.
		this.setFocusable(false);// 设置PopupWindow不可获得焦点
		// An ARGB colour of partly transparent black, dimming the screen behind the full-size
		// popup.
		this.setBackgroundDrawable(new ColorDrawable(0xaf000000));// 设置PopupWindow的背景

	}

}
