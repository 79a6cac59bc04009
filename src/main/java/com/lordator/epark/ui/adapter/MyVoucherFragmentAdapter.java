/*
 * Binds coupon rows from a list of string-keyed maps, converting values with toString() and
 * Integer/Long/Double parsing on every bind. getView picks the category icon from infoType, the
 * face value from type (discount, cash, gift or senior coupon) and the Use button's look from
 * state. A null coupenId overrides that look and marks the coupon invalid. Use-button taps show a
 * toast for invalid in-use coupons, and taps on the whole row go to the SubClickListener set
 * through setsubClickListener, with the position and the full list. subZeroAndDot trims trailing
 * decimal zeros from shown numbers.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.TimeUtilss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyVoucherFragmentAdapter extends BaseAdapter {
    /**
     * The empty default is replaced by the constructor's list, stored as passed; a null list would
     * make getCount throw NullPointerException.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Context context;

    public MyVoucherFragmentAdapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /*
     * 卡券类型    1：折扣   2：代金   3：赠送   4：高级卡券
     * */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep earlier settings unless a branch below overwrites them; for example,
        // an infoType outside 1 to 5 leaves the previous icon background.
        holder mHolder = null;
        if (convertView == null) {
            mHolder = new holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myvoucherfragment_item, null);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.term = (TextView) convertView.findViewById(R.id.term);
            mHolder.money = (TextView) convertView.findViewById(R.id.money);
            mHolder.money_text = (TextView) convertView.findViewById(R.id.money_text);
            mHolder.Use = (Button) convertView.findViewById(R.id.Use);
            mHolder.understand = (Button) convertView.findViewById(R.id.understand);//卡券使用详情按钮
            mHolder.shop = (RelativeLayout) convertView.findViewById(R.id.re);//卡券条目
            mHolder.useCondition = (TextView) convertView.findViewById(R.id.useCondition);
            convertView.setTag(mHolder);
        } else {
            mHolder = (holder) convertView.getTag();
        }
        /**
         * 卡券类别
         * 1到5
         */
        int infoType = Integer.parseInt(list.get(position).get("infoType").toString());
        switch (infoType) {
            case 1:
                mHolder.icon.setBackgroundResource(R.mipmap.myconpons_itme_restaurant);//餐饮
                break;
            case 2:
                mHolder.icon.setBackgroundResource(R.mipmap.myconpons_itme_scenery);//景点
                break;
            case 3:
                mHolder.icon.setBackgroundResource(R.mipmap.myconpons_itme_carwash);//洗车
                break;
            case 4:
                mHolder.icon.setBackgroundResource(R.mipmap.myconpons_itme_repair);//维修
                break;
            case 5:
                mHolder.icon.setBackgroundResource(R.mipmap.myconpons_itme_decorate);//装潢
                break;
            default:
                break;
        }

        mHolder.name.setText(list.get(position).get("name").toString());
        //有效期
        mHolder.term.setText("有效期至：" + TimeUtilss.getStrTime6(Long.parseLong(list.get(position).get("endTime").toString())));
        //使用条件
        if(!list.get(position).get("useCondition").toString().equals("")) {
            mHolder.useCondition.setText(list.get(position).get("useCondition").toString());
            mHolder.useCondition.setVisibility(View.VISIBLE);
        }else{
            mHolder.useCondition.setVisibility(View.GONE);
        }
        //卡券类型： 1：折扣   2：代金   3：赠送   4：高级卡券
        switch (Integer.parseInt(list.get(position).get("type").toString())) {
            case 1:
                mHolder.shop.setBackgroundResource(R.mipmap.myconpons_itme_back);
                //折扣
                mHolder.money.setVisibility(View.VISIBLE);
                mHolder.money_text.setVisibility(View.VISIBLE);
                // The product of discount and 10 from TimeUtilss.DoubleMul is turned into text and
                // trimmed, so 8.0 shows as "8" beside 折 while 8.5 stays "8.5".
                mHolder.money.setText(subZeroAndDot(TimeUtilss.DoubleMul(Double.parseDouble
                        (list.get(position).get("discount").toString()),10d)+""));
                mHolder.money_text.setText("折");
                mHolder.money.setTextSize(34);
                mHolder.money_text.setTextSize(18);
                String amount= subZeroAndDot(TimeUtilss.DoubleMul(Double.parseDouble
                        (list.get(position).get("discount").toString()),10d)+"折优惠");
                break;
            case 2:
                mHolder.shop.setBackgroundResource(R.mipmap.myconpons_itme_back);
                //代金券
                mHolder.money.setVisibility(View.VISIBLE);
                mHolder.money_text.setVisibility(View.GONE);
                // This text is replaced two lines later by the Html version with the amount in
                // <big>; an amount of "20.50" shows as ￥20.5.
                mHolder.money.setText("￥"+subZeroAndDot(list.get(position).get("amount").toString()));
                String showMoney = "￥<font><big>" + subZeroAndDot(list.get(position).get("amount").toString()) + "</big></font>";
                mHolder.money.setText(Html.fromHtml(showMoney));
                mHolder.money.setTextSize(18);
                mHolder.money_text.setTextSize(18);
                String MoneySave= "省￥"+subZeroAndDot(list.get(position).get("amount").toString());
                break;
            case 3:
                mHolder.shop.setBackgroundResource(R.mipmap.myconpons_itme_back);
                //赠送
                mHolder.money.setVisibility(View.GONE);
                mHolder.money_text.setVisibility(View.VISIBLE);
                // The size 14 set here is overridden by the later 18, so 18 is what shows.
                mHolder.money_text.setTextSize(14);
                mHolder.money_text.setText(list.get(position).get("info").toString());
                String gift= list.get(position).get("info").toString();
                mHolder.money.setTextSize(34);
                mHolder.money_text.setTextSize(18);
                break;
            case 4:
                mHolder.shop.setBackgroundResource(R.mipmap.myconpons_itme_back2);
                //高级卡券
                mHolder.money.setVisibility(View.GONE);
                mHolder.money_text.setVisibility(View.VISIBLE);
                // Senior coupons also replace the row title with seniorCouponTheme, overriding the
                // name set above.
                mHolder.money_text.setText(list.get(position).get("seniorCouponInfo").toString());
                String money_text= list.get(position).get("seniorCouponInfo").toString();
                mHolder.name.setText(list.get(position).get("seniorCouponTheme").toString());
                mHolder.money.setTextSize(34);
                mHolder.money_text.setTextSize(18);
                break;
            default:
                break;
        }
        /***
         * 卡券状态
         *    未激活：1  激活：2 使用中：3   进行中：0   已使用:4 已失效：5
         * */
        if (Integer.parseInt(list.get(position).get("state").toString()) == 3) {
            //使用中
            mHolder.Use.setBackgroundResource(R.color.yellow);
            // State 3 and any state other than 4 and 5 get a yellow 立即使用 button; 5 gets green with
            // the same label, and 4 gets grey 已使用.
            mHolder.Use.setText("立即使用");
        }else if(Integer.parseInt(list.get(position).get("state").toString())==5){
            //已失效
            mHolder.Use.setBackgroundColor(Color.rgb(156, 240, 154));
            mHolder.Use.setText("立即使用");
        }
        else if (Integer.parseInt(list.get(position).get("state").toString()) == 4) {
            // 已使用
            mHolder.Use.setBackgroundColor(Color.parseColor("#7c7c7d"));
            mHolder.Use.setText("已使用");
        } else {
            mHolder.Use.setBackgroundResource(R.color.yellow);
            mHolder.Use.setText("立即使用");
        }
        //动态判断优惠券有效性
        if(list.get(position).get("coupenId")==null){
            // This runs after the state branch, so a missing coupenId always wins: the button
            // turns grey and reads 无效卡券 whatever the state.
            mHolder.Use.setBackgroundColor(Color.parseColor("#7c7c7d"));
            mHolder.Use.setText("无效卡券");
        }

        mHolder.Use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 3 reacts: under either type branch a toast appears when coupenId is
                // null, while valid coupons and other states ignore the tap.
                switch (Integer.parseInt(list.get(position).get("state").toString())) {
                    case 3:
                        if(Integer.parseInt(list.get(position).get("type").toString())==4){
                            //是高级优惠券
                            if(list.get(position).get("coupenId")==null){
                                Toast.makeText(context,"无效卡劵",Toast.LENGTH_LONG).show();
                            }
                        }else{
                            //不是高级优惠券
                            if(list.get(position).get("coupenId")==null){
                                Toast.makeText(context,"无效卡劵",Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mHolder.shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, row taps are ignored; the listener gets the whole list so
                // it can read list.get(position) itself.
                if (clickListener != null) {
                    clickListener.subClickListener(v, position, list);
                }
            }
        });
        mHolder.understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        return convertView;

    }

    private SubClickListener clickListener;

    public void setsubClickListener(SubClickListener listener) {
        clickListener = listener;
    }

    public interface SubClickListener {
        void subClickListener(View v, int position, List<Map<String, Object>> list);
    }

    class holder {
        ImageView icon;
        TextView name, term;
        TextView money;//金额或折扣
        TextView money_text;//金额或折扣旁的描述
        TextView useCondition;
        Button Use, understand;
        RelativeLayout shop;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers must read the
        // list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 去除小数点后面无效的0，如3.00
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Trims only when a '.' appears after the first character. Anchored at the end, "0+?$"
        // still removes every trailing zero: "3.00" becomes "3." and then "3", and "3.50" becomes
        // "3.5". "100" has no dot and stays as it is, ".50" is left unchanged, and a null s throws
        // NullPointerException.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
