/*
 * Shows the user's cash red-packet balance and a paged list of its detail records. Every onResume
 * sends two requests: one for the balance, answered as request ID 310, and one for the first
 * detail page, answered as 311. Both replies arrive in onSuccess, which parses the JSON and either
 * sets the balance text or appends rows. Rows live in three parallel lists, filled and cleared
 * together so that index i is one record in each, and those lists are what the adapter is built
 * with. Reaching the list bottom calls OnLoadingMore, which after a 1.2 second delay asks for the
 * next page starting at the current row count.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersListView;
import com.lordator.epark.entity.Newpark.CashBonusData;
import com.lordator.epark.entity.Newpark.CashBonus_detailsData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.adapter.CashBonus_Adapter;

import java.util.ArrayList;

/**
 * 现金红包
 * 1.获取现金红包余额
 * 2.获取现金红包明细
 */

public class CashBonus extends BaseActivity implements StickyListHeadersListView.OnLoadingMoreLinstener {
    @Override
    protected int initLayout() {
        return R.layout.cashbonus;
    }

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.stickyList)
    StickyListHeadersListView stickyList;
    //定义数组
    private ArrayList<Integer> list_state;
    /**
     * Creation times of the records, index-aligned with list_state and list_money; its size also
     * decides whether OnLoadingMore may fetch another page.
     */
    private ArrayList<Long> list_time;
    private ArrayList<Double> list_money;

    private CashBonus_Adapter adapter;
    /**
     * Last parsed detail reply; it is kept as a field but only read inside onSuccess.
     */
    private CashBonus_detailsData detailsData;
    /**
     * Footer row placed under the list, holding the spinner and text that OnLoadingMore shows and
     * loadingFinished hides.
     */
    private RelativeLayout moredata;
    //剩余条图标
    private View progressBarView;
    private AnimationDrawable loadingAnimation;
    //剩余条文字
    private TextView progressBarTextView;
    //避免重复加载数据
    private boolean isLoading = false;

    private LayoutInflater inflater;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Lets the layout extend under the system status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //定义数组
        list_time = new ArrayList<>();
        list_state = new ArrayList<>();
        list_money = new ArrayList<>();

        // The adapter is built with the same list objects the activity later fills, and every
        // change to them is followed by notifyDataSetChanged so the list redraws.
        adapter = new CashBonus_Adapter(getApplicationContext(), list_time, list_state, list_money, 0);

        inflater = LayoutInflater.from(getApplicationContext());
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The progress view's background has to be an AnimationDrawable, otherwise this cast
        // throws a ClassCastException when the screen is set up.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        stickyList.addFooterView(moredata);

        stickyList.setAdapter(adapter);
        // Registers this activity so that reaching the bottom of the list calls OnLoadingMore.
        stickyList.setLoadingMoreListener(this);
        findViewById(R.id.inputZhiFuBao).setOnClickListener(new View.OnClickListener() {//提现的支付宝账号
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CashBonus.this, InputZhiFuBao.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so coming back from InputZhiFuBao or the login screen
        // refreshes the balance and restarts the details from the first page.
        getBonus();
        getCashBonusDetails(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    //获取现金红包余额
    private void getBonus() {
        RequestParams requestParams = new RequestParams();
        // The stored user id and token identify the caller; a reply with return code 1 is treated
        // as not logged in.
        requestParams.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(getApplicationContext()));
        // The reply is handled in onSuccess under request ID 310.
        SendManage.getCashBonus(requestParams, this);
    }

    //获取现金红包明细
    private void getCashBonusDetails(int start) {
        // All three lists are cleared together to keep them aligned, and the list is redrawn empty
        // before the new first page arrives.
        if (start == 0) {//重新加载：清空旧明细
            list_state.clear();
            list_time.clear();
            list_money.clear();
            adapter.notifyDataSetChanged();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", "" + start);
        // count is sent as start plus 30: start 0 sends count 30, start 30 sends count 60.
        requestParams.put("count", "" + (start + 30));
        requestParams.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(getApplicationContext()));
        // The reply is handled in onSuccess under request ID 311 and appended to the lists.
        SendManage.getCashBonusDetails(requestParams, this);
    }

    @Override
    public void onSuccess(Object object, int requestID) {
        super.onSuccess(object, requestID);
        switch (requestID) {
            //获取现金红包余额
            case 310:
                // Parses the raw reply text with Gson; return code 0 means success, 1 shows the
                // login prompt, and any other code changes nothing on screen.
                CashBonusData data = GsonImpl.get().toObject(object.toString(), CashBonusData.class);
                if (data.getError().getReturnCode() == 0) {
                    if (data.getData() != null) {
                        // A null data block leaves the previous balance on screen.
                        balance.setText("" + data.getData().getRedAmount());
                    }
                } else if (data.getError().getReturnCode() == 1) {
                    // The positive button opens LoginActivity; the negative button does nothing
                    // further.
                    DialogUIUtils.showAlertHorizontal(this, "提示", "您还没有登录，请登录", new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                }
                break;
            //获取现金红包明细
            case 311:
                detailsData = GsonImpl.get().toObject(object.toString(), CashBonus_detailsData.class);
                if (detailsData.getError().getReturnCode() == 0) {
                    if (detailsData.getData() != null) {
                        // Each record is appended to all three lists in the same order, so a
                        // 30-record page grows every list by 30 and they stay index-aligned.
                        for (int i = 0; i < detailsData.getData().size(); i++) {
                            list_state.add(detailsData.getData().get(i).getBusiType());
                            list_time.add(detailsData.getData().get(i).getCreateTime());
                            list_money.add(detailsData.getData().get(i).getAmount());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (detailsData.getError().getReturnCode() == 1) {
                    DialogUIUtils.showAlertHorizontal(this, "提示", "您还没有登录，请登录", new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * 滑动到底部加载更多数据
     */
    @Override
    public void OnLoadingMore() {
        // 如果发现查询到的历史记录大于等于30条，就允许loading，否则不允许
        if (list_time.size() >= 30) {
            // 底部喇叭型的进度条开始转动
            progressBarView.setVisibility(View.VISIBLE);
            progressBarTextView.setVisibility(View.VISIBLE);
            // The footer animation starts on every call with 30 or more rows, but only the first
            // call during a pending delay posts a request.
            loadingAnimation.start();

            // 如果当前没有在loading，就开始loading
            if (!isLoading) {
                // Set before posting, so further bottom-of-list calls during the 1200 ms delay
                // start no second request.
                isLoading = true;
                // 让历史记录读条在处理1.2秒钟之后再loading
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page starts at the row count: after a first page of 30 rows,
                        // start is 30 and count 60.
                        getCashBonusDetails(list_money.size());
                        // Runs right after the request is sent, hiding the footer and clearing
                        // isLoading before that page's reply reaches onSuccess.
                        loadingFinished();
                    }
                }, 1200);
            }
        }
    }

    //结束历史记录加载动画
    public void loadingFinished() {
        //	消除“喇叭型的进度条”
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // INVISIBLE hides the spinner and text but keeps their space in the footer row.
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        // Clears the guard so the next scroll to the bottom can request another page.
        isLoading = false;
        adapter.notifyDataSetChanged();
    }
}
