/*
 * Lists parks, showing each park's name and a status label that is hidden when the booking-fee
 * flag equals "1". Tapping a row opens MoreMonthCardActivity with that park's id as the "parkId"
 * extra. The static mParkList is set from the adapter's mDatas on every bind and shared by all
 * instances.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.personal.MoreMonthCardActivity;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CardParkAdapter extends BaseListAdapter<ParkData> {

    /**
     * Static, so it holds whichever list was bound most recently by any instance of this adapter.
     */
    static List<ParkData> mParkList;
    private final Activity context;
    private PopupcurrencyUtils popupcurrencyUtils;

    public CardParkAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // A recycled view with no tag is inflated again, the same as a missing one.
        if (rowView == null || rowView.getTag() == null) {
            rowView = getLayoutInflater(context).inflate(R.layout.item_park_card, null);
            viewHolder = new ViewHolder(rowView);

            // The two views are looked up here once per new row and then reused through the tag.
            viewHolder.parkTitleTv = (TextView) rowView.findViewById(R.id.park_title);
            viewHolder.eparkStateTv = (TextView) rowView.findViewById(R.id.epark_state);

            rowView.setTag(viewHolder);
            AutoUtils.auto(rowView);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        mParkList = mDatas;
        final ParkData parkList = mParkList.get(position);

        viewHolder.parkTitleTv.setText(parkList.getParkName());

        // A null or any other flag value shows the label.
        if ("1".equals(parkList.getBookfeeFlag())) {
            viewHolder.eparkStateTv.setVisibility(View.GONE);
        } else {
            viewHolder.eparkStateTv.setVisibility(View.VISIBLE);
        }

        // Captures this row's ParkData, so the extra always matches the bound park. Each bind sets
        // a new listener.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MoreMonthCardActivity.class);
                intent.putExtra("parkId", parkList.getParkId());
                context.startActivity(intent);
            }
        });

        viewHolder.setAdapter(this);
        return rowView;
    }

    static class ViewHolder {
        private TextView parkTitleTv;
        private TextView eparkStateTv;
        CardParkAdapter adapter;

        public void setAdapter(CardParkAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
