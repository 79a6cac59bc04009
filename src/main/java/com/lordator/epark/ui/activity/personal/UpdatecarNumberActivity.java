/*
 * Edits or deletes one saved car: the plate is split over eight single-character boxes filled by a
 * custom keyboard, and a radio pair picks the vehicle model. initView reads the MyCarData extra
 * for id, plate and model, then initData spreads the plate over the boxes and builds the keyboard
 * on the first touch. Save joins the boxes and, if at least seven characters result, posts plate,
 * model code and id through SendManage; delete asks for confirmation first. Server replies arrive
 * in onSuccess and onFailure, which close the screen or show a toast. While the custom keyboard is
 * open, save is hidden and back only closes the keyboard.
 */
package com.lordator.epark.ui.activity.personal;

import android.app.Activity;
import android.app.Dialog;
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
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.dialog.DeleteDialog;
import com.lordator.epark.ui.dialog.QuitLoginDialog;

/**
 * 描述：更新车牌
 */
public class UpdatecarNumberActivity extends BaseActivity implements View.OnClickListener {
    private Button addCarBt, deleteBtn;
    private TextView mTitleTv;
    private ImageView backIv;
    private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8;
    private View mEdit;
    private KeyboardUtils keyboardUtil;
    /**
     * Starting box count handed to KeyboardUtils: the plate length, or 1 when there is no plate;
     * it is read only when the keyboard helper is first built.
     */
    private int count;// 输入车牌总数
    private Activity mActivity;
    private EditText[] editTxts;
    /**
     * mcarNo starts as the stored plate and is overwritten with the newly joined plate on save, so
     * the success handler returns the saved value; id identifies the car record for both save and
     * delete.
     */
    private String mcarNo, id;

    private RadioButton mSmallCarCbx, mSuvCbx;
    /**
     * Holds 0, the code passed to setResult after a successful save.
     */
    private int resultCode = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_mycar_update;
    }
    @Override
    protected void initView(Bundle view) {
        mEdit = findViewById(R.id.edit_v);
        backIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        addCarBt = (Button) findViewById(R.id.add_car_bt);
        deleteBtn = (Button) findViewById(R.id.del_car_bt);
        mTitleTv.setText("车辆详情");
        addCarBt.setText("保 存");
        backIv.setOnClickListener(this);
        addCarBt.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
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

        // The caller must pass a MyCarData under "data"; model "0" selects small car and any other
        // value, including null, selects SUV.
        MyCarData data = (MyCarData) getIntent().getSerializableExtra("data");

        if ("0".equals(data.getModel())) {
            mSmallCarCbx.setChecked(true);
        } else {
            mSuvCbx.setChecked(true);
        }

        id = data.getId();
        mcarNo = data.getCarNo();

        // Boxes in plate order; the fill loop and the keyboard helper both use this array, so its
        // order is the character order.
        editTxts = new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8};
    }

    @Override
    protected void initData() {
        super.initData();
        // Each character goes into the box at the same index, so the stored plate is expected to
        // be at most eight characters; focus and selection are cleared so no box looks active
        // before the user touches the area.
        if (CommUtils.checkString(mcarNo)) {
            for (int i = 0; i < mcarNo.length(); i++) {
                editTxts[i].setText(mcarNo.substring(i, i + 1));
                editTxts[i].clearFocus();
                editTxts[i].setSelected(false);
            }
            count = mcarNo.length();
        } else {
            count = 1;
        }

        // Touching the edit area opens the custom keyboard in place of the system one and hides
        // save; the helper is created once and reused afterwards, and returning false lets the
        // touch continue to the view's normal handling.
        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置隐藏软键盘
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtils(UpdatecarNumberActivity.this, editTxts, count);

                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                    addCarBt.setVisibility(View.GONE);

                } else {
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                    addCarBt.setVisibility(View.GONE);
                }

                // The eighth box shows a different background once it holds a character, so it is
                // refreshed on touch here and on every edit by the watcher below.
                if (inputbox8.getText().toString().length() > 0) {
                    inputbox8.setBackgroundResource(R.mipmap.xinnengkong);
                } else {
                    inputbox8.setBackgroundResource(R.mipmap.xinneng);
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
                // Keeps the eighth box background in step while typing, not only when the area is
                // touched.
                if (s.toString().length() > 0) {
                    inputbox8.setBackgroundResource(R.mipmap.xinnengkong);
                } else {
                    inputbox8.setBackgroundResource(R.mipmap.xinneng);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through mfinish, so the first press only closes the custom keyboard if it is
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mfinish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_car_bt://保存
                // Empty boxes add nothing to the joined string, so the length check counts filled
                // characters: seven filled boxes give a seven-character plate and pass, six are
                // rejected with a toast.
                String carNo = "";
                carNo += inputbox1.getText().toString();
                carNo += inputbox2.getText().toString();
                carNo += inputbox3.getText().toString();
                carNo += inputbox4.getText().toString();
                carNo += inputbox5.getText().toString();
                carNo += inputbox6.getText().toString();
                carNo += inputbox7.getText().toString();
                carNo += inputbox8.getText().toString();

                if (carNo.length() >= 7) {
                    // Model code "0" means small car and "1" SUV, the same coding read from
                    // MyCarData in initView.
                    if (mSmallCarCbx.isChecked()) {
                        getData(carNo, "0");
                    } else {
                        getData(carNo, "1");
                    }
                } else {
                    Log.e("carNo", "carNo" + carNo);
                    ViewUtils.showShortToast("车牌号格式不正确");
                }
                break;


            case R.id.back_iv://返回
                mfinish();
                break;
            case R.id.del_car_bt:
                // The dialog labels its negative button delete and its positive button cancel, so
                // deletion runs from onNegativeButton.
                DeleteDialog quitLoginDialog = new DeleteDialog(this);
                quitLoginDialog.setNegativeText("删除");
                quitLoginDialog.setPositiveText("取消");
                quitLoginDialog.setTitleText("确认删除车牌号 " + mcarNo + " 的车牌号吗？");
                quitLoginDialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        dialog.dismiss();

                        deleteCard();
                    }
                });
                quitLoginDialog.show();
                break;

            case R.id.small_car_cbx:

                // Picking a model while the custom keyboard is open closes it and brings save
                // back, since save stays hidden while the keyboard shows.
                if (null != keyboardUtil && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    addCarBt.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.suv_car_cbx:
                if (null != keyboardUtil && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    addCarBt.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void deleteCard() {
        // Deletion sends only the stored token and the record id, with this activity passed to
        // SendManage.
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("id", id);
        SendManage.postDelMyCar(params, this);
    }

    /**
     * Closes the custom keyboard if it is showing, otherwise leaves the screen; both the back key
     * and the back icon use it.
     */
    private void mfinish() {
        if (null != keyboardUtil && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
            addCarBt.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    private void getData(String carNo, String model) {
        // The progress bar shown here is hidden again in both onSuccess and onFailure.
        showProgressBar("加载中", false, false);
        mcarNo = carNo;
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("carNo", carNo);
        params.put("model", model);
        params.put("id", id);
        SendManage.postAddMyCar(params, this);
    }


    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 124://添加新车成功
                Log.e("resultData", "resultData" + result.toString());
                // When a "comefrom" extra is present, the caller gets the saved plate under
                // "carNo"; otherwise the screen just closes.
                if (getIntent().getStringExtra("comefrom") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("carNo", mcarNo);
                    setResult(resultCode, intent);
                    finish();
                } else {
                    finish();
                }
                finish();
                break;
            // A successful delete closes the screen without setting a result.
            case 125://删除此车辆
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int msgCode, String errorMsg, int requestCode) {
        super.onFailure(msgCode, errorMsg, requestCode);
        hideProgressBar();
        // Only these two server codes get a toast here; other failures show nothing beyond what
        // the base class does.
        if (msgCode == 70006) {
            ViewUtils.showShortToast("该车牌号已被绑定");
        } else if (msgCode == 70007) {
            ViewUtils.showShortToast("此车辆存在异常记录");
        }
    }

}
