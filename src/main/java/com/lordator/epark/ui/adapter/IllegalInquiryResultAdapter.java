/*
 * Fills a list of violation query results from the response object passed to the constructor, with
 * one row per entry of json.getData().getLists(). Each row shows date, area, act, money and fen as
 * given, and turns the handled code into a coloured status label. The response is fixed for the
 * adapter's life, so new results need a new adapter.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.Newpark.Irregularities_QueryResultsData;

public class IllegalInquiryResultAdapter extends BaseAdapter {

    private Context context;
    private Irregularities_QueryResultsData json;

    public IllegalInquiryResultAdapter(Context context, Irregularities_QueryResultsData json) {
        this.context = context;
        this.json = json;
    }

    @Override
    public int getCount() {
        // The count reads the list through the response on each call, so the data object and its
        // list must be non-null.
        return json.getData().getLists().size();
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

        holder viewHolder;
        // Looks up the six text views only when a row is first inflated and keeps them in the tag
        // for reuse.
        if (convertView == null) {
            viewHolder = new holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.irregularities_result_item, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.area = (TextView) convertView.findViewById(R.id.area);
            viewHolder.act = (TextView) convertView.findViewById(R.id.act);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.fen = (TextView) convertView.findViewById(R.id.fen);
            viewHolder.handled = (TextView) convertView.findViewById(R.id.handled);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (holder) convertView.getTag();
        }

        viewHolder.time.setText(json.getData().getLists().get(position).getDate());
        viewHolder.area.setText(json.getData().getLists().get(position).getArea());
        viewHolder.act.setText(json.getData().getLists().get(position).getAct());
        viewHolder.money.setText(json.getData().getLists().get(position).getMoney());
        viewHolder.fen.setText(json.getData().getLists().get(position).getFen());
        // Switches on the handled code as a string: 0 gives red 未处理, 1 gives green 已处理, and an
        // empty string gives grey 未知.
        switch (json.getData().getLists().get(position).getHandled()) {
            case "0":
                viewHolder.handled.setText("未处理");
                viewHolder.handled.setTextColor(Color.rgb(248, 10, 10));
                break;
            case "1":
                viewHolder.handled.setText("已处理");
                viewHolder.handled.setTextColor(Color.rgb(42, 184, 4));
                break;
            case "":
                viewHolder.handled.setText("未知");
                viewHolder.handled.setTextColor(Color.rgb(177, 177, 177));
                break;
        }
        return convertView;
    }

    class holder {
        TextView time;
        TextView area;
        TextView act;
        TextView money;
        TextView fen;
        TextView handled;
    }

}
