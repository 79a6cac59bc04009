/*
 * Shows a titled confirmation screen for a successful reservation whose only control is the back
 * icon, which closes it. initView binds the title and back views, sets the title text, then
 * registers this activity as the click listener.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

public class ReservedSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTitleTv;
    private ImageView mBackIv;

    @Override
    protected int initLayout() {
        return R.layout.activity_reserved_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boundId();
        onClickListener();
        mTitleTv.setText(getResources().getString(R.string.appoint_success));

    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
    }

    private void onClickListener() {
        mBackIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so this is the sole case handled.
        switch (v.getId()){
            case R.id.back_iv:
                ReservedSuccessActivity.this.finish();
                break;
        }
    }
}
