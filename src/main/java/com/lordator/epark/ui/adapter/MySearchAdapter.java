/*
 * List adapter for search-history rows. It shows one keyword string from the inherited mDatas per
 * row and reuses row views through a tagged ViewHolder.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseListAdapter;

/**
 * 搜索历史记录适配
 */
public class MySearchAdapter extends BaseListAdapter<String> {

    private final Context context;

    public MySearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no tag was not built here, so it is inflated again instead of
        // being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(context).inflate(R.layout.item_search_history, null);
            holder = new ViewHolder();
            holder.historyTv = (TextView) convertView.findViewById(R.id.history_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //搜索关键字
        holder.historyTv.setText(mDatas.get(position));
        return convertView;
    }

    static class ViewHolder {
        private TextView historyTv;
    }

}
