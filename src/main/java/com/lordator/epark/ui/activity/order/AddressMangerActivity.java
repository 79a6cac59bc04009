/*
 * Shows the user's saved addresses and keeps the list in step with server actions. Each time the
 * activity resumes it asks the server for the full list again. This also brings back addresses
 * added through `AddAddressActivity`. Set-default and delete requests arrive as tagged bus events
 * and are sent to the server from here. Success results update the adapter by request code, and
 * any failure is shown as a toast.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.AddressManagerListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.AddressMangerAdapte;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 地址管理的页面
 *
 */

public class AddressMangerActivity extends BaseActivity implements View.OnClickListener {

    private Button addressManagerBt;
    private TextView goodsNumsTv, mRightTv, mTitleTv;
    private ImageView mBackIv;
    private ListView addressList;
    /**
     * This field is replaced by whole lists taken from the list response or from the adapter. It
     * is not patched in place except during a delete.
     */
    private List<AddressManagerData> addressListData;
    private AddressMangerAdapte mChoiceAddressAdapte;
    private Button mAddNewAddressBt;
    /**
     * Holds the row index, as a string, of the pending delete. It is read only when the delete
     * succeeds.
     */
    private String delPostion;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.address_manger));
        // Tapping a row marks only that row as selected and clears the flag on every other row.
        // This changes local data only, and the adapter is rebound to redraw.
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                   for (int i = 0; i < addressListData.size(); i++) {
                                                       if (i == position) {
                                                           addressListData.get(i).setNomal(true);
                                                       } else {
                                                           addressListData.get(i).setNomal(false);
                                                       }
                                                   }
                                                   mChoiceAddressAdapte.setData(addressListData);
                                                   mChoiceAddressAdapte.notifyDataSetChanged();

                                               }
                                           }

        );

    }

    private void boundId() {
        addressList = (ListView) findViewById(R.id.address_lv);

        mBackIv= (ImageView) findViewById(R.id.back_iv);
        mTitleTv= (TextView) findViewById(R.id.title_tv);

        mAddNewAddressBt= (Button) findViewById(R.id.address_manger_bt);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mAddNewAddressBt.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the add or edit
        // screen.
        getAddressListRequest();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_address_manger_list;
    }

    @Override
    protected void initData() {

        // The list starts empty and the adapter is attached here. The server list later replaces
        // the empty list through `setData`.
        addressListData = new ArrayList<AddressManagerData>();
        mChoiceAddressAdapte = new AddressMangerAdapte(this);
        addressList.setAdapter(mChoiceAddressAdapte);


    }

    /**
     * Receives the address posted under this tag and sends it to the edit endpoint unchanged.
     */
    @Subscriber(tag = "setNormalAddress")
    void getUpdataData(AddressManagerData mAddressData) {
        setUpdataAddress(mAddressData);
    }

    @Subscriber(tag = "delAddress")
    void delAddress(String[] value) {
        delPostion = value[1];
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("addressId", value[0]);
        SendManage.postDelAddress(params, this);
    }

    private void setUpdataAddress(AddressManagerData mAddressData) {
        // All stored fields are sent again as they are, including `defaultAddress`, so the server
        // receives the complete record.
        showProgressBar("", true, false);

        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("addressId", mAddressData.getAddressId());
        params.put("userName", mAddressData.getUserName());
        params.put("userPhone", mAddressData.getUserPhone());
        params.put("addressPid", mAddressData.getAddressFid());
        params.put("addressPname", mAddressData.getAddressFname());
        params.put("addressDetail", mAddressData.getAddressDetail());
        params.put("defaultAddress", mAddressData.getDefaultAddress());

        SendManage.postEditAddress(params, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.address_manger_bt:
                // No extra is passed, so `AddAddressActivity` opens in add mode.
                startActivity(new Intent(AddressMangerActivity.this, AddAddressActivity.class));

                break;

        }
    }

    private void getAddressListRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postChoiceAddress(params, this);
    }

    @Override
    public void onSuccess(Object data, int msgid) {
        super.onSuccess(data, msgid);
        hideProgressBar();
        switch (msgid) {
            case 174://地址列表

                AddressManagerListData mAddressListData = (AddressManagerListData) data;
                Log.e("Choice_address", "Choice:" + mAddressListData.toString());
                // The server list replaces the local one completely.
                addressListData = mAddressListData.getMemberAddressList();
                mChoiceAddressAdapte.setData(addressListData);
                break;

            case 177://修改地址
                // A successful edit only logs here. The list is refreshed the next time the
                // activity resumes.
                Log.e("Choice_address", "updata:success");

                break;

            case 178://删除地址
                // The list is taken from the adapter so the stored index refers to the rows as
                // displayed. For example, `delPostion` "2" removes the third row.
                addressListData = mChoiceAddressAdapte.getData();
                addressListData.remove(Integer.parseInt(delPostion));
                Log.e("Choice_address", "del:success" + delPostion);
                mChoiceAddressAdapte.setData(addressListData);
                break;
        }
    }

    @Override
    public void onFailure(int statuscode, String error_msg, int msgid) {
        super.onFailure(statuscode, error_msg, msgid);
        hideProgressBar();
        // Shows the status code and message together, for example status 404 with message "x"
        // shows "404:x".
        ViewUtils.showShortToast(statuscode+":"+error_msg);
    }
}
