/*
 * Guide screen whose only way forward is the experience button, which opens HomeActivity.
 */
package com.lordator.epark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 引导页（首次启动时由启动页进入）
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	// 立即体验
	private Button mExperienceBtn;

	@Override
	protected int initLayout() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mExperienceBtn = (Button) findViewById(R.id.experience_btn);
		mExperienceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.experience_btn:// 立即体验，跳转至首页
			startActivity(new Intent(GuideActivity.this, HomeActivity.class));
			// finish takes the guide off the back stack, so pressing back in HomeActivity does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}

}
