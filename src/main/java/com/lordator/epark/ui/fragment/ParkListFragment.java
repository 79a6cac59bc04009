/*
 * Shows a paged list of parking places near the coordinates in AppContext.Lat and AppContext.Lon,
 * with pull-to-refresh and load-more. Pull-to-refresh resets page to 1 and load-more increments
 * it, each after a one-second delay on the fragment's Handler. Both then call getData, which posts
 * the request with this fragment as callback. onSuccess replaces the adapter's rows for page 1 or
 * appends them for later pages, and leaves load-more on only when a page holds at least 10
 * entries; onFailure steps page back. The first load comes from the "ParkingData" event, since
 * initData only shows the progress bar.
 */
package com.lordator.epark.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.ParkListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 停车列表
 */
public class ParkListFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView parkLv;
    /**
     * Shared between the refresh, load-more and event paths and the response handlers. onSuccess
     * reads this field rather than anything in the response to choose between replacing and
     * appending, so it must already hold the requested page when the reply arrives.
     */
    private int page = 1;//页码(初始值为1)

    private ParkListAdapter parkListAdapter;
    private List<ParkData> parkListData;
    Handler handler = new Handler();
    private LinearLayout mNoRecordLl;//无记录
    private TextView noDataTv;//记录信息

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.test_list_view_frame);
        parkLv = (ListView) view.findViewById(R.id.park_list);
        noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
        mNoRecordLl = (LinearLayout) view.findViewById(R.id.no_record_ll);
        parkListAdapter = new ParkListAdapter(getActivity());
        parkLv.setAdapter(parkListAdapter);
        parkListData = new ArrayList<>();
        // Refresh and load-more both wait 1000 ms before changing page and sending. Two quick
        // gestures therefore queue two independent requests.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData(page);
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
                        // Incremented before the request is sent; onFailure undoes this so a
                        // failed page is requested again on the next load-more.
                        page++;
                        getData(page);
                    }
                }, 1000);

            }
        });
    }

    @Override
    protected void initData() {
        showProgressBar("", true, false);
    }

    /**
     * The parameter shadows the field and is only copied into pageNo. The token is sent only when
     * saved login data exists, so a logged-out user still gets a list for the current coordinates.
     */
    private void getData(int page) {
        LoginData loginData = PersistentUtil.loadLoginData(getActivity());
        RequestParams params = new RequestParams();
        if (loginData != null) {
            params.put("token", loginData.getUserInfo().getToken());
        }
        params.put("latitude", String.valueOf(AppContext.Lat));
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("pageNo",String.valueOf(page));
        SendManage.postParkingList(params, this);
    }

    @Override
    public void onSuccess(Object result, int tag) {
        super.onSuccess(result, tag);
        if (tag == 114) {
            hideProgressBar();
            ParkListData data = (ParkListData) result;
            // Page 1 replaces whatever the adapter showed; later pages are appended below.
            if (page == 1) {
                if (data.getParkList() != null && data.getParkList().size() > 0) {
                    parkListAdapter.setData(data.getParkList());
                    // A short page is taken as the last one. For example, 7 entries disables
                    // load-more, while exactly 10 keeps it enabled so the next pull asks for page
                    // 2.
                    if (data.getParkList().size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }

                    mNoRecordLl.setVisibility(View.GONE);
                    parkLv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));
                } else {
                    // A null or empty first page hides the list content behind the no-record view
                    // and makes the ListView background transparent so that view shows through.
                    ptrClassicFrameLayout.refreshComplete();
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    noDataTv.setText(R.string.no_parking);
                    parkLv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));// listview背景透明
                }
            } else {
                // A later page with no list or fewer than 10 entries ends paging;
                // loadMoreComplete(false) tells the layout no further data follows, and true lets
                // the user pull again.
                if (data.getParkList() == null || data.getParkList().size() < 10) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                    ptrClassicFrameLayout.loadMoreComplete(false);
                } else {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                parkListAdapter.addData(data.getParkList());
            }
        }
    }

    @Override
    public void onFailure(int error, String msg, int code) {
        super.onFailure(error, msg, code);
        hideProgressBar();
        // Runs on any failure tag, so a spinner or pull indicator left running by any request is
        // stopped.
        ptrClassicFrameLayout.refreshComplete();
        // Only load-more pages are rolled back. For example, a failed page 3 sets page to 2, and
        // the next load-more increments it to 3 again, retrying the same page; page 1 is never
        // decremented.
        if (page > 1) {
            page--;
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    /**
     * 获取停车列表数据(第一页)
     */
    @Subscriber(tag = "ParkingData")
    void setParkListData(String lat) {
        // Any event posted with tag "ParkingData" restarts the list from page 1. The coordinates
        // come from AppContext, not from the String payload.
        page = 1;
        getData(page);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_park_list;
    }
}
