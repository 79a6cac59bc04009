/*
 * Renders SellerTypesData rows in a ListView, showing each type's name and count and revealing the
 * marker image only on the row whose index equals posi. Views are recycled through the tag set on
 * convertView. posi is a public field set at construction, so moving the highlight means changing
 * posi and refreshing the list.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class WashCarAdapter extends BaseListAdapter<SellerTypesData> {

    public Activity mcontext;
    /**
     * Index of the highlighted row; a value outside the list range leaves every marker hidden.
     */
    public int posi;

    public WashCarAdapter(Activity mcontext,int posi) {
        this.mcontext = mcontext;
        this.posi = posi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view with no tag is treated as new, so every view handed back out carries a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_wash_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // AutoUtils.auto scales the freshly inflated layout once; recycled views keep that
            // scaling.
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SellerTypesData sellerTypesData = mDatas.get(position);

        // The views are looked up again on every bind, because the ViewHolder constructor keeps no
        // references.
        holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
        holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);

        holder.nameTv.setText(sellerTypesData.getName());
        holder.numTv.setText(sellerTypesData.getCount());

        // 只在选中的位置显示标记图标
        if (posi == position) {
            holder.imgIv.setVisibility(View.VISIBLE);
        }else{
            holder.imgIv.setVisibility(View.GONE);
        }
        // The row's data object is put on both text views, replacing any tag left from a recycled
        // row.
        holder.nameTv.setTag(sellerTypesData);
        holder.numTv.setTag(sellerTypesData);

        holder.setAdapter(this);

        return convertView;
    }

    /**
     * ListView的item视图缓存
     */
    static class ViewHolder {
        /**
         * 类型名
         */
        private TextView nameTv;
        /**
         * 数量
         */
        private TextView numTv;

        private ImageView imgIv;

        WashCarAdapter adapter;

        public void setAdapter(WashCarAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
        }

    }
}
