/*
 * Shows one of several pages in a WebView, picked from the whereFrom extra; any value other than
 * 1, 2 or 3, including a missing extra, falls back to the join-agreement page. Only the activity
 * page reads a URL from the intent, and that URL is completed against SERVER_HOST. JavaScript is
 * enabled, and links tapped inside a page open in the same WebView. The back icon finishes the
 * activity.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.ui.BaseActivity;

/**
 * 协议、规则与活动网页
 * whereFrom：0 商家入驻协议，1 活动（需后台权限校验，地址为 activityUrl），2 兑换规则，3 充值规则
 */
public class AgreementWebActivity extends BaseActivity implements View.OnClickListener {

    /** 商家入驻协议 */
    private static final String JOIN_AGREEMENT_URL = AppConfig.SERVER_HOST + "app/joinAgreement.html";
    /** 积分兑换规则 */
    private static final String INTEGRAL_RULE_URL = AppConfig.SERVER_HOST + "app/integralRule.html";
    /** 充值规则 */
    private static final String RECHARGE_RULE_URL = AppConfig.SERVER_HOST + "app/rechargeRule.html";

    private TextView mTitleTv;
    private ImageView mBackIv;
    private WebView mWebview;

    @Override
    protected int initLayout() {
        return R.layout.activity_agreement_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mWebview = (WebView) findViewById(R.id.web_view);
        mBackIv.setOnClickListener(this);

        String url;
        String whereFrom = getIntent().getStringExtra("whereFrom");
        if ("1".equals(whereFrom)) {
            //活动：带上登录令牌，由后台进行权限校验
            mTitleTv.setText(getResources().getString(R.string.activity));
            url = getIntent().getStringExtra("activityUrl");
            // A blank activityUrl becomes an empty string, so the startsWith checks below work on
            // a non-null value.
            if (StringUtils.isBlank(url)) {
                url = "";
            } else if (!url.startsWith("http")) {
                url = AppConfig.SERVER_HOST + url;
            }
            if (url.startsWith(AppConfig.SERVER_HOST)) {
                // The token is added only for URLs on SERVER_HOST, with & when a query already
                // exists and ? otherwise; for example, a.html?id=5 becomes a.html?id=5&token=….
                url = url + (url.contains("?") ? "&" : "?") + "token=" + PersistentUtil.getToken(this);
            }
        } else if ("2".equals(whereFrom)) {
            mTitleTv.setText(getResources().getString(R.string.change_rule));
            url = INTEGRAL_RULE_URL;
        } else if ("3".equals(whereFrom)) {
            mTitleTv.setText(getResources().getString(R.string.recharge_rule));
            url = RECHARGE_RULE_URL;
        } else {
            mTitleTv.setText("易帕克商家入驻协议");
            url = JOIN_AGREEMENT_URL;
        }

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading keeps every navigation inside this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
        }
    }

}
