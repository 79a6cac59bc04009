/*
 * Lists CouponInfoData as coupon rows, labelling each by its useClassify value and offering a
 * claim button. A claim posts the coupon id on EventBus under the tag "getCouponContext" when
 * stored login data exists, and otherwise shows a toast. The claim itself is left to whatever
 * subscribes to that tag. Row views are recycled through convertView's tag.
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

public class WashStoreCouponAdapter extends BaseListAdapter<CouponInfoData> {

    public Context mcontext;

    public WashStoreCouponAdapter(Activity mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A missing view or a view without a tag gets a fresh inflate, so the cast below always
        // finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_wash_store_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CouponInfoData couponInfoData = mDatas.get(position);

        // Looked up on every bind, because the ViewHolder constructor stores nothing.
        holder.mCouponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
        holder.mGetCouponIv = (TextView) convertView.findViewById(R.id.get_coupon_iv);
        holder.mIconTv = (TextView) convertView.findViewById(R.id.icon_man_tv);

        String useClassify = couponInfoData.getUseClassify();
        // "1" marks a threshold coupon, shown as 满 with the enough-money and face values: enough
        // 100 and face 10 give 满100减10. Any other value, including null, is shown as a discount,
        // using getPreserve02 followed by 折.
        if("1".equals(useClassify)){
            holder.mIconTv.setText("满");
            holder.mCouponTv.setText("满"+couponInfoData.getEnoughMoney()+"减"+couponInfoData.getFaceValue());
        }else{
            holder.mIconTv.setText("折");
            holder.mCouponTv.setText(couponInfoData.getPreserve02()+"折");
        }

        // Login data is read once per bind and captured by the listener, so a login made after the
        // row was bound is not seen until the row binds again.
        final LoginData data = PersistentUtil.loadLoginData(mContext);

        holder.mGetCouponIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    String couponId = couponInfoData.getCouponId();
                    // Subscribers are matched by the tag string, so it must stay identical on the
                    // receiving side.
                    EventBus.getDefault().post(couponId, "getCouponContext");
                } else {
                    ViewUtils.showShortToast("您还未登录，无法领取");
                }
            }
        });

        holder.setAdapter(this);
        return convertView;
    }

    /**
     * ListView的item视图缓存
     */
    static class ViewHolder {

        private TextView mCouponNameTv;
        private TextView mCouponTv;
        private TextView mUseTimeTv;
        private TextView mGetCouponIv;
        private ImageView mGetCouponGrayIv;
        private TextView mIconTv;

        WashStoreCouponAdapter adapter;

        public void setAdapter(WashStoreCouponAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
        }

    }
}
