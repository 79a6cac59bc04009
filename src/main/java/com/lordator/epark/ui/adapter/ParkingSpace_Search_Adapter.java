/*
 * Lists search results from a list of maps, one row per map, showing its "name" and "address"
 * values in two text views. Rows are recycled through a holder stored as the view tag.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;

import java.util.HashMap;
import java.util.List;

public class ParkingSpace_Search_Adapter extends BaseAdapter {

	/** 传过来的list */
	private List<HashMap<String, Object>> listString;
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	private Context context;

	/**
	 * 构造方法，初始化类
	 */
	public ParkingSpace_Search_Adapter(Context context,
			List<HashMap<String, Object>> listString) {
		super();
		this.listString = listString;
		this.context = context;
	}

	/**
	 * 获取列表数量
	 * */
	@Override
	public int getCount() {
		// 返回列表的数量
		return listString.size();
	}

	/**
	 * Returns null for every position, so item lookups through the adapter return nothing.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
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
		// 判断第一次调用getview方法时，初始化显示内容
		if (arg1 == null) {

			viewHolder = new holder();
			// 用LayoutInflater获得要显示的列对象，并保存在convertView中
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.parkingspace_search_item, null);

			viewHolder.tv1 = (TextView) arg1.findViewById(R.id.textView1);
			viewHolder.tv2 = (TextView) arg1.findViewById(R.id.textView2);

			arg1.setTag(viewHolder);

		} else {
			viewHolder = (holder) arg1.getTag();
		}

		// 在convertView中显示每一列的数据
		viewHolder.tv1.setText("" + listString.get(location).get("name"));

		viewHolder.tv2.setText("" + listString.get(location).get("address"));

		// 返回绘制完毕后的列表
		return arg1;
	}

	/**
	 * 每一列的model
	 */
	class holder {

		/**
		 * Set once when the row is inflated and reused on every later bind.
		 */
		TextView tv1;
		TextView tv2;

	}
}
