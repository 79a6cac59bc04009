/*
 * Lists recharge records from ConsumeRecordData as rows with a type label, the date and a "+amount
 * 元" figure. A divider view is shown only on the first row. Rows are inflated from
 * item_recharge_record and scaled once. The holder is kept on the view tag, and its views are
 * looked up again on each bind.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.ConsumeRecordData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * title：充值adapter<br>
 */
public class RechargeRecordAdapter extends BaseListAdapter<ConsumeRecordData> {
    public Activity mcontext;

    public RechargeRecordAdapter(Activity context){
        this.mcontext=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_recharge_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            AutoUtils.auto(convertView);
        }
        final ConsumeRecordData data = mDatas.get(position);

        viewHolder.payTv=(TextView)convertView.findViewById(R.id.pay_tv);
        viewHolder.timeTv=(TextView)convertView.findViewById(R.id.time_tv);
        viewHolder.moneyTv=(TextView)convertView.findViewById(R.id.money_tv);
        viewHolder.view=convertView.findViewById(R.id.view);

        // Only type 0 (充值) and type 4 (赠送) set a label; any other type value leaves the label text
        // unchanged.
        int type=data.getType();
        if (type==0){
            viewHolder.payTv.setText("充值");
        }else if (type==4){
            viewHolder.payTv.setText("赠送");
        }
        // Keeps only the first ten characters of the creation time string. A string shorter than
        // ten characters makes substring throw StringIndexOutOfBoundsException.
        viewHolder.timeTv.setText(data.getCreateAtStr().substring(0,10));

        // The amount is concatenated as-is, so money 50 reads "+50 元".
        viewHolder.moneyTv.setText("+"+data.getMoney()+" 元");

        // The extra view is shown only at position 0 and hidden at every other position, so a
        // recycled first row loses it again when it is reused further down.
        if (position==0){
            viewHolder.view.setVisibility(View.VISIBLE);
        }else {
            viewHolder.view.setVisibility(View.GONE);
        }


        viewHolder.payTv.setTag(data);
        viewHolder.timeTv.setTag(data);
        viewHolder.moneyTv.setTag(data);

        viewHolder.setAdapter(this);

        return convertView;
    }

    static class ViewHolder {
        RechargeRecordAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(RechargeRecordAdapter adapter){
            this.adapter=adapter;
        }

        private TextView payTv;
        private TextView timeTv;
        private TextView moneyTv;
        private View view;



    }

}
