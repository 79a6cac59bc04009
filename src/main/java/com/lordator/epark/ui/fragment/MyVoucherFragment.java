/*
 * Shows one category of the user's vouchers from a JSON string passed in the fragment arguments.
 * initView parses the JSON into MyVoucherData. setList then keeps only the entries whose infoType
 * equals the "Number" argument and turns each into a key/value map for MyVoucherFragmentAdapter.
 * The noPage layout is shown when the JSON string is empty or when no entry matches. A row's
 * sub-click sends that row's businessId and address, with the stored user id and token, to the
 * branch lookup, and the reply arrives in onSuccess.
 */
package com.lordator.epark.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.Newpark.MyVoucherData;
import com.lordator.epark.entity.Newpark.MyVoucherFragmentAdapterData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MyVoucherFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVoucherFragment extends BaseFragment {

    /**
     * Both views are assigned by MyVoucherFragment_ViewBinding; noPage is the empty-state layout
     * that initView and setList switch on and off.
     */
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.noPage)
    RelativeLayout noPage;

    @Override
    protected int initLayout() {
        return R.layout.myvoucherfragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        Bundle b = getArguments();
        String json = b.getString("json");
        // An empty string skips parsing and shows the empty-state view directly, so no adapter is
        // set on the list in that case.
        if (!json.equals("")) {
            MyVoucherData responseData = GsonImpl.get().toObject(json, MyVoucherData.class);
            // With a null data list nothing is bound, and noPage is not touched.
            if (responseData.getData() != null) {
                int number = b.getInt("Number");
                // Values 1 to 5 each pass the same number on as the infoType filter; any other
                // value sets no adapter and leaves noPage as it was.
                switch (number) {
                    case 1:
                        setList(responseData, 1);
                        break;
                    case 2:
                        setList(responseData, 2);

                        break;
                    case 3:
                        setList(responseData, 3);

                        break;
                    case 4:
                        setList(responseData, 4);
                        break;
                    case 5:
                        setList(responseData, 5);
                        break;
                }
            }
        } else {
            noPage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds a new list on each call, so a repeat call replaces the adapter instead of appending
     * to it. Example: with Type 2 and entries whose infoType is 1, 2, 2, the list gets the second
     * and third entries in their original order.
     */
    private void setList(MyVoucherData Data, int Type) {
        List<Map<String, Object>> advertisingDataList = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < Data.getData().size(); i++) {
            if (Data.getData().get(i).getInfoType() == Type) {
                Map<String, Object> item = setMap(Data, i);
                advertisingDataList.add(item);
            }

        }

        if (advertisingDataList.size() <= 0) {
            noPage.setVisibility(View.VISIBLE);
        } else {
            noPage.setVisibility(View.GONE);
        }

        final MyVoucherFragmentAdapter adapter = new MyVoucherFragmentAdapter(getContext(), advertisingDataList);
        listview.setAdapter(adapter);
        // The listener is handed the adapter's list, so the position indexes this filtered list
        // and not Data.getData().
        adapter.setsubClickListener(new MyVoucherFragmentAdapter.SubClickListener() {
            @Override
            public void subClickListener(View v, int position, List<Map<String, Object>> advertisingDataList) {
                BusinessBranchs(position, advertisingDataList);
            }
        });

    }

    /**
     * Copies sixteen fields of entry i into a map keyed by field name; BusinessBranchs later reads
     * businessId and address back through these keys.
     */
    private Map<String, Object> setMap(MyVoucherData Data, int i) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", Data.getData().get(i).getId());
        item.put("businessId", Data.getData().get(i).getBusinessId());
        item.put("name", Data.getData().get(i).getName());
        item.put("type", Data.getData().get(i).getType());
        item.put("info", Data.getData().get(i).getInfo());
        item.put("amount", Data.getData().get(i).getAmount());
        item.put("discount", Data.getData().get(i).getDiscount());
        item.put("infoType", Data.getData().get(i).getInfoType());
        item.put("endTime", Data.getData().get(i).getEndTime());
        item.put("coupenId", Data.getData().get(i).getCoupenId());
        item.put("state", Data.getData().get(i).getState());
        item.put("payAmount", Data.getData().get(i).getPayAmount());
        item.put("useCondition", Data.getData().get(i).getUseCondition());
        item.put("seniorCouponTheme", Data.getData().get(i).getSeniorCouponTheme());
        item.put("seniorCouponInfo", Data.getData().get(i).getSeniorCouponInfo());
        item.put("address", Data.getData().get(i).getAddress());

        return item;
    }

    /**
     * The tapped row's businessId and address must be non-null, since toString is called on both.
     * The request takes this fragment as its callback, so the reply comes back to onSuccess.
     */
    private void BusinessBranchs(int position, List<Map<String, Object>> listData) {
        RequestParams params = new RequestParams();
        params.put("businessId", listData.get(position).get("businessId").toString());
        params.put("address", listData.get(position).get("address").toString());
        params.put("userId", PersistentUtil.getUserId(getContext()));
        params.put("token", PersistentUtil.getToken(getContext()));
        SendManage.getBusinessBranchs(params, this);
    }

    @Override
    public void onSuccess(Object requestResult, int requestId) {
        super.onSuccess(requestResult, requestId);
        MyVoucherFragmentAdapterData response = GsonImpl.get().toObject(requestResult.toString(), MyVoucherFragmentAdapterData.class);
        if (response.getError().getReturnCode() == 0) {
            response.getData();
        }
    }
}
