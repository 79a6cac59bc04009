/*
 * Searches parking lots or stores, chosen by the "where" extra, and keeps a keyword history saved
 * separately for each mode. search() moves the keyword to the front of the history, saves it, and
 * posts either a store list request (118) or a park search (142). Results replace the history on
 * screen. An empty park result opens ParkingLot for the typed name, while an empty store result
 * shows the no-record view. Clearing the input goes back to the history.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.entity.service.NearbyStoreData;
import com.lordator.epark.entity.service.SellerListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.newpark.ParkingLot;
import com.lordator.epark.ui.adapter.MySearchAdapter;
import com.lordator.epark.ui.adapter.NearbyStoreAdapter;
import com.lordator.epark.ui.adapter.ParkListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索（where：0 搜索停车场，1 搜索商家）
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private EditText mSearchEdt;
    private ImageView mCancelIv;
    private TextView mSearchTv;
    private ListView mHistoryLv;//搜索历史
    private ListView mResultLv;//搜索结果
    private LinearLayout mNoRecordLl;//无记录
    private MySearchAdapter mHistoryAdapter;
    private ParkListAdapter mParkAdapter;
    private NearbyStoreAdapter mStoreAdapter;
    private ArrayList<String> searchData;
    /**
     * Only one of mStoreAdapter and mParkAdapter is created, according to this flag, so the other
     * stays null.
     */
    private boolean isStore;//是否搜索商家
    /**
     * Each mode uses a different key, so store searches and park searches keep separate histories.
     */
    private String searchKey;//搜索历史保存的键

    @Override
    protected int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // "1" selects store mode; any other value, including a missing extra, selects park mode.
        isStore = "1".equals(getIntent().getStringExtra("where"));
        if (isStore) {
            searchKey = "SEACH_STORE";
            mSearchEdt.setHint("搜索商家");
            mStoreAdapter = new NearbyStoreAdapter(this);
            mResultLv.setAdapter(mStoreAdapter);
        } else {
            searchKey = "SEACH_PARK";
            mSearchEdt.setHint("搜索停车场");
            mParkAdapter = new ParkListAdapter(this);
            mResultLv.setAdapter(mParkAdapter);
        }
        mHistoryAdapter = new MySearchAdapter(this);
        mHistoryLv.setAdapter(mHistoryAdapter);
        mHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into searchData, which is the same list last passed
                // to mHistoryAdapter.
                String keyWord = searchData.get(position);
                mSearchEdt.setText(keyWord);
                // The cursor is moved to the end of the filled-in keyword before search() reads
                // the text.
                mSearchEdt.setSelection(keyWord.length());
                search();
            }
        });
    }

    @Override
    protected void initData() {
        // The loaded list may be null. setHistoryData replaces it with an empty list, and that
        // must happen before search(), which calls contains on it.
        searchData = PersistentUtil.loadSeach(this, searchKey);
        setHistoryData();
        showHistory();
    }

    /**
     * 搜索：保存历史记录并请求
     */
    private void search() {
        String keyWord = mSearchEdt.getText().toString().trim();
        // Input that is empty after trimming only shows a prompt; the history is not changed and
        // no request is sent.
        if ("".equals(keyWord)) {
            ViewUtils.showShortToast(getString(R.string.search_info));
            return;
        }
        // A repeated keyword moves to the front instead of appearing twice. For example, history
        // [a, b, c] searched with c becomes [c, a, b].
        if (searchData.contains(keyWord)) {
            searchData.remove(keyWord);
        }
        searchData.add(0, keyWord);
        PersistentUtil.saveSeach(this, searchData, searchKey);
        mHistoryAdapter.setData(searchData);
        CommUtils.hideSoftKeyboard(this);
        // The progress bar is hidden in both onSuccess and onFailure.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        // Both modes send the current coordinates from AppContext as strings.
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("latitude", String.valueOf(AppContext.Lat));
        if (isStore) {
            // Only the first page of stores is requested.
            params.put("pageNo", "1");
            params.put("name", keyWord);
            SendManage.postStoreList(params, this);
        } else {
            // A token is added only when one is saved, so a park search also works without a
            // login.
            if (PersistentUtil.loadToken(this) != null) {
                params.put("token", PersistentUtil.loadToken(this));
            }
            params.put("parkName", keyWord);
            SendManage.postSearchPark(params, this);
        }
    }

    @Override
    public void onSuccess(Object returnObj, int requestCode) {
        super.onSuccess(returnObj, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 142://停车场
                // The result list is shown only when it has at least one entry.
                List<ParkData> parkList = ((ParkListData) returnObj).getParkList();
                if (parkList != null && parkList.size() > 0) {
                    mParkAdapter.setData(parkList);
                    showResult(true);
                } else {//没有这个名字的停车场：当作目的地，找它附近的停车场
                    // ParkingLot receives the typed name with the current position as its start
                    // point. This page keeps the history view, because showResult is not called on
                    // this path.
                    Intent intent = new Intent(this, ParkingLot.class);
                    intent.putExtra("name", mSearchEdt.getText().toString().trim());
                    intent.putExtra("startLatitude", AppContext.Lat);
                    intent.putExtra("startLongitude", AppContext.Lon);
                    startActivity(intent);
                }
                break;
            case 118://商家
                List<NearbyStoreData> storeList = ((SellerListData) returnObj).getSellerList();
                if (storeList != null && storeList.size() > 0) {
                    mStoreAdapter.setData(storeList);
                    showResult(true);
                } else {
                    // An empty or missing store list hides both lists and shows the no-record
                    // view.
                    showResult(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(int failureCode, String msg, int requestCode) {
        super.onFailure(failureCode, msg, requestCode);
        // A failure only hides the progress bar, with no message, so the screen keeps whatever
        // view was showing.
        hideProgressBar();
    }

    /**
     * 显示历史记录
     */
    private void setHistoryData() {
        // A null history is replaced by an empty list, so later code can use searchData without
        // null checks.
        if (searchData == null) {
            searchData = new ArrayList<String>();
        }
        mHistoryAdapter.setData(searchData);
    }

    private void showHistory() {
        mHistoryLv.setVisibility(View.VISIBLE);
        mResultLv.setVisibility(View.GONE);
        mNoRecordLl.setVisibility(View.GONE);
    }

    /**
     * 显示搜索结果
     * @param hasData 是否有结果
     */
    private void showResult(boolean hasData) {
        // The history list is always hidden here. The flag chooses between the result list and the
        // no-record view, so exactly one of them is visible.
        mHistoryLv.setVisibility(View.GONE);
        mResultLv.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mNoRecordLl.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * @Description:绑定控件ID
     */
    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mSearchEdt = (EditText) findViewById(R.id.search_edt);
        mCancelIv = (ImageView) findViewById(R.id.cancel_iv);
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mHistoryLv = (ListView) findViewById(R.id.history_lv);
        mResultLv = (ListView) findViewById(R.id.result_lv);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
    }

    /**
     * @Description:添加控件click事件
     */
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mCancelIv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                CommUtils.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.cancel_iv://取消
                // Clearing the input switches back to the history view, but the old results stay
                // in the adapter.
                mSearchEdt.getText().clear();
                showHistory();
                break;
            case R.id.search_tv://搜索
                search();
                break;
        }
    }
}
