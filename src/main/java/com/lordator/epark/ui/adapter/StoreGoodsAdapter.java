/*
 * Binds each goods entry into a list row with its name, thumbnail, sold count, promotion labels
 * and prices, and wires two taps. Tapping the row opens the goods detail screen with the goods id.
 * Tapping pay opens order submission when login data was passed to the constructor, and shows a
 * login toast otherwise. The order's seller id comes from the goods' marketing company id, or from
 * the value given to setSellerId when the goods has none.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.service.GoodsData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.order.OrderSubmitActivity;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class StoreGoodsAdapter extends BaseListAdapter<GoodsData> {
    public Context mcontext;
    /**
     * Fallback seller id sent with the order intent when a goods item has no marketing company id;
     * it stays null until setSellerId is called.
     */
    private String sellerId;
    /**
     * Login state captured in the constructor and never reassigned in this class; the pay button
     * reads it to decide between order submission and the login toast.
     */
    private LoginData mLoginData;

    public StoreGoodsAdapter(Activity context,LoginData Login){
        this.mcontext = context;
        this.mLoginData = Login;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A recycled row without a holder tag is treated as new and inflated again, so every
        // returned row carries a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_washcar_goods, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

            // Runs only on newly inflated rows, so a recycled row is not processed again.
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsData infoData = mDatas.get(position);

        // Views are looked up again on every bind because the ViewHolder constructor stores
        // nothing, so the holder always points at this row's own children.
        holder.mGoodsTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
        holder.mGoodImgTv = (ImageView) convertView.findViewById(R.id.img_iv);
        holder.mPriceTv = (TextView) convertView.findViewById(R.id.price_tv);
        holder.mOriginalPriceTv = convertView.findViewById(R.id.original_price_tv);
        holder.mPriceTv2 = convertView.findViewById(R.id.price_tv2);
        holder.mOriginalPriceTv2 = (TextView) convertView.findViewById(R.id.original_price_tv2);
        holder.mSaleNumTv = convertView.findViewById(R.id.sale_number_tv);
        holder.mPayTv = (TextView) convertView.findViewById(R.id.pay_tv);
        holder.mGoodsPriceLl = (LinearLayout) convertView.findViewById(R.id.goods_price_Ll);
        holder.mCouponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
        holder.mCoupon2Tv = (TextView) convertView.findViewById(R.id.coupon2_tv);

        //优惠
        if(infoData.getPromotionName() != null && !"".equals(infoData.getPromotionName())){
            // Example: "Discount,Gift" splits into two labels, index 0 for the first coupon label
            // and index 1 for the second; a name without a comma shows only the first label.
            String promotionName[] = infoData.getPromotionName().split(",");
            if(promotionName.length>1){
                holder.mCoupon2Tv.setVisibility(View.VISIBLE);
                holder.mCoupon2Tv.setText(promotionName[1]);//活动2
            }else{
                holder.mCoupon2Tv.setVisibility(View.GONE);
            }

            // With a promotion, a current price that differs from the cost price shows both in the
            // upper price pair with 16px top padding and blanks the lower pair; otherwise only the
            // current price goes in the lower slot.
            if(infoData.getCurrPrice() != null && !infoData.getCurrPrice().equals(infoData.getCostPrice())){
                holder.mGoodsPriceLl.setPadding(0,16,0,0);
                holder.mPriceTv.setVisibility(View.VISIBLE);
                holder.mOriginalPriceTv.setVisibility(View.VISIBLE);
                holder.mPriceTv.setText("￥"+infoData.getCurrPrice());//活动价
                holder.mOriginalPriceTv.setText("￥"+infoData.getCostPrice());//原价
                holder.mPriceTv2.setText("");
                holder.mOriginalPriceTv2.setText("");
            }else{
                holder.mOriginalPriceTv.setVisibility(View.GONE);
                holder.mPriceTv.setVisibility(View.INVISIBLE);
                holder.mGoodsPriceLl.setPadding(0,0,0,0);

                holder.mPriceTv2.setVisibility(View.VISIBLE);
                holder.mPriceTv2.setText("￥"+infoData.getCurrPrice());//现价
                holder.mOriginalPriceTv2.setText("");
            }

            holder.mCouponTv.setVisibility(View.VISIBLE);
            holder.mCouponTv.setText(promotionName[0]);//活动1
        }else{
            // Without a promotion both labels are hidden and prices use the lower pair, e.g.
            // current 8 and cost 10 show "￥8" and "￥10"; an equal or null current price shows only
            // the cost price.
            holder.mCouponTv.setVisibility(View.GONE);
            holder.mCoupon2Tv.setVisibility(View.GONE);
            if(infoData.getCurrPrice() != null && !infoData.getCurrPrice().equals(infoData.getCostPrice())){
                holder.mPriceTv2.setVisibility(View.VISIBLE);
                holder.mPriceTv.setVisibility(View.INVISIBLE);
                holder.mGoodsPriceLl.setPadding(0,0,0,0);

                holder.mOriginalPriceTv2.setVisibility(View.VISIBLE);
                holder.mOriginalPriceTv.setVisibility(View.INVISIBLE);
                holder.mPriceTv2.setText("￥"+infoData.getCurrPrice());//活动
                holder.mOriginalPriceTv2.setText("￥"+infoData.getCostPrice());
            }else{
                holder.mGoodsPriceLl.setPadding(0,0,0,0);
                holder.mPriceTv2.setVisibility(View.VISIBLE);
                holder.mPriceTv.setVisibility(View.INVISIBLE);

                holder.mOriginalPriceTv2.setVisibility(View.GONE);
                holder.mOriginalPriceTv.setVisibility(View.INVISIBLE);
                holder.mPriceTv2.setText("￥"+infoData.getCostPrice());
            }
        }

        // A null thumbnail loads the no-image drawable directly; otherwise the relative path is
        // appended to the server host, with the same drawable as placeholder and error image.
        if (infoData.getThumbUrl() == null) {
            Glide.with(mcontext).load(R.mipmap.ic_no_img).into(holder.mGoodImgTv);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img)
            .error(R.mipmap.ic_no_img);
            Glide.with(mcontext).load(AppConfig.SERVER_HOST + infoData.getThumbUrl()).apply(options).into(holder.mGoodImgTv);
        }

        //已售
        holder.mSaleNumTv.setText(String.format(mcontext.getString(R.string.saled_goods,CommUtils.floatFormatInteger(infoData.getCount()))));

        holder.mGoodsTv.setText(infoData.getGoodsName());

        // Listeners are set on every bind, replacing those of a recycled row, so each one captures
        // this position's goods item.
        convertView.setOnClickListener((v)->{
            Intent intent = new Intent(mContext,WashGoodsDetailsActivity.class);
            intent.putExtra("goodsId",infoData.getGoodsId());
            mcontext.startActivity(intent);
        });

        holder.mPayTv.setOnClickListener((v)->{
            if(mLoginData!=null){
                Intent intent = new Intent(mContext,OrderSubmitActivity.class);
                intent.putExtra("goodsId",infoData.getGoodsId());
                intent.putExtra("goodsName",infoData.getGoodsName());
                intent.putExtra("currPrice",infoData.getCurrPrice());
                // The goods' own marketing company id is used as the seller id when
                // CommUtils.checkString accepts it; otherwise the adapter-wide sellerId is sent,
                // which is null if setSellerId was never called.
                if(CommUtils.checkString(infoData.getMarketingCompanyId())){
                    intent.putExtra("sellerId",infoData.getMarketingCompanyId());
                }else{
                    intent.putExtra("sellerId",sellerId);
                }

                mcontext.startActivity(intent);
            }else{
                ViewUtils.showShortToast(mcontext.getString(R.string.please_login));
            }
        });

        PersistentUtil.loadLoginData(mContext);

        holder.setAdapter(this);

        return convertView;
    }

    /**
     * Carries the row's child views through the view tag; getView fills every field after looking
     * the views up, since the constructor leaves them unset.
     */
    static class ViewHolder {
        private TextView mGoodsTv;
        private ImageView mGoodImgTv;
        private TextView mPriceTv;
        private TextView mOriginalPriceTv;
        private TextView mPriceTv2;
        private TextView mOriginalPriceTv2;
        private TextView mSaleNumTv;
        private TextView mPayTv;
        private LinearLayout mGoodsPriceLl;
        private TextView mCouponTv;
        private TextView mCoupon2Tv;

        StoreGoodsAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(StoreGoodsAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
