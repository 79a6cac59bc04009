/*
 * Lists the user's reservations with pull-to-refresh and paging, and handles cancelling them.
 * Pages are fetched through myReserveRequest using the shared pageNo; both initData and onResume
 * post an auto-refresh 150 ms later, and its handler resets pageNo to 1 before asking. EventBus
 * subscribers take cancel and refresh events: a cancel shows a progress bar, posts the reservation
 * id, and on success reruns initData. onSuccess switches between the list, empty and no-network
 * views by request code, and onFailure rolls back a failed later page.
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
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.My.MyAppointData;
import com.lordator.epark.entity.My.ReserveData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.MyReserveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyReserveActivity extends BaseActivity implements View.OnClickListener {

    private ListView myReserveLv;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private LinearLayout mNoRecordLl, mNoNetLl;
    private MyReserveAdapter myReserveAdapter;
    private String cancleId, url;

    private List<ReserveData> mReserveDataList;
    /**
     * Starts at 0 and becomes 1 only when a refresh or refresh event runs; onSuccess relies on it
     * being set before each response arrives.
     */
    private int pageNo;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    Handler handler = new Handler();

    @Override
    protected int initLayout() {
        return R.layout.activity_my_reserve;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boundId();
        initOnClickListener();

        mTitleTv.setText(getResources().getString(R.string.my_appoint));

        //设置列表的数据源
        mReserveDataList = new ArrayList<>();
        myReserveAdapter = new MyReserveAdapter(this);
        myReserveLv.setAdapter(myReserveAdapter);

    }

    @Override
    protected void initData() {
        // autoRefresh(true) fires onRefreshBegin below, which makes the first request; since it is
        // posted with a delay, the refresh handler set just after this call is already in place
        // when it runs.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        //监听下拉刷新和加载更多
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 sends onSuccess into the first-page branch, which
                        // replaces the adapter data.
                        pageNo = 1;
                        myReserveRequest(pageNo);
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
                        // Raised before the request; onFailure lowers it again if this page fails,
                        // so the same page is retried.
                        pageNo++;
                        myReserveRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }

    private void myReserveRequest(int page) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(MyReserveActivity.this));
        params.put("pageNo", String.valueOf(page));
        SendManage.postMyAppoint(params, this);
    }

    /**
     * Shows the progress bar before posting the cancel; both onSuccess and onFailure call
     * hideProgressBar, so it is closed whichever way the request ends.
     */
    private void cancleCar(ReserveData mReserveData) {
        showProgressBar("", false, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(MyReserveActivity.this));
        params.put("id", mReserveData.getId());
        SendManage.postCancleCar(params, this);
    }

    /**
     * Bus delivery is matched by the "cancleAppoint" tag and the ReserveData parameter, not by the
     * method name.
     */
    @Subscriber(tag = "cancleAppoint")
    void getCoupon(ReserveData mReserveData) {
        cancleCar(mReserveData);
    }

    @Subscriber(tag = "refresh")
    void refresh(ReserveData mReserveData) {
        pageNo = 1;
        myReserveRequest(pageNo);
    }

    @Override
    public void onSuccess(Object response, int RequestCode) {
        super.onSuccess(response, RequestCode);
        // Hidden for every response code, including list responses that never showed the progress
        // bar.
        hideProgressBar();
        switch (RequestCode) {
            case 139:
                myReserveLv.setVisibility(View.VISIBLE);
                mNoNetLl.setVisibility(View.GONE);
                mReserveDataList = ((MyAppointData) response).getList();
                if (pageNo == 1) {
                    // Only page 1 results reset the adapter's time value to 0, before the new data
                    // is set.
                    myReserveAdapter.setTime(0);
                    if (mReserveDataList != null && mReserveDataList.size() > 0) {
                        mNoRecordLl.setVisibility(View.GONE);
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        myReserveAdapter.setData(mReserveDataList);
                        if (mReserveDataList.size() < 10) {
                            //数据全部加载完毕，隐藏下拉刷新头部
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            //刷新完成，重置底部状态
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }

                    } else {
                        // An empty first page hides the whole refresh frame and shows the
                        // no-record view instead.
                        mNoRecordLl.setVisibility(View.VISIBLE);
                        ptrClassicFrameLayout.setVisibility(View.GONE);
                        ptrClassicFrameLayout.refreshComplete();
                    }
                } else {
                    // A null later page is treated as an empty batch, so the size check ends
                    // paging instead of failing on null.
                    if (mReserveDataList == null) {
                        mReserveDataList = new ArrayList<>();
                    }
                    // Fewer than 10 items means the last page: page 2 returning 6 items turns
                    // load-more off with loadMoreComplete(false); 10 items keep it on.
                    if (mReserveDataList.size() < 10) {
                        //数据全部加载完毕，隐藏加载更多
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        //结束加载更多，重置头部视图
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    myReserveAdapter.addData(mReserveDataList);
                }
                break;
            case 146:
                // A 146 response reloads page 1 directly, without the pull animation.
                pageNo = 1;
                myReserveRequest(pageNo);
                break;
            case 159:
                ViewUtils.showShortToast("取消预约成功");
                // Rerunning initData posts a new auto-refresh and registers the listeners again,
                // so the list reloads from page 1 with the cancelled reservation's new state.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        hideProgressBar();
        // Only a failed later page of the list returns early after rolling pageNo back; every
        // other failure, including a failed first page or a failed cancel, hides the list and
        // shows the no-network view.
        if (requestCode == 139) {
            ptrClassicFrameLayout.refreshComplete();
            if (pageNo > 1) {
                pageNo--;
                ptrClassicFrameLayout.loadMoreComplete(true);
                return;
            }
        }
        myReserveLv.setVisibility(View.GONE);
        mNoNetLl.setVisibility(View.VISIBLE);
    }

    private void boundId() {
        myReserveLv = (ListView) findViewById(R.id.listview);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        mNoNetLl = (LinearLayout) findViewById(R.id.no_network);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting an auto-refresh here reloads page 1 every time the screen comes back to the
        // foreground.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
    }


}
