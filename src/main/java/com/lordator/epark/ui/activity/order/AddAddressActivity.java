/*
 * Lets the user create a new delivery address or edit an existing one, then submits it to the
 * server. If the intent carries an address object, the form is prefilled and the activity works in
 * edit mode; otherwise it starts empty and works in add mode. The area is picked in a bottom
 * dialog whose callbacks fill the area text and set `parentId` to the chosen county code. The
 * commit button checks the fields in order and only then sends the request. The success callback
 * closes the screen.
 */
package com.lordator.epark.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.addresslibrary.bean.City;
import com.lordator.epark.common.addresslibrary.bean.County;
import com.lordator.epark.common.addresslibrary.bean.Province;
import com.lordator.epark.common.addresslibrary.bean.Street;
import com.lordator.epark.common.addresslibrary.utils.LogUtil;
import com.lordator.epark.common.addresslibrary.widget.AddressSelector;
import com.lordator.epark.common.addresslibrary.widget.BottomDialog;
import com.lordator.epark.common.addresslibrary.widget.OnAddressSelectedListener;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * 添加地址 || 修改地址
 *
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener {

    private Button addressManagerBt, mCommitBt;
    private TextView goodsNumsTv, mRightTv, mTitleTv, mAddressDetailTv, mUserNameTv, mTelTv, mlocatedAreaTv;
    private ImageView mBackIv;
    private RelativeLayout mChoiceAreaRl;
    private CheckBox mIsNormalCb;
    /**
     * `parentId` is sent as `addressPid`. It comes from the edited address, or from the county
     * code of the last area picked in the dialog. `mAddressId` is non-null only in edit mode.
     */
    private String provinceCode, cityCode, countyCode, streetCode,mAddressId,parentId;
    /**
     * These positions are recorded from the selector's position callbacks and are not read
     * anywhere else in this class.
     */
    private int provincePosition, cityPosition, countyPosition, streetPosition;
    private ListView addressList;
    private LinearLayout content;
    /**
     * The dialog is created on the first tap of the area row. Later taps show the same instance
     * again, so earlier settings and listeners are kept.
     */
    private BottomDialog choiceAreaDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();

        // A non-null extra switches the form to edit mode. The title changes and every field is
        // filled from the stored address.
        AddressManagerData mAddressData = (AddressManagerData) getIntent().getSerializableExtra("mAddressData");
        if (mAddressData != null) {
            mTitleTv.setText(getResources().getString(R.string.update_address));
            mAddressId = mAddressData.getAddressId();
            mUserNameTv.setText(mAddressData.getUserName());
            mTelTv.setText(mAddressData.getUserPhone());
            mlocatedAreaTv.setText(mAddressData.getAddressFname());
            mAddressDetailTv.setText(mAddressData.getAddressDetail());
            // Keeping the stored parent id means an edit submitted without picking a new area
            // still sends the original area.
            parentId=mAddressData.getAddressFid();
            // Only the exact string "1" counts as default. Any other value, including null, leaves
            // the box unchecked.
            if ("1".equals(mAddressData.getDefaultAddress())) {
                mIsNormalCb.setChecked(true);
            } else {
                mIsNormalCb.setChecked(false);
            }

        } else {
            mTitleTv.setText(getResources().getString(R.string.add_new_address));
        }
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mChoiceAreaRl = (RelativeLayout) findViewById(R.id.located_area_rl);
        mUserNameTv = (TextView) findViewById(R.id.user_name_et);
        mTelTv = (TextView) findViewById(R.id.tel_et);
        mAddressDetailTv = (TextView) findViewById(R.id.address_detail_et);
        mIsNormalCb = (CheckBox) findViewById(R.id.is_normal_cb);
        mCommitBt = (Button) findViewById(R.id.commit_btn);
        mlocatedAreaTv = (TextView) findViewById(R.id.located_area_tv);

    }


    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mChoiceAreaRl.setOnClickListener(this);
        mCommitBt.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData() {

    }

    /**
     * 提交新增或修改地址接口
     */
    private void getAddAddressRequest() {
        // Add and edit send the same fields. They differ only in the endpoint, and edit also sends
        // `addressId`.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("userName", mUserNameTv.getText().toString());
        params.put("userPhone", mTelTv.getText().toString());
        params.put("addressPid", parentId);
        params.put("addressPname", mlocatedAreaTv.getText().toString());
        params.put("addressDetail", mAddressDetailTv.getText().toString());
        // The checkbox is sent as the string "1" when checked and "0" when not.
        if (mIsNormalCb.isChecked()) {
            params.put("defaultAddress", String.valueOf(1));
        } else {
            params.put("defaultAddress", String.valueOf(0));
        }
        // A non-null `mAddressId` means the form was opened with an existing address, so the edit
        // endpoint is used. Otherwise a new address is created.
        if(mAddressId!=null){
            params.put("addressId", mAddressId);
            SendManage.postEditAddress(params, this);
        }else {
            SendManage.postAddAddress(params, this);
        }

    }


    @Override
    public void onSuccess(Object data, int msgid) {
        super.onSuccess(data, msgid);
        hideProgressBar();
        // Both success codes show their own toast and close the screen. Any other code only hides
        // the progress bar.
        switch (msgid) {
            case 175://添加地址
                ViewUtils.showShortToast(getResources().getString(R.string.add_success));
                finish();
                break;

            case 177://修改地址
                ViewUtils.showShortToast(getResources().getString(R.string.change_success));
                finish();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.located_area_rl:
                // Listeners and colours are set only when the dialog is created, before its first
                // show.
                if (choiceAreaDialog != null) {
                    choiceAreaDialog.show();
                } else {
                    choiceAreaDialog = new BottomDialog(this);
                    choiceAreaDialog.setOnAddressSelectedListener(this);
                    choiceAreaDialog.setDialogDismisListener(this);
                    choiceAreaDialog.setTextSize(14);//设置字体大小
                    choiceAreaDialog.setIndicatorBackgroundColor(R.color.appthemecolor);//设置指示器背景色
                    choiceAreaDialog.setTextSelectedColor(R.color.gray_text);//设置选中字体颜色
                    choiceAreaDialog.setTextUnSelectedColor(R.color.appthemecolor);//设置未选中字体
                    choiceAreaDialog.setSelectorAreaPositionListener(this);
                    choiceAreaDialog.show();
                }

                break;

            case R.id.commit_btn:
                // The checks run in a fixed order. The first failing one shows its toast and
                // returns, so at most one message appears and no request is sent.
                if ("".equals(mUserNameTv.getText().toString())) {
                    ViewUtils.showShortToast(getString(R.string.plase_edit_consignee));
                    return;
                }
                if ("".equals(mTelTv.getText().toString())) {
                    ViewUtils.showShortToast(getString(R.string.please_phone));
                    return;
                }
                if (!CommUtils.checkMobile(mTelTv.getText().toString())) {
                    ViewUtils.showShortToast(getString(R.string.not_phone_no));
                    return;
                }
                // The area text still equals the placeholder string, so no area has been picked
                // from the dialog yet.
                if (getString(R.string.located_area).equals(mlocatedAreaTv.getText().toString())) {
                    ViewUtils.showShortToast(getString(R.string.please_choice_local_area));
                    return;
                }
                if ("".equals(mAddressDetailTv.getText().toString())) {
                    ViewUtils.showShortToast(getString(R.string.please_detail_address));
                    return;
                }
                getAddAddressRequest();
                break;
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {


    }

    @Override
    public void dialogclose() {
        if (choiceAreaDialog != null) {
            choiceAreaDialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition) {
        this.provincePosition = provincePosition;
        this.cityPosition = cityPosition;
        this.countyPosition = countyPosition;
        this.streetPosition = streetPosition;

    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, String countyPositionName) {
        this.provincePosition = provincePosition;
        this.cityPosition = cityPosition;
        this.countyPosition = countyPosition;
        LogUtil.d("数据", "乡镇位置=" + countyPositionName);

    }

    @Override
    public void onAddressSelected(Province province, Province city, Province county) {
        provinceCode = province == null ? "" : province.code;
        cityCode = city == null ? "" : city.code;
        countyCode = county == null ? "" : county.code;

        LogUtil.d("数据", "省份id=" + provinceCode);
        LogUtil.d("数据", "城市id=" + cityCode);
        LogUtil.d("数据", "乡镇id=" + countyCode);
        LogUtil.d("数据", "街道id=" + streetCode);

        String areaName = (province == null ? "" : province.addressName) +
                (city == null ? "" : city.addressName) +
                (county == null ? "" : county.addressName) ;
        // The county code becomes the parent id that is submitted, so the address is attached at
        // county level.
        parentId=countyCode;
        LogUtil.d("parentId", "乡镇位置=" +parentId );
        mlocatedAreaTv.setText(areaName);
        // The dialog is closed here once a pick is complete, so the user does not have to close it
        // by hand.
        if (choiceAreaDialog != null) {
            choiceAreaDialog.dismiss();
        }


    }


}
