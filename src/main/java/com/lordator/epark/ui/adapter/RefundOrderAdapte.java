/*
 * Shows each OrderGoods of an order as a row with name, current price, quantity and image. The
 * image is loaded with Glide from the server host plus the item's image path. Rows come from
 * item_order_child, are scaled by AutoUtils only when first inflated, and keep their ViewHolder in
 * the view tag. Every bind repeats the view lookups and rewrites the name, price, count and image,
 * so a recycled row takes on the new item's values for these fields.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * title：订单商品 adapter<br>
 */
public class RefundOrderAdapte extends BaseListAdapter<OrderGoods> {

    public Context mcontext;
    private int[] isDisplay;
    private TextView[] orderBtList;


    public RefundOrderAdapte(Context context){
        this.mcontext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_order_child, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

            AutoUtils.auto(convertView);
        }
        final OrderGoods data = mDatas.get(position);

        viewHolder.goodsNameTv=(TextView)convertView.findViewById(R.id.goods_name_tv);
        viewHolder.priceTv=(TextView)convertView.findViewById(R.id.price_tv);
        viewHolder.goodsCountTv=(TextView)convertView.findViewById(R.id.goods_count_tv);
        viewHolder.totalNumPayTv=(TextView)convertView.findViewById(R.id.total_num_pay_tv);
        viewHolder.orderImgIv=(ImageView)convertView.findViewById(R.id.img_iv);

        viewHolder.goodsNameTv.setText(data.getGoodName());
        // Prices and counts are concatenated as-is: a current price of 9.9 shows "￥9.9" and a
        // count of 2 shows "x2".
        viewHolder.priceTv.setText("￥"+data.getCurrPrice());
        viewHolder.goodsCountTv.setText("x"+data.getCount());

        // A null image path loads the local ic_no_img picture directly, rather than requesting an
        // address built from the host and a null path.
        if (data.getImgUrl()==null){
            Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewHolder.orderImgIv);
        }else {
            // The same local picture is used as the placeholder while the request runs and as the
            // error image if it fails.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ic_no_img)
                    .error(R.mipmap.ic_no_img);
            // The item's image path is appended to AppConfig.SERVER_HOST to form the address Glide
            // loads.
            Glide.with(mcontext)
                    .load(AppConfig.SERVER_HOST +data.getImgUrl())
                    .apply(requestOptions)
                    .into(viewHolder.orderImgIv);
        }

        viewHolder.setAdapter(this);

        return convertView;
    }

    static class ViewHolder {
        RefundOrderAdapte adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(RefundOrderAdapte adapter){
            this.adapter=adapter;
        }

        private TextView goodsNameTv;//商品名
        private TextView priceTv;//价格
        private TextView totalNumPayTv;//共几件商品合计几元
        private TextView goodsCountTv;//数量
        private ImageView orderImgIv;//商品图片
    }




}
