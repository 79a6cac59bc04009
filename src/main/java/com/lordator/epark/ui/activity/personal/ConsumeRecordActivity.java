/*
 * Shows the user's consumption records as a paged list with pull-to-refresh and load-more.
 * initData starts an automatic refresh and registers the two gesture callbacks. Each callback
 * waits 1000 ms on the handler and then sends a request for the page held in pageNo. onSuccess
 * reads that same field to decide whether the returned page replaces the adapter contents or is
 * appended to them. It also turns load-more on or off depending on whether the page held at least
 * 10 rows. onFailure steps pageNo back or shows the no-network view.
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
import com.lordator.epark.ui.adapter.ConsumeRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 *
 */
public class ConsumeRecordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBackIv;
    private TextView mTitleTv;
    private ListView mRecordLv;
    private ConsumeRecordAdapter recordAdapter;
    /**
     * Holds only the latest page returned by the server, because onSuccess overwrites it on every
     * response; the adapter keeps the accumulated rows.
     */
    private List<ConsumeRecordData> mDataList;
    private LinearLayout mNoRecordLl;
    private LinearLayout mNoNetLl;
    /**
     * Page being requested, starting at 1. onSuccess reads it to choose between replacing and
     * appending rows, and onFailure decrements it after a failed load-more.
     */
    private int pageNo;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Defers every request by 1000 ms after a refresh or load-more gesture begins; both callbacks
     * post to it.
     */
    Handler handler = new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        pageNo = 1;
        mTitleTv.setText(getResources().getString(R.string.consume_record));
        mDataList = new ArrayList<>();
        recordAdapter = new ConsumeRecordAdapter(this);
        mRecordLv.setAdapter(recordAdapter);
    }

    @Override
    protected void initData() {
        // 自动刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        //开始刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always restarts at page 1, so its response replaces the list
                        // instead of appending to it.
                        pageNo = 1;
                        consumeRecordRequest(pageNo);
                    }
                }, 1000);
            }
        });

        //加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; if the request fails, onFailure
                        // decrements it, so the next load-more asks for the same page again.
                        pageNo++;
                        consumeRecordRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The parameter shadows the field, but both callers pass the field's current value. The type
     * parameter is always sent as "1".
     */
    private void consumeRecordRequest(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("type", String.valueOf(1));
        params.put("pageNo", String.valueOf(pageNo));
        SendManage.postConsumeRecord(params, this);
    }

    @Override
    public void onSuccess(Object result, int request_code) {
        super.onSuccess(result, request_code);
        hideProgressBar();
        // Only responses with code 117 are handled here; any other code reaches only the
        // superclass.
        if (request_code == 117) {
            BalanceRecordListData resultData = (BalanceRecordListData) result;
            mDataList = resultData.getBalanceRecordList();
            // Page 1 replaces the adapter contents and later pages append to them. A page with
            // fewer than 10 rows counts as the last one, so load-more is switched off; for
            // example, 7 rows on page 1 are shown and no further paging is offered.
            if (pageNo == 1) {
                // A null or empty first page hides the list and shows the no-record view instead.
                if (mDataList == null || mDataList.size() <= 0) {
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.GONE);
                } else {
                    mNoRecordLl.setVisibility(View.GONE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    recordAdapter.setData(mDataList);
                    if (mDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }
                }
            } else {
                // A null later page disables load-more and adds nothing to the adapter. A page of
                // 10 or more rows keeps load-more enabled.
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
    public void onFailure(int errorCode, String msg, int request_code) {
        super.onFailure(errorCode, msg, request_code);
        hideProgressBar();
        if (request_code == 117) {
            ptrClassicFrameLayout.refreshComplete();
            // A failed load-more rolls pageNo back and keeps the rows already shown. A failed
            // first page hides the list and shows the no-network view.
            if (pageNo > 1) {
                pageNo--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            } else {
                ptrClassicFrameLayout.setVisibility(View.GONE);
                mNoNetLl.setVisibility(View.VISIBLE);
            }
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
    protected int initLayout() {
        return R.layout.activity_consume_record;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }


}
