/*
 * Lists a parking lot's monthly-card payment records that have not been invoiced yet, lets the
 * user tick some or all of them, and passes the chosen records on to the invoice-title screen.
 * initView builds the list and reads the "parkData" extra, and onResume fetches the records for
 * that park. Each tap, the select-all button and the next button go through updateCheckPrice,
 * which writes the checked count and total into two TextViews. The next step reads those TextViews
 * back instead of recounting, so updateCheckPrice must run first.
 */
package com.lordator.epark.ui.invoice.net;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.SuperAdapter;
import com.jessewu.library.view.ViewHolder;
import com.luck.picture.lib.tools.ToastManage;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.GetNotInvoicePayMonthRecordListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.MonthInvoiceSetTitleActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 按订单开票
 */
public class CarParkMonthOrderActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private SuperAdapter<MonthParkOrderData> mAdapter;
    /**
     * Holds the records from the last server response; the check flag lives on each record, and
     * both updateCheckPrice and the next-step handler read selection from here. It starts empty,
     * so those loops do nothing before the first response arrives.
     */
    private List<MonthParkOrderData> mParkOrderData = new ArrayList<>();
    private TextView mTitleTv;
    private TextView tvParkCount, tvTotalPrice;
    /**
     * Park passed in by the caller under the "parkData" extra; its park id is the query parameter
     * for every record fetch in onResume.
     */
    private ParkData mCurrentParkData;
    private LinearLayout llEmptyView;

    @Override
    protected int initLayout() {
        return R.layout.activity_car_park_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("按订单开票");
        findViewById(R.id.back_iv).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SuperAdapter<MonthParkOrderData>(R.layout.item_car_park_month_order_list) {
            @Override
            public void bindView(ViewHolder holder, MonthParkOrderData msg, int position) {

                // Picks the pressed or plain checkbox image from the record's own flag, so the row
                // shows the current selection whenever it is rebound by notifyItemChanged or
                // notifyDataSetChanged.
                if (msg.isCheck()) {
                    ((ImageView) holder.getView(R.id.iv_order)).setImageResource(R.mipmap.choose_btn_pre);
                } else {
                    ((ImageView) holder.getView(R.id.iv_order)).setImageResource(R.mipmap.choose_btn);
                }

                ((TextView) holder.getView(R.id.tv_car_num)).setText(msg.getCarNo());
                ((TextView) holder.getView(R.id.tv_car_name)).setText(msg.getCardName());
                ((TextView) holder.getView(R.id.tv_out_time)).setText(msg.getBuyTime());
                ((TextView) holder.getView(R.id.tv_park_price)).setText(String.valueOf(msg.getPayMoney()));

            }
        };

        mAdapter.setOnItemClickListener(new SuperAdapter.OnItemClickListener<MonthParkOrderData>() {
            @Override
            public void onClick(int position, MonthParkOrderData data) {
                // Flips the record's flag, redraws only that row, then recomputes the footer so
                // the count and total stay in step with the list.
                if (data.isCheck()) {
                    data.setCheck(false);
                } else {
                    data.setCheck(true);
                }
                mAdapter.notifyItemChanged(position);
                updateCheckPrice();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        tvParkCount = findViewById(R.id.tv_park_count);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        findViewById(R.id.tv_park_next).setOnClickListener(this);
        findViewById(R.id.tv_park_all).setOnClickListener(this);
        llEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);

        mCurrentParkData = (ParkData) getIntent().getSerializableExtra("parkData");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list when the user comes back from the title
        // screen; the list is replaced with new records, so earlier ticks are not kept.
        getNotInvoicePayRecordList(mCurrentParkData.getParkId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Select-all marks every loaded record checked and refreshes all rows, then falls
            // through into the next-step case with no break, so one tap both selects everything
            // and moves on.
            case R.id.tv_park_all:
                for (int i = 0; i < mParkOrderData.size(); i++) {
                    mParkOrderData.get(i).setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
                // 全选后继续执行下一步
            case R.id.tv_park_next:
                // Recomputing first makes the two TextViews current before their text is read as
                // the total and count to pass on.
                updateCheckPrice();
                String total = tvTotalPrice.getText().toString();
                String car_park_count = tvParkCount.getText().toString();
                try {
                    // updateCheckPrice writes the count as an integer. With two checked records it
                    // reads "2" and the title screen opens, while "0" shows the no-records toast.
                    // A NumberFormatException is handled the same way as zero.
                    if (Integer.parseInt(car_park_count) > 0) {
                        // Ids are gathered from the checked records in list order and sent as
                        // "payRecordIdList", together with the displayed total and count strings.
                        ArrayList<String> recordIds = new ArrayList<>();
                        for (MonthParkOrderData data : mParkOrderData) {
                            if (data.isCheck()) {
                                recordIds.add(data.getPayRecordId());
                            }
                        }
                        Intent intent = new Intent(CarParkMonthOrderActivity.this, MonthInvoiceSetTitleActivity.class);
                        intent.putExtra("total", total);
                        intent.putExtra("count", car_park_count);
                        intent.putStringArrayListExtra("payRecordIdList", recordIds);
                        startActivity(intent);
                    } else {
                        ToastManage.s(CarParkMonthOrderActivity.this, "没有要开票的记录");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastManage.s(CarParkMonthOrderActivity.this, "没有要开票的记录");
                }
                break;
        }

    }

    /**
     * Sums payMoney and counts the records in mParkOrderData whose flag is set, then shows both.
     * Example: checked records of 30.0 and 45.5 give a count of 2 and a price of 75.5, which goes
     * through CommUtils.decimalFormats as the string "75.5" before display.
     */
    private void updateCheckPrice() {
        double price = 0.0;
        int checkCount = 0;
        for (MonthParkOrderData data : mParkOrderData) {
            if (data.isCheck()) {
                price += data.getPayMoney();
                checkCount++;
            }
        }
        tvParkCount.setText(String.valueOf(checkCount));
        tvTotalPrice.setText(CommUtils.decimalFormats(String.valueOf(price)));
    }

    /**
     * 月卡未开票的订单记录
     */
    private void getNotInvoicePayRecordList(String parkId) {
        String userId = PersistentUtil.getUserId(CarParkMonthOrderActivity.this);
        // The request runs on an IO thread and results are delivered on the main thread, so onNext
        // can update views directly.
        ServiceBuild.getInvoiceApiService().getNotInvoiceMonthCardPayRecordList(userId, parkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetNotInvoicePayMonthRecordListResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress bar shown here is hidden in onError or in onComplete.
                        showProgressBar("", true, false);
                    }


                    @Override
                    public void onNext(GetNotInvoicePayMonthRecordListResponse data) {
                        if (data != null && data.getError_code() == 0) {
                            // A null result becomes an empty list, so later loops and the size
                            // check never see null. The adapter gets new data only when the list
                            // is non-empty; an empty list switches to the empty view instead.
                            mParkOrderData = data.getResult() != null ? data.getResult() : new ArrayList<MonthParkOrderData>();
                            if (mParkOrderData != null && mParkOrderData.size() > 0) {
                                mAdapter.setData(mParkOrderData);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llEmptyView.setVisibility(View.GONE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else if (data != null && data.getError_code() != 0 && !TextUtils.isEmpty(data.getMsg())) {
                            ViewUtils.showShortToast(data.getMsg());
                        } else {
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        e.printStackTrace();
                    }


                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }


}
