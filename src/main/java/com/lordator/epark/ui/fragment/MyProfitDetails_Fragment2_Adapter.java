/*
 * Turns parallel time and money lists into rows grouped under month headers for
 * StickyListHeadersListView. The row count comes from list_time, so list_money must hold at least
 * as many entries. getHeaderId turns each row's month text into a number, and neighbouring rows
 * with equal ids share one header. That header reads 本月 for the current month and otherwise shows
 * the month followed by 月. One holder class serves both row views and header views.
 */
package com.lordator.epark.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.TimeUtilss;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class MyProfitDetails_Fragment2_Adapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private ArrayList<Long> list_time;
    private ArrayList<Double> list_money;


    /**
     * Stores the caller's lists rather than copies, so rows the caller adds show after
     * notifyDataSetChanged.
     */
    public MyProfitDetails_Fragment2_Adapter(Context mContext, ArrayList<Long> list_time, ArrayList<Double> list_money) {
        this.list_time = list_time;
        this.list_money = list_money;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return list_time.size();
    }

    @Override
    public Object getItem(int position) {
        return list_time.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder holder;
        // Inflated views are reused through the holder tag, so the lookups run only on first
        // inflation.
        if (convertView == null) {
            holder = new holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myprofitdetails_fragment_item2, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.qian);
            convertView.setTag(holder);
        } else {
            holder = (MyProfitDetails_Fragment2_Adapter.holder) convertView.getTag();
        }

        holder.time.setText(TimeUtilss.getStrTime3(list_time.get(position)));
        // The stored amount is divided by 100 before display, so 1250.0 shows as ￥12.5.
        holder.money.setText("￥" + list_money.get(position) / 100);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        holder holder;
        if (convertView == null) {
            holder = new holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stickylistheader_item, null);
            holder.yue = (TextView) convertView.findViewById(R.id.month);

            convertView.setTag(holder);
        } else {
            holder = (MyProfitDetails_Fragment2_Adapter.holder) convertView.getTag();
        }


        String s2 = TimeUtilss.getStrTime4(list_time.get(position));

        Calendar c = Calendar.getInstance();
        // Calendar months run from 0 to 11, hence the +1; in March this gives 3.
        int currentmonth = c.get(Calendar.MONTH) + 1;

        // Only the month number is compared, so a record from the same month of another year also
        // gets the 本月 label.
        if (s2.equals(currentmonth + "")) {
            holder.yue.setText("本月");
        } else {
            holder.yue.setText(TimeUtilss.getStrTime4(list_time.get(position)) + "月");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // getStrTime4 must return digits only; any other text throws NumberFormatException here.
        return Long.parseLong(TimeUtilss.getStrTime4(list_time.get(position)));
    }

    class holder {
        TextView money;
        TextView time;
        TextView yue;
        TextView name;
    }


}
