/*
 * Lists service areas (ListData) by area name and marks one row as selected. The selected row is
 * chosen by the index passed to the constructor and gets a visible check image and the theme text
 * color. Every other row gets a hidden check and light_black text. The holder stays on the view
 * tag, and both views are found again on each bind.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.ui.BaseListAdapter;

/**
 * title：服务地址adapter<br>
 */
public class ServiceAddressAdapter extends BaseListAdapter<ListData> {
    public Activity mcontext;
    /**
     * Index of the row to mark as selected; a value that matches no list position, such as -1,
     * marks no row.
     */
    public int posi;


    public ServiceAddressAdapter(Activity context,int position) {
        this.mcontext = context;
        this.posi=position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_service_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }
        final ListData data = mDatas.get(position);

        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);//标题
        viewHolder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);//对钩

        viewHolder.nameTv.setText(data.getAreaName());

        //判断是否选中
        if (posi == position) {
            viewHolder.imgIv.setVisibility(View.VISIBLE);//选中可见
            viewHolder.nameTv.setTextColor(mcontext.getResources().getColor(R.color.appthemecolor));
        }else {
            viewHolder.imgIv.setVisibility(View.GONE);//未选中不可见
            viewHolder.nameTv.setTextColor(mcontext.getResources().getColor(R.color.light_black));
        }


        // Stores the bound area on the name view, so code that holds only that view can read which
        // area it shows.
        viewHolder.nameTv.setTag(data);


        viewHolder.setAdapter(this);

        return convertView;
    }

    static class ViewHolder {
        ServiceAddressAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(ServiceAddressAdapter adapter) {
            this.adapter = adapter;
        }

        private ImageView imgIv;
        private TextView nameTv;//标题


    }

}
