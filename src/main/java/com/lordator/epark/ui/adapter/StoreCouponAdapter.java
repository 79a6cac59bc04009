/*
 * Lists store coupons one per row, with a face-value line and a label that depend on the coupon's
 * useClassify code. Tapping the claim image posts the coupon id on the EventBus tag "getCoupon"
 * when stored login data exists. Without login data it only shows a toast.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.service.CouponInfoData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import org.simple.eventbus.EventBus;

public class StoreCouponAdapter extends BaseListAdapter<CouponInfoData> {

    public Context mcontext;

    public StoreCouponAdapter(Activity context) {
        this.mcontext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A missing tag is treated like a missing view, so a fresh row and holder are inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_store_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //初始化所有的对象。
        final CouponInfoData couponInfoData = mDatas.get(position);

        // 优惠券
        holder.mCouponTv = convertView.findViewById(R.id.coupon_tv);
        // 领取优惠券
        holder.mGetCouponIv = convertView.findViewById(R.id.get_coupon_iv);
        // 灰色领取优惠券
        holder.mGetCouponGrayIv = convertView.findViewById(R.id.get_coupon_gray_iv);
        // 使用时间
        holder.mUseTimeTv = convertView.findViewById(R.id.use_time_tv);
        // 优惠券面值
        holder.mTimeTv = convertView.findViewById(R.id.time_tv);
        // 优惠券名称
        holder.mCouponNameTv = convertView.findViewById(R.id.park_name_tv);

        if (couponInfoData != null) {
            holder.mCouponTv.setText(couponInfoData.getName());
            holder.mUseTimeTv.setText("使用期限：" + couponInfoData.getBeginTimeStr()+ "-" + couponInfoData.getEndTimeStr());
            // "0" shows the face value in yuan, "1" shows a spend threshold such as "满50减10" for
            // enoughMoney 50 and faceValue 10, and any other code shows preserve02 as a discount
            // rate.
            if(couponInfoData.getUseClassify().equals("0")){
                holder.mTimeTv.setText(couponInfoData.getFaceValue()+"元");
                holder.mCouponNameTv.setText("易帕克停车券");
            }else if(couponInfoData.getUseClassify().equals("1")) {
                holder.mTimeTv.setText("满" + couponInfoData.getEnoughMoney() + "减" + couponInfoData.getFaceValue());
                holder.mCouponNameTv.setText("易帕克抵值券");
            }else{
                holder.mTimeTv.setText(couponInfoData.getPreserve02()+"折");
                holder.mCouponNameTv.setText("易帕克折扣券");
            }
        }

        // Login data is read once per bind, so the click handler uses the login state from when
        // the row was drawn.
        final LoginData data = PersistentUtil.loadLoginData(mContext);
        holder.mGetCouponIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    String couponId = couponInfoData.getCouponId();
                    // Only the coupon id is posted; the receiver of "getCoupon" performs the
                    // claim.
                    EventBus.getDefault().post(couponId, "getCoupon");
                } else {
                    ViewUtils.showShortToast("您还未登录，无法领取");
                }

            }
        });

        holder.setAdapter(this);


        return convertView;
    }


    static class ViewHolder {

        StoreCouponAdapter adapter;

        private TextView mCouponTv;
        private ImageView mGetCouponIv;
        private ImageView mGetCouponGrayIv;
        private TextView mUseTimeTv;
        private TextView mTimeTv;
        private TextView mCouponNameTv;


        public ViewHolder(View view) {
        }

        public void setAdapter(StoreCouponAdapter adapter) {
            this.adapter = adapter;
        }
    }

}
