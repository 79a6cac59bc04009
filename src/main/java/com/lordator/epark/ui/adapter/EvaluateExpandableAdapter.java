/*
 * Feeds an ExpandableListView used for rating orders: each group row is a seller from mDatas, and
 * each child row is one item from that seller's goods list. Rows are inflated only when no
 * recycled view is given, and a ViewHolder is kept in the view's tag. Widgets are looked up again
 * and bound on every call. The rating bars write the user's choices back into the same data
 * objects, so the list given to setData ends up holding the ratings. Binding a child row also
 * copies the seller's goods list into its comment list.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面二级列表适配器
 */
public class EvaluateExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    public Context mcontext;
    private LayoutInflater mInflater;
    private ExpandableListView moreList;
    /**
     * Starts as an empty list, so the count methods can run before setData is called.
     */
    protected List<OrderSellerInfoData> mDatas = new ArrayList<>();
    private LayoutInflater inflater;

    public EvaluateExpandableAdapter(FragmentActivity context) {
        this.mcontext = context;
        this.inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates the inflater on the first call and caches it. Later calls return the cached one and
     * ignore the context argument.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so ratings set in the rows are visible
     * to whoever holds that list.
     */
    public void setData(List<OrderSellerInfoData> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * If the field is null, it installs a new empty list first, so the caller always gets a
     * non-null list it can add to.
     */
    public List<OrderSellerInfoData> getData() {
        List<OrderSellerInfoData> datas = this.mDatas;
        if (datas == null) {
            datas = new ArrayList<>();
            this.mDatas = datas;
        }
        return datas;
    }

    /**
     * Appends only when both lists are non-null and the new one has items, but refreshes the view
     * in every case.
     */
    public void addData(List<OrderSellerInfoData> data) {
        if (this.mDatas != null && data != null && !data.isEmpty()) {
            this.mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children is the size of this seller's goods list, so an empty list gives a
        // group with no children.
        return mDatas.get(groupPosition).getOrderGoodList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getOrderGoodList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. A child's id repeats across groups, for example child 0 of
        // every seller has id 0.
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

    //父列表
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated, tagged with a new holder, and passed to AutoUtils.auto once;
        // recycled rows skip all three steps.
        if (convertView == null) {
            //listview布局
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_evaluate_father, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //父亲列表中的内容
        final OrderSellerInfoData nearbyStoreData = mDatas.get(groupPosition);

        holder = (ViewHolder) convertView.getTag();
        holder.nameTv = (TextView) convertView.findViewById(R.id.store_name_tv);
        holder.nameTv.setText(nearbyStoreData.getSellerName());
        holder.mFaRatingBar = (RatingBar) convertView.findViewById(R.id.fa_rating_bar);
        holder.mFaRatingBar.setFocusable(false);
        // setRating notifies the current listener. On a recycled row that listener still points at
        // the previous seller, so it is removed before the new value is shown.
        holder.mFaRatingBar.setOnRatingBarChangeListener(null);
        // Shows the seller's stored rank, or 0 when there is no data object.
        if (nearbyStoreData != null) {
            holder.mFaRatingBar.setRating(nearbyStoreData.getSellerRank());
        } else {
            holder.mFaRatingBar.setRating(0);

        }
        //监听评分变化
        holder.mFaRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //赋值父级评分
                nearbyStoreData.setSellerRank(rating);
            }
        });
        return convertView;
    }

    //子列表
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //listview布局
            convertView = getLayoutInflater(mcontext).inflate(
                    R.layout.item_evaluate_kind, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //父级列表中的内容
        final OrderSellerInfoData nearbyStoreData = mDatas.get(groupPosition);

        //子列表中的内容
        final OrderGoods kindOrderData = (OrderGoods) nearbyStoreData.getOrderGoodList().get(childPosition);

        //listview列表中列的内容对应的id
        holder = (ViewHolder) convertView.getTag();
        holder.mEvaluateSb = (RatingBar) convertView.findViewById(R.id.rating_bar);
        holder.mGoodsNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
        holder.mPriceTv = (TextView) convertView.findViewById(R.id.price_tv);
        holder.mGoodsNumlTv = (TextView) convertView.findViewById(R.id.goods_nums_tv);
        holder.orderImgIv = (ImageView) convertView.findViewById(R.id.img_iv);

        holder.mGoodsNameTv.setText(kindOrderData.getGoodsName());
        // For example, a count of 2 is shown as "x2", and the current price is shown after a yuan
        // sign.
        holder.mPriceTv.setText("￥" + kindOrderData.getCurrPrice());
        holder.mGoodsNumlTv.setText("x" + kindOrderData.getCount());
        // With no thumbnail path, the local placeholder is shown. Otherwise the URL is SERVER_HOST
        // followed by the path, and the same placeholder is used while loading and on error.
        if (kindOrderData.getThumbUrl() == null) {
            Glide.with(mcontext).load(R.mipmap.ic_no_img).into(holder.orderImgIv);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_no_img)
                    .error(R.mipmap.ic_no_img);

            Glide.with(mcontext).load(AppConfig.SERVER_HOST + kindOrderData.getThumbUrl()).apply(options).into(holder.orderImgIv);

        }

        // This is cleared for the same reason as the seller's bar, so a recycled row does not
        // write this item's stored rank into the item it showed before.
        holder.mEvaluateSb.setOnRatingBarChangeListener(null);
        holder.mEvaluateSb.setRating(kindOrderData.getGoodRank());
        //监听评分变化
        holder.mEvaluateSb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //赋值子级
                kindOrderData.setGoodRank(rating);
                //赋值父级
                nearbyStoreData.setGoodCommentList(nearbyStoreData.getOrderGoodList());
            }
        });
        //默认赋值父级
        nearbyStoreData.setGoodCommentList(nearbyStoreData.getOrderGoodList());
        return convertView;
    }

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
        // Every child gets the same combined id, 0.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Every group likewise gets combined id 0.
        return 0;
    }

    /**
     * One holder class serves both row layouts. The constructor stores nothing, and getGroupView
     * and getChildView each fill only the fields for their own widgets on every bind.
     */
    static class ViewHolder {
        private TextView nameTv;
        private TextView storeTv;
        private TextView couponTv;
        private TextView addressTv;
        private LinearLayout storeGoodsLl;
        private LinearLayout moreLl;
        private RatingBar mFaRatingBar;
        private RatingBar mEvaluateSb;
        private RatingBar ratingBar;
        private TextView mGoodsNameTv;
        private TextView mGoodsNumlTv;
        private TextView mPriceTv;
        private ImageView orderImgIv;
        EvaluateExpandableAdapter adapter;

        public void setAdapter(EvaluateExpandableAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
        }
    }
}
