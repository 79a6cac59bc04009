/*
 * Binds each parking payment record to a row of item_parking_record, showing its fees, state, park
 * type, pay method, and optional booking-time and barcode controls. getView builds or reuses a
 * ViewHolder and reads the record at the position from the base adapter's data list. It fills the
 * texts and wires click listeners: one opens an InfoDialog with the booking time, one opens a
 * BarCodeDialog with the barcode, and a row click toggles the record's selected flag. setFlag
 * switches delete mode, where a flag of 2 shows the checkboxes and lets row clicks toggle
 * selection. Selection is stored on each ParkingRecordData, so the checked rows are found by
 * reading the records back.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.entity.My.ParkingRecordData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.dialog.BarCodeDialog;
import com.lordator.epark.ui.dialog.InfoDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 典型的用户停车缴费记录功能
 */
public class ParkingRecordAdapter extends BaseListAdapter<ParkingRecordData> {

    /**
     * Static, so it is shared by every instance of this adapter; each getView call points it at
     * the current adapter's data list.
     */
    static List<ParkingRecordData> mParkList;

    private final Activity context;

    private String strUrl;

    /**
     * flag 为2时为删除模式，可勾选记录
     */
    private int flag;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled view without a tag is handled like a missing one, so the row is inflated
        // again and a holder is attached before use.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder(convertView);
            convertView = getLayoutInflater(context).inflate(R.layout.item_parking_record, null);
            viewHolder.totalPriceTv = (TextView) convertView.findViewById(R.id.totalPrice_tv);
            viewHolder.parkTitleTv = (TextView) convertView.findViewById(R.id.park_title);
            viewHolder.payFeeTv = (TextView) convertView.findViewById(R.id.payFee_tv);
            viewHolder.carNoTv = (TextView) convertView.findViewById(R.id.park_carno_tv);
            viewHolder.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
            viewHolder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.park_address_tv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.park_time_tv);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.park_type_tv);
            viewHolder.bookTimeTv = (TextView) convertView.findViewById(R.id.book_time_tv);
            viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
            viewHolder.barCodeIv = (ImageView) convertView.findViewById(R.id.barcode_iv);
            viewHolder.delCb = (CheckBox) convertView.findViewById(R.id.del_cb);
            convertView.setTag(viewHolder);
            // Scaling runs only on inflation; reused rows keep the sizes applied then.
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mParkList = mDatas;
        final ParkingRecordData parkingData = mParkList.get(position);
        // The pattern drops trailing zeros, e.g. 12.50 prints "12.5" and 3.0 prints "3".
        NumberFormat df1 = new DecimalFormat("###.####"); //最多保留四位小数
        // Money is shown only when both strings pass checkString; otherwise the four money fields
        // are cleared, so a reused row never shows another record's amounts.
        if (CommUtils.checkString(parkingData.getPayFee()) && CommUtils.checkString(parkingData.getTotalPrice())) {
            double payFee = Double.parseDouble(parkingData.getPayFee());
            double totalPrice = Double.parseDouble(parkingData.getTotalPrice());
            // The discount is derived rather than read, e.g. a total of 10 and a paid fee of 7.5
            // give a coupon of 2.5.
            double coupon = totalPrice - payFee;
            // A zero or negative paid fee is shown as a plain "¥ 0".
            if (payFee > 0)
                viewHolder.payFeeTv.setText("¥ " + df1.format(payFee));
            else
                viewHolder.payFeeTv.setText("¥ " + 0);
            viewHolder.totalPriceTv.setText(String.format(context.getString(R.string.park_cost), df1.format(totalPrice)));
            viewHolder.couponTv.setText(String.format(context.getString(R.string.coupon_cost), df1.format(coupon)));
            viewHolder.moneyTv.setText("预约金" + parkingData.getBookfee() + "元");
        } else {
            viewHolder.payFeeTv.setText("");
            viewHolder.totalPriceTv.setText("");
            viewHolder.couponTv.setText("");
            viewHolder.moneyTv.setText("");
        }
        viewHolder.addressTv.setText(parkingData.getParkName());
        viewHolder.carNoTv.setText(parkingData.getCarNo());
        if (parkingData.getStime() != null && parkingData.getEtime() != null)
            viewHolder.timeTv.setText(parkingData.getStime() + "\n" + parkingData.getEtime());

        if (parkingData.getWrongFlug() > 0) {
            viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            viewHolder.stateTv.setText("停车异常");
        } else {
            viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }

        // This block runs after the wrong-flag check, so it decides the final label: 1 is paid, 2
        // is abnormal parking, and any other value is unpaid.
        if (parkingData.getState() == 1) {
            viewHolder.stateTv.setText(context.getString(R.string.payed));
        } else if (parkingData.getState() == 2) {
            viewHolder.stateTv.setText("停车异常");
        } else {
            viewHolder.stateTv.setText(context.getString(R.string.Unpaid));
        }
        // The colour depends only on the wrong flag: red when it is positive, gray otherwise,
        // whatever the state.
        if (parkingData.getWrongFlug() > 0) {
            viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            viewHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }
        //0：临停，1：月租车
        if ("0".equals(parkingData.getPreserve06())) {
            viewHolder.parkTitleTv.setText(R.string.temporary_park);
        } else {
            // Any value other than "0", null included, shows the monthly-rental title.
            viewHolder.parkTitleTv.setText(R.string.month_car_park);
        }
        // When the value is null, typeTv is not touched. "1" means balance pay, "2" means card
        // pay, and any other string means online pay.
        if (parkingData.getPreserve07() != null) {
            if ("1".equals(parkingData.getPreserve07())) {
                viewHolder.typeTv.setText(context.getString(R.string.balance_pay));
            } else if ("2".equals(parkingData.getPreserve07())) {
                viewHolder.typeTv.setText(context.getString(R.string.card_pay));
            } else {
                viewHolder.typeTv.setText(context.getString(R.string.online_pay));
            }
        }
        // The booking-time button is shown only when there is booking text for its dialog to
        // display.
        if (parkingData.getBookingTimeStr() == null || "".equals(parkingData.getBookingTimeStr())) {
            viewHolder.bookTimeTv.setVisibility(View.GONE);
        } else {
            viewHolder.bookTimeTv.setVisibility(View.VISIBLE);
        }

        // Delete mode is flag 2. INVISIBLE rather than GONE keeps the checkbox's space, so the row
        // layout does not shift when the mode changes.
        if (flag == 2) {
            viewHolder.delCb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delCb.setVisibility(View.INVISIBLE);
        }
        if (parkingData.getState() == 1 && "0".equals(parkingData.getBarCodeFlag())) {
            viewHolder.barCodeIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.barCodeIv.setVisibility(View.GONE);
        }
        // The checkbox is restored from the record on every bind, so a recycled row shows the
        // selection of its current record.
        viewHolder.delCb.setChecked(parkingData.isSelected());

        // This runs after the state and barcode-flag check, so it sets the final visibility: the
        // image shows whenever a barcode is present.
        if (parkingData.getBarCode() == null) {
            viewHolder.barCodeIv.setVisibility(View.GONE);
        } else {
            viewHolder.barCodeIv.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so that they capture this position's record rather
        // than the record the row last showed.
        viewHolder.bookTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final InfoDialog bookTimeDialog = new InfoDialog(context, parkingData.getBookingTimeStr());
                bookTimeDialog.setOnDialogListener(new InfoDialog.OnDialogListener() {
                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        bookTimeDialog.dismiss();
                    }
                });
                bookTimeDialog.show();
            }
        });

        viewHolder.barCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BarCodeDialog barCodeDialog = new BarCodeDialog(context, parkingData.getBarCode());
                barCodeDialog.show();
            }
        });

        // Outside delete mode the click does nothing. In delete mode it flips the record's flag,
        // and notifyDataSetChanged re-runs getView so the checkbox shows the new state.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (flag == 2) {
                    if (parkingData.isSelected()) {
                        parkingData.setSelected(false);
                    } else {
                        parkingData.setSelected(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.setAdapter(this);

        return convertView;
    }

    /**
     * The FragmentActivity is kept as the context for string lookups and for creating the dialogs.
     */
    public ParkingRecordAdapter(FragmentActivity context) {
        super();
        this.context = context;
    }

    /**
     * The new flag reaches the rows only when getView runs again, e.g. after notifyDataSetChanged.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Holds one row's views. getView assigns them with findViewById after construction and stores
     * the holder as the row's tag.
     */
    static class ViewHolder {

        public TextView carNoTv;
        public TextView timeTv;
        public TextView stateTv;
        public TextView payFeeTv;
        public TextView addressTv;
        public TextView totalPriceTv;
        public TextView couponTv;
        public TextView typeTv;
        public TextView parkTitleTv;
        public TextView bookTimeTv;
        public TextView moneyTv;
        public ImageView barCodeIv;
        public CheckBox delCb;
        public ParkingRecordAdapter adapter;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setAdapter(ParkingRecordAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
