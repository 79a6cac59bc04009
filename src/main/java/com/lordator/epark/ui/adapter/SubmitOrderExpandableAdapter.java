/*
 * Feeds an expandable list on the order submission screen, with sellers as groups and their goods
 * as children. Data comes from one of two sources: seller order data through setData and addData,
 * or shopping cart data plus a seller-to-price map through setCartData. Every count, lookup and
 * bind method reads the order list whenever it is non-null and non-empty, and reads the cart list
 * otherwise. The last child of each group shows a settlement block with the group total, the item
 * count and the coupon text. Tapping a child's coupon row posts the seller id and the group
 * position on EventBus under the tag "getCoupons".
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.entity.order.CartOrderData;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.lordator.epark.entity.order.ShoppingCartData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SubmitOrderExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    /**
     * Created lazily by getLayoutInflater from the first context passed in, then reused for every
     * group and child row.
     */
    private LayoutInflater mInflater;
    private ExpandableListView moreList;
    public  Context mcontext;
    private LayoutInflater inflater;
    /**
     * Maps seller id to that seller's goods total price text, read when a cart group's last child
     * is bound; it is null until setCartData is called.
     */
    private Map<String,String> mSellerGoodsPrice;
    /**
     * A single field shared by every child bind rather than one per group; the last-child cart
     * branch recomputes it from the whole group, so its value does not depend on which children
     * were bound before.
     */
    private int totalGoods = 0;

    /**
     * Order source; while it holds any item, the cart list is ignored by every count, lookup and
     * bind method.
     */
    protected List<OrderSellerInfoData> mDatas = new ArrayList<>();
    protected List<ShoppingCartData> mCartDatas = new ArrayList<>();

    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        return mInflater;
    }

    public SubmitOrderExpandableAdapter(FragmentActivity activity) {
        this.mcontext = activity;

        this.inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores the caller's list reference and refreshes the list; passing an empty list makes the
     * adapter fall back to the cart data.
     */
    public void setData(List<OrderSellerInfoData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Both the cart list and the price map are held by reference; the map is keyed by seller id.
     */
    public void setCartData(List<ShoppingCartData> datas,Map<String,String> sellerGoodsMap) {
        this.mCartDatas = datas;
        this.mSellerGoodsPrice = sellerGoodsMap;
        notifyDataSetChanged();
    }


    /**
     * Replaces a null list with an empty one, so callers always get a list they can add to.
     */
    public List<OrderSellerInfoData> getData() {
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
        return mDatas;
    }

    public List<ShoppingCartData> getCartData() {
        if (mCartDatas == null) {
            this.mCartDatas = new ArrayList<>();
        }
        return mCartDatas;
    }

    /**
     * Appends in place, skipping the append when either list is null or the new list is empty; the
     * list is refreshed either way.
     */
    public void addData(List<OrderSellerInfoData> datas) {
        if (mDatas != null && datas != null && !datas.isEmpty()) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // The order list decides the source whenever it has items, e.g. two sellers in mDatas give
        // two groups even if the cart holds five.
        if(mDatas !=null &&mDatas.size() >0){
            return mDatas.size();
        }else {
            return mCartDatas.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the seller's order goods or the cart group's item list, chosen by the same
        // rule as getGroupCount.
        if(mDatas !=null && mDatas.size() >0){
            return mDatas.get(groupPosition).getOrderGoodList().size();
        }else {
            return mCartDatas.get(groupPosition).getShopVehicleList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(mDatas != null && mDatas.size() >0){
            return mDatas.get(groupPosition);
        }else {
            return  mCartDatas.get(groupPosition);
        }
    }

    @Override
    public Object getChild(int groupPosition,int childPosition) {
        if(mDatas != null && mDatas.size() >0){
            return mDatas.get(groupPosition).getOrderGoodList().get(childPosition);
        }else {
            return mCartDatas.get(groupPosition).getShopVehicleList().get(childPosition);
        }
    }

    /**
     * Group ids are group positions and child ids are child positions, so children at the same
     * index in different groups share an id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewsUtils viewsUtils = null;

        // Only a null convertView is inflated; a recycled one is expected to carry its ViewsUtils
        // tag.
        if (convertView == null) {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_shopping_cart_father,null);

            viewsUtils = new ViewsUtils(convertView);
            convertView.setTag(viewsUtils);

            AutoUtils.auto(convertView);
        } else {
            viewsUtils = (ViewsUtils) convertView.getTag();
        }

        // Reads the tag again, which yields the same holder in both branches above.
        viewsUtils = (ViewsUtils) convertView.getTag();

        viewsUtils.nameTv = (TextView) convertView.findViewById(R.id.store_name_tv);
        viewsUtils.mFaCb = (CheckBox) convertView.findViewById(R.id.fa_cb);
        // The checkbox in the shared cart header layout is hidden on every bind, so these groups
        // show only the seller name.
        viewsUtils.mFaCb.setVisibility(View.GONE);

        if(mDatas !=null && mDatas.size()>0){
            final OrderSellerInfoData nearbyStoreData = mDatas.get(groupPosition);
            viewsUtils.nameTv.setText(nearbyStoreData.getSellerName());

        }else {
            final ShoppingCartData nearbyCartStoreData = mCartDatas.get(groupPosition);
            viewsUtils.nameTv.setText(nearbyCartStoreData.getSellerName());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition,final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        ViewsUtils viewsUtils = null;

        if (convertView == null) {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_submit_shopping_kind,null);

            viewsUtils = new ViewsUtils(convertView);

            convertView.setTag(viewsUtils);

            AutoUtils.auto(convertView);
        } else {
            viewsUtils = (ViewsUtils) convertView.getTag();
        }

        viewsUtils = (ViewsUtils) convertView.getTag();

        // Child views are looked up on every bind because the ViewsUtils constructor stores
        // nothing.
        viewsUtils.mSettlementLl = (LinearLayout) convertView.findViewById(R.id.settlement_ll);
        viewsUtils.mGoodsNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
        viewsUtils.mPriceTv = (TextView) convertView.findViewById(R.id.price_tv);
        viewsUtils.mCouponContexTv = (TextView) convertView.findViewById(R.id.coupon_contex_tv);
        viewsUtils.mGoodsTotalPriceTv = (TextView) convertView.findViewById(R.id.goods_total_price_tv);
        viewsUtils.mChoiceCouponLl = (LinearLayout) convertView.findViewById(R.id.choice_coupon_ll);
        viewsUtils.mGoodsTotalTv = (TextView) convertView.findViewById(R.id.goods_total_tv);
        viewsUtils.mGoodsNumlTv = (TextView) convertView.findViewById(R.id.goods_nums_tv);
        viewsUtils.orderImgIv = (ImageView) convertView.findViewById(R.id.img_iv);

        // The cart goods total starts again at each group's first child and is summed over the group at its last child
        if(childPosition == 0){
            totalGoods = 0;
        }

        // Order branch: the price, the count and the group totals come straight from the seller
        // order data.
        if(mDatas !=null && mDatas.size()>0){
            final OrderSellerInfoData nearbyStoreData = mDatas.get(groupPosition);
            final OrderGoods orderGoods = nearbyStoreData.getOrderGoodList().get(childPosition);

            viewsUtils.mGoodsNameTv.setText(orderGoods.getGoodsName());
            viewsUtils.mPriceTv.setText("￥"+orderGoods.getCurrPrice());
            viewsUtils.mGoodsNumlTv.setText("x"+orderGoods.getCount());

            if (orderGoods.getThumbUrl() == null) {
                Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewsUtils.orderImgIv);
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img)
                        .error(R.mipmap.ic_no_img);
                Glide.with(mcontext).load(AppConfig.SERVER_HOST + orderGoods.getThumbUrl()).apply(options).into(viewsUtils.orderImgIv);
            }

            // Only the group's last child shows the settlement block; hiding it on other children
            // also clears it from recycled rows that had been a last child.
            if(isLastChild){
                viewsUtils.mSettlementLl.setVisibility(View.VISIBLE);
                viewsUtils.mGoodsTotalPriceTv.setText("￥"+nearbyStoreData.getCalFee());

                // Unlike the cart branch, the item count is the group's precomputed value from
                // getCalCount, formatted through CommUtils.floatFormatInteger.
                viewsUtils.mGoodsTotalTv.setText(String.format(mcontext.getResources().getString(R.string.total_price_cart), CommUtils.floatFormatInteger(nearbyStoreData.getCalCount())));

                // Shows the group's coupon text when CommUtils.checkString accepts it, otherwise
                // the choice_coupon prompt.
                if(CommUtils.checkString(nearbyStoreData.getCouponValue())){
                    viewsUtils.mCouponContexTv.setText(nearbyStoreData.getCouponValue());
                }else {
                    viewsUtils.mCouponContexTv.setText(mcontext.getString(R.string.choice_coupon));
                }
            }else{
                viewsUtils.mSettlementLl.setVisibility(View.GONE);
            }

            // Posts a two-element string array, seller id then group index as text, e.g. ["S1",
            // "2"], to the default EventBus under the tag "getCoupons".
            viewsUtils.mChoiceCouponLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title[] = new String[]{nearbyStoreData.getSellerId(),String.valueOf(groupPosition)};
                    EventBus.getDefault().post(title, "getCoupons");
                }
            });

        }else {
            // Cart branch: the item count is summed here, and the total price comes from the map
            // given to setCartData.
            final ShoppingCartData nearbyCartStoreData = mCartDatas.get(groupPosition);
            final CartOrderData orderGoods = nearbyCartStoreData.getShopVehicleList().get(childPosition);

            viewsUtils.mGoodsNameTv.setText(orderGoods.getGoodsName());
            viewsUtils.mPriceTv.setText("￥"+orderGoods.getCurrPrice());
            viewsUtils.mGoodsNumlTv.setText("x"+orderGoods.getGoodsCount());

            if (orderGoods.getThumbUrl() == null) {
                Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewsUtils.orderImgIv);
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img)
                        .error(R.mipmap.ic_no_img);
                Glide.with(mcontext).load(AppConfig.SERVER_HOST + orderGoods.getThumbUrl()).apply(options).into(viewsUtils.orderImgIv);
            }

            // Example: items with goods counts 2, 1 and 3 give totalGoods 6, which is formatted
            // into the total_price_cart string.
            if(isLastChild){
                totalGoods = 0;
                for (CartOrderData item : nearbyCartStoreData.getShopVehicleList()) {
                    totalGoods += item.getGoodsCount();
                }
                viewsUtils.mSettlementLl.setVisibility(View.VISIBLE);
                // The total price is looked up in mSellerGoodsPrice by this group's seller id.
                viewsUtils.mGoodsTotalPriceTv.setText("￥"+mSellerGoodsPrice.get(nearbyCartStoreData.getSellerId()));

                viewsUtils.mGoodsTotalTv.setText(String.format(mcontext.getResources().getString(R.string.total_price_cart), totalGoods));

                if(CommUtils.checkString(nearbyCartStoreData.getCouponValue())){
                    viewsUtils.mCouponContexTv.setText(nearbyCartStoreData.getCouponValue());
                }else {
                    viewsUtils.mCouponContexTv.setText(mcontext.getString(R.string.choice_coupon));
                }
            }else{
                viewsUtils.mSettlementLl.setVisibility(View.GONE);
            }

            // Set on every child bind, so a recycled row posts the seller and group of the data it
            // shows now.
            viewsUtils.mChoiceCouponLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title[] = new String[]{nearbyCartStoreData.getSellerId(),String.valueOf(groupPosition)};
                    EventBus.getDefault().post(title, "getCoupons");
                }
            });
        }


        return convertView;
    }

    /**
     * Every child reports itself as selectable, so the list view delivers child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * One holder type serves both row kinds: group binds fill nameTv and mFaCb, and child binds
     * fill the settlement, goods and image fields.
     */
    static class ViewsUtils {
        private TextView nameTv;

        private TextView couponTv;

        private TextView storeTv;

        private CheckBox mFaCb;

        private LinearLayout mSettlementLl;

        private TextView mGoodsNameTv;

        private TextView mPriceTv;

        private TextView mCouponContexTv;

        private TextView mGoodsTotalPriceTv;

        private LinearLayout mChoiceCouponLl;

        private TextView mGoodsTotalTv;

        private ImageView orderImgIv;

        private TextView mGoodsNumlTv;

        SubmitOrderExpandableAdapter adapter;

        public ViewsUtils(View view) {
        }

        public void setAdapter(SubmitOrderExpandableAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
