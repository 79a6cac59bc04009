/*
 * Lists the user's cars, loaded with the login token, so one can be chosen; if a "model" extra is
 * given, only cars with exactly that model are shown. Tapping a row returns that car with result
 * code 1. The add button opens AddcarNumberActivity and is hidden once the account has five or
 * more cars. Coming back to the screen reloads the list, so a newly added car appears.
 */
package com.lordator.epark.ui.activity.personal;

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

import java.io.Serializable;
import java.util.ArrayList;

public class ChoiceMyCarActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView mTitleTv;
    private ListView swipe_menu_listview;//自定义滑动
    /**
     * The list currently shown; the row position indexes into it. It is replaced on each load and
     * given to the adapter at the same time, so positions match.
     */
    private ArrayList<MyCarData> MycarList;
    private MycarAdapter adapter;
    private Button addCarBt ;//添加车牌
    private TextView mRightTv;//编辑
    private LinearLayout noCarLl,noNetwork;//没车牌
    private boolean open,close;
    /**
     * Optional filter from the intent; null or empty shows all cars.
     */
    private String model;

    @Override
    protected int initLayout() {
        return R.layout.activity_mycar;
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRightTv = (TextView) findViewById(R.id.title_right_tv);
        mTitleTv.setText(getString(R.string.my_car));
        swipe_menu_listview=(ListView) findViewById(R.id.swipe_menu_listview);
        MycarList=new ArrayList<>();
        addCarBt = (Button)findViewById(R.id.add_car_bt);
        noCarLl =  (LinearLayout)findViewById(R.id.no_car_ll);
        noNetwork = (LinearLayout) findViewById(R.id.no_network);
        adapter=new MycarAdapter(this,MycarList);
        swipe_menu_listview.setAdapter(adapter);
        initOnClickListener();
        model = getIntent().getStringExtra("model");

    }

    private void initOnClickListener() {
        backIv.setOnClickListener(this);
        addCarBt.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        //点击列表
        swipe_menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) MycarList.get(position));
                // The result code is the literal 1, not RESULT_OK, so the caller must check for 1.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * 获取我的车牌列表
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postMyCar(params, this);
    }

    @Override
    public void onSuccess(Object employee, int flag) {
        super.onSuccess(employee, flag);
        // Only flag 123, the car list response, is handled.
        if (flag == 123){
            MyCarListData carList = (MyCarListData) employee;
            if(carList.getMemberCarList() != null && carList.getMemberCarList().size() > 0 ){
                // The filter compares models exactly. For example, with model "A" and cars of
                // models A, B and A, two rows are shown.
                if (model != null && model.length() > 0){
                    MycarList = new ArrayList<>();
                    for (int i= 0;i <carList.getMemberCarList().size();i++){
                        if (model.equals(carList.getMemberCarList().get(i).getModel())){
                            MycarList.add(carList.getMemberCarList().get(i));
                        }
                    }
                }else {
                    MycarList = carList.getMemberCarList();
                }
                adapter.setData(MycarList);
                noCarLl.setVisibility(View.GONE);
                swipe_menu_listview.setVisibility(View.VISIBLE);
                // The limit counts all the member's cars, not the filtered ones. With five cars
                // and only two matching the model, the add button is still hidden.
                if (carList.getMemberCarList().size() >= 5){
                    addCarBt.setVisibility(View.GONE);
                }else {
                    addCarBt.setVisibility(View.VISIBLE);
                }
            }else{
                //没车牌提示
                noCarLl.setVisibility(View.VISIBLE);
                // With no cars, the empty hint replaces the list and the add button stays visible.
                swipe_menu_listview.setVisibility(View.GONE);
                mRightTv.setText("");
                addCarBt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestId) {
        super.onFailure(errorCode, message, requestId);
        // The no-network view is shown only when the car list request fails.
        if (requestId == 123){
            noNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.back_iv:
                finish();
                break;
            //添加车牌
            case R.id.add_car_bt:
                Intent intent = new Intent(this,AddcarNumberActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // Calling initData again sends a new car list request, which picks up cars added on
        // AddcarNumberActivity.
        initData();
    }
}
