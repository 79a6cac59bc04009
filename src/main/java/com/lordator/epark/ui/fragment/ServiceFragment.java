/*
 * Builds a service home screen: an expandable list of nearby stores whose header holds a banner
 * carousel, a 5-column category grid and order and cart shortcuts. initView binds the views and
 * attaches the header. initData then sends three requests (categories, banner activities, first
 * store page) and wires the list, banner, refresh and load-more listeners. All three results come
 * back through onSuccess, keyed by request code. pageNo is the shared paging cursor: refresh
 * resets it to 1, load-more increments it, and a failed store request past page 1 steps it back.
 * Clicks open store details, activity web pages or search, or open the login screen when no saved
 * login was loaded.
 */
package com.lordator.epark.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chanven.pulltorefresh.PtrDefaultHandler;
import com.chanven.pulltorefresh.PtrFrameLayout;
import com.chanven.pulltorefresh.SubPtrClassicFrameLayout;
import com.chanven.pulltorefresh.loadmore.OnLoadMoreListener;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.view.DragFloatActionButton;
import com.lordator.epark.common.widget.BannerLayout;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.service.ActivityData;
import com.lordator.epark.entity.service.ActivityListData;
import com.lordator.epark.entity.service.NearbyStoreServiceData;
import com.lordator.epark.entity.service.SellerInfoListData;
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.entity.service.StoreTypeData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.order.MyOrderActivity;
import com.lordator.epark.ui.activity.order.ShoppingCartActivity;
import com.lordator.epark.ui.activity.personal.AgreementWebActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.activity.service.ServiceWebviewActivity;
import com.lordator.epark.ui.activity.service.StoreDetailsActivity;
import com.lordator.epark.ui.activity.service.WashStoreDetailsActivity;
import com.lordator.epark.ui.adapter.NearbyStoreExpandableAdapter;
import com.lordator.epark.ui.adapter.ServiceAdapter;
import com.lordator.epark.ui.adapter.TypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Service page
 */

public class ServiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Category grid inside the list header; it gets a fresh GridLayoutManager and adapter on every
     * category response.
     */
    private RecyclerView mServiceGv;
    private BannerLayout mBannerLayout;
    private ServiceAdapter mServiceAdapter;
    private RelativeLayout mMyOrderRl, mShoppingCartRl;
    /**
     * Holds only the latest page of stores as returned, not the accumulated list; the adapter
     * keeps the full set.
     */
    private List<NearbyStoreServiceData> mNearbyDataList;
    private NearbyStoreExpandableAdapter mNearbyAdapter;
    private ExpandableListView mNearbyLv;
    /**
     * Absolute banner image URLs (SERVER_HOST plus each activity image path), rebuilt on each
     * banner response and handed to the carousel.
     */
    private List<String> mList;
    /**
     * 1-based store paging cursor, read and changed by the refresh, load-more, success and failure
     * paths.
     */
    private int pageNo;
    private List<SellerTypesData> mServiceDataList;
    private TypeAdapter adapter;
    /**
     * Flag from the category response, passed unchanged to TypeAdapter.
     */
    private String keyFlag;
    private SubPtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout mBannerLayoutLl;
    private ImageView mNoImageIv;
    /**
     * Banner activities from the last response; banner clicks index into it by carousel position,
     * and the single-image click reads its first entry.
     */
    private List<ActivityListData> list;
    /**
     * id, url and creator are scratch values filled just before ServiceWebviewActivity is
     * launched.
     */
    private String id;
    private String url;
    private RelativeLayout mSearchIv;
    /**
     * Main-thread handler that delays the refresh and load-more requests by one second.
     */
    private Handler handler = new Handler();
    /**
     * Login snapshot read once in initData; the order and cart buttons open LoginActivity when it
     * is null.
     */
    private LoginData loginData;
    private DragFloatActionButton mShoppingAb;
    private String creator;
    private String name;

    @Override
    protected void initView(View view) {
        // Views must be bound before listeners are attached and before the header is added to
        // mNearbyLv below; initData also relies on the views bound here.
        this.boundId(view);
        this.initOnClickListener();
        pageNo = 1;
        mList = new ArrayList<>();
        // The header is inflated without a parent and added to the store list, so the banner, grid
        // and shortcuts scroll with the stores.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_service_header, null);
        headView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sh", "ddd");
            }
        });
        //轮播
        mBannerLayout = headView.findViewById(R.id.bannerLayout);
        //分类gridview
        mServiceGv = headView.findViewById(R.id.gridview);
        //我的订单
        mMyOrderRl = headView.findViewById(R.id.my_order_rl);
        //购物车
        mShoppingCartRl = headView.findViewById(R.id.shoping_cart_rl);
        mBannerLayoutLl = headView.findViewById(R.id.bannerLayout_ll);
        mNoImageIv = headView.findViewById(R.id.no_img_iv);
        // The single image doubles as a click target for the first banner activity when the
        // carousel is hidden.
        mNoImageIv.setOnClickListener(this);
        mMyOrderRl.setOnClickListener(this);
        mShoppingCartRl.setOnClickListener(this);
        // The header is added here, before initData sets the list adapter; passing true makes it
        // selectable as a list row.
        mNearbyLv.addHeaderView(headView, null, true);
    }

    @Override
    protected void initData() {
        // One progress bar covers all three requests; the first response or failure to arrive
        // hides it.
        showProgressBar("",true,false);
        this.getStoreTypeRequest();
        this.getActivityRequest();
        loginData = PersistentUtil.loadLoginData(mContext);

        //Store data
        this.storeListRequest(pageNo);
        mNearbyDataList = new ArrayList<>();
        mNearbyAdapter = new NearbyStoreExpandableAdapter(getActivity(), mNearbyLv);
        mNearbyLv.setAdapter(mNearbyAdapter);
        //隐藏群组指示器
        mNearbyLv.setGroupIndicator(null);

        mNearbyLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // When CommUtils.startActivity returns true, the click is consumed and nothing
                // opens; onClick and the banner listener use the same guard.
                if (CommUtils.startActivity(mContext)) {
                    return true;
                }
                NearbyStoreServiceData sellerInfoListData = (NearbyStoreServiceData) mNearbyAdapter.getGroup(groupPosition);
                Intent intent = null;
                // Store type "0" opens the wash-store detail screen; any other value, including
                // null, opens the general store detail screen.
                if ("0".equals(sellerInfoListData.getType())) {
                    intent = new Intent(getActivity(), WashStoreDetailsActivity.class);
                } else {
                    intent = new Intent(getActivity(), StoreDetailsActivity.class);
                }
                intent.putExtra("sellerId", sellerInfoListData.getSellerId());
                startActivity(intent);
                // Returning true consumes the tap, so groups do not collapse when tapped;
                // onSuccess expands them in code.
                return true;
            }
        });

        // Pull-to-refresh and load-more act only after their one-second delay.
        this.bannerItemClickListener();
        this.onRefresh();
        this.onLoadMore();
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_service;
    }

    /*
    * Shop category
    * */
    private void getStoreTypeRequest() {
        RequestParams params = new RequestParams();
        SendManage.postGetStoreType(params, this);
    }

    /*
     * Get nearby stores
     * */
    private void storeListRequest(int pageNo) {
        RequestParams params = new RequestParams();
        // Coordinates are read from AppContext at call time, so each page uses the position
        // current when it is requested.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("latitude", String.valueOf(AppContext.Lat));
        SendManage.postRecommendStoreList(params, this);


    }

    /*
     * Get banner activities
     * */
    private void getActivityRequest() {
        RequestParams params = new RequestParams();
        // Banner activities are requested with activity type 0; on click, type "1" is the one that
        // carries a creator.
        params.put("activityType", String.valueOf(0));
        SendManage.postGetActivity(params, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // Every result shares this callback; requestCode picks the branch and so decides which
        // cast applies.
        super.onSuccess(result, requestCode);
        hideProgressBar();
        switch (requestCode) {
            // Results cast to StoreTypeData land here; the grid is rebuilt from scratch each time,
            // so the onResume request simply redraws it.
            case 131:
                StoreTypeData storeTypeData = (StoreTypeData) result;
                keyFlag = storeTypeData.getKeyFlag();
                mServiceDataList = storeTypeData.getSellerTypes();
                // A name-only entry is inserted at index 0, so the grid starts with this fixed
                // item ahead of the server categories.
                SellerTypesData sellerTypesData = new SellerTypesData();
                sellerTypesData.setName("易帕克");
                mServiceDataList.add(0, sellerTypesData);
                mServiceAdapter = new ServiceAdapter(getActivity());
                adapter = new TypeAdapter(getActivity(), mServiceDataList, keyFlag);
                mServiceAdapter.setData(mServiceDataList);
                // With 5 columns, 9 server categories plus the inserted entry fill two full rows
                // of 5.
                mServiceGv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                mServiceGv.setAdapter(adapter);
                break;
            case 132://轮播图
                ActivityData bannerData = (ActivityData) result;
                list = bannerData.getActivityList();

                if (list != null && list.size() > 0) {
                    mList.clear();
                    // A single activity shows as a static image instead of the carousel; two or
                    // more feed the carousel. Example: 1 item shows the single image, 3 items give
                    // the carousel 3 URLs.
                    if (list.size() < 2) {
                        mBannerLayoutLl.setVisibility(View.GONE);
                        mNoImageIv.setVisibility(View.VISIBLE);
                        // The same placeholder shows while loading and if the load fails.
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_no_img)
                                .error(R.mipmap.ic_no_img);
                        Glide.with(this).load(AppConfig.SERVER_HOST + list.get(0).getActivityImg()).apply(options)
                                .into(mNoImageIv);
                    } else {
                        mBannerLayoutLl.setVisibility(View.VISIBLE);
                        mNoImageIv.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            String bannerImg = list.get(i).getActivityImg();
                            mList.add(AppConfig.SERVER_HOST + bannerImg);
                        }
                        mBannerLayout.setViewUrls(mList);
                    }

                } else {
                    // With a null or empty list, the carousel is hidden and the single image is
                    // shown without a new load, so it keeps its current drawable.
                    mBannerLayoutLl.setVisibility(View.GONE);
                    mNoImageIv.setVisibility(View.VISIBLE);
                }
                break;
            // Store page results; pageNo already holds the requested page, because refresh and
            // load-more set it before sending.
            case 173:
                SellerInfoListData sellerInfoListData = (SellerInfoListData) result;
                Log.e("storeList", sellerInfoListData.toString());
                this.mNearbyDataList = sellerInfoListData.getSellerInfoList();
                // A null page is treated as empty, so the size checks below need no null guard.
                if (mNearbyDataList == null) {
                    mNearbyDataList = new ArrayList<>();
                }
                // Page 1 replaces the adapter contents and later pages append. A page of fewer
                // than 10 entries is taken as the last one and turns load-more off.
                if (pageNo == 1) {
                    if (mNearbyDataList != null && mNearbyDataList.size() > 0) {
                        mNearbyAdapter.setData(mNearbyDataList);
                        // Example: a first page of 6 stores shows 6 and turns load-more off; a
                        // first page of 10 leaves it on.
                        if (mNearbyDataList.size() < 10) {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        mNearbyAdapter.setData(mNearbyDataList);
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                } else {
                    // loadMoreComplete gets whether more pages may follow; for example, page 3
                    // returning 4 stores ends paging.
                    if (mNearbyDataList.size() < 10) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    mNearbyAdapter.addData(mNearbyDataList);

                }

                List<String> text = new ArrayList<>();
                // Only the newly arrived groups are expanded. Example: 10 groups shown, page 2
                // adds 7, so the count is 17, start is 10, and groups 10 to 16 expand. max(0, …)
                // keeps start in range if the adapter holds fewer groups than the page.
                int start = Math.max(0, mNearbyAdapter.getGroupCount() - mNearbyDataList.size());
                for (int i = start; i < mNearbyAdapter.getGroupCount(); i++) {
                    mNearbyLv.expandGroup(i);
                }

                break;
        }
    }

    @Override
    public void onFailure(int code, String msg, int requestCode) {
        super.onFailure(code, msg, requestCode);
        hideProgressBar();
        // Any failed request ends the refresh animation, since a refresh sends all three requests.
        ptrClassicFrameLayout.refreshComplete();
        // A failed later page rolls pageNo back, so the next load-more asks for the same page
        // again. Example: page 3 fails, pageNo drops to 2, and the next load-more asks for 3
        // again. Passing true keeps load-more available.
        if (requestCode == 173 && pageNo > 1) {
            pageNo--;
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    private void boundId(View view) {
        mSearchIv = view.findViewById(R.id.search_bar_rl);

        ptrClassicFrameLayout = view.findViewById(R.id.test_list_view_frame);
        mNearbyLv = view.findViewById(R.id.listview);
        mShoppingAb = view.findViewById(R.id.shopping_cart_ab);
    }

    protected void initOnClickListener() {
        mSearchIv.setOnClickListener(this);
        mShoppingAb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A true result from the shared guard swallows the tap before any branch runs.
        if (CommUtils.startActivity(mContext)) {
            return;
        }
        switch (v.getId()) {
            case R.id.no_img_iv:
                // The single image can be tapped even when no banner data exists; in that case the
                // tap does nothing.
                if (list == null || list.isEmpty()) {
                    break;
                }
                id = list.get(0).getCouponId();
                url = list.get(0).getActivityId();
                creator = null;//只有商家活动带 creator
                // creator is attached only for activity type "1"; other types launch without that
                // extra.
                if (list.get(0).getActivityType().equals("1")){
                    creator = list.get(0).getCreator();
                }

                Intent intent = new Intent(getActivity(), ServiceWebviewActivity.class);
                if (creator != null){
                    intent.putExtra("creator", creator);
                }

                intent.putExtra("id", id);
                // The url extra is PUSH_ACTIVITY followed by the activity id, not the activity's
                // own URL field.
                intent.putExtra("url", AppConfig.PUSH_ACTIVITY + url);
                startActivityForResult(intent, 0);
                break;
            case R.id.my_order_rl://我的订单
                // The order, cart and floating cart buttons all fall back to LoginActivity when no
                // login was loaded.
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.shoping_cart_rl://购物车
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.search_bar_rl:
                Intent searchIv = new Intent(getActivity(), SearchActivity.class);
                searchIv.putExtra("where", "1");
                startActivity(searchIv);
                break;
            case R.id.shopping_cart_ab:
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 顶部刷新处理
     * */
    private void onRefresh() {

        //下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 before the request makes onSuccess treat the response as
                        // page 1 and replace the list; categories and banners are reloaded too.
                        pageNo = 1;
                        storeListRequest(pageNo);
                        getStoreTypeRequest();
                        getActivityRequest();
                    }
                }, 1000);
            }
        });
    }

    /*
     * 加载更多
     * */
    private void onLoadMore() {
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request so onSuccess sees the new page number and
                        // appends; onFailure undoes it if the request fails.
                        pageNo++;
                        storeListRequest(pageNo);
                    }
                }, 1000);
            }
        });
    }

    private void bannerItemClickListener() {
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (CommUtils.startActivity(mContext)) {
                    return;
                }
                //判断是否去需要后台进行权限校验
                String preserve01 = list.get(position).getPreserve01();
                // When preserve01 is "1", AgreementWebActivity opens with the activity's own URL.
                // Otherwise the same web-page launch as the single-image click is built from this
                // position's entry.
                if (preserve01 != null && "1".equals(preserve01)) {
                    Intent agreementWebIntent = new Intent(getActivity(), AgreementWebActivity.class);
                    //需要进行后台进行权限校验
                    agreementWebIntent.putExtra("whereFrom","1");
                    //跳转到的连接
                    agreementWebIntent.putExtra("activityUrl", list.get(position).getActivityUrl());
                    startActivity(agreementWebIntent);
                } else {
                    id = list.get(position).getCouponId();
                    url = list.get(position).getActivityId();
                    creator = null;//只有商家活动带 creator
                    if (list.get(position).getActivityType().equals("1")){
                        creator = list.get(position).getCreator();
                    }
                    Intent intent = new Intent(getActivity(), ServiceWebviewActivity.class);
                    if (creator != null){
                        intent.putExtra("creator", creator);
                    }
                    intent.putExtra("id", id);
                    intent.putExtra("url", AppConfig.PUSH_ACTIVITY + url);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Categories are requested again on every resume, which rebuilds the grid and its inserted
        // first entry.
        getStoreTypeRequest();
    }

}
