/*
 * Shows delivery addresses with a single-choice check box and a default-address badge. getView
 * binds each AddressManagerData from mDatas and attaches a click listener. The listener makes the
 * tapped row the selected one, hands the list back through setData, and posts the chosen item on
 * the default EventBus under the tag getAddressId.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import org.simple.eventbus.EventBus;

public class ChoiceAddressAdapte extends BaseListAdapter<AddressManagerData> {

	public Context mcontext;

	public ChoiceAddressAdapte(Activity context) {
		mcontext = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取数据
		ViewHolder holder;
		// A new row is inflated when there is no recycled view or when the recycled one carries no
		// tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mcontext).inflate(R.layout.item_address_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			AutoUtils.auto(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AddressManagerData messageData = mDatas.get(position);

		holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
		holder.userTelTv = (TextView) convertView.findViewById(R.id.user_tel_tv);
		holder.userAddressTv = (TextView) convertView.findViewById(R.id.user_address_tv);
		holder.nomalTv = (TextView) convertView.findViewById(R.id.nomal_tv);
		holder.isSelectCb = (CheckBox) convertView.findViewById(R.id.select_address_cb);

		// The check box mirrors the item's select flag. A click sets that flag on the tapped item
		// and clears it on every other item.
		if (messageData.isSelect()) {
			holder.isSelectCb.setChecked(true);
		} else {
			holder.isSelectCb.setChecked(false);
		}

		// Only the string "1" counts as the default address; null or any other value hides the
		// badge.
		if ("1".equals(messageData.getDefaultAddress())) {
			holder.nomalTv.setVisibility(View.VISIBLE);
		} else {
			holder.nomalTv.setVisibility(View.GONE);
		}

		// 名字
		holder.userNameTv.setText(messageData.getUserName());
		// 电话
		holder.userTelTv.setText(messageData.getUserPhone());
		// 详细地址
		holder.userAddressTv.setText(messageData.getAddressFname() + messageData.getAddressDetail());

		PersistentUtil.loadLoginData(mContext);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so each listener selects the index
				// its row showed at that time.
				for (int i = 0; i < mDatas.size(); i++) {

					if (i == position) {
						mDatas.get(i).setSelect(true);
					} else {
						mDatas.get(i).setSelect(false);
					}
				}

				setData(mDatas);
				EventBus.getDefault().post(mDatas.get(position), "getAddressId");
			}
		});

		holder.setAdapter(this);

		return convertView;
	}

	static class ViewHolder {
		ChoiceAddressAdapte adapter;
		private TextView userNameTv;
		private CheckBox isSelectCb;
		private TextView userTelTv;
		private TextView userAddressTv;
		private TextView nomalTv;

		public ViewHolder(View view) {

		}

		public void setAdapter(ChoiceAddressAdapte adapter) {
			this.adapter = adapter;
		}
	}

}
