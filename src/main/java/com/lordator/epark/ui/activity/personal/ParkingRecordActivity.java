/*
 * Shows the user's parking records as a paged list with pull-to-refresh and load-more, plus an
 * edit mode with select-all and deletion of the selected records. Gestures set the shared page
 * field and call getData, which posts the token and page number through SendManage. The reply
 * comes back in onSuccess with code 113 (list) or 129 (delete). Page 1 replaces parkingRecordData,
 * and later pages append to it. deleteCollect records which items it sent in delRecordList so they
 * can be removed locally when the 129 reply arrives. onFailure rolls page back so a failed
 * load-more can be retried.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.ParkingListData;
import com.lordator.epark.entity.My.ParkingRecordData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.ParkingRecordAdapter;

import java.util.ArrayList;

public class ParkingRecordActivity extends BaseActivity  implements View.OnClickListener {
    /**
     * Used to delay each list request by one second after a refresh or load-more gesture.
     */
    Handler handler = new Handler();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView parkLv;
    private TextView titleTv, titleRightTv;
    private LinearLayout mNoRecordLl;
    private ImageView backIv;
    private ParkingRecordAdapter parkingRecordAdapter;
    private ArrayList<ParkingRecordData> parkingRecordData;
    private CheckBox checkbox;
    private TextView deleteTv;
    private LinearLayout bottomLayout, allCheckLayout;
    /**
     * Mirrors the select-all checkbox; updated both by its listener and by taps on the surrounding
     * checkbox_ll row.
     */
    private boolean isChecked;
    /**
     * Records selected when delete was last tapped; removed from the list only once the delete
     * request succeeds.
     */
    private ArrayList<ParkingRecordData> delRecordList;
    /**
     * 1-based page last requested; onSuccess reads this field, not the request, to decide between
     * replacing and appending.
     */
    private int page = 1;



    @Override
    protected void initView(Bundle savedInstanceState) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        parkLv = (ListView) findViewById(R.id.park_list);
        titleTv = (TextView) findViewById(R.id.title_tv);
        mNoRecordLl = (LinearLayout) findViewById(R.id.no_record_ll);
        titleRightTv = (TextView) findViewById(R.id.title_right_tv);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        allCheckLayout = (LinearLayout) findViewById(R.id.checkbox_ll);
        backIv = (ImageView) findViewById(R.id.back_iv);

        initOnClickListener();//点击事件

        parkingRecordAdapter = new ParkingRecordAdapter(this);
        parkLv.setAdapter(parkingRecordAdapter);
        // Starts empty so selectAll and deleteCollect have a list to walk before the first reply
        // arrives.
        parkingRecordData = new ArrayList<>();
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls elsewhere in this class also land here when the state actually
                // changes, so unchecking the box clears every record's selection.
                selectAll(isChecked);
                ParkingRecordActivity.this.isChecked = isChecked;
            }
        });

        //下拉刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This delayed auto refresh fires onRefreshBegin below, which is how the first
                // page gets loaded; initData only sets the title.
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        //下拉刷新监听器实现
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pulling down always restarts from page 1, which makes onSuccess replace
                        // the list instead of appending to it.
                        page = 1;
                        getData(page);
                    }
                }, 1000);
            }
        });

        //上拉加载更多监听器实现
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; onFailure decrements it again if the
                        // request fails.
                        page++;
                        getData(page);

                    }
                }, 1000);

            }
        });
    }

    //绑定点击事件
    private void initOnClickListener() {
        backIv.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        allCheckLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.parking_record);
    }

    //获取数据
    private void getData(int page) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("pageNo", String.valueOf(page));
        SendManage.postParkingRecord(params, this);
    }

    //删除数据
    private void delData(String id) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("ids", id);
        SendManage.postMyDelParking(params, this);
    }

    @Override
    public void onSuccess(Object resultData, int code) {
        super.onSuccess(resultData, code);

        switch (code) {
            // 停车记录列表
            case 113:
                ParkingListData parkingListData = (ParkingListData) resultData;
                // First page: the reply list replaces the local list. A null or empty reply
                // switches to the no-record view and blanks the edit button.
                if(page==1) {
                    parkingRecordData = parkingListData.getParkingRecordList();
                    if (parkingRecordData != null && parkingRecordData.size() > 0) {
                        parkingRecordAdapter.setData(parkingRecordData);
                        mNoRecordLl.setVisibility(View.GONE);//暂无停车记录
                        parkLv.setVisibility(View.VISIBLE);
                        titleRightTv.setText(R.string.edit);
                        checkbox.setChecked(false);
                        parkingRecordAdapter.setData(parkingRecordData);
                        // A page with fewer than 10 records is treated as the last one. For
                        // example, 7 records disables load-more, while 10 keeps it enabled.
                        if (parkingRecordData.size() < 10) {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        mNoRecordLl.setVisibility(View.VISIBLE);//暂无停车记录
                        parkLv.setVisibility(View.GONE);
                        titleRightTv.setText("");
                    }
                }else {
                    // Later pages: a null reply or one with fewer than 10 records ends paging. For
                    // example, page 3 returning 4 records appends them and disables load-more.
                    if (parkingListData.getParkingRecordList() == null || parkingListData.getParkingRecordList().size()<10){

                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (parkingListData.getParkingRecordList() != null) {
                        parkingRecordData.addAll(parkingListData.getParkingRecordList());
                    }
                    parkingRecordAdapter.setData(parkingRecordData);

                }

                break;
            // 删除停车记录
            case 129:
                Log.e("resultData","resultData"+resultData.toString());
                // removeAll relies on ParkingRecordData equality to drop the records captured at
                // delete time, then the adapter is refreshed with what remains.
                parkingRecordData.removeAll(delRecordList);

                parkingRecordAdapter.setData(parkingRecordData);
                break;
            default:
                break;

        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.delete_tv://删除
                deleteCollect();
                break;
            case R.id.title_right_tv://编辑
                // The button's text doubles as the mode flag. Showing "edit" means the list is in
                // view mode. Entering edit mode shows the bottom bar, passes 2 to the adapter and
                // clears selections through the checkbox listener; leaving passes 1.
                if (titleRightTv.getText().equals(getString(R.string.edit))) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    parkingRecordAdapter.setFlag(2);
                    titleRightTv.setText(R.string.finish);
                    checkbox.setChecked(false);
                    parkingRecordAdapter.setData(parkingRecordData);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    parkingRecordAdapter.setFlag(1);
                    titleRightTv.setText(R.string.edit);
                    parkingRecordAdapter.setData(parkingRecordData);
                }
                break;
            case R.id.checkbox_ll:
                // Toggles the state, then setChecked fires the checkbox listener, which also calls
                // selectAll with the same value, so the records end up the same.
                if (!isChecked) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                checkbox.setChecked(isChecked);
                selectAll(isChecked);
                break;
        }
    }

    //删除记录
    private void deleteCollect() {
        // i counts selected records; with none selected, no request is sent, but delRecordList is
        // still reset to empty.
        ArrayList<String> idsList = new ArrayList<>();
        int i = 0;
        delRecordList = new ArrayList<>();
        for (ParkingRecordData data : parkingRecordData) {
            if (data.isSelected()) {
                idsList.add(data.getId());
                delRecordList.add(data);
                i++;
            }
        }
        String id = JSON.toJSONString(idsList);
        if (i > 0) {
            Log.e("recIds","recIds"+id);
            delData(id);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        if (requestCode == 113) {
            ptrClassicFrameLayout.refreshComplete();
            if (page > 1) {
                page--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        }
    }

    //全选or全不选
    private void selectAll(boolean check) {
        // Marks every loaded record and redraws through notifyDataSetChanged without replacing the
        // adapter's data.
        for (ParkingRecordData data : parkingRecordData) {
            data.setSelected(check);
        }
        parkingRecordAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_list;
    }
}
