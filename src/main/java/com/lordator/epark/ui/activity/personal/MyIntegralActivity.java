/*
 * Shows the member's points page: a header with rank name, total points, points needed for the
 * next rank and a progress bar, above a paged list of point records shown through
 * IntegralListAdapter. initData asks for page 1, and the pull-to-refresh and load-more listeners
 * change the shared page field before calling getData. Each answer arrives in onSuccess, which
 * replaces or appends the list depending on that field, sets the load-more state from the batch
 * size and refreshes the header. onFailure steps the page back so a failed page is asked for
 * again.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.IntegralData;
import com.lordator.epark.entity.My.MyIntegralListData;
import com.lordator.epark.entity.My.RankRuleData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.IntegralListAdapter;

import java.util.List;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv, rankNameTv, rankPoinTtv, nextRankPointTv, mTitleRightTv;
    private ImageView mBackIv;
    private ListView mIntegralLv;
    private List<IntegralData> mDataList;

    private IntegralListAdapter IntegralAdapter;
    private SeekBar nowRank;
    /**
     * Current 1-based page, shared by both listeners, onSuccess and onFailure; onSuccess picks
     * replace versus append from this field, not from the response, so it must be set before
     * getData is called.
     */
    private int page = 1;

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Created with the activity and used only to delay refresh and load-more requests by 1000 ms.
     */
    Handler handler = new Handler();

    @Override
    protected int initLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mIntegralLv = (ListView) findViewById(R.id.integral_list);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);

        // The header is inflated without a parent and added as a list header so it scrolls with
        // the records; it is added before setAdapter runs further down.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_my_integral_header, null);
        rankNameTv = (TextView) headerView.findViewById(R.id.rankName_tv);
        rankPoinTtv = (TextView) headerView.findViewById(R.id.rankPoint_tv);
        nextRankPointTv = (TextView) headerView.findViewById(R.id.next_rankPoint_tv);
        nowRank = (SeekBar) headerView.findViewById(R.id.sb_qulick);
        mIntegralLv.addHeaderView(headerView);

        IntegralAdapter = new IntegralListAdapter(MyIntegralActivity.this);

        initOnClickListener();

        mTitleTv.setText(getResources().getString(R.string.my_integral));
        mTitleRightTv.setText(getResources().getString(R.string.change_rule));

        mIntegralLv.setAdapter(IntegralAdapter);
    }

    @Override
    protected void initData() {
        // The first page is requested directly, without the pull-to-refresh animation.
        getData(page);

        //监听下拉刷新和加载更多
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes onSuccess take the replace branch and clear older
                        // pages from the adapter.
                        page = 1;
                        getData(page);
                    }
                }, 1000);

            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request; if the request fails, onFailure
                        // lowers it again so the next load-more retries the same page.
                        page++;
                        getData(page);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Posts the saved token and page number; the answer comes back asynchronously through this
     * activity's onSuccess or onFailure, which is why this is passed as the callback.
     */
    private void getData(int page) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("pageNo", String.valueOf(page));
        SendManage.postMyIntegral(params, this);
    }

    @Override
    public void onSuccess(Object response, int RequestCode) {
        super.onSuccess(response, RequestCode);
        switch (RequestCode) {
            case 127:
                MyIntegralListData data = (MyIntegralListData) response;
                // Page 1 replaces the adapter contents; later pages append.
                if (page == 1) {
                    if (data.getPointRecordlist() != null && data.getPointRecordlist().size() > 0) {
                        IntegralAdapter.setData(data.getPointRecordlist());
                        // A batch under 10 is taken as the last page: a first page of 7 records
                        // turns load-more off, while exactly 10 turns it on.
                        if (data.getPointRecordlist().size() < 10) {
                            //数据全部加载完毕，隐藏下拉刷新头部
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            //刷新完成，重置底部状态
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        // An empty first page only stops the refresh spinner; the adapter keeps
                        // the rows it already had and the load-more state is left as it was.
                        ptrClassicFrameLayout.refreshComplete();
                    }
                } else {
                    // For later pages a null or short batch ends paging: page 3 returning 4
                    // records calls loadMoreComplete(false), while 10 records keep load-more open.
                    if (data.getPointRecordlist() == null || data.getPointRecordlist().size() < 10) {
                        //数据全部加载完毕，隐藏加载更多
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        //结束加载更多，重置头部视图
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    IntegralAdapter.addData(data.getPointRecordlist());
                }
                // The header is refreshed from every successful response, whichever page it was.
                setData(data.getMemberExtend());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        if (requestCode == 127) {
            ptrClassicFrameLayout.refreshComplete();
            // Only a failed later page is rolled back: if page 3 fails, page returns to 2 and
            // load-more stays usable, so the next pull asks for page 3 again; a failed page 1 only
            // stops the spinner.
            if (page > 1) {
                page--;
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        }
    }

    private void setData(IntegralData data) {
        RankRuleData mRankRule = data.getRankRule();
        // Without a rank rule the rank name keeps its previous text, while points and progress are
        // still updated.
        if (mRankRule != null) {
            rankNameTv.setText(mRankRule.getRankName() + getString(R.string.member));
        }
        rankPoinTtv.setText(data.getTotalPoint());
        nextRankPointTv.setText(getString(R.string.next_integral, data.getNextPoint()));
        // The fraction is scaled by 100 and truncated by intValue, so 0.456 becomes 45.6 and then
        // progress 45.
        nowRank.setProgress(new Double(data.getNextPointDouble() * 100).intValue());
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                Intent intent = new Intent(this, AgreementWebActivity.class);
                // Opens the rules page, passing the whereFrom extra as the string "2".
                intent.putExtra("whereFrom", "2");
                startActivity(intent);
                break;
        }
    }
}
