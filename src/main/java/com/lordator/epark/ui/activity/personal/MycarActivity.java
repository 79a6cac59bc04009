/*
 * Shows the member's registered cars and lets the user open one to edit, add a new car, or delete
 * one after confirming. initData posts the list request, and onSuccess fills the adapter,
 * switching between the list and the no-car view and hiding the add button once five cars exist. A
 * confirmed delete posts the removal, and a 125 response reruns initData. onRestart also reruns
 * initData, so coming back from the add or edit screens reloads the list.
 */
package com.lordator.epark.ui.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.MycarAdapter;
import com.lordator.epark.ui.dialog.DeleteDialog;
import com.lordator.epark.ui.dialog.QuitLoginDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的车辆
 */
public class MycarActivity extends BaseActivity implements View.OnClickListener {


    private ListView swipe_menu_listview;
    /**
     * Used to look up the tapped car by list position; it is set to the server's list on each
     * non-empty load, the same list handed to the adapter, so positions line up with the rows
     * shown.
     */
    private ArrayList<MyCarData> MycarList;
    private MycarAdapter adapter;
    private Button addCarBt;
    private TextView mTitleTv, mRightTv;
    private ImageView backIv;
    private LinearLayout noCarLl;
    private LinearLayout noNetwork;
    private boolean open;
    private boolean close;

    @Override
    protected int initLayout() {
        return R.layout.activity_mycar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRightTv = (TextView) findViewById(R.id.title_right_tv);

        mTitleTv.setText(getString(R.string.my_car));

        swipe_menu_listview = (ListView) findViewById(R.id.swipe_menu_listview);
        MycarList = new ArrayList<>();
        addCarBt = (Button) findViewById(R.id.add_car_bt);
        noCarLl = (LinearLayout) findViewById(R.id.no_car_ll);
        noNetwork = (LinearLayout) findViewById(R.id.no_network);

        // The adapter starts out with the empty list; rows appear only after the first list
        // response.
        adapter = new MycarAdapter(MycarActivity.this, MycarList);
        swipe_menu_listview.setAdapter(adapter);
        initOnClickListener();
    }

    private void initOnClickListener() {
        backIv.setOnClickListener(this);
        addCarBt.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

        //设置列表item的点击事件
        swipe_menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MycarActivity.this, UpdatecarNumberActivity.class);
                // The car is passed as a Serializable extra, so MyCarData must implement
                // Serializable or this cast fails at runtime.
                intent.putExtra("data", (Serializable) MycarList.get(position));
                startActivity(intent);
            }
        });

        //设置列表item的长按事件
        swipe_menu_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is what gets deleted; the car number is only shown in the confirmation
                // text.
                delData(MycarList.get(position).getId(), MycarList.get(position).getCarNo());
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(MycarActivity.this));
        SendManage.postMyCar(params, this);
    }


    /**
     * 删除列表数据
     *
     * @param carId
     * @param mpostion
     */
    private void delData(final String carId, String mpostion) {

        DeleteDialog dialog = new DeleteDialog(this);
        // The labels are swapped against the callbacks: the negative button reads as delete and
        // performs the deletion, while the positive one reads as cancel and only closes the
        // dialog.
        dialog.setNegativeText("删除");
        dialog.setPositiveText("取消");
        dialog.setTitleText("确认删除车牌号 " + mpostion + " 的车牌号吗？");
        dialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {

            @Override
            public void onPositiveButton(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeButton(Dialog dialog) {
                dialog.dismiss();
                // The dialog is closed before the delete request is sent; the list reloads once
                // the 125 response arrives.
                MycarActivity.this.deleteCard(carId);
            }
        });
        dialog.show();
    }

    /**
     * 删除车牌号
     *
     * @param carId
     */
    private void deleteCard(String carId) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(MycarActivity.this));
        params.put("id", carId);
        SendManage.postDelMyCar(params, this);
    }

    @Override
    public void onSuccess(Object response, int RequestCode) {
        super.onSuccess(response, RequestCode);
        switch (RequestCode) {
            case 123:
                MyCarListData data = (MyCarListData) response;
                noNetwork.setVisibility(View.GONE);
                // Only a non-null, non-empty car list replaces the adapter data; an empty answer
                // just switches to the no-car view.
                if (data.getMemberCarList() != null && data.getMemberCarList().size() > 0) {
                    MycarList = data.getMemberCarList();
                    adapter.setData(data.getMemberCarList());
                    noCarLl.setVisibility(View.GONE);
                    swipe_menu_listview.setVisibility(View.VISIBLE);
                    // Five or more cars hide the add button: with 5 cars it is hidden, with 4 it
                    // is shown.
                    if (data.getMemberCarList().size() >= 5) {
                        addCarBt.setVisibility(View.GONE);
                    } else {
                        addCarBt.setVisibility(View.VISIBLE);
                    }
                } else {
                    noCarLl.setVisibility(View.VISIBLE);
                    swipe_menu_listview.setVisibility(View.GONE);
                    // An empty list also clears the right-hand title text.
                    mRightTv.setText("");
                    addCarBt.setVisibility(View.VISIBLE);
                }
                break;
            case 125:
                // A 125 response reruns initData, which fetches the car list again.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        switch (requestCode) {
            // Only a failed list request shows the no-network view; other failures leave the
            // screen unchanged.
            case 123:
                noNetwork.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_car_bt:
                // No reload is done here; onRestart reloads the list when the user comes back from
                // the add screen.
                startActivity(new Intent(MycarActivity.this, AddcarNumberActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // Reloading on restart refreshes the list after the edit or add screens close, since
        // neither returns a result here.
        initData();
    }
}
