/*
 * Shows a pull-to-refresh, pageable list of car space stories, lets the user open one story's
 * details, and starts the release screen after the storage permission group is granted. Each
 * article from the server is split across nine parallel lists that share one index, and eight of
 * them are handed to the adapter. The type field is set just before each getData call and read
 * back in onSuccess, deciding whether the lists are rebuilt or extended. Requests go out through
 * SendManage with this activity as the callback target, and onSuccess receives the raw result.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.SpaceItemDecoration;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.CarStoryData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.CarStoryAdapter;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车位故事
 */
public class CarStory extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set to 1 before a request whose result should replace the lists, or 0 for one whose result
     * should be appended. Requests that overlap share this single value.
     */
    private int type;
    private int startIndex = 0;
    /**
     * Every list from here to list_id must stay the same length, so index i describes the same
     * article in all of them. onSuccess therefore adds exactly one entry to each list for every
     * article.
     */
    private ArrayList<Long> list_time;
    private ArrayList<Integer> list_IsImg;
    private ArrayList<String> list_Imgs;
    private ArrayList<String> list_ArticleTitle;
    private ArrayList<String> list_ArticleContent;
    private ArrayList<Integer> list_carArticleCommnents;
    private ArrayList<Integer> list_thumbsCount;
    private ArrayList<String> list_name;
    /**
     * The adapter never receives this list. It is kept only to turn a clicked position into the
     * article id for the details screen.
     */
    private ArrayList<Long> list_id;

    private CarStoryAdapter adapter;
    @BindView(R.id.back_iv)
    ImageView backIv;

    @Override
    protected int initLayout() {
        return R.layout.carstory;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText("车位故事");
        titleRightTv.setText("发布");
        list_time = new ArrayList<>();
        list_IsImg = new ArrayList<>();
        list_Imgs = new ArrayList<>();
        list_ArticleTitle = new ArrayList<>();
        list_ArticleContent = new ArrayList<>();
        list_carArticleCommnents = new ArrayList<>();
        list_thumbsCount = new ArrayList<>();
        list_name = new ArrayList<>();
        list_id = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler.addItemDecoration(new SpaceItemDecoration(1, Color.parseColor("#eeeeee"), 2));
        // The adapter gets these list objects themselves, so later clear and add calls plus
        // notifyDataSetChanged are enough to redraw the list.
        adapter = new CarStoryAdapter(getApplicationContext(), list_time, list_IsImg, list_Imgs,
                list_ArticleTitle, list_ArticleContent, list_carArticleCommnents, list_thumbsCount, list_name);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new CarStoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postition) {
                Intent intent = new Intent(CarStory.this, CarStoryDetails.class);
                // The position indexes list_id, which lines up with the rows because all the lists
                // are filled together.
                intent.putExtra("id", (Serializable) list_id.get(postition));
                startActivity(intent);
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableHeaderTranslationContent(false);
        WaveSwipeHeader waveSwipeHeader = new WaveSwipeHeader(this);
        waveSwipeHeader.setPrimaryColors(getResources().getColor(R.color.yellow));
        refreshLayout.setRefreshHeader(waveSwipeHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setPrimaryColors(Color.parseColor("#FCBB31"));
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the first page from scratch, so the next result replaces the
                // existing lists.
                type = 1;
                getData(0, 15);
                // The indicator is closed after a fixed 1000 ms delay, whether or not the response
                // has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                type = 0;
                // The current size is the offset of the next page. For example, with 15 items
                // loaded this sends start=15 and count=30, and the result is appended because type
                // is 0.
                getData(list_name.size(), list_name.size() + 15);
                refreshlayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.back_iv, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // If the storage group is already granted, the release screen opens at once.
                // Otherwise the permission request runs first and opens it from the grant
                // callback.
                if (XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.STORAGE)) {
                    Intent intent1 = new Intent(CarStory.this, CarStory_Release.class);
                    startActivity(intent1);
                } else {
                    // constantRequest keeps asking after a refusal until the user grants the
                    // permission or denies it permanently.
                    XXPermissions.with(this)
                            // 申请多个权限
                            .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    Intent intent = new Intent(CarStory.this, CarStory_Release.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the details or release screen, reloads from
        // offset 0 with as many items as were shown, so the list length and scroll depth stay the
        // same. With 30 items this asks for start=0, count=30.
        if (list_name.size() != 0) {
            type = 1;
            getData(0, list_name.size());
        } else {
            type = 1;
            // Nothing is loaded yet on the first resume, so the first page of 15 is requested.
            getData(0, 15);
        }
    }

    private void getData(int start, int count) {
        RequestParams params = new RequestParams();
        // The server takes these values as strings, so the ints are concatenated with an empty
        // string.
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getCarStoryList(params, this);
    }

    @Override
    public void onSuccess(Object result, int totalPages) {
        super.onSuccess(result, totalPages);
        CarStoryData data = GsonImpl.get().toObject(result.toString(), CarStoryData.class);
        // The lists change only on return code 0 with a non-null payload. Any other response
        // leaves them untouched.
        if (data.getError().getReturnCode() == 0 && data.getData() != null) {
            // In replace mode all nine lists are cleared together, which keeps their lengths
            // equal.
            if (type == 1) {
                list_time.clear();
                list_id.clear();
                list_IsImg.clear();
                list_Imgs.clear();
                list_ArticleTitle.clear();
                list_ArticleContent.clear();
                list_carArticleCommnents.clear();
                list_thumbsCount.clear();
                list_name.clear();
            }
            for (int i = 0; i < data.getData().size(); i++) {
                list_time.add(data.getData().get(i).getCreateTime());
                list_IsImg.add(data.getData().get(i).getIsImg());
                // An article with no images still gets an empty string, so list_Imgs stays aligned
                // with the other lists. Only the first image is kept for the row.
                if (data.getData().get(i).getImgs() != null && !data.getData().get(i).getImgs().isEmpty()) {
                    list_Imgs.add(data.getData().get(i).getImgs().get(0));
                } else {
                    list_Imgs.add("");
                }
                list_ArticleTitle.add(data.getData().get(i).getArticleTitle());
                list_ArticleContent.add(data.getData().get(i).getArticleContent());
                // The comment count is the size of the returned comment list, with a missing list
                // counted as 0.
                if (data.getData().get(i).getCarArticleCommnents() != null) {
                    list_carArticleCommnents.add(data.getData().get(i).getCarArticleCommnents().size());
                } else {
                    list_carArticleCommnents.add(0);
                }
                list_thumbsCount.add(data.getData().get(i).getThumbsCount());
                list_name.add(data.getData().get(i).getUserName());
                list_id.add(data.getData().get(i).getId());
            }
            adapter.notifyDataSetChanged();
        } else {
            ViewUtils.showShortToast(data.getError().getReturnUserMessage());
            // Any failure, even one from a refresh, marks the footer as having no more data, so
            // further load-more gestures stop asking.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
