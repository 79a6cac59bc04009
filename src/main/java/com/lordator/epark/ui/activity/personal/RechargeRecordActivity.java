/*
 * Shows the signed-in user's recharge records as a paged list with pull-to-refresh and load-more.
 * initView creates an empty adapter, and initData starts an automatic refresh and installs
 * handlers that, after a one-second delay, call rechargeRecordRequest with the shared pageNo
 * field. Replies reach onSuccess under tag 117, where page 1 replaces the adapter contents and
 * later pages append to them; onFailure rolls pageNo back. Whether more pages can be loaded is
 * decided from the size of each returned page.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.BalanceRecordListData;
import com.lordator.epark.entity.My.ConsumeRecordData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.RechargeRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private ListView mRecordLv;
    private ImageView mBackIv;
    private RechargeRecordAdapter recordAdapter;
    /**
     * Holds only the most recent page from the server and is overwritten on each reply; the
     * adapter keeps the accumulated rows.
     */
    private List<ConsumeRecordData> mDataList;
    /**
     * Created on the main thread, so the delayed request runnables below run there.
     */
    Handler handler = new Handler();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout mNoRecordLl;
    private LinearLayout mNoNetLl;
    /**
     * Next page to request, starting at 1; refresh resets it, load-more increments it before
     * sending, and onFailure undoes that increment.
     */
    private int pageNo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.recharge_record));
        pageNo = 1;
        mDataList = new ArrayList<>();
        recordAdapter = new RechargeRecordAdapter(this);
        mRecordLv.setAdapter(recordAdapter);
    }

    @Override
    protected void initData() {
        // The automatic refresh runs 150 ms after initData and goes through the same
        // onRefreshBegin handler as a manual pull.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        rechargeRecordRequest(pageNo);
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
                        // Incremented before the request so onSuccess sees pageNo > 1 and appends;
                        // after a first page of 10 rows, the first load-more sends pageNo 2.
                        pageNo++;
                        rechargeRecordRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The parameter shadows the field, and both callers pass the field's current value; the reply
     * comes back asynchronously to onSuccess or onFailure.
     */
    private void rechargeRecordRequest(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("type", String.valueOf(0));
        params.put("pageNo", String.valueOf(pageNo));
        SendManage.postConsumeRecord(params, this);
    }

    @Override
    public void onSuccess(Object result, int tag) {
        super.onSuccess(result, tag);
        hideProgressBar();
        // 117: balance record list response
        if (tag == 117) {
            mDataList = ((BalanceRecordListData) result).getBalanceRecordList();
            // pageNo 1 marks a refresh: rows replace the adapter's contents, and the empty view
            // appears when nothing comes back.
            if (pageNo == 1) {
                if (mDataList != null && mDataList.size() > 0) {
                    mNoRecordLl.setVisibility(View.GONE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    recordAdapter.setData(mDataList);
                    // A page with fewer than 10 records is treated as the last one: 7 rows turns
                    // load-more off, while exactly 10 leaves it on so the next pull asks for page
                    // 2.
                    if (mDataList.size() < 10) {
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
                // For later pages a null or short page ends loading, and loadMoreComplete(false)
                // tells the footer no more data remains; any rows received are still appended.
                if (mDataList == null || mDataList.size() < 10) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                    ptrClassicFrameLayout.loadMoreComplete(false);
                } else {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                if (mDataList != null) {
                    recordAdapter.addData(mDataList);
                }
            }
        }
    }

    @Override
    public void onFailure(int type, String err, int loadType) {
        super.onFailure(type, err, loadType);
        hideProgressBar();
        ptrClassicFrameLayout.refreshComplete();
        // A failed load-more decrements pageNo so the next attempt asks for the same page again: a
        // failure on page 3 leaves pageNo at 2 and the retry sends 3. A failed first page hides
        // the list and shows the no-network view instead.
        if (pageNo > 1) {
            pageNo--;
            ptrClassicFrameLayout.loadMoreComplete(true);
        } else {
            ptrClassicFrameLayout.setVisibility(View.GONE);
            mNoNetLl.setVisibility(View.VISIBLE);
        }
    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mRecordLv = (ListView) findViewById(R.id.listview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_recharge_record;
    }
}
