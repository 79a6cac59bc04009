/*
 * Lists red-packet or balance transactions grouped by month under sticky headers. Three parallel
 * lists hold each entry's timestamp, kind code and amount, and all three are read at the same
 * position. i_state picks which labels the kind codes map to. getHeaderId and getHeaderView turn
 * the same timestamp into a month, so entries of one month share a header.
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

/**
 * 现金红包/余额 的明细
 * */

public class CashBonus_Adapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	// 我的红包时间类表
	private ArrayList<java.lang.Long> list_time;
	// 我的红包状态类表
	private ArrayList<java.lang.Integer> list_state;
	// 我的红包金额净额
	private ArrayList<java.lang.Double> list_money;
	// 0 红包 1 余额
	private int i_state;
	private Context mContext;

	public CashBonus_Adapter(Context context,
			ArrayList<java.lang.Long> list_time,
			ArrayList<java.lang.Integer> list_state,
			ArrayList<java.lang.Double> list_money, int i_state) {
		// The caller's lists are stored by reference, so changes the caller makes to them later
		// are seen by this adapter.
		this.list_time = list_time;
		this.list_state = list_state;
		this.list_money = list_money;
		this.i_state = i_state;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The count comes from list_time alone, so list_state and list_money need at least this
		// many entries, or getView throws IndexOutOfBoundsException.
		return list_time.size();
	}

	@Override
	public Object getItem(int position) {
		return list_time.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder viewHolder = null;
		// A row is inflated only when no recycled view is passed, and its text views are cached in
		// the tag so that later calls reuse them.
		if (convertView == null) {
			viewHolder = new holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cashbonus_details_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.money = (TextView) convertView.findViewById(R.id.qian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (holder) convertView.getTag();
		}

		viewHolder.time.setText(TimeUtilss.getStrTime3(list_time.get(position)));
		// When i_state is 0 the kind codes get red-packet labels, and when it is 1 they get
		// balance labels. Codes 0 and 2 show "+" and code 1 shows "-", so kind 1 with 5.0 shows
		// -5.0. Any other i_state or kind value leaves name and money unchanged.
		switch (i_state) {
		case 0:// //我的红包
			switch (list_state.get(position)) {
			case 0:// 领取红包
				viewHolder.name.setText("领取红包");
				viewHolder.money.setText("+"
						+ String.valueOf(list_money.get(position)));
				break;
			case 1:// 使用红包
				viewHolder.name.setText("使用红包");
				viewHolder.money.setText("-"
						+ String.valueOf(list_money.get(position)));
				break;
			case 2:// 兑换红包
				viewHolder.name.setText("兑换红包");
				viewHolder.money.setText("+"
						+ String.valueOf(list_money.get(position)));
				break;
			}

			break;
		case 1:// 我的余额
			switch (list_state.get(position)) {
			case 0:
				viewHolder.name.setText("余额充值");
				viewHolder.money.setText("+"
						+ String.valueOf(list_money.get(position)));
				break;
			case 1:
				viewHolder.name.setText("余额消费");
				viewHolder.money.setText("-"
						+ String.valueOf(list_money.get(position)));
				break;
			case 2:
				viewHolder.name.setText("兑换充值");
				viewHolder.money.setText("+"
						+ String.valueOf(list_money.get(position)));
				break;
			}
			break;
		}

		return convertView;
	}

	class holder {
		TextView name;
		TextView time;
		TextView money;
		TextView yue;
		TextView zong;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		holder viewHolder = null;
		if (convertView == null) {
			viewHolder = new holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.stickylistheader_item, null);
			viewHolder.yue = (TextView) convertView.findViewById(R.id.yue);
			viewHolder.zong = (TextView) convertView.findViewById(R.id.zong);
			viewHolder.zong.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (holder) convertView.getTag();
		}

		Calendar cale = null;
		cale = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added. In March this gives 3: an entry whose
		// getStrTime4 text is "3" is labelled 本月, and any other value N is labelled "N月".
		int month = cale.get(Calendar.MONTH) + 1;

		if (TimeUtilss.getStrTime4(list_time.get(position)).equals(month + ""))
			viewHolder.yue.setText("本月");
		else
			viewHolder.yue.setText(TimeUtilss.getStrTime4(list_time
					.get(position)) + "月");

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The month text is parsed as a number, so getStrTime4 must return digits. Rows with the
		// same value get the same id and are grouped under one header.
		return Long.parseLong(TimeUtilss.getStrTime4(list_time.get(position)));
	}

}
