/*
 * Collects free-text feedback and posts it to the server. Tapping commit first checks that the
 * field is not empty, then shows a progress bar and sends the text together with the stored token.
 * On a response with code 116 the activity returns RESULT_OK to its caller and closes. A failure
 * only hides the progress bar and leaves the typed text in place for another try.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * 用户反馈
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mTitleTv;
    private EditText mFeedbackEdt;
    private Button mCommitBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.feedback));
    }

    private void feedbackRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        // The token is added only when one is stored, so the request is still built for a user
        // without a token; loadToken is called twice, once for the check and once for the value.
        if (PersistentUtil.loadToken(this) != null) {
            params.put("token", PersistentUtil.loadToken(this));
        }
        params.put("feedbackContent",mFeedbackEdt.getText().toString());
        SendManage.postFeedback(params, this);
    }

    @Override
    public void onSuccess(Object result, int request_code) {
        super.onSuccess(result, request_code);
        hideProgressBar();
        if (request_code == 116) {
            // The result is set before finish so the caller receives RESULT_OK with an empty
            // Intent. The toast is shown after finish and is not tied to this window.
            setResult(RESULT_OK, (new Intent()));
            finish();
            ViewUtils.showShortToast(getResources().getString(R.string.commit_success));
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int request_code) {
        super.onFailure(errorCode, msg, request_code);
        hideProgressBar();
    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mFeedbackEdt= (EditText) findViewById(R.id.feedback_edt);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                // finish does not destroy the activity at once, so the keyboard can still be
                // hidden after it.
                CommUtils.hideSoftKeyboard(this);
                break;
            case R.id.commit_btn:
                // Only a zero-length field is rejected, so text made of spaces alone is still
                // sent.
                if (mFeedbackEdt.getText().length() == 0) {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_feedback));
                } else {
                    feedbackRequest();
                }
                break;
        }
    }
}
