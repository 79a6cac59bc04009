/*
 * Lists spending records, one row per ConsumeRecordData. Each row shows a label for the type code,
 * the date part of the creation time, and the amount as a negative yuan value.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.ConsumeRecordData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class ConsumeRecordAdapter extends BaseListAdapter<ConsumeRecordData> {

	public Activity mcontext;

	public ConsumeRecordAdapter(Activity context) {
		mcontext = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view or no tag, but the subviews are
		// still looked up on every bind.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mcontext).inflate(R.layout.item_consume_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			AutoUtils.auto(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ConsumeRecordData thisData = mDatas.get(position);

		holder.payTv = (TextView) convertView.findViewById(R.id.pay_tv);
		holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
		holder.view = convertView.findViewById(R.id.view);
		/**
		 * 显示消费方式和消费金额
		 * */

		switch (thisData.getType()) {
		// Only types 1, 2, 3, 5 and 6 have a label; any other type sets no text on payTv.
		case 1:
			holder.payTv.setText("停车支出");
			break;
		case 2:
			holder.payTv.setText("购买月卡支出");
			break;
		case 3:
			holder.payTv.setText("支付商家支出");
			break;
		case 5:
			holder.payTv.setText("预约支出");
			break;
		case 6:
			holder.payTv.setText("APP消费");
			break;
		}
		// This keeps the first ten characters of createAtStr, so the string needs at least ten
		// characters or substring throws StringIndexOutOfBoundsException.
		holder.timeTv.setText(thisData.getCreateAtStr().substring(0, 10));
		// A money value of 12.5 is shown as "-12.5 元".
		holder.moneyTv.setText("-" + thisData.getMoney() + " 元");

		// The view with id view is visible only in the first row and is hidden in every other row.
		if (position == 0) {
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.view.setVisibility(View.GONE);

		}

		holder.payTv.setTag(thisData);
		holder.timeTv.setTag(thisData);
		holder.moneyTv.setTag(thisData);
		holder.setAdapter(this);

		return convertView;
	}

	static class ViewHolder {
		ConsumeRecordAdapter adapter;
		private TextView payTv;
		private TextView timeTv;
		private TextView moneyTv;
		private View view;

		public ViewHolder(View view) {

		}

		public void setAdapter(ConsumeRecordAdapter adapter) {
			this.adapter = adapter;
		}
	}

}
