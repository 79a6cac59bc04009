/*
 * Lists point records from the base adapter's mDatas. Each row shows the record type as a title,
 * the amount with a plus sign and the creation time. Rows are inflated from item_recharge_integral
 * and reused through a tag-held ViewHolder.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.entity.My.PointRecordlistData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class IntegralListAdapter extends BaseListAdapter<PointRecordlistData> {
    /**
     * Static, so it is shared by every instance of this adapter and points at whichever instance's
     * list was bound last.
     */
    static List<PointRecordlistData> mIntegralList;
    private final Activity context;

    public IntegralListAdapter(FragmentActivity context) {
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a tag is also inflated fresh, so reuse only happens when a holder is
        // attached.
        if (convertView == null || convertView.getTag() == null) {
            //listview布局
            convertView = getLayoutInflater(context).inflate(
                    R.layout.item_recharge_integral, null);
            holder = new ViewHolder(convertView);
            holder.raktTitleTv = convertView.findViewById(R.id.rakt_title_tv);
            holder.raktPointTv = convertView.findViewById(R.id.rakt_point_tv);
            holder.raktTimeTv = convertView.findViewById(R.id.rakt_time_tv);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mIntegralList = mDatas;
        PointRecordlistData rktData = mIntegralList.get(position);
        // The amount always gets a leading plus; for example, amount 50 shows as +50.
        holder.raktPointTv.setText("+" + rktData.getAmount());
        holder.raktTimeTv.setText(rktData.getCreateAtStr());
        // The point type picks the title string: 0 uses parking_orderId, 1 recharge, 2
        // buy_month_card and 3 spent_integral.
        if (rktData.getPointType() == 0) {
            holder.raktTitleTv.setText(context.getString(R.string.parking_orderId));
        } else if (rktData.getPointType() == 1) {
            holder.raktTitleTv.setText(context.getString(R.string.recharge));
        } else if (rktData.getPointType() == 2) {
            holder.raktTitleTv.setText(context.getString(R.string.buy_month_card));
        } else if (rktData.getPointType() == 3) {
            holder.raktTitleTv.setText(context.getString(R.string.spent_integral));
        }


        holder.setAdapter(IntegralListAdapter.this);
        return convertView;

    }

    static class ViewHolder {
        public TextView raktTitleTv;
        public TextView raktPointTv;
        public TextView raktTimeTv;
        IntegralListAdapter adapter;

        public void setAdapter(IntegralListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * ButterKnife binds any annotated fields; the three text views are also assigned by hand
         * in getView.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
