/*
 * Shows the monthly-card payment records behind one invoice history entry. initView builds a list
 * with one row per MonthParkOrderData, then reads the entry from the "invoiceHistoryData" extra
 * and requests its records by id. The request runs on an RxJava io thread and its callbacks run on
 * the main thread. A progress bar is shown on subscribe and hidden on completion or error, and a
 * successful response replaces the adapter data.
 */
package com.lordator.epark.ui.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.SuperAdapter;
import com.jessewu.library.view.ViewHolder;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.GetNotInvoicePayMonthRecordListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;
import com.lordator.epark.ui.invoice.net.MonthParkOrderData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MonthInvoiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private RecyclerView rvInvoiceOrder;
    private SuperAdapter<MonthParkOrderData> mAdapter;
    private InvoiceHistoryData mInvoiceHistoryData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("订单详情");
        findViewById(R.id.back_iv).setOnClickListener(this);
        rvInvoiceOrder = (RecyclerView) findViewById(R.id.rv_invoice_order);
        rvInvoiceOrder.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the plate number, card name, purchase time and paid amount. The amount is
        // turned into a string by appending "" before CommUtils.decimalFormats formats it.
        mAdapter = new SuperAdapter<MonthParkOrderData>(R.layout.item_month_invoice_order_list) {

            @Override
            public void bindView(ViewHolder holder, MonthParkOrderData data, int position) {
                ((TextView) holder.getView(R.id.tv_car_code)).setText(data.getCarNo());
                ((TextView) holder.getView(R.id.tv_card_name)).setText(data.getCardName());
                ((TextView) holder.getView(R.id.tv_buy_time)).setText(data.getBuyTime());
                ((TextView) holder.getView(R.id.tv_price)).setText(CommUtils.decimalFormats(data.getPayMoney()+""));
            }
        };

        // Adds a divider line between rows of the vertical list.
        rvInvoiceOrder.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvInvoiceOrder.setAdapter(mAdapter);
        // Precondition: the starting intent must carry this extra, since getId is called on it
        // with no null check.
        mInvoiceHistoryData = (InvoiceHistoryData) getIntent().getSerializableExtra("invoiceHistoryData");
        getInvoiceOrderDetail(mInvoiceHistoryData.getId());
    }

    private void getInvoiceOrderDetail(int id) {

        PersistentUtil.getUserId(this);
        ServiceBuild
                .getInvoiceApiService()
                .getInvoiceMonthCardPayRecordList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetNotInvoicePayMonthRecordListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown before any result arrives and hidden in whichever of onComplete or
                        // onError ends the stream.
                        showProgressBar("", true, false);

                    }

                    @Override
                    public void onNext(GetNotInvoicePayMonthRecordListResponse response) {
                        // Three cases: error_code 0 replaces the list with the result; a non-zero
                        // code with a message shows that server message; a null response, or a
                        // non-zero code with an empty message, falls back to the generic network
                        // error toast. Progress is hidden in onComplete, not here.
                        if (response != null && response.getError_code() == 0) {
                            List<MonthParkOrderData> list = response.getResult();
                            mAdapter.setData(list);
                        }else if(response!=null && response.getError_code()!=0 && !TextUtils.isEmpty(response.getMsg())){
                            ViewUtils.showShortToast(response.getMsg());
                        }else {
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, never both, so the progress
                        // bar must be hidden here as well.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_order_detail;
    }
}
