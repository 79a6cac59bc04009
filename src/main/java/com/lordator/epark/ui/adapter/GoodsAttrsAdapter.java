/*
 * Shows a set of selectable attribute labels built from ScreenData items. Checked items are drawn
 * with the selected background and white text, and the rest with the plain background and gray
 * text. Callers fill the internal list through the two refresh methods: one takes all items or
 * only the first three, and the other filters children by parent id and puts a checked 全部 entry
 * first.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.service.ScreenData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性适配器
 */
public class GoodsAttrsAdapter extends BaseAdapter {
    private Context context;

    /**
     * The refresh methods clear this list and copy items into it, so the caller's list object
     * itself is not held.
     */
    private List<ScreenData> data = new ArrayList<>();

    private String mParentId = "";

    public GoodsAttrsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        View view = convertView;
        if (null == convertView) {
            myView = new MyView();
            view = View.inflate(context, R.layout.item_screen_label, null);
            myView.attr = (TextView) view.findViewById(R.id.screen_content_tv);
            view.setTag(myView);
        } else {
            myView = (MyView) view.getTag();
        }
        myView.attr.setText(data.get(position).getName());
        // Both branches set the background and the colour because the row view may be recycled
        // from a row in the other state.
        if (data.get(position).isChecked()) {
            myView.attr.setBackgroundResource(R.drawable.bg_screen_select);
            myView.attr.setTextColor(Color.WHITE);
        } else {
            myView.attr.setBackgroundResource(R.drawable.bg_screen);
            myView.attr.setTextColor(Color.GRAY);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 根据不同的条件刷新适配器
     *
     * @param isAll 为true时添加全部数据，否则只添加前三项
     */
    public void notifyDataSetChanged(boolean isAll, List<ScreenData> list) {
        // A null or empty list returns early and leaves the current items on screen.
        if (list == null || list.size() == 0) {
            return;
        }
        data.clear();
        if (isAll) {
            data.addAll(list);
        } else {
            // Takes exactly the first three entries, so the list must hold at least three items
            // when isAll is false.
            data.add(list.get(0));
            data.add(list.get(1));
            data.add(list.get(2));
        }

        notifyDataSetChanged();
    }


    /**
     * 根据大类刷新Child的适配器数据
     *
     * @param parentId 大类id，为null时添加全部数据
     */
    public void notifyDataSetParentChanged(boolean isAll, String parentId, List<ScreenData> dataAll) {
        if (dataAll == null || dataAll.size() == 0) return;
        data.clear();

        // With a parent id, the result is a new checked 全部 item followed by the matching children;
        // for example, parent ids A, B, A with parentId A give [全部, first, third].
        if (parentId != null) {
            // 创建一个item，代表全部
            ScreenData data1 = new ScreenData();
            data1.setName("全部");
            data1.setChecked(true);
            data.add(data1);

            for (ScreenData data3 : dataAll) {
                // Clears the checked flag on every source item, including those filtered out, so
                // only the 全部 entry starts selected; this changes the caller's objects.
                data3.setChecked(false);
                if (parentId.equals(data3.getParentId())) {
                    data.add(data3);
                }
            }
        } else {
            data.addAll(dataAll);
        }
        mParentId = parentId;
        notifyDataSetChanged();
    }

    static class MyView {
        public TextView attr;
    }
}
