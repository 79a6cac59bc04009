/*
 * Shows the parking orders behind one invoice-history entry. initView builds the list and then
 * starts the request, so the adapter exists before any result arrives. The entry comes in as the
 * serializable extra "invoiceHistoryData", and only its id is used, to fetch the rows. The request
 * runs on the IO scheduler and its callbacks run on the main thread. The progress bar is shown on
 * subscribe and hidden in either onError or onComplete.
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
import com.lordator.epark.http.json.GetInvoiceOrderDetailResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;
import com.lordator.epark.ui.invoice.net.InvoiceOrderDetailData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class InvoiceOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTitleTv;
    private InvoiceHistoryData mInvoiceHistoryData;
    private SuperAdapter<InvoiceOrderDetailData> mAdapter;
    private RecyclerView rvInvoiceOrder;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("订单详情");
        findViewById(R.id.back_iv).setOnClickListener(this);

        rvInvoiceOrder = (RecyclerView) findViewById(R.id.rv_invoice_order);
        rvInvoiceOrder.setLayoutManager(new LinearLayoutManager(this));
        // Each row fills five text views from one InvoiceOrderDetailData: car number, entry time,
        // exit time, park name and amount paid.
        mAdapter = new SuperAdapter<InvoiceOrderDetailData>(R.layout.item_invoice_order_list) {
            @Override
            public void bindView(ViewHolder holder, InvoiceOrderDetailData o, int position) {
                TextView tvCarCode = (TextView)holder.getView(R.id.tv_car_code);
                tvCarCode.setText(o.getCarNo());
                TextView tvComeTime = (TextView)holder.getView(R.id.tv_come_time);
                tvComeTime.setText(o.getSTime());
                TextView tvOutTime = (TextView)holder.getView(R.id.tv_out_time);
                tvOutTime.setText(o.getETime());
                TextView tvParkName = (TextView)holder.getView(R.id.tv_park_name);
                tvParkName.setText(o.getParkName());
                TextView tvPrice = (TextView)holder.getView(R.id.tv_price);
                // The "" + prefix turns the pay amount into a String whatever its numeric type,
                // because CommUtils.decimalFormats takes text.
                tvPrice.setText(CommUtils.decimalFormats("" + o.getPayMoney()));
            }
        };
        rvInvoiceOrder.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        rvInvoiceOrder.setAdapter(mAdapter);

        // The caller must supply this extra, because getId is called on it directly on the next
        // line.
        mInvoiceHistoryData = (InvoiceHistoryData) getIntent().getSerializableExtra("invoiceHistoryData");
        getInvoiceOrderDetail(mInvoiceHistoryData.getId());
    }

    /**
     * The fetched orders go into mAdapter.
     */
    private void getInvoiceOrderDetail(int id) {
        PersistentUtil.getUserId(this);
        Observable<GetInvoiceOrderDetailResponse> observable = ServiceBuild.getInvoiceApiService().getInvoiceOrderDetail(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetInvoiceOrderDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetInvoiceOrderDetailResponse value) {
                        // The response is handled in three ways: error_code 0 loads the result
                        // list, a nonzero code with a message shows that message, and anything
                        // else, including a null response, shows the generic network error.
                        if(value!=null&&value.getError_code()==0)
                        {
                            List<InvoiceOrderDetailData> result = value.getResult();
                            mAdapter.setData(result);
                        }else if(value!=null&&value.getError_code()!=0&&!TextUtils.isEmpty(
                                value.getMsg())){
                            ViewUtils.showShortToast(value.getMsg());
                        }else{
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress bar is hidden here as well as in onComplete, because an
                        // Observer gets exactly one of the two.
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
        // Only the back arrow is registered with this listener, so this is the only id to handle.
        if(v.getId()==R.id.back_iv){
            finish();
        }
    }
}
