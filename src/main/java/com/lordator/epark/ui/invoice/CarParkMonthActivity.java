/*
 * Lists the car parks returned by getNotInvoiceMonthCardList for the current user and opens
 * CarParkMonthOrderActivity for the tapped park. The screen reuses the layout, row layout and
 * response type of the park list screen, and only the API call and the target activity differ.
 * initView wires the title, back button, RecyclerView and empty view. onResume fetches the list
 * again each time the activity becomes visible. The observer fills the adapter or shows the empty
 * view on success, shows the server message or a generic toast otherwise, and hides the progress
 * bar when the stream ends.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.SuperAdapter;
import com.jessewu.library.view.ViewHolder;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.GetNotInvoiceParkListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.CarParkMonthOrderActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CarParkMonthActivity extends BaseActivity implements View.OnClickListener {

    //标题栏
    private TextView mTitleTv;

    private LinearLayout llEmptyView;
    private RecyclerView rvCarPark;
    private SuperAdapter<ParkData> mAdapter;

    @Override
    protected int initLayout() {
        // This is the same layout as the park list screen, so the ids title_tv, back_iv,
        // rv_car_park and ll_empty_view must all exist in activity_car_park_invoice.
        return R.layout.activity_car_park_invoice;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("停车场");

        findViewById(R.id.back_iv).setOnClickListener(this);

        rvCarPark = findViewById(R.id.rv_car_park);
        rvCarPark.setLayoutManager(new LinearLayoutManager(this));
        // Binds the name, address and price of each ParkData into the shared item_car_park_list
        // row.
        mAdapter = new SuperAdapter<ParkData>(R.layout.item_car_park_list) {
            @Override
            public void bindView(ViewHolder holder, ParkData parkData, int position) {
                ((TextView)holder.getView(R.id.tv_park_name)).setText(parkData.getParkName());
                ((TextView)holder.getView(R.id.tv_park_address)).setText(parkData.getAddress());
                // The price is formatted by CommUtils.decimalFormats before the unit text is
                // added.
                String price = CommUtils.decimalFormats(String.valueOf(parkData.getPrice()))+"元/半小时";
                ((TextView)holder.getView(R.id.tv_park_price)).setText(price);
            }
        };

        mAdapter.setOnItemClickListener(new SuperAdapter.OnItemClickListener<ParkData>() {
            @Override
            public void onClick(int position, ParkData data) {
                // The park is passed as the "parkData" extra, so CarParkMonthOrderActivity must
                // read it under that exact key.
                Intent intent=new Intent(CarParkMonthActivity.this,CarParkMonthOrderActivity.class);
                intent.putExtra("parkData",data);
                startActivity(intent);
            }
        });

        rvCarPark.setAdapter(mAdapter);

        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The month card list is refetched on every resume, including when returning from
        // CarParkMonthOrderActivity.
        getNotInvoiceParkListRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private void getNotInvoiceParkListRequest(){
        String userId= PersistentUtil.getUserId(this);
        // The response is parsed as GetNotInvoiceParkListResponse, so the month card endpoint must
        // return the same shape, with a result list of ParkData.
        ServiceBuild.getInvoiceApiService().getNotInvoiceMonthCardList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetNotInvoiceParkListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("",true,false);
                    }

                    @Override
                    public void onNext(GetNotInvoiceParkListResponse getNotInvoiceParkListResponse) {
                        // error_code 0 with a non-empty result shows the list. A non-zero code
                        // with a message toasts that message. A null response or a missing message
                        // falls through to the generic toast.
                        if (getNotInvoiceParkListResponse!=null && getNotInvoiceParkListResponse.getError_code()==0){
                            //获取列表数据
                            List<ParkData> parkData=getNotInvoiceParkListResponse.getResult();
                            // For an empty or null list the old adapter contents are kept but
                            // hidden behind the empty view.
                            if (parkData!=null && parkData.size()>0){
                                mAdapter.setData(parkData);
                                rvCarPark.setVisibility(View.VISIBLE);
                                llEmptyView.setVisibility(View.GONE);
                            }else {
                                rvCarPark.setVisibility(View.GONE);
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        }else if (getNotInvoiceParkListResponse!=null && getNotInvoiceParkListResponse.getError_code()!=0 && !TextUtils.isEmpty(getNotInvoiceParkListResponse.getMsg())){
                            //提示错误消息
                            ViewUtils.showShortToast(getNotInvoiceParkListResponse.getMsg());
                        }else {
                            // This toast is also reached for a non-null response that has a
                            // non-zero code and an empty msg, not only when no response arrived.
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hidden here as well because an errored stream never reaches onComplete.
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
