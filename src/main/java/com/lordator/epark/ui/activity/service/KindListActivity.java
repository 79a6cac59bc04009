/*
 * Shows a filterable, paged list of nearby stores for one service kind and opens a store's details
 * when a row is tapped. initView reads the intent extras, trims the seller-type list and sets the
 * starting filters. initData starts a pull-to-refresh that calls storeListRequest, and onSuccess
 * or onFailure update the list, the empty view and the no-network view. The three filter bars each
 * open a popup whose choice changes typeId, sort or areaId and reloads from page 1. pageNo is
 * shared by refresh, load-more and the popups, and each popup choice resets it to 1.
 */
package com.lordator.epark.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.entity.service.NearbyStoreData;
import com.lordator.epark.entity.service.SellerListData;
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.entity.service.StoreTypeData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.adapter.NearbyStoreAdapter;
import com.lordator.epark.ui.popup.AddressPopupWindow;
import com.lordator.epark.ui.popup.RankPopupWindow;
import com.lordator.epark.ui.popup.WashCarPopupWindow;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class KindListActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTv, mTypeTv, mAddressTv, mRankTv;
    private ImageView mBackIv;
    private LinearLayout mSearchIv, mWashCarLl, mRankLl, mAddressLl,mNoRecordLl;
    private ListView mNearbyLv;
    private CheckBox mTypeCbx, mAddressCbx, mRankCbx;
    private StoreTypeData mStoreTypeData;
    private String name, typeId, areaId;
    /**
     * Static, so these selections outlive one activity instance and are shared by all instances;
     * the static getPosition-style methods write them and the popups are built from them.
     */
    private static int typePosition, addressPosition, rankPosition;
    private NearbyStoreAdapter mNearbyAdapter;
    private List<NearbyStoreData> mNearbyDataList;
    private WashCarPopupWindow washPop;
    private RankPopupWindow rankPop;
    private AddressPopupWindow addressPop;
    private List<SellerTypesData> dataList;
    /**
     * Vertical offset in pixels for every filter popup, computed in initView from 40 units of the
     * AutoUtils scaled height.
     */
    private float topHeight;
    private View view;
    // only values below 2 are sent to the server as a sort order
    private int sort;
    /**
     * Page being requested or last loaded; 1 means a fresh list, and higher values append to the
     * adapter.
     */
    private int pageNo;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout mNoNetLl;

    /**
     * Runs the delayed refresh and load-more requests on the thread that created the activity.
     */
    Handler handler = new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        boundId();
        initOnClickListener();

        // The sort field is checked in storeListRequest, so starting at 3 sends no sort until the
        // rank popup sets 0 or 1.
        topHeight = AutoUtils.getPercentHeight1px() * 40;
        sort = 3;
        pageNo = 1;
        mSearchIv.setVisibility(View.VISIBLE);
        mStoreTypeData = (StoreTypeData) getIntent().getSerializableExtra("serviceType");

        typeId = getIntent().getStringExtra("id");

        // The list is edited in place, so the StoreTypeData from the intent loses these entries
        // too. After two remove(0) calls, index 7 is the entry first at index 9, so the list must
        // start with at least 10 entries or remove(7) throws IndexOutOfBoundsException.
        dataList = mStoreTypeData.getSellerTypes();
        dataList.remove(0);
        dataList.remove(0);
        dataList.remove(7);

        // Maps the intent id to a row in the trimmed list: "9" gives 7, and any other id n gives n
        // - 1, so "3" gives 2. A non-numeric id makes parseInt throw, and a null id leaves the
        // static typePosition as an earlier instance set it.
        if (typeId != null) {
            if (typeId.equals("9")) {
                typePosition = 7;
            } else {
                typePosition = Integer.parseInt(typeId) - 1;
            }
        }

        // -1 marks that no row is selected yet in the address and rank popups.
        addressPosition = -1;
        rankPosition = -1;

        name = getIntent().getStringExtra("name");

        mTypeTv.setText(name);
        mTitleTv.setText(name + "列表");

        mNearbyDataList = new ArrayList<>();
        mNearbyAdapter = new NearbyStoreAdapter(this);
        mNearbyLv.setAdapter(mNearbyAdapter);
        mNearbyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KindListActivity.this, StoreDetailsActivity.class);
                intent.putExtra("sellerId", mNearbyAdapter.getItem(position).getSellerId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the first load: 150 ms after setup the layout auto-refreshes, which fires
        // onRefreshBegin below.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        // Each pull waits 1000 ms, then resets to page 1 and reloads, so the adapter's data is
        // replaced rather than appended.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        storeListRequest(pageNo);
                    }
                }, 1000);
            }
        });

        // Load-more moves pageNo forward before the request; onFailure moves it back if that page
        // fails.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        storeListRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The parameter hides the pageNo field, so the caller decides the page. areaId is sent only
     * after an address is chosen, and sort only when it is 0 or 1.
     */
    private void storeListRequest(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("type", typeId);
        if (areaId != null) {
            params.put("areaId", areaId);
        }

        if (sort < 2) {
            params.put("sort", String.valueOf(sort));
        }

        SendManage.postStoreList(params, this);
    }

    @Override
    public void onSuccess(Object o, int requestCode) {
        super.onSuccess(o, requestCode);

        // Only responses tagged with request code 118 are handled here; other codes go only to the
        // base class.
        if (requestCode == 118) {
            mNoNetLl.setVisibility(View.GONE);
            // The field is overwritten with the newest page only; the full list lives in the
            // adapter.
            mNearbyDataList = ((SellerListData) o).getSellerList();

            // On page 1 an empty or null result hides the list and shows the no-record view.
            // Otherwise the adapter's contents are replaced.
            if (pageNo == 1) {
                if (mNearbyDataList != null && mNearbyDataList.size() > 0) {
                    mNoRecordLl.setVisibility(View.GONE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);

                    mNearbyAdapter.setData(mNearbyDataList);

                    // A page with fewer than 10 entries is taken as the last one, so load-more is
                    // turned off; with 10 or more it stays on.
                    if (mNearbyDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }
                } else {
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.GONE);
                }
            } else {
                // Later pages are appended after the load-more state is set. A null or short page
                // ends loading, and loadMoreComplete(false) reports that nothing more is coming.
                if (mNearbyDataList == null || mNearbyDataList.size() < 10) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                    ptrClassicFrameLayout.loadMoreComplete(false);
                } else {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                mNearbyAdapter.addData(mNearbyDataList);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestCode) {
        super.onFailure(errorCode, message, requestCode);

        // A failed load-more steps pageNo back, so the next attempt asks for the same page again.
        // Any failure hides the list and shows the no-network view.
        if (requestCode == 118) {
            ptrClassicFrameLayout.refreshComplete();
            if (pageNo > 1) {
                pageNo--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
            ptrClassicFrameLayout.setVisibility(View.GONE);
            mNoNetLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_kind_list;
    }

    /**
     * Must run before initOnClickListener and every later use of the view fields, since all of
     * them are assigned only here.
     */
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mSearchIv = (LinearLayout) findViewById(R.id.title_right_iv);
        mNearbyLv = (ListView) findViewById(R.id.listview);
        mWashCarLl = (LinearLayout) findViewById(R.id.wash_car_ll);
        mRankLl = (LinearLayout) findViewById(R.id.rank_ll);
        mAddressLl = (LinearLayout) findViewById(R.id.address_ll);
        view = findViewById(R.id.view);
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mRankTv = (TextView) findViewById(R.id.rank_tv);
        mTypeCbx = (CheckBox) findViewById(R.id.type_cbx);
        mAddressCbx = (CheckBox) findViewById(R.id.address_cbx);
        mRankCbx = (CheckBox) findViewById(R.id.rank_cbx);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
    }

    private void initOnClickListener() {
        mSearchIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mWashCarLl.setOnClickListener(this);
        mRankLl.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Each filter case turns off all three filter bars while its popup is open, so only one
        // popup can be open. It marks the open bar with a checked box and yellow text, and its
        // listener undoes both after a choice.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.title_right_iv:
                Intent intent = new Intent(this, SearchActivity.class);
                // Passes "1" under "where" to SearchActivity.
                intent.putExtra("where", "1");
                startActivity(intent);
                break;
            case R.id.wash_car_ll:
                mWashCarLl.setClickable(false);
                mRankLl.setClickable(false);
                mAddressLl.setClickable(false);

                // A new popup is built on each click, starting from the current static
                // typePosition and the trimmed type list.
                washPop = new WashCarPopupWindow(this, typePosition, dataList);
                washPop.showAsDropDown(v, 0, (int) topHeight);

                washPop.setOnSexTypeListener(new WashCarPopupWindow.OnSexTypeListener() {
                    @Override
                    public void onItem(String type, String id) {
                        mTypeTv.setText(type);
                        mTitleTv.setText(type + "列表");
                        // The chosen type's id replaces typeId, and the reload starts at page 1,
                        // so the list restarts under the new type.
                        typeId = id;

                        pageNo = 1;
                        storeListRequest(pageNo);

                        mTypeCbx.setChecked(false);
                        mTypeTv.setTextColor(getResources().getColor(R.color.gray_two));

                        mWashCarLl.setClickable(true);
                        mRankLl.setClickable(true);
                        mAddressLl.setClickable(true);
                    }
                });

                mTypeCbx.setChecked(true);
                mTypeTv.setTextColor(getResources().getColor(R.color.yellow));

                break;
            case R.id.rank_ll:
                mWashCarLl.setClickable(false);
                mRankLl.setClickable(false);
                mAddressLl.setClickable(false);

                // RankPopupWindow has two callbacks: star sets sort to 0 and most sets sort to 1,
                // and either one reloads from page 1.
                rankPop = new RankPopupWindow(this, rankPosition);
                rankPop.showAsDropDown(v, 0, (int) topHeight);

                rankPop.setOnSexTypeListener(new RankPopupWindow.OnSexTypeListener() {
                    @Override
                    public void star(String star, int position) {
                        mRankTv.setText(star);
                        sort = 0;

                        pageNo = 1;
                        storeListRequest(pageNo);

                        mRankCbx.setChecked(false);
                        mRankTv.setTextColor(getResources().getColor(R.color.gray_two));

                        mWashCarLl.setClickable(true);
                        mRankLl.setClickable(true);
                        mAddressLl.setClickable(true);
                    }

                    @Override
                    public void most(String most, int position) {
                        mRankTv.setText(most);
                        sort = 1;

                        pageNo = 1;
                        storeListRequest(pageNo);

                        mRankCbx.setChecked(false);
                        mRankTv.setTextColor(getResources().getColor(R.color.gray_two));

                        mWashCarLl.setClickable(true);
                        mRankLl.setClickable(true);
                        mAddressLl.setClickable(true);
                    }
                });

                mRankCbx.setChecked(true);
                mRankTv.setTextColor(getResources().getColor(R.color.yellow));
                break;
            case R.id.address_ll:
                mWashCarLl.setClickable(false);
                mRankLl.setClickable(false);
                mAddressLl.setClickable(false);

                // Choosing an area stores its id in areaId, which storeListRequest sends from then
                // on.
                addressPop = new AddressPopupWindow(this, addressPosition);
                addressPop.showAsDropDown(v, 0, (int) topHeight);

                addressPop.setOnSexTypeListener(new AddressPopupWindow.OnSexTypeListener() {
                    @Override
                    public void onItem(String type, String id, int position) {
                        mAddressTv.setText(type);
                        areaId = id;

                        pageNo = 1;
                        storeListRequest(pageNo);

                        mAddressCbx.setChecked(false);
                        mAddressTv.setTextColor(getResources().getColor(R.color.gray_two));

                        mWashCarLl.setClickable(true);
                        mRankLl.setClickable(true);
                        mAddressLl.setClickable(true);
                    }
                });

                mAddressCbx.setChecked(true);
                mAddressTv.setTextColor(getResources().getColor(R.color.yellow));
                break;
        }
    }

    /**
     * Writes the static type position that the next type popup is built from.
     */
    public static void getPosition(int position) {
        typePosition = position;
    }

    /**
     * Writes the static address position that the next address popup is built from.
     */
    public static void getAddressPosition(int position) {
        addressPosition = position;
    }

    /**
     * Writes the static rank position that the next rank popup is built from.
     */
    public static void getRankPosition(int position) {
        rankPosition = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first open popup it finds, checking type, then rank, then address. It
        // restores the same checkbox, color and clickable state that a selection would. With no
        // popup open it finishes the activity. Every back press returns false, so other keys are
        // the only ones passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (washPop != null && washPop.isShowing()) {
                washPop.dismiss();

                mTypeCbx.setChecked(false);
                mTypeTv.setTextColor(getResources().getColor(R.color.gray_two));

                mWashCarLl.setClickable(true);
                mRankLl.setClickable(true);
                mAddressLl.setClickable(true);

                return false;
            } else if (rankPop != null && rankPop.isShowing()) {
                rankPop.dismiss();

                mRankCbx.setChecked(false);
                mRankTv.setTextColor(getResources().getColor(R.color.gray_two));

                mWashCarLl.setClickable(true);
                mRankLl.setClickable(true);
                mAddressLl.setClickable(true);

                return false;
            } else if (addressPop != null && addressPop.isShowing()) {
                addressPop.dismiss();

                mAddressCbx.setChecked(false);
                mAddressTv.setTextColor(getResources().getColor(R.color.gray_two));

                mWashCarLl.setClickable(true);
                mRankLl.setClickable(true);
                mAddressLl.setClickable(true);

                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
