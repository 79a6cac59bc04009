/*
 * Binds a list of MyCarData items to list rows that show the plate number, a vehicle-type label
 * with a matching card background, and a VIP badge. Each row is inflated once, and its child views
 * are cached in a ViewHolder kept in the row's tag so recycled rows skip the lookups. setData
 * swaps the backing list and asks the list to redraw.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.MyCarData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱车列表
 * */
public class MycarAdapter extends BaseAdapter {

	private List<MyCarData> listItems;
	private LayoutInflater layoutinflater;
	private Activity mActivity;
	
	/**
	 * Replaces the list reference, then notifies the list so that getCount and getView read the
	 * new items.
	 */
	public void setData(ArrayList<MyCarData> listItems)
	{
		this.listItems = listItems ;
		this.notifyDataSetChanged();
	}
	
	public MycarAdapter(Activity activity, List<MyCarData> listItems) {
		super();
		this.listItems = listItems;
		this.layoutinflater = LayoutInflater.from(activity);
		this.mActivity = activity;
	}
	

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the car, if the list
		// order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the row's layout params resolve
			// against the list without adding the row to it.
			convertView = layoutinflater.inflate(R.layout.item_mycar, parent,
					false);

			holder.carNoTv = (TextView) convertView
					.findViewById(R.id.carNo_tv);
			holder.modelTv = (TextView) convertView
					.findViewById(R.id.car_model_tv);
			holder.vipIv = (ImageView) convertView.findViewById(R.id.vip_iv);
			holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.mycard_back);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.carNoTv.setText(listItems.get(position).getCarNo());
		// When the model is null, the label and background are left as they were, so a recycled
		// row keeps the previous item's values.
		if(listItems.get(position).getModel() != null){
			// Only "0" maps to the sedan label and the first background; any other non-null value,
			// such as "1", maps to SUV and the second background.
			if("0".equals(listItems.get(position).getModel())){
				holder.modelTv.setText("车辆型号：轿车");
				holder.cardLayout.setBackgroundResource(R.mipmap.car_background1);
			}else{
				holder.modelTv.setText("车辆型号：SUV");
				holder.cardLayout.setBackgroundResource(R.mipmap.car_background2);
			}
		}

		// Only "1" shows the badge. INVISIBLE keeps the badge's space, so the row layout does not
		// shift between VIP and non-VIP cars.
		if ("1".equals(listItems.get(position).getPreserve05())) {
			holder.vipIv.setVisibility(View.VISIBLE);
		} else {
			holder.vipIv.setVisibility(View.INVISIBLE);
		}
		AutoUtils.autoSize(convertView);
		return convertView;
	}

	/**
	 * Caches the four child views looked up when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView carNoTv;// 车牌号
		public TextView modelTv;// 车辆型号
		public ImageView vipIv;// vip图标
		public LinearLayout cardLayout;
	}
	
}
