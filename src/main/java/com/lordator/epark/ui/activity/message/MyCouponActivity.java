/*
 * Shows the user's coupons as three swipeable pages, unused, used and expired in that order, each
 * with a header made of an indicator view and a title text. Swipes reach onPageSelected and header
 * taps reach onClick, and both call fragmentLeft, fragmentCentre or fragmentRight to highlight one
 * header and grey the other two. The left header maps to page 0, the centre to page 1 and the
 * right to page 2, so header position and page index must change together. The screen makes no
 * network call of its own; loading of coupon data is left to the page fragments.
 */
package com.lordator.epark.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.plus.RequestParams;
import com.google.android.material.tabs.TabLayout;
import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.personal.MoreMonthCardActivity;
import com.lordator.epark.ui.adapter.MyPagerAdapter;
import com.lordator.epark.ui.fragment.CouponExpiredFragment;
import com.lordator.epark.ui.fragment.CouponUsedFragment;
import com.lordator.epark.ui.fragment.CouponWorkablenessFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements BaseFragment.BackHandleInterface, View.OnClickListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Indicator bars under the three headers; after any of the fragment* methods exactly one of
     * them is VISIBLE.
     */
    private View leftView, rightView, centreView;
    private TextView leftTitleTv, rihgtTitleTv, centreTitleTv;
    private LinearLayout leftLayout, rightLayout, centreLayout;
    private TextView mTitleTv;
    private ImageView mBackIv;
    /**
     * List order defines the page indices: 0 unused, 1 used, 2 expired; onPageSelected and onClick
     * rely on this order.
     */
    private List<Fragment> mFragmentList;
    private CouponWorkablenessFragment couponWorkablenessFragment;//未使用
    private CouponUsedFragment couponUsed;//已使用
    private CouponExpiredFragment couponExpiredFragment;//已过期
    private MyPagerAdapter myPagerAdapter;

    /**
     * Every id looked up in findId must exist in this layout, or the matching field is null and
     * initView fails on first use.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindDoubleClickExit();
        // Must precede the setText calls below, which read the fields findId assigns.
        findId();
        mTitleTv.setText(getString(R.string.my_coupon));
        leftTitleTv.setText(getString(R.string.card_yes));
        rihgtTitleTv.setText(getString(R.string.card_no));
        // The centre header sits on page 1 (used) and the right header on page 2 (expired),
        // matching the pager order rather than the field declaration order.
        centreTitleTv.setText(getString(R.string.card_used));
        mFragmentList = new ArrayList<>();
        couponExpiredFragment = new CouponExpiredFragment();
        couponWorkablenessFragment = new CouponWorkablenessFragment();
        couponUsed = new CouponUsedFragment();
        mFragmentList.add(couponWorkablenessFragment);//未使用
        mFragmentList.add(couponUsed);//已使用
        mFragmentList.add(couponExpiredFragment);//已过期
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setAdapterData(mFragmentList, null);
        mViewPager.setAdapter(myPagerAdapter);
        // Page 0 starts selected, but no callback fires for the initial item, so the centre and
        // right titles are greyed by hand here.
        mViewPager.setCurrentItem(0);
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        centreTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps the headers in step with swipes; for example swiping to index 1 calls
            // fragmentCentre, and any index outside 0 to 2 is ignored.
            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        fragmentLeft();

                        break;
                    case 1:
                        fragmentCentre();
                        break;
                    case 2:
                        fragmentRight();
                        break;
                }
            }
        });

        initOnClickListener();
    }


    /**
     * Each of these three methods sets the visibility and colour of all three headers, so the
     * outcome never depends on the previously active tab.
     */
    private void fragmentRight() {
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.VISIBLE);
        centreView.setVisibility(View.INVISIBLE);
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.appthemecolor));
        centreTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        leftTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
    }

    private void fragmentLeft() {
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        centreView.setVisibility(View.INVISIBLE);
        centreTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        leftTitleTv.setTextColor(getResources().getColor(R.color.appthemecolor));
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
    }

    private void fragmentCentre() {
        centreView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        centreTitleTv.setTextColor(getResources().getColor(R.color.appthemecolor));
        leftTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
    }

    /**
     * Registers this activity as the click handler for the three headers and the back icon, so
     * onClick routes them by view id.
     */
    private void initOnClickListener() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        centreLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        RequestParams requestParams = new RequestParams();
    }

    @Override
    public void onClick(View v) {

        // Header taps set the page and update the headers directly; if the page changes,
        // onPageSelected repeats the same update with identical state.
        switch (v.getId()) {
            case R.id.viewpager_left_ll:
                mViewPager.setCurrentItem(0);
                fragmentLeft();
                break;
            case R.id.viewpager_centre_ll:
                mViewPager.setCurrentItem(1);
                fragmentCentre();
                break;
            // The right header selects index 2, the expired page, not index 1.
            case R.id.viewpager_right_ll:
                mViewPager.setCurrentItem(2);
                fragmentRight();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.more_card_layout:
                startActivity(new Intent(MyCouponActivity.this, MoreMonthCardActivity.class));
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
        centreView = (View) findViewById(R.id.viewpager_centre_vw);
        leftTitleTv = (TextView) findViewById(R.id.viewpager_left_tv);
        rihgtTitleTv = (TextView) findViewById(R.id.viewpager_right_tv);
        centreTitleTv = (TextView) findViewById(R.id.viewpager_centre_tv);
        leftLayout = (LinearLayout) findViewById(R.id.viewpager_left_ll);
        rightLayout = (LinearLayout) findViewById(R.id.viewpager_right_ll);
        centreLayout = (LinearLayout) findViewById(R.id.viewpager_centre_ll);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
    }
}
