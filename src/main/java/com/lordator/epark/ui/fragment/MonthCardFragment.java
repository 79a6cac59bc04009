/*
 * Shows the member's month cards, requested with type "0", and lets the user pick a start date for
 * a card. initView sets up the list adapter and a per-item callback that opens a date picker.
 * Picking a date posts the start time, and the handler for that response calls getData again, so
 * the list reloads. onResume also calls getData, so the list is requested each time the fragment
 * resumes. Both request paths show a progress bar that onSuccess and onFailure hide, and the
 * handlers switch between the list, an empty-state layout and a no-network layout.
 */
package com.lordator.epark.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.view.TimePickerView;
import com.lordator.epark.entity.My.MonthCardData;
import com.lordator.epark.entity.My.MonthCardListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MonthCardAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthCardFragment extends BaseFragment{


    private ListView parkLv;
    private List<MonthCardData> mMonthCardDataList;
    private MonthCardAdapter mMonthCardAdapter;
    private LinearLayout noNetwork;
    private LinearLayout mNomonthCardLl;
    TimePickerView pvTime;
    /**
     * Last date the user picked, kept as text so the next picker opens on it; null until the first
     * pick.
     */
    private String mDataTime;
    private Date dateS;
    private long nowTime;
    /**
     * Passed to the adapter at construction; the overdue list passes 1 instead.
     */
    private int state = 0;


    @Override
    protected int initLayout() {
        return R.layout.activity_norefresh_list;
    }

    @Override
    protected void initView(View view) {
        parkLv = (ListView) view.findViewById(R.id.mlist_lv);
        noNetwork = (LinearLayout) view.findViewById(R.id.no_network);
        mNomonthCardLl = (LinearLayout) view.findViewById(R.id.no_month_card_ll);

        mMonthCardAdapter = new MonthCardAdapter(getActivity(),state);
        parkLv.setAdapter(mMonthCardAdapter);
        // Current time minus 24*60*60*1000 = 86,400,000 ms, one day earlier.
        nowTime = CommUtils.getCurrentTimeMillis() - 24 * 60 * 60 * 1000;

        //选择时间
        mMonthCardAdapter.setOnItemSetTimeListener(new MonthCardAdapter.OnItemSetTimeListener() {
            @Override
            public void onSetTimeClick(final String id, final String id1) {
                // A new picker is built on each tap, so the listener below captures this tap's id.
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);

                //控制刚开始时时间默认显示的时间
                if (mDataTime != null && mDataTime.length() > 0){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        // If the text does not parse with yyyy/MM/dd, dateS keeps its earlier
                        // value, null on the first call, and the picker opens on that.
                        dateS = sdf.parse(mDataTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setTime(dateS,"1");
                }else {
                    pvTime.setTime(null,"1");
                }

                //控制响应选择时间
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The request carries the ConverToString form of the date, while mDataTime
                        // keeps the getTime form for the next opening of the picker.
                        setStartTimeRequest(CommUtils.ConverToString(date),id);
                        mDataTime = CommUtils.getTime(date);
                    }
                });
                pvTime.show();

            }
        });

        mMonthCardDataList = new ArrayList<>();


    }

    //设置月卡开通时间设置
    private void setStartTimeRequest(String beginTime, String monthCardId) {
        // The progress bar stays visible until onSuccess or onFailure hides it.
        showProgressBar("",true,false);
        RequestParams query = new RequestParams();
        query.put("token", PersistentUtil.loadToken(getActivity()));
        query.put("beginTime", beginTime);
        query.put("monthCardId", monthCardId);
        SendManage.postStartTime(query,this);
    }


    @Override
    protected void initData() {

    }


    //获取月卡列表
    private void getData() {
        showProgressBar("", true, false);
        RequestParams query = new RequestParams();
        // The token is added only when one is stored; otherwise the request goes out with just the
        // type.
        if (PersistentUtil.loadToken(getActivity())!=null){
            query.put("token", PersistentUtil.loadToken(getActivity()));
        }
        query.put("type", "0");
        SendManage.postMyMonthCard(query,this);
    }

    //网络请求结果进行判断

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        hideProgressBar();
        switch (requestCode){
            case 121://月卡列表
                MonthCardListData resultData = (MonthCardListData) result;
                Log.e("resultData","resultData"+resultData.toString());
                mMonthCardDataList = resultData.getMemberMonthCardList();
                // A null or empty list shows the empty-state layout, and setData is skipped, so
                // the adapter is not updated.
                if (mMonthCardDataList != null && mMonthCardDataList.size() > 0) {
                    mNomonthCardLl.setVisibility(View.GONE);
                    parkLv.setVisibility(View.VISIBLE);
                    mMonthCardAdapter.setData(mMonthCardDataList);
                }else {//判断有没有月卡
                    mNomonthCardLl.setVisibility(View.VISIBLE);
                    parkLv.setVisibility(View.GONE);
                }
                break;
            case 156://设置开通时间
                // After a start time is set, the list is requested again so it reflects the
                // change.
                getData();//刷新月卡列表
                break;
            default:
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, int requestCode) {
        super.onFailure(errorNo, strMsg, requestCode);
        hideProgressBar();
        switch (requestCode){
            case 121:
                // A failed list load shows the no-network layout, and nothing in this class hides
                // it again.
                noNetwork.setVisibility(View.VISIBLE);
                break;
            case 156:
                ViewUtils.showShortToast(R.string.server_error);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place the list is requested, because initData does nothing, so it also
        // covers the first display.
        getData();
    }
}
