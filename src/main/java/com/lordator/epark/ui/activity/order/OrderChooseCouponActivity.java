/*
 * Shows a paged, pull-to-refresh list of coupons for the seller named in the launching intent, and
 * hands the chosen coupon back to the caller. initData starts an automatic refresh that requests
 * page 1, and load-more requests each following page. Replies arrive in onSuccess and onFailure,
 * which fill or extend the adapter and turn further loading on or off by page size. Picking a row
 * or the "no coupon" option sets result code 4 with coupon extras and closes the screen, while a
 * 160 reply closes with RESULT_OK and a new pay amount.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Intent;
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
import com.lordator.epark.entity.My.CouponData;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.ChooseCouponAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 */

public class OrderChooseCouponActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mNoChoiceTv;
    private ListView mLiseview;
    private String orderId;
    private String payMoney;
    private int type;
    private String money;
    private String mfaceValue;
    private ChooseCouponAdapter mAdapter;
    private List<CouponData> mList;
    /**
     * Holds the latest page returned by the server, replaced on every 158 reply.
     */
    private List<CouponData> mDataList;
    private String sellerId;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Used only to delay the refresh and load-more requests by one second.
     */
    Handler handler = new Handler();
    /**
     * Current page number: set to 1 on refresh, raised by load-more and lowered again when a later
     * page fails.
     */
    private int pageNo;
    private LinearLayout mNoRecordLl;

    @Override
    protected int initLayout() {
        return R.layout.order_choose_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText("选择优惠券");

        // Read before any request is sent, because CouponRequest passes it as the sellerId
        // parameter.
        sellerId = getIntent().getStringExtra("sellerId");
        mAdapter = new ChooseCouponAdapter(OrderChooseCouponActivity.this);
        mLiseview.setAdapter(mAdapter);
        // A tapped row returns result code 4, not RESULT_OK, so the caller must check for 4 to
        // read couponId, faceValue, couponType and subTime.
        mAdapter.setOnItemChooseCouponListener(new ChooseCouponAdapter.OnItemChooseCouponListener() {
            @Override
            public void onChooseCouponClick(String couponId, int position, String faceValue, String couponType, String subTime) {
                Intent intent = new Intent();
                intent.putExtra("couponId", couponId);
                intent.putExtra("faceValue", faceValue);
                intent.putExtra("couponType", couponType);
                intent.putExtra("subTime", subTime);
                setResult(4, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // autoRefresh is posted 150 ms later, so by then the PtrHandler registered below is
        // already attached and its onRefreshBegin starts the first load.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh waits 1000 ms, then resets pageNo to 1 so the list restarts from
                // the first page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        CouponRequest(pageNo);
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
                        // The page number goes up before the request, and onFailure takes it back
                        // down, so a failed page is asked for again on the next load-more.
                        ++pageNo;
                        CouponRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }


    //优惠券列表接口
    private void CouponRequest(int pageNo) {
        // Each list request carries the stored token, the page number as a string and the seller
        // id.
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(OrderChooseCouponActivity.this));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("sellerId", sellerId);
        SendManage.useOrderCoupon(params, OrderChooseCouponActivity.this);
    }

    //选择优惠券接口
    private void ChooseCouponRequest(String newCouponId) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(OrderChooseCouponActivity.this));
        params.put("orderId", orderId);
        params.put("payMoney", payMoney);
        params.put("newCouponId", newCouponId);
        SendManage.chooseCoupon(params, OrderChooseCouponActivity.this);
    }

    @Override
    public void onSuccess(Object obj, int what) {
        super.onSuccess(obj, what);
        hideProgressBar();
        switch (what) {
            case 158:
                ListData data = (ListData) obj;
                mDataList = data.getMemberCouponList();
                mList = new ArrayList<>();
                // The first page replaces the adapter contents. A full page is 10 items, so 10
                // items turn load-more on, while 7 turn it off because no further page is
                // expected.
                if (pageNo == 1) {
                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    if (mDataList != null) mList.addAll(mDataList);
                    if (mDataList != null && mDataList.size() > 0) {
                        mNoRecordLl.setVisibility(View.GONE);
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        mAdapter.setData(mDataList);
                        if (mDataList.size() < 10) {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);

                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        // A null or empty first page shows the no-record layout and hides the
                        // list.
                        mNoRecordLl.setVisibility(View.VISIBLE);
                        ptrClassicFrameLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages are appended. A null page or one shorter than 10 ends paging, so
                    // page 3 with 4 items disables load-more.
                    if (mDataList != null) mList.addAll(mDataList);
                    if (mDataList == null || mDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    mAdapter.addData(mDataList);
                }
                break;
            case 160:
                CouponData couponData = (CouponData) obj;
                // The pay amount from the reply is returned with mfaceValue under result code -1,
                // which is Activity.RESULT_OK.
                payMoney = couponData.getPayMoney();
                Intent intent = new Intent();
                intent.putExtra("faceValue", mfaceValue);
                intent.putExtra("payMoney", payMoney);
                setResult(-1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        hideProgressBar();
        // Only list failures are handled here. Failing page 3 leaves pageNo at 2, so the next
        // load-more asks for page 3 again. A failed first page just stops the refresh spinner.
        if (requestCode == 158) {
            ptrClassicFrameLayout.refreshComplete();
            if (pageNo > 1) {
                --pageNo;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        }
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mNoChoiceTv = (TextView) findViewById(R.id.no_choice_tv);
        mLiseview = (ListView) findViewById(R.id.listview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        mNoRecordLl=(LinearLayout)findViewById(R.id.no_record_ll);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mNoChoiceTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.no_choice_tv://不使用优惠券
                Intent intent = new Intent();
                // Empty strings for couponId and faceValue mean that no coupon is used. They come
                // back with the same result code 4 as a real choice, and without couponType or
                // subTime.
                intent.putExtra("couponId", "");
                intent.putExtra("faceValue", "");
                setResult(4, intent);
                finish();
                break;

        }
    }
}
