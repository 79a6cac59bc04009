/*
 * Web screen that picks its title and URL from the whereFrom intent extra, then loads the page in
 * a WebView with JavaScript and DOM storage turned on. Links clicked inside the page load in the
 * same WebView, and the back icon finishes the screen.
 */
package com.lordator.epark.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.ui.BaseActivity;

/**
 * 网页
 * whereFrom：0 易帕克，1 银联支付（payId、totalFee），2 服务分类网页（name、url），3 支付协议
 */
public class UpdateWebActivity extends BaseActivity implements View.OnClickListener {

    /** 易帕克介绍页 */
    private static final String EPARK_URL = AppConfig.SERVER_HOST + "app/epark.html";
    /** 银联支付页 */
    private static final String UNIONPAY_URL = AppConfig.SERVER_HOST + "app/unionPay.html";
    /** 支付协议 */
    private static final String PAY_AGREEMENT_URL = AppConfig.SERVER_HOST + "app/payAgreement.html";

    private TextView mTitleTv;
    private ImageView mBackIv;
    private WebView mWebview;

    @Override
    protected int initLayout() {
        return R.layout.activity_update_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mWebview = (WebView) findViewById(R.id.web_view);
        mBackIv.setOnClickListener(this);

        String url;
        // whereFrom is read as a String extra; a missing value, or any value other than "1", "2"
        // or "3", falls through to the default page.
        String whereFrom = getIntent().getStringExtra("whereFrom");
        if ("1".equals(whereFrom)) {
            //银联支付
            mTitleTv.setText(getResources().getString(R.string.unionpay));
            // With payId "A1" and totalFee "0.01", the URL ends in
            // app/unionPay.html?payId=A1&totalFee=0.01; a missing extra is added as the text
            // "null".
            url = UNIONPAY_URL + "?payId=" + getIntent().getStringExtra("payId")
                    + "&totalFee=" + getIntent().getStringExtra("totalFee");
        } else if ("2".equals(whereFrom)) {
            //服务分类网页
            mTitleTv.setText(getIntent().getStringExtra("name"));
            // url is null when there is no url extra; the null check below then loads nothing and
            // the page stays blank.
            url = getIntent().getStringExtra("url");
        } else if ("3".equals(whereFrom)) {
            mTitleTv.setText("支付协议");
            url = PAY_AGREEMENT_URL;
        } else {
            mTitleTv.setText("易帕克");
            url = EPARK_URL;
        }

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (url != null) {
            mWebview.loadUrl(url);
        }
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
