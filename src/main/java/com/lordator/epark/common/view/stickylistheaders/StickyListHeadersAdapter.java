package com.lordator.epark.common.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：相邻且headerId相同的项属于同一组
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 第position项所在分组的头部
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 第position项所在分组的id
     */
    long getHeaderId(int position);
}
