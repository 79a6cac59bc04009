/*
 * Shows point-account entries grouped under sticky month headers. Three parallel lists hold each
 * entry's timestamp, type and amount at the same index. getView labels the type and signs the
 * amount, and getHeaderView shows the month. getHeaderId turns each timestamp's month string into
 * a number, so consecutive entries in the same month share one header. getCount uses only
 * list_time, so the other two lists need at least as many entries.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.TimeUtilss;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class PointExchangeDetailsAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private Context	mContext;
	/** 交易时间列表 */
	private ArrayList<Long>              list_time;
	/** 交易类型列表 */
	private ArrayList<Integer>           list_state;
	/** 金额列表 */
	private ArrayList<Integer>         list_money;


	public PointExchangeDetailsAdapter(Context mContext,
			ArrayList<Long> list_time,
			ArrayList<Integer> list_state,
			ArrayList<Integer> list_money) {
		super();
		this.list_time = list_time;
		this.list_state = list_state;
		this.list_money = list_money;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list_time.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the entry's timestamp.
		return list_time.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 显示每一列
	 * */
	@Override
	public View getView(int location, View arg1, ViewGroup arg2) {

		holder viewHolder;

		if (arg1 == null) {
			viewHolder = new holder();

			arg1 = LayoutInflater.from(mContext).inflate(
					R.layout.pointexchange_details_item, null);

			viewHolder.name = (TextView) arg1.findViewById(R.id.name);
			viewHolder.time = (TextView) arg1.findViewById(R.id.time);
			viewHolder.money = (TextView) arg1.findViewById(R.id.qian);
			arg1.setTag(viewHolder);

		} else {
			viewHolder = (holder) arg1.getTag();
		}

		viewHolder.time.setText(TimeUtilss.getStrTime3(list_time.get(location)));

		// Types 1 and 2 earn points and show a plus sign, type 3 spends points and shows a minus
		// sign; any other type sets neither text.
		switch (list_state.get(location)) {

		case 1:
			viewHolder.name.setText("停车付款");
			viewHolder.money.setText("+" + String.valueOf(list_money.get(location)));
			break;

		case 2:
			viewHolder.name.setText("分享好友");
			viewHolder.money.setText("+" + String.valueOf(list_money.get(location)));
			break;
		case 3:
			viewHolder.name.setText("兑换红包");
			viewHolder.money.setText("-" + String.valueOf(list_money.get(location)));
			break;

		default:
			break;

		}

		return arg1;
	}
	
	@Override
	public View getHeaderView(int location, View arg1, ViewGroup arg2) {
		// Header rows use a different layout and fill only the yue and zong fields of the shared
		// holder.
		holder viewHolder;
		if (arg1 == null) {
			viewHolder = new holder();
			arg1 = LayoutInflater.from(mContext).inflate(
					R.layout.stickylistheader_item, null);

			viewHolder.yue = (TextView)arg1.findViewById(R.id.yue);
			viewHolder.zong = (TextView)arg1.findViewById(R.id.zong);
			// The total is hidden once, when the header view is created; reused headers keep it
			// hidden.
			viewHolder.zong.setVisibility(View.GONE);

			arg1.setTag(viewHolder);

		} else {
			viewHolder = (holder) arg1.getTag();
		}
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so adding 1 gives 1 to 12. "本月" (this month) is shown
		// only when that number's string equals getStrTime4's result.
		int month = calendar.get(Calendar.MONTH)+1;
		if (TimeUtilss.getStrTime4(list_time.get(location)).equals(month+"")) {
			viewHolder.yue.setText("本月");
		} else {
			viewHolder.yue.setText(TimeUtilss.getStrTime4(list_time.get(location))+"月");
		}
		
		return arg1;
	}
	
	/**
	 * Shared by entry rows (name, time, money) and headers (yue, zong); each uses only its own
	 * fields.
	 */
	class holder {
		TextView name;
		TextView time;
		TextView money;
		TextView yue;
		TextView zong;
	}

	@Override
	public long getHeaderId(int arg0) {
		// Entries whose month strings are equal get the same id, which is how the sticky list
		// groups them. A month string that is not numeric makes parseLong throw
		// NumberFormatException.
		return Long.parseLong(TimeUtilss.getStrTime4(list_time.get(arg0)));
	}
}
