/*
 * Lists the member's month cards requested with type "1". initView attaches an adapter built with
 * state 1, and initData sends the request. onSuccess fills the adapter or shows the empty-state
 * layout, and onFailure shows the no-network layout. Unlike the type "0" list, no progress bar is
 * shown and this class has no reload on resume.
 */
package com.lordator.epark.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.MonthCardData;
import com.lordator.epark.entity.My.MonthCardListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MonthCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class MonthCardOverdueFragment extends BaseFragment {

    private ListView parkLv;
    private List<MonthCardData> mMonthCardDataList;
    private MonthCardAdapter mMonthCardAdapter;
    private LinearLayout noNetwork;
    private int page = 1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    Handler handler = new Handler();
    private LinearLayout mNomonthCardLl;
    /**
     * Passed to the adapter; 1 here, where the type "0" list passes 0.
     */
    private int state = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_norefresh_list;
    }

    @Override
    protected void initView(View view) {

        parkLv = (ListView) view.findViewById(R.id.mlist_lv);
        mNomonthCardLl = (LinearLayout) view.findViewById(R.id.no_month_card_ll);
        noNetwork = (LinearLayout) view.findViewById(R.id.no_network);

        mMonthCardAdapter = new MonthCardAdapter(getActivity(),state);
        parkLv.setAdapter(mMonthCardAdapter);
        mMonthCardDataList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // The list is requested from initData, not onResume, so coming back to the fragment does
        // not refresh it through this class.
        getData();
    }


    //获取逾期月卡列表
    private void getData() {

        RequestParams query = new RequestParams();
        // The token is sent only when one is stored.
        if (PersistentUtil.loadToken(getActivity())!=null){
            query.put("token", PersistentUtil.loadToken(getActivity()));
        }
        query.put("type", "1");
        SendManage.postMyMonthCard(query,this);
    }

    //请求成功
    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode){
            case 121://月卡列表
                MonthCardListData resultData = (MonthCardListData) result;
                mMonthCardDataList = resultData.getMemberMonthCardList();
                // Null or empty shows the empty-state layout; setData is then skipped and the
                // adapter is left as it was.
                if (mMonthCardDataList != null && mMonthCardDataList.size() > 0) {
                    mNomonthCardLl.setVisibility(View.GONE);
                    parkLv.setVisibility(View.VISIBLE);
                    mMonthCardAdapter.setData(mMonthCardDataList);
                }else {//判断有没有月卡
                    mNomonthCardLl.setVisibility(View.VISIBLE);
                    parkLv.setVisibility(View.GONE);
                }
                break;
            default:

        }
    }

    //请求失败
    @Override
    public void onFailure(int errorNo, String strMsg, int requestCode) {
        super.onFailure(errorNo, strMsg, requestCode);

        switch (requestCode){
            case 121:
                // Failures with other request codes change nothing on screen.
                noNetwork.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
