/*
 * Shows a pull-to-refresh list of the member's messages of type "0", requested with the saved
 * token. Shortly after the view is built, an automatic refresh fires. Its handler waits one
 * second, resets page to 1 and sends the request, and the results return through onSuccess and
 * onFailure under request code 126. A non-empty result replaces the adapter's data, an empty one
 * swaps the list for the no-record view, and a failure shows the no-network view.
 */
package com.lordator.epark.ui.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.MessageData;
import com.lordator.epark.entity.My.MessageListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * System message list Fragment
 */

public class SystemMessageFragment extends BaseFragment {
    private MessageAdapter mMessageAdapter;
    /**
     * 1-based page counter; the refresh path resets it to 1 before requesting.
     */
    private int page = 1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView parkLv;
    private List<MessageData> mMessageDataList;
    private LinearLayout mNoRecordLl;
    /**
     * Passed to MessageAdapter; the request itself sends "0" literally.
     */
    private int type = 0;
    private LinearLayout noNetwork;
    Handler handler = new Handler();
    @Override
    protected int initLayout() {
        return R.layout.fragment_message_list;
    }


    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = view.findViewById(R.id.test_list_view_frame);
        parkLv = view.findViewById(R.id.park_list);
        mNoRecordLl = view.findViewById(R.id.no_record_ll);
        noNetwork = view.findViewById(R.id.no_network);
        mMessageAdapter = new MessageAdapter(getActivity(), type);
        parkLv.setAdapter(mMessageAdapter);

        mMessageDataList = new ArrayList<>();
        // autoRefresh runs after 150 ms and triggers the handler registered just below, so the
        // first load also goes through the refresh path.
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
                        page =1;
                        getData(page);
                        // The refresh animation ends as soon as the request is sent, not when the
                        // response arrives, and load-more is switched off.
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                }, 1000);

            }
        });
        //上拉加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void getData(int pageNo) {
        RequestParams params = new RequestParams();
        // The token is read at request time, so each refresh uses the token stored at that moment.
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("type", "0");
        params.put("pageNo",String.valueOf(pageNo));
        SendManage.postMyMessage(params, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case 126:
                // A success clears any earlier no-network state before the list or the empty view
                // is chosen.
                noNetwork.setVisibility(View.GONE);
                MessageListData messageListData = (MessageListData) result;
                Log.e("resultData", "resultData" + result.toString());
                // A null list and an empty list both show the no-record view; the adapter keeps
                // its previous data in that case.
                if(messageListData.getMemberMessageList() != null && messageListData.getMemberMessageList().size() > 0){
                    mNoRecordLl.setVisibility(View.GONE);
                    parkLv.setVisibility(View.VISIBLE);
                    mMessageAdapter.setData(messageListData.getMemberMessageList());

                }else {
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    parkLv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg, int requestCode) {
        super.onFailure(code, msg, requestCode);
        switch (requestCode) {
            case 126:
                // Only the no-network view changes; the list and no-record views keep their last
                // visibility.
                noNetwork.setVisibility(View.VISIBLE);
                break;

        }
    }
}
