/*
 * Shows the payment records returned by getNotInvoicePayRecordList for one park, lets the user
 * tick records, and sends the selected pay record ids to InvoiceSetTitleActivity. The park arrives
 * as the "parkData" extra and is read in initView; onResume then fetches that park's records for
 * the current user. Row taps toggle a record's check flag and call updateCheckPrice, which
 * recounts the checked records in mParkOrderData and writes the count and formatted total into two
 * TextViews. The next button reads those TextViews back, so they act as shared state between
 * selection and submission. The select-all button ticks every record and then continues into the
 * same submission path.
 */
package com.lordator.epark.ui.invoice;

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
import com.lordator.epark.http.json.GetNotInvoicePayRecordListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.ParkOrderData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车订单
 */
public class CarParkOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty list so updateCheckPrice and the select-all loop work before any response
     * arrives. On success the response list replaces it and the same reference is handed to the
     * adapter; the totals stay correct only while the adapter's items and this list hold the same
     * objects.
     */
    private List<ParkOrderData> mParkOrderData=new ArrayList<>();

    //标题栏
    private TextView mTitleTv;

    private LinearLayout llEmptyView;
    private RecyclerView mRecyclerView;
    private SuperAdapter<ParkOrderData> mAdapter;

    /**
     * The texts of these two views are used as the source of the count and total when moving on,
     * not only for display.
     */
    private TextView tvParkCount,tvTotalPrice;
    /**
     * Must be present in the intent: onResume and bindView both call its getters.
     */
    private ParkData mCurrentParkData;
    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("按订单开票");

        findViewById(R.id.back_iv).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = new SuperAdapter<ParkOrderData>(R.layout.item_car_park_order_list) {
            @Override
            public void bindView(ViewHolder holder, ParkOrderData data, int position) {
                // Checked rows show choose_btn_pre and unchecked rows show choose_btn;
                // notifyItemChanged triggers this rebind after a tap.
                if (data.isCheck()){
                    ((ImageView)holder.getView(R.id.iv_order)).setImageResource(R.mipmap.choose_btn_pre);
                }else {
                    ((ImageView)holder.getView(R.id.iv_order)).setImageResource(R.mipmap.choose_btn);
                }

                ((TextView)holder.getView(R.id.tv_car_num)).setText(data.getCarNo());
                ((TextView)holder.getView(R.id.tv_enter_time)).setText(data.getsTime());
                ((TextView)holder.getView(R.id.tv_out_time)).setText(data.getETime());
                ((TextView)holder.getView(R.id.tv_park_price)).setText(String.valueOf(data.getPayMoney()));
                ((TextView)holder.getView(R.id.tv_park_address)).setText(mCurrentParkData.getParkName());
            }
        };

        mAdapter.setOnItemClickListener(new SuperAdapter.OnItemClickListener<ParkOrderData>() {
            @Override
            public void onClick(int position, ParkOrderData data) {
                // Flips the flag on the tapped item, redraws only that row, then recomputes the
                // count and total over the whole list.
                if (data.isCheck()){
                    data.setCheck(false);
                }else {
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

        llEmptyView = findViewById(R.id.ll_empty_view);

        // Read once per creation. Both the adapter binding and the request in onResume depend on
        // this value.
        mCurrentParkData=(ParkData) getIntent().getSerializableExtra("parkData");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_car_park_order;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The records are reloaded on every resume, and onNext replaces mParkOrderData with the
        // new result.
        getNotInvoicePayRecordList(mCurrentParkData.getParkId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Every loaded record is marked checked. Because there is no break, execution
            // continues into the tv_park_next case; if the list is empty, the count is 0 and the
            // "no records" toast is shown.
            case R.id.tv_park_all:
                for (int i=0;i<mParkOrderData.size();i++){
                    mParkOrderData.get(i).setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
                // 全选后直接进入开票
            case R.id.tv_park_next:
                // Recomputed before reading the labels so that they match the current flags, which
                // matters after select-all, because that only notified the adapter.
                updateCheckPrice();
                String totalStr = tvTotalPrice.getText().toString();
                String countStr = tvParkCount.getText().toString();
                try {
                    // The count is parsed back from the label text. For example, ticking records
                    // of 10.5, 5 and 4.5 gives the count "3" and a total of
                    // decimalFormats("20.0"). Text that cannot be parsed ends in the catch block
                    // with the same toast.
                    int count = Integer.parseInt(countStr);
                    if (count>0){
                        // Collects getPayRecordId from each checked record, in list order.
                        ArrayList<String> parkIdList = new ArrayList<>();
                        for (ParkOrderData data : mParkOrderData) {
                            if (data.isCheck()){
                                parkIdList.add(data.getPayRecordId());
                            }
                        }

                        Intent intent = new Intent(this,InvoiceSetTitleActivity.class);
                        // The total and count are passed exactly as displayed, with the total
                        // already formatted by decimalFormats.
                        intent.putExtra("total",totalStr);
                        intent.putExtra("count",countStr);
                        intent.putStringArrayListExtra("payRecordIdList",parkIdList);
                        startActivity(intent);
                    }else {
                        ToastManage.s(this,"没有要开票的记录");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastManage.s(this,"没有要开票的记录");
                }



                break;
            default:
                break;
        }
    }

    /**
     * Sums getPayMoney as a double and counts the checked records. When nothing is checked, the
     * count label becomes "0" and the total label becomes decimalFormats("0.0").
     */
    private void updateCheckPrice(){
        double totalMoney =0;
        int totalCount = 0;
        for (ParkOrderData parkOrderData : mParkOrderData) {
            if (parkOrderData.isCheck()){
                totalMoney+=parkOrderData.getPayMoney();
                totalCount++;
            }
        }
        tvParkCount.setText(String.valueOf(totalCount));
        tvTotalPrice.setText(CommUtils.decimalFormats(String.valueOf(totalMoney)));
    }

    /**
     * 获取未开票的支付记录
     */
    private void getNotInvoicePayRecordList(String parkId) {
        String userId = PersistentUtil.getUserId(this);
        // Requests the records for this user and park on an IO thread and delivers the result on
        // the main thread.
        ServiceBuild.getInvoiceApiService().getNotInvoicePayRecordList(userId, parkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetNotInvoicePayRecordListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetNotInvoicePayRecordListResponse getNotInvoicePayRecordListResponse) {
                        if (getNotInvoicePayRecordListResponse != null && getNotInvoicePayRecordListResponse.getError_code() == 0) {
                            //获取列表数据
                            mParkOrderData = getNotInvoicePayRecordListResponse.getResult();
                            if (mParkOrderData == null) {
                                // A null result becomes an empty list so later loops over
                                // mParkOrderData cannot throw.
                                mParkOrderData = new ArrayList<>();
                            }
                            if (mParkOrderData != null && mParkOrderData.size() > 0) {
                                // The adapter receives the same list that updateCheckPrice and
                                // onClick iterate.
                                mAdapter.setData(mParkOrderData);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llEmptyView.setVisibility(View.GONE);
                            } else {
                                // With no records the list is hidden and the empty view is shown
                                // instead.
                                mRecyclerView.setVisibility(View.GONE);
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else if (getNotInvoicePayRecordListResponse != null && getNotInvoicePayRecordListResponse.getError_code() != 0 && !TextUtils.isEmpty(getNotInvoicePayRecordListResponse.getMsg())) {
                            //提示错误消息
                            ViewUtils.showShortToast(getNotInvoicePayRecordListResponse.getMsg());
                        } else {
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after an error, so the progress bar is hidden
                        // here too.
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
