/*
 * Displays a query result that the previous screen passed as JSON under the intent extra "json".
 * The title shows the value returned by getHphm. If the result holds records, they go to
 * IllegalInquiryResultAdapter in the list; if it holds none, the noPage placeholder is shown
 * instead. The back arrow only closes the screen.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.entity.Newpark.Irregularities_QueryResultsData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.IllegalInquiryResultAdapter;

public class IllegalInquiryResult extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.noPage)
    RelativeLayout noPage;

    @Override
    protected int initLayout() {
        return R.layout.irregularities_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The caller must put the full JSON reply under "json"; the parsed object, its data block
        // and its list are dereferenced below without checks.
        String irregularities_results = getIntent().getStringExtra("json");
        final Irregularities_QueryResultsData data = GsonImpl.get().toObject(irregularities_results, Irregularities_QueryResultsData.class);

        titleTv.setText(data.getData().getHphm());

        // An empty list shows the noPage placeholder and sets no adapter; otherwise the
        // placeholder is hidden and the whole parsed object is handed to the adapter.
        if (data.getData().getLists().size() != 0) {
            noPage.setVisibility(View.GONE);
            IllegalInquiryResultAdapter adapter = new IllegalInquiryResultAdapter(getApplicationContext(), data);
            listview.setAdapter(adapter);
        } else {
            noPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_iv})
    public void onViewClicked() {
        finish();
    }
}
