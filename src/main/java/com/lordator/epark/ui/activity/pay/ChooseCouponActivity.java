/*
 * Lets the user pick a coupon for a pending payment and returns the resulting amount to the
 * caller. initView reads the order, amounts, car and phone from the launching Intent and registers
 * the adapter's choose callback. initData starts a delayed auto-refresh whose handler loads page
 * 1, and pull-up loads later pages through pageNo. Coupon-list responses (code 158) fill or extend
 * the adapter. A choice, or the no-coupon button sending -1, posts the chosen id with the order,
 * and its response (code 160) returns couponType, subTime, faceValue and the server's payMoney
 * through setResult(RESULT_OK) before finishing.
 */
package com.lordator.epark.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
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
public class ChooseCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs the activity; used to delay page loads by
     * one second.
     */
    Handler handler = new Handler();
    /**
     * 返回
     */
    private ImageView mBackIv;
    /**
     * 标题
     */
    private TextView mTitleTv;

    private ListView mLiseview;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * The no-coupon button, shown only when page 1 returns coupons; its click reaches
     * no_preferential through the generated binding.
     */
    private ImageView no_preferentialLayout;

    /**
     * 无记录布局
     */
    private LinearLayout mNoRecordLl;

    /**
     * Page being requested: reset to 1 on refresh, incremented on load-more, and decremented when
     * a later page fails so that the next load-more retries it.
     */
    private int pageNo;

    /**
     * Sent as payMoney when listing coupons, while payMoney below is sent when choosing one.
     */
    private String money;
    /**
     * Replaced by the server's amount from the 160 response before it is returned to the caller.
     */
    private String payMoney;
    private String orderId,parkId;

    private ChooseCouponAdapter mAdapter;

    private LoginData loginData;

    private List<CouponData> mDataList;
    private List<CouponData> mList;
    /**
     * Set by the adapter callback and returned in the result once the choice is accepted;
     * no_preferential clears only this one of the three.
     */
    private String mfaceValue;

    private String carNo;

    private String phoneNO;


    /**
     * Overwritten by the parkingId Intent extra in initView; CouponRequest compares it with two
     * ids to decide which park id to query.
     */
    private String parkingId = "";

    private String mCouponType;

    private String mSubTime;


    @Override
    protected int initLayout() {
        return R.layout.pay_activity_choose_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText("选择优惠券");
        money = getIntent().getStringExtra("money");
        payMoney = getIntent().getStringExtra("payMoney");
        // The caller's payId extra is kept as orderId, the order that ChooseCouponRequest applies
        // the coupon to.
        orderId = getIntent().getStringExtra("payId");
        parkId = getIntent().getStringExtra("parkId");
        parkingId = getIntent().getStringExtra("parkingId");
        carNo = getIntent().getStringExtra("carNo");
        phoneNO = getIntent().getStringExtra("phoneNO");
        loginData = PersistentUtil.loadLoginData(this);

        mAdapter = new ChooseCouponAdapter(this);
        mLiseview.setAdapter(mAdapter);

        // The coupon details are stored right after the request is issued and are read only when
        // the 160 response arrives.
        mAdapter.setOnItemChooseCouponListener(new ChooseCouponAdapter.OnItemChooseCouponListener() {
            @Override
            public void onChooseCouponClick(String couponId,int couponTypeId,String faceValue,String couponType,String subTime) {
                ChooseCouponRequest(couponId);
                mfaceValue = faceValue;
                mCouponType = couponType;
                mSubTime = subTime;
            }
        });

    }

    @Override
    protected void initData() {

        // The refresh handler is set below before this 150 ms delay runs out, so the auto-refresh
        // reaches onRefreshBegin and loads page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator stays open until refreshComplete runs in the 158 success
                // or failure branch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        CouponRequest(pageNo);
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
                        // Advanced before the request; onFailure steps it back if this page fails.
                        pageNo++;
                        CouponRequest(pageNo);
                    }
                }, 1000);


            }
        });

    }
    @OnClick(R.id.no_preferential)
    void no_preferential(){
        // Clears the face value so the result reports none, and sends -1 as the coupon id to
        // choose no coupon.
        mfaceValue = "";
        ChooseCouponRequest("-1");
    }

    /**
     * 查询优惠券
     *
     * @param pageNo 分页
     */
    private void CouponRequest(final int pageNo) {
        // For these two parkingId values the park id sent to the server becomes parkingId;
        // otherwise the parkId extra is used.
        if (parkingId.equals("1fe3d069590c4988905e7bd9a43487f1") || parkingId.equals("206")){
            parkId = parkingId;
        }
        final RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("payMoney", money);
        params.put("parkId", parkId);
        SendManage.useCoupon(params, this);

    }

    /**
     * 选择优惠券
     *
     * @param couponId 优惠券id
     */
    private void ChooseCouponRequest(final String couponId) {
        // Closed by hideProgressBar in either onSuccess or onFailure.
        showProgressBar("", true, false);
        final RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", orderId);
        params.put("payMoney", payMoney);
        params.put("newCouponId", couponId);
        params.put("carNo", carNo);
        params.put("tel", phoneNO);

        SendManage.chooseCoupon(params, this);
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        super.onSuccess(response, requestCode);
        // Runs for every response, including coupon pages that never showed the progress bar.
        hideProgressBar();
        switch (requestCode) {
            case 158:
                // The adapter holds the rows on screen: setData replaces them for page 1, and
                // addData appends later pages.
                mDataList = ((ListData) response).getMemberCouponList();
                mList = new ArrayList<CouponData>();

                if (pageNo == 1) {
                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    if (mDataList != null) {
                        mList.addAll(mDataList);
                    }
                    // A page with fewer than 10 coupons counts as the last one. For example, 7
                    // coupons on page 1 show the list and disable load-more, while exactly 10
                    // leave load-more on for page 2.
                    if (mDataList != null && mDataList.size() > 0) {
                        mNoRecordLl.setVisibility(View.GONE);
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        no_preferentialLayout.setVisibility(View.VISIBLE);
                        mAdapter.setData(mDataList);
                        if (mDataList.size() < 10) {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        // An empty or missing first page shows the no-record layout and hides both
                        // the list and the no-coupon button.
                        mNoRecordLl.setVisibility(View.VISIBLE);
                        ptrClassicFrameLayout.setVisibility(View.GONE);
                        no_preferentialLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (mDataList != null) {
                        mList.addAll(mDataList);
                    }
                    // A null or short later page ends paging, and loadMoreComplete(false) tells
                    // the footer that no more data follows.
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

                CouponData data = (CouponData) response;
                // The amount after the coupon is applied, as computed by the server, replaces the
                // local value.
                payMoney = data.getPayMoney();

                Intent intent = new Intent();
                intent.putExtra("couponType", mCouponType);
                intent.putExtra("subTime",mSubTime);
                intent.putExtra("faceValue", mfaceValue);
                intent.putExtra("payMoney", payMoney);
                // This is the only path that sets a result; the back button finishes without one.
                setResult(RESULT_OK,intent);
                finish();
                break;

        }
    }


    @Override
    public void onFailure(int statusCode, String content, int requestCode) {
        super.onFailure(statusCode, content, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 158:
                ptrClassicFrameLayout.refreshComplete();
                // If page 3 fails, pageNo drops to 2, so the next load-more asks for page 3 again;
                // a failed page 1 only ends the refresh.
                if (pageNo > 1) {
                    pageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                break;
            case 160:
                // Status 80001 shows a toast saying the coupon has reached its maximum uses, and
                // the activity stays open for another choice.
                if (statusCode == 80001) {
                    ViewUtils.showShortToast("该优惠券已达最大使用次数");
                }
                break;
        }
    }

    /**
     * 绑定控件
     */
    private void boundId() {

        mBackIv = (ImageView) findViewById(R.id.back_iv);

        mTitleTv = (TextView) findViewById(R.id.title_tv);

        mLiseview = (ListView) findViewById(R.id.listview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);

        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);

        no_preferentialLayout = (ImageView) findViewById(R.id.no_preferential);

    }


    /**
     * 初始化监听器
     */
    private void initOnClickListener() {
        //标题返回
        mBackIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_iv:
                finish();
                break;
        }
    }

}
