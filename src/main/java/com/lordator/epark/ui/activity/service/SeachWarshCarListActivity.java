/*
 * Lets the user search car-wash stores by name and pages through the results in a pull-to-refresh
 * expandable list. Tapping search moves the keyword to the front of a history list, passes that
 * list to PersistentUtil.saveSeach under the key SEACH_WASh, and posts page 1 of a store-list
 * request carrying the current location. Results arrive in onSuccess and failures in onFailure,
 * both with request code 1181; page 1 replaces the adapter's data and later pages append to it.
 * The history list shows until the first search; then the results list takes its place, or the
 * no-record or no-network view does.
 */
package com.lordator.epark.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.service.NearbyStoreServiceData;
import com.lordator.epark.entity.service.SellerInfoListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.adapter.MySearchAdapter;
import com.lordator.epark.ui.adapter.SearchWashExpandableAdapter;
import com.lordator.epark.ui.popup.AddressPopupWindow;
import com.lordator.epark.ui.popup.RankPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车门店列表
 *
 */
public class SeachWarshCarListActivity extends BaseActivity implements View.OnClickListener {

    private EditText mSearchEdt;
    private ListView mHistoryLv;
    private ImageView mCancelIv;
    private TextView mSearchTv;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private MySearchAdapter simpleAdapter;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ArrayList<String> searchData;
    /**
     * Built with the no-argument constructor, this Handler binds to the looper of the thread that
     * creates the activity, so the delayed refresh and load-more runnables run on that thread.
     */
    Handler handler = new Handler();
    private ExpandableListView mNearbyLv;//附近洗车店
    private List<NearbyStoreServiceData> mNearbyDataList;
    private SearchWashExpandableAdapter mNearbyAdapter;
    /**
     * The current page number, shared by the refresh, load-more and search paths and by onSuccess,
     * which compares it to 1 to choose between replacing and appending; it must be set before the
     * request is sent.
     */
    private int pageNo;
    private String typeId;
    private static int rankPosition = 0;//排序位置
    private static int addressPosition = 0;//地址位置
    private static int typePosition = 0;//洗车类型位置
    private View view;
    private AddressPopupWindow addressPop;
    private RankPopupWindow rankPop;
    private LinearLayout mNoNetLl;
    private LinearLayout mSearchIv;
    private LinearLayout mNoRecordLl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        pageNo = 1;
        mNoRecordLl.setVisibility(View.GONE);
        // The loaded history may be null; setHistoryData and the search click both replace null
        // with an empty list before it is used.
        searchData = PersistentUtil.loadSeach(this, "SEACH_WASh");
        simpleAdapter = new MySearchAdapter(this);
        mHistoryLv.setAdapter(simpleAdapter);
        setHistoryData();
        mNearbyDataList = new ArrayList<>();
        mNearbyAdapter = new SearchWashExpandableAdapter(this, mNearbyLv);
        mNearbyLv.setAdapter(mNearbyAdapter);
        mNearbyLv.setGroupIndicator(null);
        // Tapping a group opens the store detail screen with that group's sellerId. Returning true
        // marks the click as handled, so the group does not expand or collapse.
        mNearbyLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Intent intent = new Intent(SeachWarshCarListActivity.this, WashStoreDetailsActivity.class);
                intent.putExtra("sellerId", ((NearbyStoreServiceData) mNearbyAdapter.getGroup(groupPosition)).getSellerId());
                startActivity(intent);
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh waits 1000 ms, then resets to page 1, so onSuccess replaces the list
                // instead of appending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        storeListRequest(pageNo);
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The page is incremented before the request. For example, after a full
                        // first page, load-more asks for page 2.
                        pageNo++;
                        storeListRequest(pageNo);
                    }
                }, 1000);
            }
        });
        // Until a search runs, only the history is visible and the results frame stays hidden.
        mHistoryLv.setVisibility(View.VISIBLE);
        ptrClassicFrameLayout.setVisibility(View.GONE);
    }


    /**
     * 洗车店列表
     */
    private void storeListRequest(int pageNo) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("businessType", "0");
        // The name is read from the text box at send time, not from the saved keyword, so a
        // refresh or load-more uses whatever the box holds at that moment.
        params.put("name", mSearchEdt.getText().toString());
        // Longitude and latitude come from AppContext when each page is requested, so later pages
        // can carry a different position than page 1.
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("latitude", String.valueOf(AppContext.Lat));
        Log.e("storeWarsh", params.toJsonString());
        SendManage.postWashStoreList(params, this);
    }


    @Override
    public void onSuccess(Object returnObj, int requestCode) {
        super.onSuccess(returnObj, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 1181://附近洗车店列表
                SellerInfoListData sellerInfoListData = (SellerInfoListData) returnObj;
                Log.e("storeList", sellerInfoListData.toString());
                mNearbyDataList = sellerInfoListData.getSellerInfoList();
                // Ten items is treated as a full page: fewer than 10 means no more pages, so
                // load-more is switched off. For example, a first page of 7 stores disables
                // load-more, while 10 enables it and the next scroll asks for page 2.
                if (pageNo == 1) {
                    if (mNearbyDataList != null && mNearbyDataList.size() > 0) {
                        mNoRecordLl.setVisibility(View.GONE);
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        mNearbyAdapter.setData(mNearbyDataList);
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
                    // On later pages, a null or short page ends paging; loadMoreComplete(false)
                    // tells the layout there is nothing more to load.
                    if (mNearbyDataList == null || mNearbyDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    // Later pages are added to the adapter's existing groups rather than replacing
                    // them.
                    mNearbyAdapter.addData(mNearbyDataList);
                }
                break;
        }
    }

    @Override
    public void onFailure(int failureCode, String msg, int requestCode) {
        super.onFailure(failureCode, msg, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 1181:
                // A failed request ends both the refresh and load-more indicators, then swaps the
                // results frame for the no-network view.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                ptrClassicFrameLayout.setVisibility(View.GONE);
                mNoNetLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @Description:绑定控件ID
     * @return void
     */
    private void boundId() {
        mHistoryLv = (ListView) findViewById(R.id.history_lv);
        mNearbyLv = (ExpandableListView) findViewById(R.id.listview);
        mSearchEdt = (EditText) findViewById(R.id.search_edt);
        mCancelIv = (ImageView) findViewById(R.id.cancel_iv);
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
    }

    /**
     * @Description:添加控件click事件
     * @return void
     */
    private void initOnClickListener() {
        mCancelIv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv://取消
                mSearchEdt.getText().clear();
                break;
            case R.id.search_tv://搜索
                String ketWord = mSearchEdt.getText().toString();
                // Only an exactly empty box is rejected with a toast. Text made of spaces still
                // goes through as a keyword.
                if ("".equals(ketWord)) {
                    ViewUtils.showShortToast(getString(R.string.search_info));
                    return;
                } else {
                    if (searchData == null) {
                        searchData = new ArrayList<String>();
                    }
                    // The keyword is removed before it is inserted at index 0, so each keyword
                    // appears once and the newest is first. For example, ["a","b"] searched with
                    // "b" becomes ["b","a"].
                    if (searchData.contains(ketWord)) {
                        searchData.remove(ketWord);
                    }
                    searchData.add(0, ketWord);
                    PersistentUtil.saveSeach(this, searchData, "SEACH_WASh");
                    // The history is hidden and the page is reset to 1 before the request, so the
                    // response fills a fresh list.
                    mHistoryLv.setVisibility(View.GONE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    pageNo = 1;
                    storeListRequest(1);
                }

                break;
            case R.id.title_right_iv://返回搜索历史记录
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("where", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_search_wash;
    }


    /**
     * 显示历史记录
     */
    private void setHistoryData() {
        // A non-empty history fills the adapter; otherwise an empty list is created so later adds
        // need no null check.
        if (searchData != null && searchData.size() > 0) {
            simpleAdapter.setData(searchData);
        } else {
            searchData = new ArrayList<String>();
        }

    }

}
