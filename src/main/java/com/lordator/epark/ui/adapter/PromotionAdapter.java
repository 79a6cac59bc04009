/*
 * Shows each PromotionInfoData in the list as a row with its rule name. A row is inflated from
 * item_promotion only when the passed view has no holder tag. The holder stays on the view's tag,
 * and the text view is looked up again on every bind.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.entity.order.PromotionInfoData;
import com.lordator.epark.ui.BaseListAdapter;

/**
 * title：优惠活动<br>
 */
public class PromotionAdapter extends BaseListAdapter<PromotionInfoData> {
    public Activity mcontext;
    public int posi;

    public PromotionAdapter(Activity context){
        this.mcontext=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A passed-in view is reused only when it carries a holder tag. Otherwise a fresh row is
        // inflated and tagged, so later binds can read the holder back from the tag.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_promotion, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }
        final PromotionInfoData data = mDatas.get(position);

        viewHolder.nameTv=(TextView)convertView.findViewById(R.id.promotion_tv);

        viewHolder.nameTv.setText(data.getRuleName());//优惠活动

        // Stores the bound promotion on the name view, so code that holds only that view can read
        // which item it shows.
        viewHolder.nameTv.setTag(data);

        viewHolder.setAdapter(this);

        return convertView;
    }

    static class ViewHolder {
        PromotionAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(PromotionAdapter adapter){
            this.adapter=adapter;
        }

        private ImageView imgIv;
        private TextView nameTv;

    }

}
