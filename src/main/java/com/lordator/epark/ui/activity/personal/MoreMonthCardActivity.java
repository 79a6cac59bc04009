/*
 * Lists the month cards offered by one parking lot. initView binds the views, attaches a
 * MonthCardAdapter and immediately requests the list for the parkId taken from the Intent.
 * onSuccess fills the adapter. When the list is null or empty, it hides the list and shows the
 * no-record view instead.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.MonthCardListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.MonthCardAdapter;

/**
 * 停车场月卡列表
 */
public class MoreMonthCardActivity extends BaseActivity {
    private ListView parkLv;
    private MonthCardAdapter mMonthCardAdapter;
    private TextView titleTv;
    private LinearLayout noNetwork;
    private ImageView backIv;
    /**
     * Passed unchanged to the adapter along with the constant 1; what it selects is decided inside
     * MonthCardAdapter.
     */
    private int  state = 3;
    private LinearLayout mNoRecordLl;
    private String parkId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        parkLv = (ListView) findViewById(R.id.park_list);
        titleTv = (TextView)findViewById(R.id.title_tv);
        backIv = (ImageView)findViewById(R.id.back_iv);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        noNetwork = (LinearLayout)findViewById(R.id.no_network);
        mMonthCardAdapter = new MonthCardAdapter(this,state,1);
        parkLv.setAdapter(mMonthCardAdapter);
        // The request is started here in initView, right after parkId is read, so it does not wait
        // for initData.
        parkId = getIntent().getStringExtra("parkId");
        getData();
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void initData() {
        titleTv.setText(R.string.parking_card);
    }

    private void getData(){
        showProgressBar("",false,false);
        RequestParams params = new RequestParams();
        params.put("token",PersistentUtil.loadToken(this));
        // String.valueOf turns a missing extra into the text "null" instead of leaving the
        // parameter out.
        params.put("parkId",String.valueOf(parkId));
        SendManage.postMonthCardList(params,MoreMonthCardActivity.this);
    }
    @Override
    public void onSuccess(Object result, int request_code) {
        super.onSuccess(result, request_code);
        // Only code 122 is handled. No onFailure is overridden here, so failures are left to the
        // superclass.
        if (request_code == 122){
            MonthCardListData data = (MonthCardListData)result;
            if(data.getParkMonthCardList()!=null&&data.getParkMonthCardList().size()>0){
                mMonthCardAdapter.setData(data.getParkMonthCardList());
            }else{
                mNoRecordLl.setVisibility(View.VISIBLE);
                parkLv.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_parking_card_list;
    }

}
