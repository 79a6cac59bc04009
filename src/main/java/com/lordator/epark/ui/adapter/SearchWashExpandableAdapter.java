/*
 * Drives an ExpandableListView of nearby stores (NearbyStoreServiceData) as groups, each with its
 * goods (GoodsData) as children. getGroupView expands every group itself. getChildrenCount caps a
 * group with three or more goods at two children until the store's more flag is set. A "more" row
 * under the last visible child toggles that flag and refreshes the list. Tapping a child opens
 * WashGoodsDetailsActivity with that goods id. setData replaces the store list and addData extends
 * it, and both trigger a refresh.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.entity.service.GoodsData;
import com.lordator.epark.entity.service.NearbyStoreServiceData;
import com.lordator.epark.entity.service.SellerAttrData;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * title：商品二级列表adapter<br>
 */

public class SearchWashExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {


    /**
     * Kept so getGroupView can expand each group while drawing it.
     */
    private ExpandableListView moreList;
    public Context mcontext;
    private LayoutInflater inflater;//定义布局加载器
    protected List<NearbyStoreServiceData> mDatas = new ArrayList<NearbyStoreServiceData>();

    public SearchWashExpandableAdapter(FragmentActivity mcontext, ExpandableListView view) {
        this.mcontext = mcontext;
        inflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.moreList = view;
    }

    private LayoutInflater mInflater;

    /**
     * Builds the inflater from the given context on the first call and returns that cached one
     * afterwards, so context arguments on later calls are ignored.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * Adopts the caller's list object itself as the data, then redraws the whole list.
     */
    public void setData(List<NearbyStoreServiceData> list) {
        this.mDatas = list;
        this.notifyDataSetChanged();//刷新数据重新查询数据源绑定视图
    }

    /**
     * A null list is replaced with a new empty one before returning, so callers always get a list.
     */
    public List<NearbyStoreServiceData> getData() {
        if (mDatas == null) {
            mDatas = new ArrayList<NearbyStoreServiceData>();
        }
        return mDatas;
    }

    /**
     * Appends only a non-null, non-empty list to an existing data list, but redraws in every case.
     */
    public void addData(List<NearbyStoreServiceData> list) {
        if (mDatas != null && list != null && !list.isEmpty()) {
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    // 判断二级目录中的项是否可被单击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    // groupPosition表示第几个一级目录，childPosition表示二级目录中的第几个
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView creates a row; any passed view is expected to carry the
        // ViewHolder tag set here.
        if (convertView == null) {
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_commodity, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.auto(convertView);
        }

        final NearbyStoreServiceData nearbyStoreData = mDatas.get(groupPosition);//一级list数据
        // The entry is cast to GoodsData. childPosition stays inside the goods list because
        // getChildrenCount never reports more children than the list size.
        final GoodsData mGoodsData = (GoodsData) nearbyStoreData.getGoodList().get(childPosition);//二级list数据
        viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.moreLl = (LinearLayout) convertView.findViewById(R.id.more_ll);
        viewHolder.storeGoodsLl = (LinearLayout) convertView.findViewById(R.id.store_goods_ll);

        viewHolder.presentPriceTv = (TextView) convertView.findViewById(R.id.present_price_tv);
        viewHolder.goodNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
        viewHolder.originalPriceTv = (TextView) convertView.findViewById(R.id.original_price_tv);
        viewHolder.saleNumTv = (TextView) convertView.findViewById(R.id.sale_number_tv);

        viewHolder.goodNameTv.setText(mGoodsData.getGoodsName());
        // When the current price is null or equals the cost price, only the cost price is shown
        // and the original price line is hidden. With cost 30 and current 25, the row shows "￥25"
        // and an original price line filled with 30.
        if (mGoodsData.getCurrPrice() == null || mGoodsData.getCurrPrice().equals(mGoodsData.getCostPrice())){
            viewHolder.presentPriceTv.setText("￥" + mGoodsData.getCostPrice());
            viewHolder.originalPriceTv.setVisibility(View.GONE);
        }else {
            viewHolder.presentPriceTv.setText("￥" + mGoodsData.getCurrPrice());//现价
            // Fills the original_price_goods string resource with the cost price.
            viewHolder.originalPriceTv.setText(String.format(mcontext.getString(R.string.original_price_goods,
                    mGoodsData.getCostPrice())));
            viewHolder.originalPriceTv.setVisibility(View.VISIBLE);
        }


        // The sold count is passed through CommUtils.floatFormatInteger before it fills the
        // saled_goods string resource.
        viewHolder.saleNumTv.setText(String.format(mcontext.getString(R.string.saled_goods,
                CommUtils.floatFormatInteger(mGoodsData.getCount()))));
        // The more row appears only under the last visible child of a store with more than two
        // goods, the same groups that getChildrenCount can shorten. With five goods collapsed, two
        // children show and the second reads 查看更多 with the "on" icon. After a tap, five show and
        // the fifth reads 点击收起 with the "close" icon.
        if (isLastChild && nearbyStoreData.getGoodList().size() > 2) {
            viewHolder.moreLl.setVisibility(View.VISIBLE);
            viewHolder.moreTv = (TextView) convertView.findViewById(R.id.more_tv);
            viewHolder.moreIv = (ImageView) convertView.findViewById(R.id.more_iv);

            if (nearbyStoreData.isMore()) {
                viewHolder.moreTv.setText("点击收起");
                viewHolder.moreIv.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.close));
            } else {
                viewHolder.moreTv.setText("查看更多");
                viewHolder.moreIv.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.on));
            }
        } else {
            viewHolder.moreLl.setVisibility(View.GONE);
        }

        // Set on every bind, even when the row is hidden. It flips the captured store's more flag,
        // and the refresh then makes getChildrenCount return the full or the capped count.
        viewHolder.moreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nearbyStoreData.isMore()) {
                    nearbyStoreData.setMore(false);
                } else {
                    nearbyStoreData.setMore(true);
                }
                notifyDataSetChanged();//刷新数据重新查询数据源绑定视图
            }
        });

        // Opens the details screen for this child's goods, passing its id under the key "goodsId".
        viewHolder.storeGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, WashGoodsDetailsActivity.class);
                intent.putExtra("goodsId", mGoodsData.getGoodsId());//商品id
                mcontext.startActivity(intent);

            }
        });

        return convertView;
    }

    // 获取二级目录中的项的总个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose goods list is null counts as having zero children.
        int count = 0;

        if (mDatas.get(groupPosition).getGoodList() != null) {
            count = mDatas.get(groupPosition).getGoodList().size();
        }

        // 如果大于2，判断是否展开
        if (count >= 3) {
            if (mDatas.get(groupPosition).isMore()) {
                return count;
            } else {
                return 2;
            }
        } else {
            return count;
        }

    }

    // groupPosition表示第几个一级目录
    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    // 获取一级目录的总的个数
    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    // groupPosition表示第几个一级目录
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 获得一级目录上的布局对象
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // As with child rows, only a null convertView is inflated and tagged; a passed view must
        // already hold this holder.
        if (convertView == null) {

            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_washcar_store_search, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.auto(convertView);
        }

        NearbyStoreServiceData data = mDatas.get(groupPosition);
        viewHolder = (ViewHolder) convertView.getTag();
        // Expands the group every time it is bound, so a collapsed group opens again when it is
        // next drawn.
        moreList.expandGroup(groupPosition);
        viewHolder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
        viewHolder.recommendIv = (ImageView) convertView.findViewById(R.id.recommend_iv);
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
        viewHolder.storeTypeTv = (TextView) convertView.findViewById(R.id.store_type_tv);
        viewHolder.addressTv = (TextView) convertView.findViewById(R.id.address_tv);
        viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
        viewHolder.ratingTv = (TextView) convertView.findViewById(R.id.rating_tv);
        viewHolder.lineView = convertView.findViewById(R.id.view);
        viewHolder.couponTv = (TextView)convertView.findViewById(R.id.coupon_tv);
        viewHolder.couponLl = (LinearLayout)convertView.findViewById(R.id.coupon_ll);
        viewHolder.couponView= convertView.findViewById(R.id.line_view);

        // The divider line is hidden only above the first store.
        if (groupPosition == 0) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        // A null seller image loads the local picture directly. Otherwise the path is appended to
        // SERVER_HOST, with the same picture as placeholder and error image.
        if (data.getSellerImg() == null) {
            Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewHolder.imgIv);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ic_no_img)
                    .error(R.mipmap.ic_no_img);
            Glide.with(mcontext)
                    .load(AppConfig.SERVER_HOST + data.getSellerImg())
                    .apply(requestOptions)
                    .into(viewHolder.imgIv);

        }

        viewHolder.nameTv.setText(data.getSellerName());
        viewHolder.addressTv.setText(data.getAddress() + " " + data.getDistance() + "km");//详细地址
        // Joins attribute names with " | ": names A, B, C give "A | B | C". A null attribute list
        // shows the no_service string, and an empty list leaves the text empty.
        String store = "";
        if (data.getSellerAttrList() != null) {
            for (SellerAttrData sellerAttrData : data.getSellerAttrList()) {
                if (!store.equals("")) {
                    store = store + " | " + sellerAttrData.getAtrrName();
                } else {
                    store = sellerAttrData.getAtrrName();
                }
            }
        } else {
            store = mcontext.getString(R.string.no_service);
        }


        viewHolder.storeTypeTv.setText(store);//服务项目

        // The store's rank id is used directly as the star count, and the rating text is cleared
        // on every bind.
        viewHolder.ratingBar.setRating(data.getRankId());
        viewHolder.ratingTv.setText("");


        viewHolder.imgIv.setTag(data);
        viewHolder.recommendIv.setTag(data);
        viewHolder.nameTv.setTag(data);
        viewHolder.storeTypeTv.setTag(data);
        viewHolder.addressTv.setTag(data);
        viewHolder.ratingBar.setTag(data);

        return convertView;

    }

    /**
     * One holder class serves both group and child rows; each kind of row fills only the fields it
     * uses.
     */
    static class ViewHolder {
        SearchWashExpandableAdapter adapter;

        public ViewHolder(View view) {
        }

        public void setAdapter(SearchWashExpandableAdapter adapter) {
            this.adapter = adapter;
        }


        private ImageView imgIv;
        private TextView nameTv;
        private TextView storeTypeTv;
        private TextView addressTv;
        private TextView ratingTv;
        private RatingBar ratingBar;
        private LinearLayout couponLl;
        private TextView couponTv;

        private LinearLayout moreLl;
        private TextView moreTv;
        private ImageView moreIv;

        private ImageView recommendIv;

        private View lineView;
        private View couponView;

        private TextView goodNameTv;
        private TextView presentPriceTv;
        private TextView originalPriceTv;
        private TextView saleNumTv;
        private LinearLayout storeGoodsLl;

    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long arg0, long arg1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long arg0) {
        return 0;
    }


}
