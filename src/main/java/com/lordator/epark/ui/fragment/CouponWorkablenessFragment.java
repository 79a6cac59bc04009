/*
 * Shows a paged, pull-to-refresh list of the user's coupons. initData starts an automatic refresh.
 * Refresh and load-more each wait one second, set pageNo and call getData, which posts the request
 * with this fragment as the callback. onSuccess replaces the adapter's data for page 1 and appends
 * it for later pages, treating a page shorter than 10 items as the last one. onFailure rolls
 * pageNo back, so a failed later page is requested again.
 */
package com.lordator.epark.ui.fragment;

import android.os.Handler;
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
import com.lordator.epark.entity.My.CouponData;
import com.lordator.epark.entity.My.CouponListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MyCouponAdapter;

import java.util.ArrayList;

public class CouponWorkablenessFragment extends BaseFragment {
    /**
     * Page last requested: reset to 1 by a refresh, incremented by load-more and decremented when
     * a later page fails. onSuccess and onFailure read it to tell the first page from a later one.
     */
    private int pageNo;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView mCouponWorkablenessLv;
    private LinearLayout noNetwork;
    private LinearLayout mNoRecordLl;
    private MyCouponAdapter myCouponAdapter;
    private ArrayList<CouponData> mCouponDataList;
    /**
     * Passed only to the adapter; the request built in getData always sends type "0".
     */
    private  int state = 0; //0 可用 1 不可用
    /**
     * Delays the refresh and load-more work; its runnables run on the looper of the thread that
     * created the fragment.
     */
    Handler handler = new Handler();

    @Override
    protected void initView(View view) {
        mCouponWorkablenessLv = (ListView) view.findViewById(R.id.mlist_lv);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.test_list_view_frame);
        mNoRecordLl = (LinearLayout) view.findViewById(R.id.no_record_ll);
        noNetwork = (LinearLayout) view.findViewById(R.id.no_network);
        mCouponDataList = new ArrayList<>();
        myCouponAdapter = new MyCouponAdapter(getActivity(), state);
        mCouponWorkablenessLv.setAdapter(myCouponAdapter);

    }

    @Override
    protected void initData() {
        // autoRefresh runs 150 ms later, and through the handler registered just below it leads to
        // the first getData call, so that handler is in place before the delay ends.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // reload from the first page
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        getData(pageNo);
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
                        // Incremented before the request. If the page fails, onFailure undoes
                        // this: a failed page 3 leaves pageNo at 2, so the next load-more asks for
                        // 3 again.
                        pageNo += 1;
                        getData(pageNo);
                    }
                }, 1000);
            }
        });
    }


    /**
     * The parameter shadows the field, so the value sent is whatever the caller passed, while the
     * callbacks read the field. The token is added only when one is stored.
     */
    private void getData(int pageNo) {
        RequestParams params = new RequestParams();
        if (PersistentUtil.loadToken(getActivity()) != null) {
            params.put("token", PersistentUtil.loadToken(getActivity()));
        }
        params.put("pageNo", String.valueOf(pageNo));
        params.put("type", "0");


        SendManage.postMyCoupon(params, this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            // Only this request code is handled; any other code gets the base class handling
            // alone.
            case 137:
                CouponListData resultData = (CouponListData) data;
                mCouponDataList = resultData.getMemberCouponList();
                // Page 1 replaces the list contents. A page with fewer than 10 items, e.g. 7,
                // means no more pages, so load-more is switched off.
                if (pageNo == 1) {
                    if (mCouponDataList != null && mCouponDataList.size() > 0) {
                        mNoRecordLl.setVisibility(View.GONE);
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        myCouponAdapter.setData(mCouponDataList);
                        if (mCouponDataList.size() < 10) {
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
                    // On later pages a null result counts as the last page, the same as a short
                    // one, and loadMoreComplete is told whether more may follow. Items are then
                    // appended, so pages of 10 and 4 leave 14 rows with load-more off.
                    if (mCouponDataList == null || mCouponDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (mCouponDataList != null) {
                        myCouponAdapter.addData(mCouponDataList);
                    }
                }


                break;
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, int requestCode) {
        super.onFailure(errorCode, errorMsg, requestCode);
        switch (requestCode) {
            case 137:
                ptrClassicFrameLayout.refreshComplete();
                // A failed later page only ends the loading footer and rolls pageNo back. A failed
                // first page hides the list and shows the no-network view instead.
                if (pageNo > 1) {
                    pageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    ptrClassicFrameLayout.setVisibility(View.GONE);
                    noNetwork.setVisibility(View.VISIBLE);
                }
                break;
        }

    }




    @Override
    protected int initLayout() {
        return R.layout.activity_my_coupon_list;
    }
}
