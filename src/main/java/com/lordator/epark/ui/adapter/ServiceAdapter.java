/*
 * Shows service categories (SellerTypesData) as rows with a name and an icon. The icon is taken by
 * row position from the fixed ic array, not from the data item. Rows are inflated from
 * item_service and scaled by AutoUtils once. The holder rides on the view tag, and its views are
 * looked up again on every bind, when a click listener is attached to the outer layout.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * title：服务adapter<br>
 */
public class ServiceAdapter extends BaseListAdapter<SellerTypesData> {
    public Context mcontext;
    private String keyFlag;

    /**
     * There are eleven icons, matched to rows by position: row n gets ic[n]. The order of the data
     * list must therefore follow this array's order for names and icons to pair up.
     */
    int[] ic = {
            R.mipmap.ic_epark, R.mipmap.ic_wash_car, R.mipmap.ic_repair_car, R.mipmap.ic_hire_car,
            R.mipmap.ic_shop, R.mipmap.ic_again_car, R.mipmap.ic_car_loan, R.mipmap.ic_car_insure, R.mipmap.ic_agency_drive,
             R.mipmap.ic_fine,R.mipmap.ic_more};//图标

    public ServiceAdapter(FragmentActivity context) {
        this.mcontext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_service, null);
            // This holder takes no view; its fields are filled by the lookups below on each bind.
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            AutoUtils.auto(convertView);
        }
        final SellerTypesData data = mDatas.get(position);

        viewHolder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);//图标
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);//标题
        viewHolder.outLayout=(LinearLayout)convertView.findViewById(R.id.out_layout);//跳转地方


        // Positions past the array's end (index 11 and up) get resource id 0, which leaves the
        // image view with no drawable.
        viewHolder.imgIv.setImageResource(position < ic.length ? ic[position] : 0);
        viewHolder.nameTv.setText(data.getName());

        //点击跳转的监听
        viewHolder.outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.showShortToast("adapter");
            }
        });




        return convertView;
    }

    static class ViewHolder {

        private ImageView imgIv;//图标
        private TextView nameTv;//标题
        private LinearLayout outLayout;

    }

}
