/*
 * Backs a two-level expandable shopping-cart list in which each group is a seller
 * (ShoppingCartData) and each child is one cart item (CartOrderData) from that group's
 * shopVehicleList. Binding rows writes selection state back into these data objects. Each child
 * bind recomputes the selected-item count, total price and id string over the whole list. Totals
 * leave the adapter only as EventBus posts tagged "totalData". Quantity edits and deletions are
 * also posted as EventBus events rather than applied here. setFlag switches child rows between a
 * read-only layout and an editing layout, and setData/addData replace or extend the backing list
 * before refreshing.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.lordator.epark.entity.order.ShoppingCartData;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;
import com.lordator.epark.ui.activity.service.WashStoreDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ShoppingCartExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Number of selected child rows, not the sum of their quantities; computeTotals rebuilds it on
     * every child bind and the child row toggle adjusts it by one.
     */
    private int totalGoods;
    /**
     * Sum of quantity times current price over the selected children, e.g. 2 × 12.5 plus 1 × 30
     * gives 55.0.
     */
    private double totalPrice = 0;
    private ExpandableListView moreList;
    public Context mcontext;

    /**
     * Selected shopVehicleIds, each followed by a comma, so ids 12 and 15 give "12,15,"; rebuilt
     * from empty by computeTotals.
     */
    private String shopVehicleIds = "";

    /**
     * Last text read from a row's quantity field by its watcher, shared by all rows.
     */
    private String goodStr = "1";

    /**
     * Read by getChildView: the value 2 shows the delete button and the quantity editor, and any
     * other value shows the name and the "x" count.
     */
    private int flag;

    public ShoppingCartExpandableAdapter(FragmentActivity context) {
        mcontext = context;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFlag(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    private LayoutInflater mInflater;

    /**
     * Creates the inflater on first use and reuses it afterwards; the context passed on later
     * calls is ignored.
     */
    protected LayoutInflater getLayoutInflater(Context mcontext) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    protected List<ShoppingCartData> mDatas = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes to it by the caller show up
     * on the next refresh.
     */
    public void setData(List<ShoppingCartData> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Swaps a null list for a new empty one, so callers always get a list they can use.
     */
    public List<ShoppingCartData> getData() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        return mDatas;
    }

    /**
     * Appends only when both lists are non-null and the new one has items, but refreshes in every
     * case.
     */
    public void addData(List<ShoppingCartData> datas) {
        if (mDatas != null && datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the group's shopVehicleList, so that list must be non-null for each group.
        return mDatas.get(groupPosition).getShopVehicleList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getShopVehicleList().get(childPosition);
    }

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

    /**
     * Shows the seller name and group checkbox; opening the seller page and changing the group
     * selection are both handled here.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //定义好布局，加载
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_shopping_cart_father, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below act on the seller shown when this view was bound.
        final ShoppingCartData nearbyStoreData = mDatas.get(groupPosition);

        //初始化控件
        holder = (ViewHolder) convertView.getTag();
        holder.nameTv = (TextView) convertView.findViewById(R.id.store_name_tv);
        holder.goStoreLl = (LinearLayout) convertView.findViewById(R.id.go_store_ll);
        holder.goStoreIv = (ImageView) convertView.findViewById(R.id.go_store_iv);
        holder.goStoreIv.setVisibility(View.VISIBLE);
        holder.nameTv.setText(nearbyStoreData.getSellerName());

        holder.faCb = convertView.findViewById(R.id.fa_cb);
        holder.faCb.setChecked(nearbyStoreData.isSelect());

        holder.goStoreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, WashStoreDetailsActivity.class);
                intent.putExtra("sellerId", nearbyStoreData.getSellerId());
                mcontext.startActivity(intent);
            }
        });

        // Checking only marks the group; its children become selected on the refresh, when the
        // child bind and computeTotals copy the group flag into them. Unchecking clears every
        // child at once.
        holder.faCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ((CheckBox) v).isChecked();
                nearbyStoreData.setSelect(isCheck);
                //没有选中
                if (!isCheck) {
                    List<CartOrderData> cartOrderDatas = nearbyStoreData.getShopVehicleList();
                    for (CartOrderData cartOrderData : cartOrderDatas) {
                        cartOrderData.setGoodsSeclect(isCheck);
                    }
                }
                //刷新适配器
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Binds one cart item and sets up its listeners. Each bind also replaces the shared totals
     * through computeTotals and may post them.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //定义好布局，加载
            convertView = getLayoutInflater(mcontext).inflate(R.layout.item_shopping_cart_kind, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShoppingCartData nearbyStoreData = mDatas.get(groupPosition);
        final CartOrderData kindOrderData = nearbyStoreData.getShopVehicleList().get(childPosition);
        //初始化控件
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
        finalHolder.kindCb = (CheckBox) convertView.findViewById(R.id.kind_cb);

        finalHolder.kindLl = (LinearLayout) convertView.findViewById(R.id.kind_ll);
        finalHolder.goodsDelTv = (TextView) convertView.findViewById(R.id.goods_del_tv);

        finalHolder.goodsNumEditLl = (LinearLayout) convertView.findViewById(R.id.goods_num_edit_ll);

        finalHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);

        finalHolder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_nums_tv);

        finalHolder.cartMinusTv = (ImageView) convertView.findViewById(R.id.cart_minus_tv);
        finalHolder.cartPlusTv = (ImageView) convertView.findViewById(R.id.cart_plus_tv);

        finalHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
        finalHolder.orderImgIv = (ImageView) convertView.findViewById(R.id.img_iv);
        finalHolder.detailLl = (LinearLayout) convertView.findViewById(R.id.detail_ll);
        finalHolder.cartGoodsNumTv = (EditText) convertView.findViewById(R.id.cart_goods_num_tv);
        Double price;
        // Falls back to the cost price and stores it as the current price, so the later toggle,
        // which parses getCurrPrice, never sees null.
        if (kindOrderData.getCurrPrice() != null) {
            price = Double.parseDouble(kindOrderData.getCurrPrice());
        } else {
            price = Double.parseDouble(kindOrderData.getCostPrice());
            //如果为空，则将原价赋值给现价
            kindOrderData.setCurrPrice(kindOrderData.getCostPrice());
        }

        finalHolder.priceTv.setText("￥" + kindOrderData.getCurrPrice());
        finalHolder.goodsNumTv.setText("x" + kindOrderData.getGoodsCount());
        // 复用的行先去掉上一个商品的数量监听
        finalHolder.cartGoodsNumTv.removeTextChangedListener(finalHolder.numWatcher);
        finalHolder.cartGoodsNumTv.setText(String.valueOf(kindOrderData.getGoodsCount()));
        finalHolder.goodsNameTv.setText(kindOrderData.getGoodsName());

        // 读取图片
        if (kindOrderData.getThumbUrl() == null || !kindOrderData.getThumbUrl().equals(finalHolder.orderImgIv.getTag())) {
            if (kindOrderData.getThumbUrl() == null) {
                Glide.with(mcontext).load(R.mipmap.ic_no_img).into(finalHolder.orderImgIv);
            } else {
                RequestOptions mRequestOptions = new RequestOptions()
                        .placeholder(R.mipmap.ic_no_img)
                        .error(R.mipmap.ic_no_img);
                // Thumb URLs are relative and get AppConfig.SERVER_HOST prepended.
                Glide.with(mcontext).load(AppConfig.SERVER_HOST + kindOrderData.getThumbUrl()).apply(mRequestOptions).into(finalHolder.orderImgIv);
            }
            finalHolder.orderImgIv.setTag(kindOrderData.getThumbUrl());
        }
        if (groupPosition == 0 && childPosition == 0) {
            totalGoods = 0;
            totalPrice = 0;
            shopVehicleIds = "";
        }
        //如果组父项选中，子项也全选中
        if (nearbyStoreData.isSelect()) {
            kindOrderData.setGoodsSeclect(nearbyStoreData.isSelect());
        } else {
            //否则等于现在的状态
            kindOrderData.setGoodsSeclect(kindOrderData.isGoodsSeclect());
        }
        finalHolder.kindCb.setChecked(kindOrderData.isGoodsSeclect());

        if (flag == 2) {
            finalHolder.goodsDelTv.setVisibility(View.VISIBLE);
            finalHolder.goodsNumEditLl.setVisibility(View.VISIBLE);
            finalHolder.goodsNameTv.setVisibility(View.GONE);
            finalHolder.goodsNumTv.setVisibility(View.GONE);
        } else {
            finalHolder.goodsDelTv.setVisibility(View.GONE);
            finalHolder.goodsNumEditLl.setVisibility(View.GONE);
            finalHolder.goodsNameTv.setVisibility(View.VISIBLE);
            finalHolder.goodsNumTv.setVisibility(View.VISIBLE);
        }
        //如果子项选中
        if (kindOrderData.isGoodsSeclect()) {
            Log.e("carttotal", totalGoods + "");
            totalGoods += 1;
            totalPrice = totalPrice + kindOrderData.getGoodsCount() * price;
            //增加选中id
            shopVehicleIds = shopVehicleIds + kindOrderData.getShopVehicleId() + ",";
        }

        // Walks every group and child, so each child bind produces totals for the whole cart, not
        // just for the rows drawn so far.
        computeTotals();

        // Only the last child of the last group posts totals, e.g. with 3 groups groupPosition 2
        // gives 3 - 2 == 1. The isCheck part sent is that last item's own flag.
        if (mDatas.size() - groupPosition == 1 && isLastChild) {
            setTotalPrice(totalGoods, totalPrice, kindOrderData.isGoodsSeclect());
        }

        finalHolder.cartGoodsNumTv.addTextChangedListener(finalHolder.numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Invalid or non-positive input is reset to "1". That setText re-enters this watcher,
            // which then takes the positive branch and posts "updateNum" with 1.
            @Override
            public void afterTextChanged(Editable editable) {
                //实时监听输入的内容
                goodStr = finalHolder.cartGoodsNumTv.getText().toString();
                int goodsCount;
                if (CommUtils.checkString(goodStr) && Integer.parseInt(goodStr) > 0) {
                    goodsCount = Integer.parseInt(goodStr);
                } else {
                    goodsCount = 1;
                    finalHolder.cartGoodsNumTv.setText("1");
                }

                Log.e("hasFocus", "有焦点:" + goodsCount);
                kindOrderData.setGoodsCount(goodsCount);
                String[] params = {kindOrderData.getShopVehicleId(), String.valueOf(goodsCount)};
                EventBus.getDefault().post(params, "updateNum");
                finalHolder.goodsNumTv.setText("x" + goodsCount);

            }
        });

        // On focus the cursor is moved to the end of the number.
        finalHolder.cartGoodsNumTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    int goodsCount = Integer.parseInt(finalHolder.cartGoodsNumTv.getText().toString());
                    finalHolder.cartGoodsNumTv.setSelection(finalHolder.cartGoodsNumTv.getText().length());
                    Log.e("hasFocus", "有焦点" + goodsCount);
                }

            }
        });

        //删除商品
        finalHolder.goodsDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                EventBus.getDefault().post(kindOrderData.getShopVehicleId(), "delShoppingCart");

            }
        });

        //商品数量减
        finalHolder.cartMinusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsCount = Integer.parseInt(finalHolder.cartGoodsNumTv.getText().toString());
                // The count never goes below 1, so a click at 1 does nothing.
                if (goodsCount > 1) {
                    goodsCount -= 1;
                    // This setText also fires the text watcher added above, so a click posts
                    // "updateNum" as well as "updateShoppingCart".
                    finalHolder.cartGoodsNumTv.setText(String.valueOf(goodsCount));
                    kindOrderData.setGoodsCount(goodsCount);
                    String[] params = {kindOrderData.getShopVehicleId(), String.valueOf(goodsCount)};
                    EventBus.getDefault().post(params, "updateShoppingCart");
                    finalHolder.goodsNumTv.setText("x" + goodsCount);
                }

            }
        });

        //商品数量加
        finalHolder.cartPlusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is applied here; as with minus, the setText also triggers the
                // watcher's "updateNum" post.
                int goodsCount = Integer.parseInt(finalHolder.cartGoodsNumTv.getText().toString()) + 1;
                finalHolder.cartGoodsNumTv.setText(String.valueOf(goodsCount));
                kindOrderData.setGoodsCount(goodsCount);
                String[] params = {kindOrderData.getShopVehicleId(), String.valueOf(goodsCount)};
                EventBus.getDefault().post(params, "updateShoppingCart");
                finalHolder.goodsNumTv.setText("x" + goodsCount);
            }
        });

        // Tapping the row flips the item checkbox and adjusts the running totals by this item
        // alone before posting them.
        finalHolder.kindLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换选中状态
                boolean checked = !finalHolder.kindCb.isChecked();
                finalHolder.kindCb.setChecked(checked);
                kindOrderData.setGoodsSeclect(checked);
                if (kindOrderData.isGoodsSeclect()) {
                    totalGoods++;
                    totalPrice = totalPrice + kindOrderData.getGoodsCount() * Double.parseDouble(kindOrderData.getCurrPrice());
                    List<CartOrderData> mFcartOrderDataList = nearbyStoreData.getShopVehicleList();
                    //有几个子项被选中的数量
                    int clearSelectCount = 0;
                    for (CartOrderData mFcartOrderData : mFcartOrderDataList) {
                        if (mFcartOrderData.isGoodsSeclect()) {
                            clearSelectCount++;
                        }
                    }

                    // When every child of this seller is now checked, the group is marked selected
                    // and the list is redrawn.
                    if (clearSelectCount == nearbyStoreData.getShopVehicleList().size()) {
                        nearbyStoreData.setSelect(true);
                        notifyDataSetChanged();
                    }
                    setTotalPrice(totalGoods, totalPrice, checked);
                } else {
                    // The count is guarded against going negative; the group is unchecked whenever
                    // any child is unchecked.
                    if (totalGoods > 0) {
                        totalGoods--;
                        totalPrice = totalPrice - kindOrderData.getGoodsCount() * Double.parseDouble(kindOrderData.getCurrPrice());
                        setTotalPrice(totalGoods, totalPrice, checked);
                    }
                    nearbyStoreData.setSelect(false);
                    notifyDataSetChanged();
                }
            }
        });

        //商品详细
        finalHolder.detailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, WashGoodsDetailsActivity.class);
                intent.putExtra("goodsId", kindOrderData.getGoodsId());
                mcontext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Resets and rebuilds count, price and id string from mDatas. It also sets each child of a
     * selected group to selected, and uses the cost price when no current price is set.
     */
    private void computeTotals() {
        totalGoods = 0;
        totalPrice = 0;
        shopVehicleIds = "";
        for (ShoppingCartData data : mDatas) {
            for (CartOrderData item : data.getShopVehicleList()) {
                if (data.isSelect()) {
                    item.setGoodsSeclect(true);
                }
                if (item.isGoodsSeclect()) {
                    String p = item.getCurrPrice() != null ? item.getCurrPrice() : item.getCostPrice();
                    totalGoods += 1;
                    totalPrice = totalPrice + item.getGoodsCount() * Double.parseDouble(p);
                    shopVehicleIds = shopVehicleIds + item.getShopVehicleId() + ",";
                }
            }
        }
    }

    /**
     * Sends one comma-separated string: count, price with two decimals (or "0" when the total is
     * zero), and the check flag, e.g. 3 items totalling 25.5 give "3,25.50,true".
     */
    private void setTotalPrice(int totalGoods, double totalPrice, boolean isCheck) {
        String params = totalGoods + "," + (totalPrice != 0 ? String.format("%.2f", totalPrice) : "0") + "," + isCheck;
        EventBus.getDefault().post(params, "totalData");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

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
     * Holds the row's views; the constructor stores nothing, and the fields are filled by
     * findViewById in getGroupView and getChildView.
     */
    static class ViewHolder {

        ShoppingCartExpandableAdapter adapter;

        private ImageView orderImgIv;
        private TextView goodsNameTv;
        private LinearLayout goodsNumEditLl;
        private TextView goodsDelTv;
        private LinearLayout kindLl;
        private CheckBox kindCb;
        private TextView priceTv;
        private TextView goodsNumTv;
        private ImageView cartPlusTv;
        private EditText cartGoodsNumTv;
        /**
         * Watcher currently attached to cartGoodsNumTv, kept so the next bind of this row can
         * detach it.
         */
        private TextWatcher numWatcher;
        private ImageView cartMinusTv;
        private LinearLayout detailLl;
        private LinearLayout goStoreLl;
        private ImageView goStoreIv;
        private CheckBox faCb;
        private TextView nameTv;
        private LinearLayout storeGoodsLl;

        public ViewHolder(View view) {
        }

        public void setAdapter(ShoppingCartExpandableAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
