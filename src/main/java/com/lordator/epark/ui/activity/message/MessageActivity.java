package com.lordator.epark.ui.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.plus.RequestParams;
import com.google.android.material.tabs.TabLayout;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.MyPagerAdapter;
import com.lordator.epark.ui.fragment.ActivityMessageFragment;
import com.lordator.epark.ui.fragment.SystemMessageFragment;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Message screen with two pages. Page 0 holds system messages and page 1 holds activity messages.
 * The tab indicator and title colours are switched by hand in fragmentLeft and fragmentRight.
 */
public class MessageActivity extends BaseActivity implements BaseFragment.BackHandleInterface, View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private View leftView, rightView;
    private TextView leftTitleTv, rihgtTitleTv;
    private LinearLayout leftLayout, rightLayout;

    private TextView mTitleTv;
    private ImageView mBackIv;

    private List<Fragment> fragments;
    private SystemMessageFragment systemMsgFragment;//系统通知
    private ActivityMessageFragment activtiyMsgFragment;//活动消息

    private MyPagerAdapter myPagerAdapter;

    /**
     * Stays false until page 1 is first shown. It limits the activity-message read request to once
     * per instance of this screen.
     */
    private boolean isRead = false;//消息是否已读 记录打开里消息页面，之前是否已读消息 true已读 flase 未读

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindDoubleClickExit();

        // The order of this list sets the page index: 0 is system, 1 is activity. onPageSelected
        // and onClick depend on these indices.
        fragments = new ArrayList<>();
        systemMsgFragment = new SystemMessageFragment();
        activtiyMsgFragment = new ActivityMessageFragment();
        fragments.add(systemMsgFragment);
        fragments.add(activtiyMsgFragment);

        findId();

        mTitleTv.setText(getString(R.string.my_message));
        leftTitleTv.setText(getString(R.string.system_message));
        rihgtTitleTv.setText(getString(R.string.activity_message));

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setAdapterData(fragments, null);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The listener is attached below, so this does not fire onPageSelected. The page-0 look is
        // set here only by greying the right title.
        rihgtTitleTv.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        fragmentLeft();
                        //TODO 系统消息 不处理
                        break;
                    case 1:
                        fragmentRight();
                        //TODO 活动消息，需要判断该消息是否已读
                        if (!isRead) {
                            isReadMsg(1);
                            isRead = true;
                        }
                        break;
                }
            }
        });
        initOnClickListener();
    }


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
    }

    @Override
    protected void initData() {
        super.initData();
        // System messages (type 0) are marked read on load, since page 0 is shown first.
        isReadMsg(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewpager_left_ll:
                // fragmentLeft is called directly as well. Tapping the tab that is already current
                // fires no onPageSelected.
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
        }
    }


    void findId() {
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        leftView = (View) findViewById(R.id.viewpager_left_vw);
        rightView = (View) findViewById(R.id.viewpager_right_vw);
        leftTitleTv = (TextView) findViewById(R.id.viewpager_left_tv);
        rihgtTitleTv = (TextView) findViewById(R.id.viewpager_right_tv);
        leftLayout = (LinearLayout) findViewById(R.id.viewpager_left_ll);
        rightLayout = (LinearLayout) findViewById(R.id.viewpager_right_ll);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
    }


    //是否已读
    private void isReadMsg(int mark) {
        // mark is sent as messageType: 0 is system, 1 is activity.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(this));
        requestParams.put("messageType", String.valueOf(mark));//	消息类型 1活动消息 0系统消息
        SendManage.postReadMessage(requestParams, MessageActivity.this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        hideProgressBar();
        // 150 is the read acknowledgement. true is posted under the "isRead" tag so subscribers
        // can refresh their unread badge. hideProgressBar runs for every request code.
        if (requestCode == 150) {//已读，刷新我的页面的消息提醒
            EventBus.getDefault().post(true, "isRead");
        }
    }

    @Override
    public void onFailure(int code, String msg, int requestCode) {
        super.onFailure(code, msg, requestCode);
        // Failures are only logged. isRead is not reset.
        Log.e("errormsg",code+"");
    }
}
