/*
 * Fills coupon list rows from CouponData. isState picks a coloured style (0) or a grayed style
 * (any other value), and state 2 also shows the use date. Common fields and default visibilities
 * are set first, then branches override them. couponType "1" (time reduction) and "2" (fully free)
 * are checked before isState. In the remaining cases useClassify chooses the address (0),
 * spend-threshold reduction (1) or discount (2) layout. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.lordator.epark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.CouponData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class MyCouponAdapter extends BaseListAdapter<CouponData> {

    private final FragmentActivity context;
    /**
     * 0 = usable coupons in colour, 2 = used coupons with use date, other values = gray style
     * without the date.
     */
    private final int isState;

    public MyCouponAdapter(FragmentActivity context, int isState) {
        this.context = context;
        this.isState = isState;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is reused only when it carries a holder tag; otherwise the item layout is
        // inflated and looked up once.
        if (itemView != null && itemView.getTag() != null) {
            holder = (ViewHolder) itemView.getTag();
        } else {
            itemView = getLayoutInflater(context).inflate(R.layout.item_my_coupon, null);
            holder = new ViewHolder(itemView);

            holder.couponBgLl = itemView.findViewById(R.id.coupon_bg_ll);
            holder.couponNameTv = itemView.findViewById(R.id.coupon_name_tv);
            holder.couponContTv = itemView.findViewById(R.id.coupon_condition_tv);
            holder.couponTimeTv = itemView.findViewById(R.id.coupon_time_tv);

            holder.couponNumberTv = itemView.findViewById(R.id.coupon_number_tv);
            holder.couponvalueTv = itemView.findViewById(R.id.coupon_value_tv);
            holder.couponIdTv = itemView.findViewById(R.id.coupon_id_tv);
            holder.couponvalueTimeTv = itemView.findViewById(R.id.coupon_number_time);

            holder.couponmunberYTv = itemView.findViewById(R.id.coupon_number_y);
            itemView.setTag(holder);
            AutoUtils.auto(itemView);
        }

        CouponData couponData = mDatas.get(position);
        //设置优惠券有效时长
        if(couponData.getEndTime() >0){
            holder.couponTimeTv.setText(context.getString(R.string.validity_period_to) + couponData.getEndTimeStr());
        }
        // Face value, name, seller and parking name are the defaults; the type branches below
        // replace some of them.
        holder.couponNumberTv.setText(String.valueOf(couponData.getFaceValue()));
        holder.couponvalueTv.setText(couponData.getName());
        holder.couponNameTv.setText(couponData.getSellerName());
        holder.couponIdTv.setText(couponData.getParkingName());

        // These visibilities are reset on every bind so a recycled row starts from the same state
        // before a branch changes it.
        holder.couponvalueTimeTv.setVisibility(View.GONE);
        holder.couponmunberYTv.setVisibility(View.VISIBLE);
        holder.couponvalueTv.setVisibility(View.VISIBLE);


        //title  减免+停车费
        if("1".equals(couponData.getCouponType())){                //时间e点券
            holder.couponContTv.setVisibility(View.GONE);
            holder.couponvalueTimeTv.setVisibility(View.VISIBLE);
            holder.couponmunberYTv.setVisibility(View.GONE);
            holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);
            holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
            holder.couponvalueTv.setText("时间减免劵");
            // For time coupons the big number shows getSubTime() instead of the face value, and
            // the unit label is hidden in favour of the time label.
            holder.couponNumberTv.setText(couponData.getSubTime());
            holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));

        }else if("2".equals(couponData.getCouponType())){       //免费e点券
            holder.couponContTv.setVisibility(View.GONE);
            holder.couponmunberYTv.setVisibility(View.GONE);
            holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);
            holder.couponmunberYTv.setVisibility(View.VISIBLE);
            holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
            holder.couponvalueTv.setVisibility(View.GONE);
            holder.couponmunberYTv.setVisibility(View.GONE);
            holder.couponNumberTv.setText("全免劵");
            holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));

        } else{
           if(isState == 0){                              //可用优惠券
                // A useClassify outside 0, 1 or 2 matches no branch and keeps the defaults set
                // above.
                if (couponData.getUseClassify() == 0){   //  0为地址劵
                    holder.couponContTv.setVisibility(View.GONE);
                    holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_parking);
                    holder.couponmunberYTv.setVisibility(View.VISIBLE);
                    holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));
                    holder.couponvalueTv.setText(context.getString(R.string.dizhijuan));
                    holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));

                }else if (couponData.getUseClassify() == 1) {     //满减券   1为满减券
                    holder.couponContTv.setVisibility(View.VISIBLE);
                    holder.couponmunberYTv.setVisibility(View.VISIBLE);
                    holder.couponIdTv.setText("ID:"+couponData.getPreserve03());
                    // The threshold line formats enoughMoney into pay_reduce, and the value line
                    // formats the face value as a string into immediately_reduce.
                    holder.couponContTv.setText(String.format(context.getString(R.string.pay_reduce), couponData.getEnoughMoney()));
                    holder.couponvalueTv.setText(String.format(context.getString(R.string.immediately_reduce), couponData.getFaceValue() + ""));
                    holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.coupon_red));
                    holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_manjian);

                }else if(couponData.getUseClassify() == 2){                                //折扣劵      2 为折扣劵
                    holder.couponContTv.setVisibility(View.GONE);
                    holder.couponmunberYTv.setVisibility(View.GONE);
                    // The number view shows the rebate times ten as a percent only for a non-null
                    // value under three characters, e.g. "8" gives "80%". A non-numeric short
                    // value makes Integer.valueOf throw, and longer values keep the face value.
                    if (couponData.getRebate() != null && couponData.getRebate().length() < 3) {
                        holder.couponNumberTv.setText((Integer.valueOf(couponData.getRebate()).intValue()) * 10 + "%");
                    }
                    holder.couponIdTv.setText("ID:"+couponData.getPreserve03());
                    holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_zhekou);
                    // The description uses the raw rebate string, so "8" reads as 全场8折优惠.
                    holder.couponvalueTv.setText("全场"+couponData.getRebate()+"折优惠");
                    holder.couponNameTv.setTextColor(context.getResources().getColor(R.color.coupon_bule));
                }
            }else{                                   //灰色得优惠券
               // Used coupons (state 2) replace the validity text with the use date when one is
               // present.
               if(isState ==2){                      //显示使用日期
                   if(couponData.getUseDateStr() != null){
                       holder.couponTimeTv.setText(context.getString(R.string.used_date_io) + couponData.getUseDateStr());
                   }
               }
               // The gray address layout does not set the value text, so it keeps the coupon name
               // set earlier.
               if (couponData.getUseClassify() == 0) {                  //0为地址卷
                    holder.couponContTv.setVisibility(View.GONE);
                    holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_park_gp);
                    holder.couponmunberYTv.setVisibility(View.VISIBLE);
                    holder.couponNameTv.setText(context.getString(R.string.epark_dizhi));

                }else if(couponData.getUseClassify() == 1){                  //满减券   1为满减券

                    holder.couponContTv.setVisibility(View.VISIBLE);
                    holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_manjian_gp);
                   holder.couponIdTv.setText("ID:"+couponData.getPreserve03());
                   holder.couponmunberYTv.setVisibility(View.VISIBLE);
                   holder.couponContTv.setText(String.format(context.getString(R.string.pay_reduce), couponData.getEnoughMoney()));
                   holder.couponvalueTv.setText(String.format(context.getString(R.string.immediately_reduce), couponData.getFaceValue() + ""));

                } else if(couponData.getUseClassify() == 2){                        //折扣劵     2为折扣劵
                   holder.couponmunberYTv.setVisibility(View.GONE);
                   // Same rebate rule as the coloured branch: "9" gives "90%" and non-numeric
                   // input throws.
                   if (couponData.getRebate() != null && couponData.getRebate().length() < 3) {
                       holder.couponNumberTv.setText((Integer.valueOf(couponData.getRebate()).intValue()) * 10 + "%");
                   }
                   holder.couponIdTv.setText("ID:"+couponData.getPreserve03());
                   holder.couponContTv.setVisibility(View.GONE);
                   holder.couponvalueTv.setText("全场"+couponData.getRebate()+"折优惠");
                   holder.couponBgLl.setBackgroundResource(R.mipmap.coupon_zhekou_gp);
               }
            }
        }
        holder.setAdapter(this);
        return itemView;
    }

    /**
     * Fields are assigned by findViewById in getView after ButterKnife.bind runs here.
     */
    static class ViewHolder {
        public LinearLayout couponBgLl;  //背景图
        public TextView couponNameTv;    //名称
        public TextView couponvalueTv;   //面值
        public TextView couponContTv;    //使用限制
        public TextView couponTimeTv;    //有效时间
        public TextView couponNumberTv;  //折扣数
        public TextView coupondiscountTv;//折扣数
        public TextView couponIdTv;      //ID
        public TextView couponvalueTimeTv; //时间减免劵
        public TextView couponmunberYTv;   //   元

        MyCouponAdapter adapter;

        public void setAdapter(MyCouponAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
