/*
 * Renders an order's goods grouped by seller in an ExpandableListView. Each group row is one
 * seller from the list given to setData or addData, and each child row is one item of that
 * seller's getOrderGoodList. Both view builders inflate a layout only when no recycled view is
 * passed, tag it with a ViewHolder and scale it with AutoUtils, then bind fresh data from mDatas
 * by position. Only the last child of each seller shows the coupon and settlement totals. Tapping
 * a seller row asks, through a dialog, whether to dial its phone, and tapping a goods row opens
 * WashGoodsDetailsActivity for that item.
 */
package com.lordator.epark.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.entity.order.OrderSellerInfoData;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;
import com.lordator.epark.ui.dialog.QuitLoginDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

    private LayoutInflater inflater;
    public Context mcontext;
    private ExpandableListView moreList;
    protected List<OrderSellerInfoData> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Fetches the LayoutInflater from the given context on the first call and caches it in
     * mInflater; later calls ignore the argument and return the cached one.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * up on the next redraw; a null list makes getGroupCount throw until getData or setData
     * replaces it.
     */
    public void setData(List<OrderSellerInfoData> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces a null mDatas with an empty list before returning it, so callers always get a list
     * they can add to.
     */
    public List<OrderSellerInfoData> getData() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        return mDatas;
    }

    /**
     * Appends only when both lists exist and data has items, but still calls notifyDataSetChanged
     * when nothing was added.
     */
    public void addData(List<OrderSellerInfoData> data) {
        if (mDatas != null && data != null && !data.isEmpty()) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public OrderDetailExpandableAdapter(FragmentActivity context) {
        super();
        this.mcontext = context;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each seller must carry a non-null goods list; a null one throws here, and otherwise the
        // child count is simply its size.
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

    /**
     * Group and child ids are their positions, so with hasStableIds true an id names a slot in the
     * list, not a particular seller or item.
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
        final OrderSellerInfoData nearbyStoreData;
        if (convertView == null) {

            // Inflated with a null parent, so layout params from the XML root are not applied;
            // AutoUtils.auto scales only newly inflated views, and recycled views skip both steps.
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_order_detail_father, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.auto(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        nearbyStoreData = mDatas.get(groupPosition);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The store name view is looked up again on every bind and stored on the holder, because
        // the ViewHolder constructor caches nothing.
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.store_name_tv);
        viewHolder.nameTv.setText(nearbyStoreData.getSellerName());
        // Tapping the store offers to dial its phone number
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuitLoginDialog quitLoginDialog = new QuitLoginDialog(mcontext);
                // The dialog's negative slot carries the confirm label and the positive slot the
                // cancel label, so dialing happens in onNegativeButton while onPositiveButton only
                // closes the dialog.
                quitLoginDialog.setNegativeText("确定");
                quitLoginDialog.setPositiveText("取消");
                quitLoginDialog.setTitleText("确定拨打电话 " + nearbyStoreData.getTel() + " 吗");
                quitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // ACTION_DIAL opens the dialer with the number from getTel filled in and
                        // leaves the user to place the call; nearbyStoreData is the seller bound
                        // when this listener was set.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nearbyStoreData.getTel()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                quitLoginDialog.show();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final OrderSellerInfoData orderSellerData;

        View view = convertView;
        if (view == null) {

            // Same inflate, tag and scale steps as the group view, done only when no view is
            // recycled.
            view = getLayoutInflater(mcontext).inflate(R.layout.item_submit_shopping_kind, null);
            view.setTag(new ViewHolder(view));
            AutoUtils.auto(view);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        orderSellerData = mDatas.get(groupPosition);
        final OrderGoods kindOrderData = orderSellerData.getOrderGoodList().get(childPosition);

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Every child view reference is found again on each bind; settlement_ll, choice_coupon_ll
        // and coupon_line_view are toggled only in the isLastChild branch below.
        viewHolder.mSettlementLl = (LinearLayout) view.findViewById(R.id.settlement_ll);
        viewHolder.mCouponLl = (LinearLayout) view.findViewById(R.id.choice_coupon_ll);
        viewHolder.mCouponLine = view.findViewById(R.id.coupon_line_view);
        viewHolder.mGoodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
        viewHolder.mCouponContextTv = (TextView) view.findViewById(R.id.coupon_contex_tv);
        viewHolder.mPriceTv = (TextView) view.findViewById(R.id.price_tv);
        viewHolder.mGoodsTotalPriceTv = (TextView) view.findViewById(R.id.goods_total_price_tv);
        viewHolder.mGoodsTotalTv = (TextView) view.findViewById(R.id.goods_total_tv);
        viewHolder.mGoodsNumlTv = (TextView) view.findViewById(R.id.goods_nums_tv);
        viewHolder.orderImgIv = (ImageView) view.findViewById(R.id.img_iv);

        viewHolder.mGoodsNameTv.setText(kindOrderData.getGoodsName());
        // Unit price follows the ￥ sign, so getCurrPrice 12.5 reads ￥12.5, and quantity is x plus
        // getCount, so a count of 2 reads x2.
        viewHolder.mPriceTv.setText("￥" + kindOrderData.getCurrPrice());
        viewHolder.mPriceTv.setTextColor(mcontext.getResources().getColor(R.color.light_gray_text));

        viewHolder.mGoodsNumlTv.setText("x" + kindOrderData.getCount());
        // A null thumbnail loads the local no-image drawable directly. Otherwise the relative
        // thumbUrl is appended to AppConfig.SERVER_HOST, and the same drawable serves as the
        // placeholder while loading and as the fallback on error.
        if (kindOrderData.getThumbUrl()==null){
            Glide.with(mcontext).load(R.mipmap.ic_no_img)
                    .into(viewHolder.orderImgIv);
        }else{
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
            Glide.with(mcontext).load(AppConfig.SERVER_HOST + kindOrderData.getThumbUrl()).apply(options)
                    .into(viewHolder.orderImgIv);
        }
        // The last child of a group also shows the seller's coupon and settlement summary
        if (isLastChild) {
            // The coupon row shows only when CommUtils.checkString accepts the coupon name;
            // otherwise it is hidden so a recycled view does not keep another seller's coupon.
            if (CommUtils.checkString(orderSellerData.getCouponName())) {
                viewHolder.mCouponLl.setVisibility(View.VISIBLE);
                viewHolder.mCouponContextTv.setText(orderSellerData.getCouponName());
            } else {
                viewHolder.mCouponLl.setVisibility(View.GONE);

            }
            // The settlement block shows the seller's totals and hides the coupon divider.
            // getCalCount is passed through CommUtils.floatFormatInteger into the
            // total_price_order format string, and getCalFee is shown after ￥.
            viewHolder.mSettlementLl.setVisibility(View.VISIBLE);
            viewHolder.mCouponLine.setVisibility(View.GONE);
            viewHolder.mGoodsTotalTv.setText(String.format(mcontext.getResources().getString(R.string.total_price_order), CommUtils.floatFormatInteger(orderSellerData.getCalCount())));
            viewHolder.mGoodsTotalPriceTv.setText("￥" + orderSellerData.getCalFee());
        } else {
            // A recycled view may come from a last child, so the settlement block must be hidden
            // explicitly here.
            viewHolder.mSettlementLl.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's item, so the opened
        // WashGoodsDetailsActivity receives that item's getGoodId as goodsId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, WashGoodsDetailsActivity.class);
                intent.putExtra("goodsId", kindOrderData.getGoodId());
                mcontext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list treats goods rows as clickable.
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
     * Holds view references that the two view builders fill by findViewById on each bind; the
     * constructor performs no lookups.
     */
    static class ViewHolder {


        private CheckBox mKindCb;
        private TextView nameTv;
        private TextView storeTv;
        private CheckBox mFaCb;
        private LinearLayout mSettlementLl;
        private LinearLayout mCouponLl;
        private View mCouponLine;
        private TextView mGoodsNameTv;
        private TextView mCouponContextTv;
        private TextView mPriceTv;
        private TextView mGoodsTotalPriceTv;
        private TextView mGoodsTotalTv;
        private TextView mGoodsNumlTv;
        private ImageView orderImgIv;


        OrderDetailExpandableAdapter adapter;

        public void setAdapter(OrderDetailExpandableAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
        }
    }

}
