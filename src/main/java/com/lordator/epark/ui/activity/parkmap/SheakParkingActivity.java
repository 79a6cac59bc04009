/*
 * Lists parking lots near the coordinates stored in AppContext. initData shows the progress bar
 * and posts the latitude and longitude, plus the login token when a login is saved, through
 * SendManage. onSuccess for request code 114 fills the ParkListAdapter, or shows the no_parking
 * text when the list is missing or empty. A failure shows the server message as a toast.
 */
package com.lordator.epark.ui.activity.parkmap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.ParkListAdapter;

/**
 * 摇一摇找车位：当前位置附近的停车场列表
 */
public class SheakParkingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private ListView mParkLv;
    private TextView mNoDataTv;
    /**
     * One adapter is created in initView and reused, so onSuccess only swaps its data and never
     * rebuilds the list.
     */
    private ParkListAdapter parkListAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_sheak_parking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mParkLv = (ListView) findViewById(R.id.park_list);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mBackIv.setOnClickListener(this);
        parkListAdapter = new ParkListAdapter(this);
        mParkLv.setAdapter(parkListAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The progress bar is hidden in onSuccess before the request code is checked.
        showProgressBar("", true, false);
        LoginData loginData = PersistentUtil.loadLoginData(this);
        RequestParams params = new RequestParams();
        // The token is optional. Without a saved login, the request carries only the coordinates.
        if (loginData != null) {
            params.put("token", loginData.getUserInfo().getToken());
        }
        // Coordinates are sent as text produced by String.valueOf, so a latitude of 30.5 goes out
        // as "30.5".
        params.put("latitude", String.valueOf(AppContext.Lat));
        params.put("longitude", String.valueOf(AppContext.Lon));
        SendManage.postSheakParkingList(params, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        hideProgressBar();
        // Only the reply with code 114 is handled here; any other request code reaching this
        // callback is ignored.
        if (requestCode == 114) {
            ParkListData parkListData = (ParkListData) data;
            // The list is shown only when the reply, its list and at least one entry are all
            // present; a null reply, a null list or an empty list all fall through to the no-data
            // text.
            if (parkListData != null && parkListData.getParkList() != null && parkListData.getParkList().size() > 0) {
                parkListAdapter.setData(parkListData.getParkList());
                mNoDataTv.setVisibility(View.GONE);
            } else {
                // The adapter is cleared rather than left as it was, so no old rows remain under
                // the no-data message.
                parkListAdapter.setData(null);
                mNoDataTv.setText(R.string.no_parking);
                mNoDataTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, int requestCode) {
        super.onFailure(code, msg, requestCode);
        ViewUtils.showShortToast(msg);
    }
}
