/*
 * Shows the member's saved addresses so one can be picked, and hands the choice back to the
 * caller. Each onResume posts the address-list request. onSuccess (code 174) rebuilds the list and
 * marks one entry selected: first by the id passed in the intent, then by the last tapped row,
 * then by the default flag. Tapping a row only toggles each entry's nomal flag for the adapter.
 * mFinish returns addressManagerData under result code 3; onSuccess sets that value, and the
 * title-bar action replaces it with the value received on the "getAddressId" event.
 */
package com.lordator.epark.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.AddressManagerListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.ChoiceAddressAdapte;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class ChoiceAddressActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView mBackIv;
    private Button addressManagerBt;
    private ListView addressList;
    private ArrayList<AddressManagerData> addressListData;
    private ChoiceAddressAdapte mChoiceAddressAdapte;
    /**
     * Address received on the "getAddressId" event; it becomes the result only when the title-bar
     * action is clicked.
     */
    private AddressManagerData unAddressManagerData;
    private TextView mTitleTv;
    private TextView mRightTv;
    private TextView goodsNumsTv;
    private String addressId;
    /**
     * Index of the last tapped row, kept as text; onSuccess parses it and uses it only while it is
     * still inside the reloaded list.
     */
    private String selectedPostion;
    /**
     * Id of the address the caller preselected; when non-empty it wins over the tapped row and the
     * default address.
     */
    private String selectAddressId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.choice_address));
        mRightTv.setText(getResources().getString(R.string.achieve));
        selectAddressId = getIntent().getStringExtra("selectAddressId");
        // After a tap, only the tapped entry has nomal true; e.g. tapping row 2 of 4 sets the
        // flags to false, false, true, false before the adapter redraws.
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPostion = String.valueOf(position);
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
        });
    }

    private void boundId() {
        addressList = (ListView) findViewById(R.id.address_lv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        addressManagerBt = (Button) findViewById(R.id.address_manger_bt);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRightTv = (TextView) findViewById(R.id.title_right_tv);
    }

    private void initOnClickListener() {
        addressManagerBt.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }

    @Subscriber(tag = "getAddressId")
    void getAddressId(AddressManagerData mData) {
        unAddressManagerData = mData;
    }

    /**
     * Reloads on every resume, so edits made in the address manager show on return; each reload
     * rebuilds addressListData and reruns the selection rules in onSuccess.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressListRequest();
    }

    /**
     * Address returned to the caller by mFinish; it stays null if nothing matched, and the
     * tapped-row branch of onSuccess leaves it unchanged.
     */
    private AddressManagerData addressManagerData;

    @Override
    protected int initLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initData() {
        addressListData = new ArrayList<AddressManagerData>();
        mChoiceAddressAdapte = new ChoiceAddressAdapte(this);
        addressList.setAdapter(mChoiceAddressAdapte);
    }

    // 获取收货地址

    private void getAddressListRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postChoiceAddress(params, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 174:
                AddressManagerListData mAddressListData = (AddressManagerListData) result;
                mAddressListData.getMemberAddressList();
                Log.e("Choice_address", "Choice:" + mAddressListData.toString());
                // A fresh list replaces the old one, so nomal and select flags set on earlier
                // entries are not carried over.
                addressListData = new ArrayList<AddressManagerData>();
                addressListData.addAll(mAddressListData.getMemberAddressList());
                // Selection priority is the caller's id, then the tapped row, then the entry whose
                // default flag is "1"; when several entries match in a loop, the last one becomes
                // addressManagerData.
                if (CommUtils.checkString(selectAddressId)) {
                    for (AddressManagerData mData : addressListData) {
                        if (selectAddressId.equals(mData.getAddressId())) {
                            mData.setSelect(true);
                            addressManagerData = mData;
                        }
                    }
                } else if (CommUtils.checkString(selectedPostion)
                        && Integer.parseInt(selectedPostion) < addressListData.size()) {
                    // Only marks the row; addressManagerData keeps whatever it held before.
                    addressListData.get(Integer.parseInt(selectedPostion)).setSelect(true);
                } else {
                    for (AddressManagerData mData : addressListData) {
                        if ("1".equals(mData.getDefaultAddress())) {
                            mData.setSelect(true);
                            addressManagerData = mData;
                        }
                    }
                }
                mChoiceAddressAdapte.setData(addressListData);
                break;
        }
    }

    /**
     * Shows the error as code and message joined by a colon, e.g. "500:timeout", and leaves the
     * current list as it was.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg, int requestCode) {
        super.onFailure(errorCode, errorMsg, requestCode);
        hideProgressBar();
        ViewUtils.showShortToast(errorCode + ":" + errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_manger_bt:
                Intent intent = new Intent(ChoiceAddressActivity.this,
                        AddressMangerActivity.class);
                // Request code 1; the list reloads through onResume when this screen comes back to
                // the front.
                startActivityForResult(intent, 1);

                break;
            case R.id.back_iv:
                mFinish();
                break;
            // Adopts the address received on the event, if any, before returning; otherwise the
            // value chosen in onSuccess is returned.
            case R.id.title_right_tv:
                if (unAddressManagerData != null) {
                    addressManagerData = unAddressManagerData;
                }
                mFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Consumes the back key and returns the current address through mFinish instead of the default
     * back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result code 3 with the extra "mAddressData"; the extra is null when no address was chosen.
     */
    private void mFinish() {
        Intent intent = new Intent();
        intent.putExtra("mAddressData", addressManagerData);
        setResult(3, intent);
        finish();
    }
}
