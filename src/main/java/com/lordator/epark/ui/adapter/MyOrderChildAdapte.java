/*
 * Binds the goods lines inside one order row, showing name, unit price, quantity as "x" plus
 * count, and a picture. MyOrderAdapte creates one instance per order row and feeds it that order's
 * goods list. Pictures load through Glide: a relative image path is prefixed with
 * AppConfig.SERVER_HOST, and a null path shows the built-in no-image icon.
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
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.ui.BaseListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class MyOrderChildAdapte extends BaseListAdapter<OrderGoods> {

    private String leftTextStr = "";
    private String rightTextStr = "";

    private TextView[] orderBtList;
    private int[] isDisplay;
    public Context mcontext;


    public MyOrderChildAdapte(Context context) {
        mcontext = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A view with no ViewHolder tag is replaced by a new inflation rather than reused.
        if (view == null || view.getTag() == null) {
            view = getLayoutInflater(mcontext).inflate(R.layout.item_order_child, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            AutoUtils.auto(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderGoods infoData = mDatas.get(position);
        // Views are looked up on every bind because the ViewHolder constructor stores nothing.
        holder.goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
        holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
        holder.goodsCountTv = (TextView) view.findViewById(R.id.goods_count_tv);
        holder.totalNumPayTv = (TextView) view.findViewById(R.id.total_num_pay_tv);
        holder.orderImgIv = (ImageView) view.findViewById(R.id.img_iv);

        holder.goodsNameTv.setText(infoData.getGoodName());
        // Unit price and count are shown as returned, for example "￥9.9" and "x2".
        holder.priceTv.setText("￥" + infoData.getCurrPrice());
        holder.goodsCountTv.setText("x" + infoData.getCount());
        // A null path loads the local no-image icon directly. A non-null path is treated as
        // relative to the server host, so "/img/a.png" becomes SERVER_HOST + "/img/a.png".
        if (infoData.getImgUrl() == null){
            Glide.with(mcontext).load(R.mipmap.ic_no_img).into(holder.orderImgIv);
        }else {
            String url = AppConfig.SERVER_HOST + infoData.getImgUrl();
            // The same icon is the placeholder while loading and the fallback when the request
            // fails, so a broken URL never leaves the image empty.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_no_img)
                    .error(R.mipmap.ic_no_img);
            Glide.with(mcontext).load(AppConfig.SERVER_HOST + infoData.getImgUrl()).apply(options).into(holder.orderImgIv);
        }

        PersistentUtil.loadLoginData(mContext);

        holder.setAdapter(this);
        return view;
    }

    /**
     * Holds the line's views. getView fills the fields, and the constructor ignores its argument.
     */
    static class ViewHolder {
        private TextView goodsNameTv;
        private TextView priceTv;
        private TextView goodsCountTv;
        private TextView totalNumPayTv;
        private ImageView orderImgIv;

        MyOrderChildAdapte adapter;


        public ViewHolder(View view) {

        }

        public void setAdapter(MyOrderChildAdapte adapter) {
            this.adapter = adapter;
        }
    }
}
