/*
 * Shows the user's month cards as two swipeable pages, current cards and expired ones, each with a
 * tab-like header made of an indicator view and a title text. Page swipes and header taps both go
 * through fragmentLeft or fragmentRight, which set indicator visibility and title colour so only
 * the active side is highlighted. initData posts a car query with the saved token, and onSuccess
 * records in isBoundCar whether the returned car list has any entries. The "more cards" row reads
 * that flag to either open CardParkActivity or show a toast; until a reply arrives the flag is
 * false, so an early tap shows the toast.
 */
package com.lordator.epark.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.plus.RequestParams;
import com.google.android.material.tabs.TabLayout;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.personal.CardParkActivity;
import com.lordator.epark.ui.adapter.MyPagerAdapter;
import com.lordator.epark.ui.fragment.MonthCardFragment;
import com.lordator.epark.ui.fragment.MonthCardOverdueFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的月卡页面
 */
public class MonthsCardActivity extends BaseActivity implements BaseFragment.BackHandleInterface, View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Indicator bars under the left and right headers; after fragmentLeft or fragmentRight exactly
     * one of them is VISIBLE.
     */
    private View leftView, rightView;
    private TextView leftTitleTv, rihgtTitleTv;
    private LinearLayout leftLayout, rightLayout;
    private TextView mTitleTv;
    private ImageView mBackIv;

    /**
     * List order fixes the page indices used in onPageSelected and onClick: 0 is
     * MonthCardFragment, 1 is MonthCardOverdueFragment.
     */
    private List<Fragment> mFragmentList;
    private MonthCardFragment CardFragment;
    private MonthCardOverdueFragment CardOverdue;
    private MyPagerAdapter myPagerAdapter;
    //更多月卡
    private RelativeLayout mMoreCardLayout;

    /**
     * Every id looked up in findId must exist in this layout, or the matching field is null and
     * initView fails on first use.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_my_months_card;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // findId has to run before any view field is touched, because every setText, adapter and
        // listener call below goes through those fields.
        super.initView(savedInstanceState);
        bindDoubleClickExit();

        findId();

        mTitleTv.setText(getString(R.string.my_month_card));
        leftTitleTv.setText(getString(R.string.card_yes));
        rihgtTitleTv.setText(getString(R.string.card_no));
        mMoreCardLayout.setVisibility(View.VISIBLE);

        mFragmentList = new ArrayList<>();
        CardFragment = new MonthCardFragment();
        CardOverdue = new MonthCardOverdueFragment();
        mFragmentList.add(CardFragment);
        mFragmentList.add(CardOverdue);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setAdapterData(mFragmentList, null);
        mViewPager.setAdapter(myPagerAdapter);
        // Page 0 starts selected, but no page-change callback fires for the initial item, so the
        // right title is greyed by hand here while the left keeps its layout colour.
        mViewPager.setCurrentItem(0);
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps the headers in step with swipes; positions other than 0 and 1 are ignored.
            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        fragmentLeft();
                        break;
                    case 1:
                        fragmentRight();
                        break;
                }
            }
        });

        initOnClickListener();
    }



    /**
     * //是否有绑定车辆变量记录
     */
    private boolean isBoundCar;

    /**
     * The activity itself is passed as the callback, so the reply comes back through onSuccess or
     * onFailure below.
     */
    private void myCarRequest() {//调用车辆信息接口
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        SendManage.postMyCar(requestParams, this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Only request code 123 is handled here; any other code gets just the base-class handling.
        switch (requestCode) {
            case 123://车辆信息

                // The cast assumes the payload delivered for this request code is a MyCarListData.
                ArrayList<MyCarData> myCarDatas = ((MyCarListData) data).getMemberCarList();
                // A null list and an empty list both count as no bound car; a list of size 1 or
                // more sets the flag to true.
                if (myCarDatas != null && myCarDatas.size() > 0) { //判断是保存有车辆信息数组数据
                    isBoundCar = true;
                } else {
                    isBoundCar = false;
                }
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg, int requestCode) {
        // A failed query leaves isBoundCar at its previous value, which is false if no success has
        // arrived, so the more-cards tap then shows the toast.
        super.onFailure(code, msg, requestCode);
    }

    /**
     * Sets the full state of both headers, so the result does not depend on which side was active
     * before.
     */
    private void fragmentRight() {
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.VISIBLE);
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.appthemecolor));
        leftTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
    }

    private void fragmentLeft() {
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        leftTitleTv.setTextColor(getResources().getColor(R.color.appthemecolor));
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
    }

    private void initOnClickListener() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mMoreCardLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        //判断是否有绑定车辆
        myCarRequest();
        RequestParams requestParams = new RequestParams();

    }


    @Override
    public void onClick(View v) {

        // Header taps move the pager and update the headers directly; when the page actually
        // changes, onPageSelected runs the same update again, which sets identical state.
        switch (v.getId()) {
            case R.id.viewpager_left_ll:
                mViewPager.setCurrentItem(0);
                fragmentLeft();
                break;
            case R.id.viewpager_right_ll:
                mViewPager.setCurrentItem(1);
                fragmentRight();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.more_card_layout: //更多月卡
                // Uses the last known query result; the flag is not refreshed on tap.
                if (!isBoundCar) {  //没绑定车的话
                    ViewUtils.showShortToast("请先绑定车辆");
                    return;
                }
                startActivity(new Intent(MonthsCardActivity.this, CardParkActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Each cast assumes the view type declared in the layout; a different type throws
     * ClassCastException when the screen starts.
     */
    void findId() {
        mViewPager = (ViewPager) findViewById(R.id.months_viewpager);
        leftView = (View) findViewById(R.id.viewpager_left_vw);
        rightView = (View) findViewById(R.id.viewpager_right_vw);
        leftTitleTv = (TextView) findViewById(R.id.viewpager_left_tv);
        rihgtTitleTv = (TextView) findViewById(R.id.viewpager_right_tv);
        leftLayout = (LinearLayout) findViewById(R.id.viewpager_left_ll);
        rightLayout = (LinearLayout) findViewById(R.id.viewpager_right_ll);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mMoreCardLayout = (RelativeLayout) findViewById(R.id.more_card_layout);
    }
}
