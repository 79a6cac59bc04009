/*
 * Receives the payment results that WeChat sends back. Each intent, whether it starts the activity
 * or arrives later, is given to an IWXAPI, which then calls onResp. A successful pay response is
 * posted on EventBus under the tag "pay_success". The activity closes after every response.
 */
package com.lordator.epark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果回调：微信把支付结果交给本页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the latest result when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 支付成功：通知等待中的支付页面
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // ERR_OK is 0, so the posted value is the string "0".
            EventBus.getDefault().post(String.valueOf(resp.errCode), "pay_success");
        }
        // Failed and cancelled payments also close the activity, but they post nothing, so a
        // waiting page receives no event for them.
        finish();
    }
}
