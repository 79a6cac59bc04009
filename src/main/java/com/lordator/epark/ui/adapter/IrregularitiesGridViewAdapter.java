/*
 * BaseAdapter for a GridView of short strings, one TextView per cell. Each cell shows
 * list.get(position). A null list counts as zero cells. The holder is kept in the view tag, so a
 * recycled cell is rebound without looking up its TextView again.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;

import java.util.List;

/**
 * 违章查询：车牌号简称属地（粤、湘……）
 */
public class IrregularitiesGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public IrregularitiesGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list getCount returns 0, so the grid never asks for an item.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder viewHolder;
        if (convertView == null) {
            viewHolder = new holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_irregularities_gridview, null);
            viewHolder.abbr = (TextView) convertView.findViewById(R.id.abbr_item_tv);
            // The tag stores the holder, and the else branch relies on it when convertView is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (holder) convertView.getTag();
        }
        viewHolder.abbr.setText(list.get(position));
        return convertView;
    }

    class holder {
        TextView abbr;
    }

}
