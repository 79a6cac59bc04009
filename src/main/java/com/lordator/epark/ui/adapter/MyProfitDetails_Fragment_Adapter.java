/*
 * Feeds a sticky-header list of income records, one row per entry in eight parallel lists that the
 * caller builds and keeps in step. getView formats a row from the same index of list_time,
 * list_money, incomeType and either incomeUserMobile or incomeBusiName. getHeaderView and
 * getHeaderId group rows by the month text TimeUtilss.getStrTime4 derives from each row's time. A
 * header's total is found by matching getStrTime5 of that time against list_month and reading the
 * amount at the same index of month__money. The lists are stored as passed, not copied.
 */
package com.lordator.epark.ui.adapter;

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

/**
 * 我的收益详情
 */
public class MyProfitDetails_Fragment_Adapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * incomeUserMobile, incomeBusiName, incomeType and list_money are read at the row's position
     * in list_time, so each needs at least getCount() entries.
     */
    private ArrayList<String> incomeUserMobile;//车主手机号
    private ArrayList<Object> incomeBusiName;//商家名称
    /**
     * 0车主使用优惠卷
     * 1商家结算优惠卷
     * 2车主打赏
     * 3现金红包
     */
    private ArrayList<Integer> incomeType;//收益类型
    /**
     * Parallel to list_month: month__money.get(j) is the total shown when list_month.get(j)
     * matches a header's month.
     */
    private ArrayList<Double> month__money;// 月收益

    private ArrayList<String> list_month;
    /**
     * 数据源
     */
    private ArrayList<Long> list_time;
    private ArrayList<Double> list_money;
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * @param mContext         上下文
     * @param list_time        封装数据集合
     * @param list_money
     * @param list_month
     * @param incomeUserMobile
     * @param incomeBusiName
     * @param incomeType
     * @param month__money
     */
    public MyProfitDetails_Fragment_Adapter(Context mContext, ArrayList<Long> list_time, ArrayList<Double> list_money, ArrayList<String> list_month, ArrayList<String> incomeUserMobile, ArrayList<Object> incomeBusiName, ArrayList<Integer> incomeType, ArrayList<Double> month__money) {
        super();
        this.list_time = list_time;
        this.list_money = list_money;
        this.list_month = list_month;
        this.incomeUserMobile = incomeUserMobile;
        this.incomeBusiName = incomeBusiName;
        this.incomeType = incomeType;
        this.mContext = mContext;
        this.month__money = month__money;
    }

    //Item数量
    @Override
    public int getCount() {
        // list_time alone sets the row count; the other row lists are never size-checked.
        return this.list_time.size();
    }

    //Item内容
    @Override
    public Object getItem(int position) {
        return list_time.get(position);
    }

    //获取ItemID
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    //绘制Item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One holder class serves both rows and headers; rows fill name, time and money, while
        // headers fill only yue and yueqian.
        holder mHolder;
        if (convertView == null) {
            mHolder = new holder();
            //绑定布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myprofitdetails_fragment_item, null);
            //初始化控件
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.money = (TextView) convertView.findViewById(R.id.qian);
            //绑定Tag,（存入View）
            convertView.setTag(mHolder);
        } else {
            //获取Tag,切得到里面的view
            mHolder = (holder) convertView.getTag();
        }
        //逻辑判断
        mHolder.time.setText(TimeUtilss.getStrTime3(list_time.get(position)));
        // incomeType.get(position) is unboxed for each comparison, so a null entry throws
        // NullPointerException; values outside 0 to 3 leave the name text as it was.
        if (incomeType.get(position) == 0) {
            mHolder.name.setText(incomeUserMobile.get(position) + " 车主使用优惠券");
        } else if (incomeType.get(position) == 1) {
            mHolder.name.setText(incomeBusiName.get(position) + " 商家结算优惠券");
        } else if (incomeType.get(position) == 2) {
            mHolder.name.setText("车主打赏");
        } else if (incomeType.get(position) == 3) {
            mHolder.name.setText("现金红包");
        }
        // The stored amount is divided by 100 before display, so 250.0 shows as "+2.5" and 300.0
        // as "+3.0".
        mHolder.money.setText("+" + list_money.get(position) / 100);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        holder mHolder;
        if (convertView == null) {
            mHolder = new holder();
            //绑定布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stickylistheader_item, null);
            //初始化控件
            mHolder.yue = (TextView) convertView.findViewById(R.id.yue);
            mHolder.yueqian = (TextView) convertView.findViewById(R.id.zong);
            //绑定Tag,（存入View）
            convertView.setTag(mHolder);
        } else {
            //获取Tag,切得到里面的view
            mHolder = (holder) convertView.getTag();
        }
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The header reads 本月 only when getStrTime4
        // gives the bare number: in the fourth month currentMonth is 4, so "4" matches and "04"
        // would not.
        int currentMonth = c.get(Calendar.MONTH) + 1;
        if (TimeUtilss.getStrTime4(list_time.get(position)).equals(currentMonth + "")) {
            mHolder.yue.setText("本月");
        } else {
            mHolder.yue.setText(TimeUtilss.getStrTime4(list_time.get(position)) + "月");
        }
        //遍历数组数据，是否和list_time里面的月份相同
        for (int j = 0; j < list_month.size(); j++) {
            if (TimeUtilss.getStrTime5(list_time.get(position)).equals(list_month.get(j))) {
                mHolder.yueqian.setText(("￥" + month__money.get(j) / 100) + "");
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose getStrTime4 text is equal share a header id, so neighbouring rows of one
        // month fall under a single header; the text must parse as a long or parseLong throws
        // NumberFormatException.
        return Long.parseLong(TimeUtilss.getStrTime4(list_time.get(position)));
    }

    //视图缓存
    class holder {
        TextView name;
        TextView time;
        TextView money;
        TextView yue, yueqian;
    }
}
