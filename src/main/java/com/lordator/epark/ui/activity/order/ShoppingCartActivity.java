/*
 * Shows the signed-in user's cart as an expandable list grouped by seller, and lets the user
 * select items, change quantities, delete items and go on to check out or to the car-wash list.
 * Data comes from SendManage requests that pass this activity as the callback; onSuccess turns
 * each result into adapter data, the empty view and the item count in the title. Event-bus
 * subscribers receive running totals, single deletions and quantity changes posted under string
 * tags. isDelNoly and shopVehicleIds are set before a delete request and read when its result
 * arrives, choosing between removing the item locally and reloading the whole cart.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.view.SoftKeyBoardListener;
import com.lordator.epark.entity.order.CartOrderData;
import com.lordator.epark.entity.order.ShoppingCartData;
import com.lordator.epark.entity.order.ShoppingCartManagerData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.service.WarshCarListActivity;
import com.lordator.epark.ui.adapter.ShoppingCartExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView mShoppingCartLv;
    private ImageView mBackIv;
    private TextView mTitleTv, mRightTv;
    private LinearLayout mEditBarLl, mPayBarLl;
    private CheckBox mAllCb;
    private TextView mTotalPriceTv, mTotalNumTv;
    private Button mSubmittn;
    private ShoppingCartExpandableAdapter mShoppingCartAdapte;
    /**
     * Runs the delayed reload that pull-to-refresh schedules in initData.
     */
    Handler handler = new Handler();
    /**
     * Current seller groups; replaced on each load and after a single delete, and changed in place
     * by the select-all toggle.
     */
    private List<ShoppingCartData> shoppingCartListData;
    private TextView mChoiceNumTv, mDelTv;
    private LinearLayout mCheckboxLl, mNoRecordLl, mNoNetLl;

    /**
     * Number of item rows across all sellers, shown in the title; recounted on load and lowered by
     * one on a single delete.
     */
    private int shoppingCartNum;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView goodsNumsTv;

    /**
     * Reset to 1 before each pull-to-refresh; with a page size of 10000 the whole cart arrives as
     * one page.
     */
    private int pageNo = 1;

    /**
     * Last [shopVehicleId, count] pair received under "updateNum". It is kept after sending, so
     * each later keyboard hide sends the same pair again.
     */
    private String[] mUpDataNum;
    private TextView mGoAddTv;

    /**
     * Views must be bound before the title is set, so boundId runs first; the title starts at a
     * count of 0 until the first load.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(String.format(getString(R.string.shopping_cart_num, 0)));
    }

    private void boundId() {
        mShoppingCartLv = (ExpandableListView) findViewById(R.id.shopping_lv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);

        mRightTv = (TextView) findViewById(R.id.title_right_tv);
        mEditBarLl = (LinearLayout) findViewById(R.id.edit_bar_ll);
        mPayBarLl = (LinearLayout) findViewById(R.id.pay_bar_ll);
        mAllCb = (CheckBox) findViewById(R.id.all_cb);
        mTotalPriceTv = (TextView) findViewById(R.id.total_pricce_tv);
        mTotalNumTv = (TextView) findViewById(R.id.settlement_tv);
        mChoiceNumTv = (TextView) findViewById(R.id.choice_num_tv);
        mDelTv = (TextView) findViewById(R.id.delete_tv);
        mCheckboxLl = (LinearLayout) findViewById(R.id.checkbox_ll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
        mGoAddTv = (TextView) findViewById(R.id.go_add_tv);

    }

    /**
     * Each of these views is handled by the switch in onClick.
     */
    private void initOnClickListener() {
        mTotalNumTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mDelTv.setOnClickListener(this);
        mCheckboxLl.setOnClickListener(this);
        mGoAddTv.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shopping_cart;
    }

    /**
     * Loading starts only through the pull-to-refresh handler; there is no direct request here.
     */
    @Override
    protected void initData() {
        mRightTv.setText(getResources().getString(R.string.edit));
        mTotalNumTv.setText(String.format(getString(R.string.settlement_cart, 0)));
        shoppingCartListData = new ArrayList<>();
        // The handler is registered on the next statement, before this 150 ms task runs, so
        // autoRefresh calls onRefreshBegin and loads page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        getShoppingCartRequest(pageNo);
                    }
                }, 1000);
            }
        });

        mShoppingCartAdapte = new ShoppingCartExpandableAdapter(this);
        mShoppingCartLv.setAdapter(mShoppingCartAdapte);
        mShoppingCartLv.setGroupIndicator(null);
        // Returning true consumes group clicks, so groups expanded after a load cannot be
        // collapsed by tapping the seller row.
        mShoppingCartLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Quantity edits arrive under "updateNum" and are only stored; they are sent to the server
        // once the soft keyboard hides.
        SoftKeyBoardListener.setListener(ShoppingCartActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        if (mUpDataNum != null) {
                            updateShoppingCartRequest(mUpDataNum);
                        }
                    }
                });
    }

    /**
     * True when the last delete came from the single-item event, false for the batch delete
     * button; read in onSuccess.
     */
    private boolean isDelNoly;
    /**
     * Id of the single item being deleted, matched in onSuccess to drop that row without
     * reloading.
     */
    private String shopVehicleIds;

    /**
     * Cleared on the first pause, so onResume reloads only when returning to the screen; the first
     * load comes from autoRefresh.
     */
    private boolean isFirstInit = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstInit) {
            getShoppingCartRequest(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirstInit = false;
    }

    /**
     * Expects at least three comma-separated fields: selected count, total price, and a flag. For
     * example "2,35.00,false" shows "￥35.00", puts 2 in the settlement and choice labels, and
     * unchecks select-all. Any flag other than "false" leaves the box unchanged, so this method
     * only ever unchecks it. Fewer than three fields throws ArrayIndexOutOfBoundsException.
     */
    @Subscriber(tag = "totalData")
    void getCouponContext(String context) {
        String[] conArs = context.split(",");
        mTotalPriceTv.setText("￥" + context.split(",")[1]);

        Log.e("shooping", context.split(",")[0]);
        mTotalNumTv.setText(String.format(getString(R.string.settlement_cart, conArs[0])));
        mChoiceNumTv.setText(String.format(getString(R.string.choice_num, conArs[0])));
        if ("false".equals(conArs[2])) {
            mAllCb.setChecked(false);
        }
    }

    /**
     * The flag and id are set before the request so that the result is handled by local removal
     * rather than a full reload.
     */
    @Subscriber(tag = "delShoppingCart")
    void delShoppingCart(String id) {
        isDelNoly = true;
        shopVehicleIds = id;
        delShoppingCartRequest(id);
    }

    /**
     * Sends the change right away; idAndNum[0] is the shopVehicleId and idAndNum[1] the new count.
     */
    @Subscriber(tag = "updateShoppingCart")
    void updateShoppingCart(String[] idAndNum) {
        updateShoppingCartRequest(idAndNum);
    }

    /**
     * Only stores the pair; keyBoardHide in initData sends it.
     */
    @Subscriber(tag = "updateNum")
    void updateNum(String[] idAndNum) {
        mUpDataNum = idAndNum;
    }

    /**
     * The progress bar stays until onSuccess hides it. The parameter shadows the pageNo field, so
     * onResume can pass 1 without changing the field.
     */
    private void getShoppingCartRequest(int pageNo) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageCount", String.valueOf(10000));
        SendManage.getShoppingCartList(params, this);
    }

    /**
     * id is either one shopVehicleId or a comma-joined list built by the delete button.
     */
    private void delShoppingCartRequest(String id) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("shopVehicleIds", id);
        SendManage.delShoppingCart(params, this);
    }

    /**
     * Needs at least two elements, or indexing throws.
     */
    private void updateShoppingCartRequest(String[] idAndNum) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("shopVehicleId", idAndNum[0]);
        params.put("count", idAndNum[1]);
        SendManage.updateShoppingCart(params, this);
    }

    /**
     * The progress bar is hidden for every result type before the switch.
     */
    @Override
    public void onSuccess(Object o, int type) {
        super.onSuccess(o, type);
        hideProgressBar();
        switch (type) {
            case 184:
                ShoppingCartManagerData cartManagerData = (ShoppingCartManagerData) o;
                Log.e("shooping", cartManagerData.toString());
                // A null seller list becomes an empty list, so it falls through to the empty-cart
                // branch.
                shoppingCartListData = cartManagerData.getSellerList() != null ? cartManagerData.getSellerList() : new ArrayList<ShoppingCartData>();
                if (shoppingCartListData != null && shoppingCartListData.size() > 0) {
                    mNoRecordLl.setVisibility(View.GONE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    // While select-all is checked, every freshly loaded seller and item is marked
                    // selected, so the box stays true after a reload.
                    if (mAllCb.isChecked()) {
                        for (ShoppingCartData goodsData : shoppingCartListData) {
                            goodsData.setSelect(true);
                            for (CartOrderData subGoodsData : goodsData.getShopVehicleList()) {
                                subGoodsData.setGoodsSeclect(true);
                            }
                        }
                    }

                    mShoppingCartAdapte.setData(shoppingCartListData);
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(false);

                    // Counts rows rather than quantities: sellers with 3 and 1 items give a title
                    // count of 4.
                    shoppingCartNum = 0;
                    for (ShoppingCartData data : shoppingCartListData) {
                        shoppingCartNum += data.getShopVehicleList().size();
                    }
                    mTitleTv.setText(String.format(getString(R.string.shopping_cart_num, shoppingCartNum)));
                } else {
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.GONE);
                    mShoppingCartAdapte.setData(shoppingCartListData);
                    ptrClassicFrameLayout.refreshComplete();
                    shoppingCartNum = 0;
                    mTitleTv.setText(String.format(getString(R.string.shopping_cart_num, shoppingCartNum)));
                }
                // Expands every group, and because group clicks are consumed, they stay expanded.
                for (int i = 0; i < mShoppingCartAdapte.getGroupCount(); i++) {
                    mShoppingCartLv.expandGroup(i);
                }
                break;
            case 186:
                // Single delete: rebuilds the list without the item whose shopVehicleId matches,
                // and drops any seller left with no items. For example sellers A [x, y] and B [z],
                // after deleting z, become just A [x, y].
                if (isDelNoly) {
                    List<ShoppingCartData> shoppingCartAdaData = mShoppingCartAdapte.getData();
                    List<ShoppingCartData> newData = new ArrayList<>();
                    for (ShoppingCartData cartData : shoppingCartAdaData) {
                        List<CartOrderData> orderList = new ArrayList<>();
                        for (CartOrderData data : cartData.getShopVehicleList()) {
                            if (data.getShopVehicleId().equals(shopVehicleIds)) {
                                continue;
                            } else {
                                orderList.add(data);
                            }
                        }
                        if (orderList.size() == 0) {
                            continue;
                        }
                        cartData.setShopVehicleList(orderList);
                        newData.add(cartData);
                    }

                    mShoppingCartAdapte.setData(newData);
                    shoppingCartListData = newData;

                    // Lowers the count by one without going below 0, and shows the empty view when
                    // it reaches 0.
                    if (shoppingCartNum > 0) {
                        shoppingCartNum -= 1;
                        if (shoppingCartNum == 0) {
                            mNoRecordLl.setVisibility(View.VISIBLE);
                            ptrClassicFrameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        shoppingCartNum = 0;
                    }
                    mTitleTv.setText(String.format(getString(R.string.shopping_cart_num, shoppingCartNum)));
                } else {
                    // Batch delete reloads the whole cart from the server instead of removing rows
                    // locally.
                    getShoppingCartRequest(1);
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                // Edit mode is detected by comparing the button text with the literal "编辑", so
                // R.string.edit must produce that same text for the toggle to enter edit mode;
                // otherwise every tap takes the else branch.
                if ("编辑".equals(mRightTv.getText())) {
                    mShoppingCartAdapte.setFlag(2);
                    mPayBarLl.setVisibility(View.GONE);
                    mEditBarLl.setVisibility(View.VISIBLE);
                    mRightTv.setText(getResources().getString(R.string.finish));
                } else {
                    mRightTv.setText(getResources().getString(R.string.edit));
                    mShoppingCartAdapte.setFlag(1);
                    mPayBarLl.setVisibility(View.VISIBLE);
                    mEditBarLl.setVisibility(View.GONE);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.settlement_tv:
                // Works on a copy of the adapter list, so adding seller groups to cartData2 does
                // not change the adapter's own list.
                List<ShoppingCartData> cartDatas = new ArrayList<>();
                cartDatas.addAll(mShoppingCartAdapte.getData());
                List<ShoppingCartData> cartData2 = new ArrayList<>();

                JsonArray array = new JsonArray();
                for (ShoppingCartData data : cartDatas) {
                    // A selected seller is passed on whole, with every item whether or not the
                    // item itself is flagged. An unselected seller is copied with only its flagged
                    // items, and is left out if none are flagged.
                    if (data.isSelect()) {
                        cartData2.add(data);
                        for (CartOrderData cartOrderData : data.getShopVehicleList()) {
                            // Each chosen item becomes {"goodId": id, "count": "n"}, with count
                            // sent as a string; two items give an array of two such objects.
                            JsonObject object = new JsonObject();
                            object.addProperty("goodId", cartOrderData.getGoodsId());
                            object.addProperty("count", String.valueOf(cartOrderData.getGoodsCount()));
                            array.add(object);
                        }
                    } else {
                        ShoppingCartData idata = new ShoppingCartData();
                        idata.setStoreName(data.getStoreName());
                        idata.setSellerId(data.getSellerId());
                        idata.setSellerName(data.getSellerName());
                        List<CartOrderData> cartOrderDatas = new ArrayList<>();
                        for (CartOrderData cartOrderData : data.getShopVehicleList()) {
                            if (cartOrderData.isGoodsSeclect()) {
                                JsonObject object = new JsonObject();
                                object.addProperty("goodId", cartOrderData.getGoodsId());
                                object.addProperty("count", String.valueOf(cartOrderData.getGoodsCount()));
                                array.add(object);
                                cartOrderDatas.add(cartOrderData);
                            }
                        }
                        if (cartOrderDatas.size() > 0) {
                            idata.setShopVehicleList(cartOrderDatas);
                            cartData2.add(idata);
                        }
                    }
                }
                ShoppingCartManagerData manangerData = new ShoppingCartManagerData();
                manangerData.setSellerList(cartData2);
                // Nothing selected gives an empty array, so a toast is shown and the submit screen
                // does not open.
                if (array.size() == 0) {
                    ViewUtils.showShortToast(getResources().getString(R.string.plase_select_goods));
                    return;
                }
                Intent intent = new Intent(this, ShoppingCartSubmitActivity.class);
                intent.putExtra("goodsJson", array.toString());
                intent.putExtra("shoppingData", manangerData);
                startActivity(intent);
                break;
            case R.id.delete_tv:
                // Marks this as a batch delete so the result triggers a full reload.
                isDelNoly = false;
                List<ShoppingCartData> cartDatas2 = new ArrayList<>();
                cartDatas2.addAll(mShoppingCartAdapte.getData());
                String cartDels = "";
                for (ShoppingCartData data : cartDatas2) {
                    for (CartOrderData cartOrderData : data.getShopVehicleList()) {
                        if (cartOrderData.isGoodsSeclect()) {
                            // The first id is added alone and later ones with a leading comma,
                            // giving for example "12,15".
                            if (cartDels.equals("")) {
                                cartDels = cartDels + cartOrderData.getShopVehicleId();
                            } else {
                                cartDels = cartDels + "," + cartOrderData.getShopVehicleId();
                            }
                        }
                    }
                }

                delShoppingCartRequest(cartDels);

                break;
            // Flips select-all and copies the new state to every seller and item, then passes the
            // list to the adapter again so the rows redraw.
            case R.id.checkbox_ll:
                boolean isCheck = !mAllCb.isChecked();
                mAllCb.setChecked(isCheck);
                for (ShoppingCartData goodsData : shoppingCartListData) {
                    goodsData.setSelect(isCheck);
                    for (CartOrderData subGoodsData : goodsData.getShopVehicleList()) {
                        subGoodsData.setGoodsSeclect(isCheck);
                    }
                }
                mShoppingCartAdapte.setData(shoppingCartListData);
                break;
            case R.id.go_add_tv:
                // Opens the car-wash list with id "0" and the wash-car name as its title.
                Intent intent2 = new Intent(this, WarshCarListActivity.class);
                intent2.putExtra("id", "0");
                intent2.putExtra("name", getResources().getString(R.string.wash_car));
                startActivity(intent2);
                break;
        }
    }
    /**
     * An Enter key press is consumed and hides the soft keyboard if the input method is active;
     * all other keys and the Enter release go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                //输入法当前是否处于活动状态
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
