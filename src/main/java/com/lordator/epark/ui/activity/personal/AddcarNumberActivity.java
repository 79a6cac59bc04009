/*
 * Collects a licence plate across eight single-character boxes, fills them from a custom plate
 * keyboard, and posts the plate with a vehicle model to the server. initData reads optional "id"
 * and "carNo" extras; a given plate pre-fills the boxes. Touching the edit area creates or reshows
 * the keyboard and hides the add button; back or a radio tap first closes the keyboard and
 * restores the button. The add button joins the boxes, requires at least seven characters, and
 * posts. On success (code 124) the activity returns the plate to a caller that passed "comefrom",
 * then finishes.
 */
package com.lordator.epark.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.KeyboardUtils;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * @desc 添加车牌号Activity
 */
public class AddcarNumberActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView mTitleTv;
    private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8;
    /**
     * Holds the eight boxes in display order; it is handed to KeyboardUtils and used to pre-fill
     * boxes by index.
     */
    private EditText[] editTxts;
    /**
     * Passed to KeyboardUtils when it is created: 6 when a plate was pre-filled, 0 otherwise.
     */
    private int count;
    /**
     * Created lazily on the first touch of the edit area, so every use checks for null first.
     */
    private KeyboardUtils keyboardUtil;
    private Button addCarBt;
    private View mEdit;
    /**
     * Sent with the request only when the caller supplied a non-empty "id" extra.
     */
    private String id;
    private String mcarNo;
    /**
     * Never reassigned, so setResult always passes 0, the value of Activity.RESULT_CANCELED;
     * callers must read the "carNo" extra instead.
     */
    private int resultCode = 0;
    private Activity mActivity;
    private RadioButton mSmallCarCbx;
    private RadioButton mSuvCbx;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEdit = findViewById(R.id.edit_v);
        backIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        addCarBt = (Button) findViewById(R.id.add_car_bt);
        mTitleTv.setText(getString(R.string.add_car));
        backIv.setOnClickListener(this);
        addCarBt.setOnClickListener(this);
        inputbox1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        inputbox2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        inputbox6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        inputbox8 = (EditText) findViewById(R.id.et_car_license_inputbox8);
        mSmallCarCbx = (RadioButton) findViewById(R.id.small_car_cbx);
        mSuvCbx = (RadioButton) findViewById(R.id.suv_car_cbx);
        mSmallCarCbx.setOnClickListener(this);
        mSuvCbx.setOnClickListener(this);
        editTxts = new EditText[]{
                inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through mfinish, so the first press only closes an open plate
        // keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mfinish();
        }
        // Returns false for every key and never calls super, so finishing happens only through
        // mfinish.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                mfinish();
                break;
            case R.id.add_car_bt:
                String carNo1 = inputbox1.getText().toString() + "";
                String carNo2 = carNo1 + inputbox2.getText().toString();
                String carNo3 = carNo2 + inputbox3.getText().toString();
                String carNo4 = carNo3 + inputbox4.getText().toString();
                String carNo5 = carNo4 + inputbox5.getText().toString();
                String carNo6 = carNo5 + inputbox6.getText().toString();
                String carNo7 = carNo6 + inputbox7.getText().toString();
                // Empty boxes add nothing, so gaps collapse: boxes 1 to 6 plus box 8 filled still
                // give 7 characters.
                String carNo = carNo7 + inputbox8.getText().toString();
                // Seven characters is the minimum and the eighth box is optional; six filled boxes
                // show the format error and send nothing.
                if (carNo.length() < 7) {
                    Log.e("carNo", "carNo" + carNo);
                    ViewUtils.showShortToast("车牌号格式不正确");
                    return;
                }
                showProgressBar("加载中", false, false);
                // The model is "0" only when the small-car button is checked; any other state,
                // including neither checked, sends "1".
                if (mSmallCarCbx.isChecked()) {
                    getData(carNo, "0");
                } else{
                    getData(carNo, "1");
                }

                break;
            case R.id.small_car_cbx:
                // Tapping either vehicle type closes the plate keyboard and brings back the add
                // button it hid.
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    addCarBt.setVisibility(View.VISIBLE);
                }
            	break;
            case R.id.suv_car_cbx:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    addCarBt.setVisibility(View.VISIBLE);
                }
				break;
        }
    }

    private void mfinish() {
        // When the keyboard is open this only closes it and restores the add button; the activity
        // finishes only when the keyboard is closed.
        if (keyboardUtil != null && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
            addCarBt.setVisibility(View.VISIBLE);
        } else {
            AddcarNumberActivity.this.finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            mcarNo = getIntent().getStringExtra("carNo");
        }
        if (CommUtils.checkString(mcarNo)) {
            // Math.min caps the fill at eight boxes, so a seven-character plate fills boxes one to
            // seven and leaves the eighth empty.
            for (int i = 0; i < Math.min(mcarNo.length(), editTxts.length); i++) {
                editTxts[i].setText(mcarNo.substring(i, i + 1));
                editTxts[i].clearFocus();
                editTxts[i].setSelected(false);
            }
            // Set to 6 whatever the length of the given plate.
            count = 6;
        } else {
            count = 0;
        }
        // Returning false lets the touch carry on to normal handling after the keyboard is shown.
        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * 显示自定义车牌键盘
                 */
                if (keyboardUtil == null) {
                    // The keyboard receives count as it is at the first touch; later touches reuse
                    // the same instance.
                    keyboardUtil = new KeyboardUtils(AddcarNumberActivity.this, editTxts, count);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                    addCarBt.setVisibility(View.GONE);
                } else {
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                    addCarBt.setVisibility(View.GONE);
                }
                return false;
            }
        });
        inputbox8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the eighth box changes background, to one resource when it holds a
                // character and another when empty.
                if (s.toString().length() > 0) {
                    inputbox8.setBackgroundResource(R.mipmap.xinnengkong);
                } else {
                    inputbox8.setBackgroundResource(R.mipmap.xinneng);
                }
            }
        });

    }

    private void getData(String carNo,String model) {
        // Keeps the submitted plate so onSuccess returns exactly what was sent, not the plate the
        // screen opened with.
        this.mcarNo = carNo;
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("carNo", carNo);
        params.put("model", model);
        if (CommUtils.checkString(id)) {
            params.put("id", id);
        }
        SendManage.postAddMyCar(params, this);
    }

    @Override
    public void onSuccess(Object resultData, int requestCode) {
        super.onSuccess(resultData, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 124:
                Log.e("resultData", "resultData" + resultData.toString());
                //把车牌号返回给调用方
                String comefrom = getIntent().getStringExtra("comefrom");
                // The plate goes back through setResult only when the caller passed a "comefrom"
                // extra; in every case the activity then closes.
                if (comefrom != null) {
                    Intent intent = new Intent();
                    intent.putExtra("carNo", mcarNo);
                    setResult(resultCode, intent);
                    finish();
                }
                AddcarNumberActivity.this.finish();
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        // Error code 70006 gets its own toast saying the plate is already bound; other codes are
        // left to the superclass.
        if(errorCode == 70006){
            ViewUtils.showShortToast("该车牌号已被绑定");
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mycar_number;
    }

}
