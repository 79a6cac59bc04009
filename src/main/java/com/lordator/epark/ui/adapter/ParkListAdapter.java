/*
 * Shows a list of parking lots, one row per ParkData in the inherited mDatas, with name and
 * address plus price and free spaces taken from the first parking-place entry. getView reuses a
 * tagged row or inflates and scales a new one. It then binds the text and the booking icon state,
 * and sets three click listeners that each capture the row's ParkData. The booking button leads to
 * ReservedParkingActivity. The quick-pay button leads to PayFindCarActivity, or to the login
 * screen if no login data is saved. Tapping the row itself opens ParkDetailActivity.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkPlaceData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.parkmap.ParkDetailActivity;
import com.lordator.epark.ui.activity.parkmap.PayFindCarActivity;
import com.lordator.epark.ui.activity.personal.ReservedParkingActivity;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkListAdapter extends BaseListAdapter<ParkData> {
    /**
     * Activity used for strings, resources and starting activities; the constructor stores it and
     * does nothing else.
     */
    private final Activity context;
    private PopupcurrencyUtils popupcurrencyUtils;
    /**
     * Static, so it is shared by every instance of this adapter and holds the list from the most
     * recent getView call.
     */
    static List<ParkData> mParkList;

    public ParkListAdapter(FragmentActivity activity) {
        this.context = activity;

    }

    @Override
    public View getView(int position, View view,final ViewGroup viewGroup) {
        final ViewHolder holder;
        // A view is reused only if it carries a holder tag. Otherwise a fresh row is inflated, its
        // child views are looked up once into the holder, and AutoUtils scales it.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getLayoutInflater(context).inflate(R.layout.item_park_info, null);
            holder = new ViewHolder(view);
            holder.parkTitleTv = (TextView) view.findViewById(R.id.park_title);
            holder.parkPiaceTv = (TextView) view.findViewById(R.id.park_piace);
            holder.parkNnumberTv = (TextView) view.findViewById(R.id.park_number);
            holder.parkAddressTv=(TextView) view.findViewById(R.id.address_tv);
            holder.eparkStateTv=(TextView) view.findViewById(R.id.epark_state);
            holder.espeakIv=(ImageView) view.findViewById(R.id.bespeak_iv);
            holder.espeakTv=(TextView) view.findViewById(R.id.bespeak_tv);
            holder.bespeakRl=(RelativeLayout) view.findViewById(R.id.positive_btn);
            holder.negativeRl=(RelativeLayout) view.findViewById(R.id.negative_btn);
            view.setTag(holder);
            AutoUtils.auto(view);
        }
        mParkList=mDatas;
        // The position indexes the inherited data list through mParkList, and all three listeners
        // below act on this captured parkList.
        final ParkData parkList = mParkList.get(position);

        holder.parkTitleTv.setText(parkList.getParkName());
        holder.parkAddressTv.setText(parkList.getAddress());
        ArrayList<ParkPlaceData> mParkPlaceList=parkList.getParkPlace();
        // Only the first parking place is shown: with price 5, leftNum 12 and totalNum 40 the
        // lines read the price text, 5 and the unit text, then the parking text and 12/40. A null
        // or empty list shows the no_info text in both lines.
        if(mParkPlaceList!=null&&mParkPlaceList.size()>0) {
            ParkPlaceData mPakPlace = mParkPlaceList.get(0);
            holder.parkPiaceTv.setText(context.getString(R.string.price) + mPakPlace.getPrice() + context.getString(R.string.unit));
            holder.parkNnumberTv.setText(context.getString(R.string.parking) +mPakPlace.getLeftNum() + "/" + mPakPlace.getTotalNum());
        }else{
            holder.parkPiaceTv.setText(context.getString(R.string.price) +context.getString(R.string.no_info));
            holder.parkNnumberTv.setText(context.getString(R.string.parking) +context.getString(R.string.no_info));
        }
        // A bookfeeFlag of "1" hides eparkStateTv and any other value shows it; the colour and
        // icon set here are then overwritten by the getIsNewApi check below, so only that check
        // decides them.
        if("1".equals(parkList.getBookfeeFlag())){
            holder.eparkStateTv.setVisibility(View.GONE);
            holder.espeakTv.setTextColor(context.getResources().getColor(R.color.yuyue_text));
            holder.espeakIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.yuyue_ic_export));
        }else{
            holder.eparkStateTv.setVisibility(View.VISIBLE);
            holder.espeakTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
            holder.espeakIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.parklist_ic_yuyue));
        }
        // A getIsNewApi of "1" gives the theme colour and booking icon; any other value, including
        // null, gives the yuyue_text colour and the export icon.
        if("1".equals(parkList.getIsNewApi())){
            holder.espeakTv.setTextColor(context.getResources().getColor(R.color.appthemecolor));
            holder.espeakIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.parklist_ic_yuyue));
        }else{
            holder.espeakTv.setTextColor(context.getResources().getColor(R.color.yuyue_text));
            holder.espeakIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.yuyue_ic_export));
        }

        //预约
        holder.bespeakRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A booking tap first rejects parks whose getIsNewApi is not "1" with a toast. It
                // then allows booking only when bookfeeFlag is not "1", and otherwise shows the
                // not_can_bespeak toast.
                Intent intent=new Intent(context,ReservedParkingActivity.class);
                if(!"1".equals(parkList.getIsNewApi())){
                    ViewUtils.showShortToast("该停车场预约停车暂时关闭");
                    return;
                }
                if(parkList!=null&&!"1".equals(parkList.getBookfeeFlag())) {
                    intent.putExtra("parkId",parkList.getParkId());
                    intent.putExtra("parkName",parkList.getParkName());
                    // The url extra is added only when getPreserve05 is not blank, and the place
                    // extras only when a first parking place exists, so ReservedParkingActivity
                    // receives them only in those cases.
                    if(!StringUtils.isBlank(parkList.getPreserve05())){
                        intent.putExtra("url",parkList.getPreserve05());
                    }
                    if(parkList.getParkPlace() != null && parkList.getParkPlace().size() > 0){
                        intent.putExtra("price",parkList.getParkPlace().get(0).getPrice());
                        intent.putExtra("leftNum",parkList.getParkPlace().get(0).getLeftNum());
                        intent.putExtra("totalNum",parkList.getParkPlace().get(0).getTotalNum());
                        intent.putExtra("id",parkList.getParkPlace().get(0).getId());
                    }
                    context.startActivity(intent);
                }else{
                    ViewUtils.showShortToast(context.getString(R.string.not_can_bespeak));
                }
            }
        });

        //快速缴费
        holder.negativeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved login data from PersistentUtil gates quick pay, and the whole ParkData
                // goes in as the parkData extra, which that putExtra overload accepts only for a
                // Serializable or Parcelable type. Without login data the login screen opens and a
                // please_login toast is shown.
                if(PersistentUtil.loadLoginData(mContext)!=null) {
                    Intent intent = new Intent(context, PayFindCarActivity.class);
                    intent.putExtra("parkData",parkList);
                    context.startActivity(intent);
                }else{
                    context.startActivity(new Intent(context,LoginActivity.class));
                    ViewUtils.showShortToast(context.getResources().getString(R.string.please_login));
                }
            }
        });

        // A tap on the whole row opens ParkDetailActivity with only the parkId; the listener is
        // set again on each bind so a reused row points at its current park.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParkDetailActivity.class);
                intent.putExtra("parkId",parkList.getParkId());
                context.startActivity(intent);
            }
        });
        holder.setAdapter(this);
        return view;
    }


    /**
     * The views are assigned by findViewById in getView; ButterKnife.bind in the constructor runs
     * before those lookups.
     */
    static class ViewHolder {
        private TextView parkTitleTv;
        private TextView parkPiaceTv;
        private TextView parkNnumberTv;
        private TextView parkAddressTv;
        private TextView eparkStateTv;
        public TextView espeakTv;
        public ImageView espeakIv;
        public RelativeLayout bespeakRl;
        public RelativeLayout negativeRl;
        ParkListAdapter adapter;

        public void setAdapter(ParkListAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
