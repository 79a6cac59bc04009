/*
 * Settings screen whose rows open the change-password, payment-password, feedback and about pages,
 * with a logout button at the bottom. initView runs boundId before initOnClickListener, because
 * the listeners are attached to the fields that boundId fills. This activity is the click listener
 * for all six views and routes each click by view id in onClick. Logout asks for confirmation
 * first. It then sends the stored token through SendManage and shows a progress bar. The answer
 * arrives in onSuccess or onFailure, and both hide the bar.
 */
package com.lordator.epark.ui.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.dialog.QuitLoginDialog;

/**
 * @name SettingActivity.java
 * @describe 设置：修改密码、支付设置、意见反馈、关于我们、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    //标题
    private TextView mTitleTv;

    //修改密码
    private LinearLayout mChangePwdLl;

    //支付设置
    private LinearLayout mPayPwdLl;

    //意见反馈
    private LinearLayout mFeedbackLl;

    //关于我们
    private LinearLayout mAboutUsLl;

    //退出登录
    private Button mQuitLoginBtn;

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText("设置");
        // Without stored login data the logout button is removed from the layout, while the other
        // rows stay usable.
        if (PersistentUtil.loadLoginData(this) == null) {
            mQuitLoginBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 退出登录
     */
    private void quitLoginRequest() {
        // The progress bar stays up until onSuccess or onFailure runs, and each of them hides it.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postQuitLogin(params, this);
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        // The base handler runs first. The progress bar is then hidden for every request code, not
        // only 110.
        super.onSuccess(obj, requestCode);
        hideProgressBar();
        if (requestCode == 110) {
            //清除本地登录信息
            PersistentUtil.saveLoginData(this, null);
            // The token is cleared after the login data, and only then does the screen close, so
            // the clearing is finished before the user leaves settings.
            PersistentUtil.saveToken(this, null);
            finish();
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        hideProgressBar();
    }

    //绑定ID
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mChangePwdLl = (LinearLayout) findViewById(R.id.change_pwd_ll);
        mPayPwdLl = (LinearLayout) findViewById(R.id.pay_pwd_ll);
        mFeedbackLl = (LinearLayout) findViewById(R.id.feedback_ll);
        mAboutUsLl = (LinearLayout) findViewById(R.id.about_us_ll);
        mQuitLoginBtn = (Button) findViewById(R.id.quit_login_btn);
    }

    //初始化监听
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mChangePwdLl.setOnClickListener(this);
        mPayPwdLl.setOnClickListener(this);
        mFeedbackLl.setOnClickListener(this);
        mAboutUsLl.setOnClickListener(this);
        mQuitLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_iv:
                finish();
                break;
            //修改密码
            case R.id.change_pwd_ll:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            //支付设置
            case R.id.pay_pwd_ll:
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            //意见反馈
            case R.id.feedback_ll:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            //关于我们
            case R.id.about_us_ll:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            //退出登录
            case R.id.quit_login_btn:
                final QuitLoginDialog dialog = new QuitLoginDialog(this);
                // The labels are set crosswise: the negative button reads "确定" (confirm) and the
                // positive one reads "取消" (cancel). This is why logout is started from
                // onNegativeButton below.
                dialog.setNegativeText("确定");
                dialog.setPositiveText("取消");
                dialog.setTitleText("确定要退出登录吗？");
                dialog.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        // Cancel path: the dialog closes and nothing else happens.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // The dialog is closed before the request starts, so the progress bar
                        // appears over the settings screen.
                        dialog.dismiss();
                        quitLoginRequest();
                    }
                });
                dialog.show();
                break;
        }
    }
}
