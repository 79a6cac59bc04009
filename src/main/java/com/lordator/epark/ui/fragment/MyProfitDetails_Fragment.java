/*
 * Loads a profit history in two chained requests and shows it in a list with sticky headers.
 * getData asks for income records. When that reply has return code 0, the records are appended to
 * five parallel lists, and getData2 asks for monthly totals, which go into two more lists. The
 * adapter is handed all seven list objects at construction, and each handler appends to them in
 * place before calling notifyDataSetChanged. A nonzero return code or missing data in either reply
 * shows the noPage layout.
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
import com.lordator.epark.entity.Newpark.MyProfitDetails_Fragment_Data;
import com.lordator.epark.entity.Newpark.MyProfitDetails_Fragment_Data2;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MyProfitDetails_Fragment_Adapter;

import java.util.ArrayList;

public class MyProfitDetails_Fragment extends BaseFragment {

    @BindView(R.id.stickyList)
    StickyListHeadersListView stickyList;
    private MyProfitDetails_Fragment_Adapter adapter;
    /**
     * Entries at the same index in list_time, list_money, incomeType, incomeUserMobile and
     * incomeBusiName describe one income record, so these five grow together.
     */
    private ArrayList<Long> list_time;
    private ArrayList<Double> list_money;
    /**
     * Monthly totals, index-aligned with list_month and filled only by the second request.
     */
    private ArrayList<Double> month__money;


    private ArrayList<Object> incomeBusiName;
    private ArrayList<Integer> incomeType;
    private ArrayList<String> incomeUserMobile;
    private ArrayList<String> list_month;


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


        list_month = new ArrayList<>();

        incomeUserMobile = new ArrayList<>();
        incomeBusiName = new ArrayList<>();
        incomeType = new ArrayList<>();
        month__money = new ArrayList<>();


        // The lists must exist before this call, because the adapter receives these exact
        // instances and the handlers fill them later.
        adapter = new MyProfitDetails_Fragment_Adapter(view.getContext(), list_time, list_money, list_month, incomeUserMobile, incomeBusiName, incomeType, month__money);
        // stickyList is assigned by lookup here, replacing whatever the annotation binding set.
        stickyList = (StickyListHeadersListView) view.findViewById(R.id.stickyList);


        stickyList.setAdapter(adapter);


        // Only the record request starts here; the month totals follow from its success handler.
        getData();
    }

    private void getData() {

        RequestParams query = new RequestParams();

        query.put("userId", PersistentUtil.getUserId(getContext()));
        query.put("token", PersistentUtil.getToken(getContext()));
        SendManage.getProfitDetails(query, this);

    }

    private void getData2() {

        RequestParams query = new RequestParams();
        query.put("userId", PersistentUtil.getUserId(getContext()));
        query.put("token", PersistentUtil.getToken(getContext()));
        SendManage.getProfitMonth(query, this);

    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case 318:
                // The result is parsed from its string form.
                MyProfitDetails_Fragment_Data data = GsonImpl.get().toObject(result.toString(), MyProfitDetails_Fragment_Data.class);

                // Return code 0 with a non-null list is the only success path; an empty list still
                // counts as success and shows no noPage.
                if (data.getError().getReturnCode() == 0 && data.getData() != null) {
                    // Items are appended without clearing, so a second reply adds to the rows
                    // already held.
                    for (int i = 0; i < data.getData().size(); i++) {


                        incomeType.add(data.getData().get(i).getIncomeType());
                        incomeUserMobile.add(data.getData().get(i).getIncomeUserMobile());
                        incomeBusiName.add(data.getData().get(i).getIncomeBusiName());


                        list_money.add(data.getData().get(i).getIncomeAmount());
                        list_time.add(data.getData().get(i).getCreateTime());

                    }

                    adapter.notifyDataSetChanged();
                    // The second request starts only now, so month totals never load when the
                    // records fail.
                    getData2();
                } else {

                    noPage.setVisibility(View.VISIBLE);

                }
                break;
            case 319:

                MyProfitDetails_Fragment_Data2 data2 = GsonImpl.get().toObject(result.toString(), MyProfitDetails_Fragment_Data2.class);

                // A failure here shows noPage even though the records from the first request are
                // already in the lists.
                if (data2.getError().getReturnCode() == 0 && data2.getData() != null) {
                    for (int i = 0; i < data2.getData().size(); i++) {
                        list_month.add(data2.getData().get(i).getMonth());
                        month__money.add(data2.getData().get(i).getIncomeCount());


                    }

                    adapter.notifyDataSetChanged();

                } else {

                    noPage.setVisibility(View.VISIBLE);

                }


                break;
        }


    }


}
