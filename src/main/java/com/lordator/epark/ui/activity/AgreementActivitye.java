/*
 * Shows the user service agreement page from activity_agreement. initView sets a fixed title and
 * makes the back icon close the page, with no data loading or other state.
 */
package com.lordator.epark.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

public class AgreementActivitye extends BaseActivity {

    /**
     * 标题
     **/
    private TextView mTitleTv;

    private ImageView mBackIv;

    @Override
    protected int initLayout() {
        return R.layout.activity_agreement;
    }


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);

        // The title is a literal string, not a string resource.
        mTitleTv.setText("易帕克用户服务协议");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing sets no result, so the caller only sees that the page closed.
                finish();
            }
        });
    }

}
