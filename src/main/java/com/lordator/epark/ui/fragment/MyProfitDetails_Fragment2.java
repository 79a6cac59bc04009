/*
 * Shows a history of extracted amounts in a sticky-header list. initView hands two empty lists to
 * MyProfitDetails_Fragment2_Adapter and sends one request. The success handler parses the reply,
 * appends amount and time at matching indexes, and notifies the adapter, which reads the same list
 * objects. A nonzero return code or missing data shows the noPage layout.
 */
package com.lordator.epark.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersListView;
import com.lordator.epark.entity.Newpark.MyProfitDetails_Fragment_Data3;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;

import java.util.ArrayList;

public class MyProfitDetails_Fragment2 extends BaseFragment {

    @BindView(R.id.stickyList)
    StickyListHeadersListView stickyList;
    private MyProfitDetails_Fragment2_Adapter adapter;
    private ArrayList<Long> list_time;
    private ArrayList<Double> list_money;

    @BindView(R.id.noPage)
    RelativeLayout noPage;

    @Override
    protected int initLayout() {
        return R.layout.myprofit_details_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        list_time = new ArrayList<>();
        list_money = new ArrayList<>();

        // The adapter keeps these list references, so rows appear by appending to these lists.
        adapter = new MyProfitDetails_Fragment2_Adapter(view.getContext(), list_time, list_money);
        stickyList = (StickyListHeadersListView) view.findViewById(R.id.stickyList);


        stickyList.setAdapter(adapter);


        getData();
    }

    private void getData() {

        RequestParams query = new RequestParams();

        query.put("userId", PersistentUtil.getUserId(getContext()));
        query.put("token", PersistentUtil.getToken(getContext()));
        SendManage.getExtractRecord(query, this);

    }


    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);

        // Every success is parsed as an extract-record reply, whatever the request code.
        MyProfitDetails_Fragment_Data3 data = GsonImpl.get().toObject(result.toString(), MyProfitDetails_Fragment_Data3.class);

        if (data.getError().getReturnCode() == 0 && data.getData() != null) {
            // Amount and time are appended in the same step, so index i in both lists is one
            // record; nothing is cleared first.
            for (int i = 0; i < data.getData().size(); i++) {

                list_money.add(data.getData().get(i).getExtractAmount());
                list_time.add(data.getData().get(i).getExtractTime());

            }

            adapter.notifyDataSetChanged();
        } else {
            noPage.setVisibility(View.VISIBLE);


        }


    }


}
