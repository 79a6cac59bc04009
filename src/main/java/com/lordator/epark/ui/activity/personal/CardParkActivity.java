/*
 * Requests the first page of parking lots with parkFlag "1" near the coordinates held in
 * AppContext and shows them in a list through CardParkAdapter. The back icon closes the screen.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.CardParkAdapter;

public class CardParkActivity extends BaseActivity {
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ListView cardParkLv;
    private CardParkAdapter cardParkAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_card_park;
    }

    @Override
    protected void initData() {
        // Only page 1 is ever requested; the list is not paged further.
        getData(1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cardParkLv = (ListView) findViewById(R.id.card_park_list);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv.setText("选择停车场");
        cardParkAdapter = new CardParkAdapter(CardParkActivity.this);
        cardParkLv.setAdapter(cardParkAdapter);
        mBackIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }

    private void getData(int pageNo) {
        RequestParams params = new RequestParams();
        // Location comes from the coordinates cached in AppContext when the request is built.
        params.put("latitude",String.valueOf(AppContext.Lat));
        params.put("longitude",String.valueOf(AppContext.Lon));
        params.put("pageNo",String.valueOf(pageNo));
        params.put("parkFlag","1");
        SendManage.postParkingList(params, this);
    }

    @Override
    public void onSuccess(Object employee, int flag) {
        super.onSuccess(employee, flag);
        // The list is filled only for flag 114 responses.
        if(flag == 114){
            hideProgressBar();
            ParkListData parkData = (ParkListData) employee;
            // An empty or missing list leaves the adapter as it was.
            if (parkData.getParkList()!=null && parkData.getParkList().size() >0){
                cardParkAdapter.setData(parkData.getParkList());
            }
        }
    }
    @Override
    public void onFailure(int errorCode, String message, int requestId) {
        super.onFailure(errorCode, message, requestId);
        hideProgressBar();
    }
}
