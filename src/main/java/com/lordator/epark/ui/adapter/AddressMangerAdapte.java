/*
 * Shows a list of saved addresses, one row per AddressManagerData in the base adapter's mDatas,
 * with name, phone, address text and a checkbox that is ticked when the default flag equals "1".
 * Tapping Edit opens AddAddressActivity with the row's object as an extra. Tapping Delete asks for
 * confirmation and then posts the address id and row position on EventBus under the tag
 * "delAddress". Tapping the row itself makes it the only default and posts it under
 * "setNormalAddress" if it was not already selected. Deletion and default changes leave the
 * adapter only as these events, so subscribers elsewhere must act on them.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.order.AddAddressActivity;
import com.lordator.epark.ui.dialog.QuitLoginDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.Serializable;

import org.simple.eventbus.EventBus;

public class AddressMangerAdapte extends BaseListAdapter<AddressManagerData> {

    /**
     * Holds the Activity passed to the constructor; the click handlers use it to start activities
     * and to build the confirmation dialog.
     */
    public Context mContext;

    public AddressMangerAdapte(Activity context) {
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // A recycled view with no holder tag is treated like a missing view and inflated again.
        if (rowView == null || rowView.getTag() == null) {
            rowView = getLayoutInflater(mContext).inflate(R.layout.item_edit_address_order, null);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
            AutoUtils.auto(rowView);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Only name, phone and address text come from this snapshot; the click handlers read
        // mDatas.get(position) again when they fire.
        final AddressManagerData data = mDatas.get(position);
        // The holder's constructor assigns nothing, so the fields are looked up here on every
        // bind, for new and recycled rows alike.
        viewHolder.userNameTv = (TextView) rowView.findViewById(R.id.user_name_tv);
        viewHolder.userAddressTv = (TextView) rowView.findViewById(R.id.user_address_tv);
        viewHolder.userTelTv = (TextView) rowView.findViewById(R.id.user_tel_tv);
        viewHolder.isSelectCb = (CheckBox) rowView.findViewById(R.id.select_address_cb);
        viewHolder.editAddressTv = (TextView) rowView.findViewById(R.id.address_edit_tv);
        viewHolder.delAddressTv = (TextView) rowView.findViewById(R.id.address_delete_tv);
        viewHolder.userNameTv.setText(data.getUserName());
        viewHolder.userTelTv.setText(data.getUserPhone());
        // Comparing on the literal means a null flag shows as unchecked instead of throwing.
        if ("1".equals(data.getDefaultAddress())) {
            viewHolder.isSelectCb.setChecked(true);
        } else {
            viewHolder.isSelectCb.setChecked(false);
        }
        viewHolder.editAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, AddAddressActivity.class);
                // The cast needs AddressManagerData to implement Serializable; if it does not, the
                // click throws ClassCastException.
                i.putExtra("mAddressData", (Serializable) mDatas.get(position));
                mContext.startActivity(i);
            }
        });
        viewHolder.delAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuitLoginDialog confirmDialog = new QuitLoginDialog(mContext);
                // The negative button is labelled "确定" (confirm) and the positive one "取消"
                // (cancel). As a result, the negative callback below performs the delete and the
                // positive one only closes the dialog.
                confirmDialog.setNegativeText("确定");
                confirmDialog.setPositiveText("取消");
                confirmDialog.setTitleText("确定删除这个地址吗？");
                confirmDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog confirmDialog) {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog confirmDialog) {
                        // The payload's first element is the address id and its second is the row
                        // index as text. For example, confirming on the fourth row sends "3" as
                        // the second element.
                        String[] str = {mDatas.get(position).getAddressId(), String.valueOf(position)};
                        EventBus.getDefault().post(str, "delAddress");
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        viewHolder.userAddressTv.setText(data.getAddressFname() + data.getAddressDetail());
        PersistentUtil.loadLoginData(mContext);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one row ends up as the default. With three rows and a tap on row 1, the
                // flags become "0","1","0" and the select flags false,true,false. The event is
                // posted only when the tapped row's select flag was false beforehand, so repeated
                // taps post once. Note that the checkbox reads defaultAddress, not the select
                // flag.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position) {
                        mDatas.get(i).setDefaultAddress("1");
                        if (!mDatas.get(i).isSelect()) {
                            EventBus.getDefault().post(mDatas.get(position), "setNormalAddress");
                        }
                        mDatas.get(i).setSelect(true);
                    } else {
                        mDatas.get(i).setSelect(false);
                        mDatas.get(i).setDefaultAddress("0");
                    }
                }
                // Hands the same list instance, now changed in place, back to the base class.
                setData(mDatas);
            }
        });
        viewHolder.setAdapter(this);
        return rowView;
    }

    static class ViewHolder {
        private TextView userNameTv;
        private TextView userAddressTv;
        private TextView userTelTv;
        private CheckBox isSelectCb;
        private TextView editAddressTv;
        private TextView delAddressTv;
        AddressMangerAdapte adapter;

        public void setAdapter(AddressMangerAdapte adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
        }
    }

}
