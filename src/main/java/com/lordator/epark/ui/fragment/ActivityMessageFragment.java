/*
 * Displays a pull-to-refresh list of member messages of one fixed type fetched from the server.
 * initView wires the pull layout: a refresh or load-more gesture waits one second on the
 * fragment's Handler, sets the page and calls getData, which posts token, type and page number
 * through SendManage with this fragment as the callback. onSuccess and onFailure react only to
 * their matching request code, switching between the list, an empty-record view and a no-network
 * view. Each successful response replaces the adapter's contents rather than appending to them.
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

public class ActivityMessageFragment extends BaseFragment {
    private ListView parkLv;
    private LinearLayout mNoRecordLl;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private int page = 1;
    Handler handler = new Handler();
    private List<MessageData> mMessageDataList;
    private MessageAdapter mMessageAdapter;
    private LinearLayout noNetwork;
    /**
     * Fixed message type, both sent with every request and handed to the adapter.
     */
    private int type = 1;

    @Override
    protected int initLayout() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.test_list_view_frame);
        parkLv = (ListView) view.findViewById(R.id.park_list);
        mNoRecordLl = (LinearLayout) view.findViewById(R.id.no_record_ll);
        noNetwork = (LinearLayout) view.findViewById(R.id.no_network);
        mMessageAdapter = new MessageAdapter(getActivity(), type);
        parkLv.setAdapter(mMessageAdapter);
        mMessageDataList = new ArrayList<MessageData>();

        // The auto-refresh is posted 150 ms later, so the refresh handler registered just below is
        // already in place when it fires.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always restarts at page 1; the indicator is then closed and
                        // load-more switched off right after the request is sent, not when its
                        // response arrives.
                        ActivityMessageFragment.this.page = 1;
                        getData(ActivityMessageFragment.this.page);
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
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
                        // Load-more advances the page counter before requesting, for example from
                        // 1 to 2, and then turns load-more off again.
                        ActivityMessageFragment.this.page++;
                        getData(ActivityMessageFragment.this.page);
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void getData(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("type", String.valueOf(type));
        params.put("pageNo", String.valueOf(pageNo));
        SendManage.postMyMessage(params, this);
    }

    @Override
    public void onSuccess(Object resultData, int requestCode) {
        super.onSuccess(resultData, requestCode);
        if (requestCode == 126) {
            noNetwork.setVisibility(View.GONE);
            MessageListData data = (MessageListData) resultData;
            Log.e("resultData", "resultData" + resultData.toString());
            // A null or empty message list shows the empty-record view and hides the list;
            // otherwise the adapter's data is replaced wholesale, so a later page overwrites
            // earlier ones instead of extending them.
            if (data.getMemberMessageList() != null && data.getMemberMessageList().size() > 0) {
                mNoRecordLl.setVisibility(View.GONE);
                parkLv.setVisibility(View.VISIBLE);
                mMessageAdapter.setData(data.getMemberMessageList());
            } else {
                mNoRecordLl.setVisibility(View.VISIBLE);
                parkLv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestCode) {
        super.onFailure(errorCode, message, requestCode);
        // A failed request only reveals the no-network view; the list and empty-record views keep
        // whatever state they had.
        if (requestCode == 126) {
            noNetwork.setVisibility(View.VISIBLE);
        }
    }
}
