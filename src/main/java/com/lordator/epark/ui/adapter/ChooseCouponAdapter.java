/*
 * Renders coupons for selection and reports the tapped one to a listener. getView fills a recycled
 * row from CouponData: it first resets the shared visibilities, then restyles the row by
 * couponType ("1" time reduction, "2" free) or, failing those, by useClassify 0 to 3. A click
 * passes the coupon's id, classify code, value, ticket type and subTime to
 * OnItemChooseCouponListener. That listener must be set through setOnItemChooseCouponListener
 * before any row is tapped.
 */
package com.lordator.epark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.CouponData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;

/**
 * 选择优惠券
 */
public class ChooseCouponAdapter extends BaseListAdapter<CouponData> {

	private final FragmentActivity context;
	private OnItemChooseCouponListener onItemChooseCouponListener;

	public ChooseCouponAdapter(FragmentActivity context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// All subviews are looked up once, at inflation, and kept in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(R.layout.item_choose_coupon, null);
			holder = new ViewHolder(convertView);

			holder.couponBgLl = (LinearLayout) convertView.findViewById(R.id.coupon_bg_ll);
			holder.couponNameTv = (TextView) convertView.findViewById(R.id.coupon_name_tv);
			holder.couponContTv = (TextView) convertView.findViewById(R.id.coupon_condition_tv);
			holder.couponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
			holder.couponNumberTv = (TextView) convertView.findViewById(R.id.coupon_number_tv);
			holder.couponvalueTv = (TextView) convertView.findViewById(R.id.coupon_value_tv);
			holder.couponIdTv = (TextView) convertView.findViewById(R.id.coupon_id_tv);
			holder.couponmunberYTv = (TextView) convertView.findViewById(R.id.coupon_number_y);
			holder.couponvalueTimeTv = (TextView) convertView.findViewById(R.id.coupon_number_time);

			convertView.setTag(holder);
			AutoUtils.auto(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CouponData data = mDatas.get(position);
		// id stays empty when preserve03 is null, and only the classify 1 and 2 branches display
		// it.
		String id = "";
		if (data.getPreserve03() != null) {
			id = "ID:" + data.getPreserve03();

		}

		// Rows whose end time is zero or less get no expiry text here.
		if (data.getEndTime() > 0) {
			holder.couponTimeTv.setText(context.getString(R.string.validity_period_to) + data.getEndTimeStr());
		}
		holder.couponNumberTv.setText(String.valueOf(data.getFaceValue()));
		holder.couponvalueTv.setText(data.getName());
		holder.couponNameTv.setText(data.getSellerName());

		holder.couponIdTv.setText(data.getParkingName());
		// These visibilities are reset on every bind because rows are recycled and the branches
		// below hide different views.
		holder.couponvalueTimeTv.setVisibility(View.GONE);
		holder.couponmunberYTv.setVisibility(View.VISIBLE);
		holder.couponvalueTv.setVisibility(View.VISIBLE);
		holder.couponTimeTv.setVisibility(View.VISIBLE);
		//区分优惠券类型
		if ("1".equals(data.getCouponType())) {//区分是一个类型的券
			holder.couponContTv.setVisibility(View.GONE);
			holder.couponvalueTimeTv.setVisibility(View.VISIBLE);
			holder.couponmunberYTv.setVisibility(View.GONE);
			holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);
			holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
			holder.couponvalueTv.setText("时间减免劵");
			// A time-reduction coupon shows subTime in place of the face value.
			holder.couponNumberTv.setText(data.getSubTime());
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
		} else if ("2".equals(data.getCouponType())) {
			//全免
			holder.couponContTv.setVisibility(View.GONE);
			holder.couponmunberYTv.setVisibility(View.GONE);
			holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);

			holder.couponmunberYTv.setVisibility(View.VISIBLE);
			holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
			holder.couponvalueTv.setVisibility(View.GONE);
			holder.couponmunberYTv.setVisibility(View.GONE);
			holder.couponNumberTv.setText("全免劵");
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
		} else if (data.getUseClassify() == 0) {//停任意车
			//正常滴滴券
			holder.couponContTv.setVisibility(View.GONE);
			holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);
			holder.couponmunberYTv.setVisibility(View.VISIBLE);
			holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
			holder.couponvalueTv.setText(context.getString(R.string.dizhijuan));
			holder.couponvalueTv.setVisibility(View.VISIBLE);
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
		} else if (data.getUseClassify() == 1) {//优惠券
			// For a spend-threshold coupon, an enoughMoney of 50 and a faceValue of 10 store
			// "满50减10" in preserve01 on the data object itself. That field is therefore set only
			// after the row has been bound.
			holder.couponContTv.setVisibility(View.VISIBLE);
			holder.couponmunberYTv.setVisibility(View.VISIBLE);
			holder.couponIdTv.setText(id);
			holder.couponvalueTv.setVisibility(View.VISIBLE);
			holder.couponContTv.setText(String.format(context.getString(R.string.pay_reduce), data.getEnoughMoney()));
			holder.couponvalueTv.setText(String.format(context.getString(R.string.immediately_reduce), data.getFaceValue() + ""));
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.coupon_red));
			holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_manjian);

			data.setPreserve01("满" + data.getEnoughMoney() + "减" + data.getFaceValue());
		} else if (data.getUseClassify() == 2) {//折扣券
			holder.couponContTv.setVisibility(View.GONE);
			holder.couponmunberYTv.setVisibility(View.GONE);
			// The rebate is shown only when it has fewer than three characters, and
			// Integer.valueOf needs it to be digits. For example, "8" shows as 80% with the label
			// 全场8折优惠.
			if (data.getRebate() != null && data.getRebate().length() < 3) {
				holder.couponNumberTv.setText(Integer.valueOf(data.getRebate()) * 10 + "%");

			}
			holder.couponIdTv.setText(id);
			holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_zhekou);
			if (data.getRebate() != null && data.getRebate().length() < 3) {
				holder.couponvalueTv.setText("全场" + data.getRebate() + "折优惠");
				data.setPreserve01(data.getRebate() + "折优惠");
				holder.couponvalueTv.setVisibility(View.VISIBLE);
			}
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.coupon_bule));
		} else if (data.getUseClassify() == 3) {
			holder.couponContTv.setVisibility(View.GONE);
			//相当于红包
			holder.couponBgLl.setBackgroundResource(R.mipmap.red_packet);
			holder.couponmunberYTv.setVisibility(View.VISIBLE);
			holder.couponvalueTv.setVisibility(View.GONE);
			holder.couponNameTv.setText("易帕克红包余额");
			holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));

			// The face value is divided by 100 and shown with two decimals, so 1250 becomes 12.50.
			// The expiry line is made invisible but keeps its space.
			float m = (float) (data.getFaceValue()) / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			String m1 = df.format(m);
			holder.couponNumberTv.setText(m1);
			holder.couponTimeTv.setVisibility(View.INVISIBLE);

		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String couponId = data.getId();
				int couponType = data.getUseClassify();
				String couponValue = String.valueOf(data.getFaceValue());
				// For classify 3 the listener receives the value already divided by 100 as plain
				// float text, so 1250 gives "12.5". Other types pass the raw face value.
				if (data.getUseClassify() == 3) {
					couponValue = data.getFaceValue() / 100f + "";
				}
				String ticketType = data.getCouponType();
				String minTime = data.getSubTime();
				onItemChooseCouponListener.onChooseCouponClick(couponId, couponType, couponValue, ticketType, minTime);
			}
		});

		holder.setAdapter(this);

		return convertView;
	}

	public void setOnItemChooseCouponListener(OnItemChooseCouponListener onItemChooseCouponListener) {
		this.onItemChooseCouponListener = onItemChooseCouponListener;
	}

	/**
	 * Callback for a tapped coupon: its couponType argument carries useClassify, and ticketType
	 * carries the coupon's couponType.
	 */
	public interface OnItemChooseCouponListener {
		void onChooseCouponClick(String couponId, int couponType, String couponValue, String ticketType, String minTime);
	}

	static class ViewHolder {
		public TextView couponContTv;
		public TextView couponTimeTv;
		public TextView couponNumberTv;
		public TextView couponvalueTv;
		public TextView coupondiscountTv;
		public TextView couponIdTv;
		public TextView couponNameTv;
		public LinearLayout couponBgLl;
		public TextView couponmunberYTv;
		public TextView couponvalueTimeTv;

		ChooseCouponAdapter adapter;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		public void setAdapter(ChooseCouponAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
