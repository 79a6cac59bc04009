/*
 * Binds each PromotionData to an item_ready_order_coupon row. The promotion type is the title and
 * the value is shown as a deduction. New rows are scaled by AutoUtils once, when inflated. The
 * holder kept in the view tag is refilled with fresh findViewById lookups on every bind.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.service.PromotionData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * title：预约优惠券adapter<br>
 */
public class ReadyOrderCouponAdapter extends BaseListAdapter<PromotionData> {
    public Context mcontext;

    public ReadyOrderCouponAdapter(Activity context) {
        this.mcontext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_ready_order_coupon, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

            // Only freshly inflated rows are scaled here; a recycled row keeps the sizes it was
            // given when it was first created.
            AutoUtils.auto(convertView);
        }
        final PromotionData data = mDatas.get(position);

        viewHolder.mCouponTv = (TextView) convertView
                .findViewById(R.id.coupon_tv);//优惠券名称
        // The icon type view is looked up but given no text in this method, so it shows whatever
        // the layout defines.
        viewHolder.mIconTypeTv = (TextView) convertView
                .findViewById(R.id.icon_man_tv);//图标类型
        viewHolder.mMinusTv = (TextView) convertView
                .findViewById(R.id.minus_tv);//减多少

        PersistentUtil.loadLoginData(mContext);

        viewHolder.mCouponTv.setText(data.getPromotionType());//优惠券类型

        // The value is appended as-is after the currency prefix, so a promotion value of 10 reads
        // "-￥10".
        viewHolder.mMinusTv.setText("-￥" + data.getPromotionValue());//优惠值

        viewHolder.setAdapter(this);

        return convertView;
    }

    static class ViewHolder {
        ReadyOrderCouponAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(ReadyOrderCouponAdapter adapter) {
            this.adapter = adapter;
        }

        private TextView mCouponTv;//优惠券名称
        private TextView mUseTimeTv;//优惠券使用期限
        private TextView mIconTypeTv;//图标类型
        private TextView mMinusTv;//减多少

    }
}
