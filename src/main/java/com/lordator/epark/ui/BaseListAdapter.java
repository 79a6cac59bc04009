/*
 * Base for ListView adapters backed by mDatas. setData replaces the list and addData appends to
 * it, and both notify the view; getCount and getItem read from the list, and the position serves
 * as the item id.
 */
package com.lordator.epark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> mDatas = new ArrayList<>();
	/** 由 getLayoutInflater 记下的上下文 */
	protected Context mContext;

	/** 替换数据 */
	public void setData(List<T> datas) {
		// Null becomes an empty list, so getCount never dereferences null; a non-null list is
		// stored as the same object, so later changes the caller makes to it show up here.
		mDatas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	/** 追加数据（加载更多） */
	public void addData(List<T> datas) {
		if (datas != null) {
			// A null batch appends nothing, but the view is still notified.
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		// Also stores the context in mContext, which stays null until this is first called.
		mContext = context;
		return LayoutInflater.from(context);
	}
}
