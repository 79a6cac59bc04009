/*
 * Takes a reward amount for an article and pays it through WeChat Pay or Alipay. Tapping an icon
 * sets type and swaps both icons' images. The button requires a stored token, validates the amount
 * and calls getWeiXinPay or getZhiFuBaoPay, which send the amount in hundredths through SendManage
 * along with ids from the launching intent. Replies reach onSuccess under code 325 or 326. The
 * WeChat reply becomes a PayReq for the WeChat app, while the Alipay order string is paid on a
 * worker thread by payV2, whose result returns through mHandler. The page closes on an Alipay
 * status of 9000 or on a pay_success event.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.plus.RequestParams;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lordator.epark.R;
import com.lordator.epark.alipay.PayResult;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.PrintStream;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class CarStory_Reward extends BaseActivity {
    /**
     * The what value for the Alipay result message. handleMessage compares against the literal 1,
     * so the two must agree.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Button button;
    private EditText edittext;
    private ImageView fanhui;
    private TextView title_tv;
    private ImageView weixin;
    private ImageView zhifubao;
    /**
     * 1 selects WeChat Pay and 2 selects Alipay, with WeChat as the default. The button sends any
     * value other than 1 to Alipay.
     */
    private int type = 1;
    /**
     * This handler is created on the main thread while the activity is built. As a result,
     * handleMessage and its toasts run there even though payV2 posts from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                PayResult payResult = new PayResult((Map) message.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append("sssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
                sb.append(resultStatus);
                printStream.println(sb.toString());
                // Only status 9000 counts as success and closes the page. Any other status just
                // shows the failure toast and leaves the page open for another try.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(CarStory_Reward.this, "支付成功", 0).show();
                    CarStory_Reward.this.finish();
                } else {
                    Toast.makeText(CarStory_Reward.this, "支付失败", 0).show();
                }
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.carstory_reward;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        this.fanhui = (ImageView) findViewById(R.id.back_iv);
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        this.weixin = (ImageView) findViewById(R.id.weixin);
        this.zhifubao = (ImageView) findViewById(R.id.zhifubao);
        this.button = (Button) findViewById(R.id.button);
        this.edittext = (EditText) findViewById(R.id.edittext);
        this.title_tv.setText("我要打赏");
        this.fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarStory_Reward.this.finish();
            }
        });
        this.weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarStory_Reward.this.weixin.setImageResource(R.mipmap.weixin);
                CarStory_Reward.this.zhifubao.setImageResource(R.mipmap.zhifubao_weidianji);
                CarStory_Reward.this.type = 1;
            }
        });
        this.zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarStory_Reward.this.weixin.setImageResource(R.mipmap.weixin_weidianji);
                CarStory_Reward.this.zhifubao.setImageResource(R.mipmap.zhifubao);
                CarStory_Reward.this.type = 2;
            }
        });
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float amount;
                // An empty stored token sends the user to login instead of starting a payment.
                if (!PersistentUtil.getToken(CarStory_Reward.this.getApplicationContext()).equals("")) {
                    String trim = CarStory_Reward.this.edittext.getText().toString().trim();
                    // Empty input and a lone decimal point become 0, so the check below rejects
                    // them before they reach parseFloat.
                    if (!trim.equals("") && !trim.equals(".")) {
                        amount = Float.parseFloat(trim);
                    } else {
                        amount = 0.0f;
                    }
                    if (amount <= 0.0f) {
                        ViewUtils.showShortToast("打赏金额不能为0");
                        return;
                    }
                    double value = amount;
                    // Rejects anything below one hundredth. For example, 0.005 is refused here,
                    // while 0.01 passes and is sent as 1.
                    if (value < 0.009d) {
                        ViewUtils.showShortToast("充值金额有误");
                        return;
                    } else if (CarStory_Reward.this.type == 1) {
                        CarStory_Reward.this.getWeiXinPay();
                    } else {
                        CarStory_Reward.this.getZhiFuBaoPay();
                    }
                } else {
                    CarStory_Reward.this.startActivity(new Intent(CarStory_Reward.this, LoginActivity.class));
                    ViewUtils.showShortToast("请登录后打赏");
                }
            }
        });
        this.edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Drop the last typed character when a second decimal point appears
                if (CarStory_Reward.this.edittext.getText().toString().indexOf(".") >= 0 && CarStory_Reward.this.edittext.getText().toString().indexOf(".", CarStory_Reward.this.edittext.getText().toString().indexOf(".") + 1) > 0) {
                    // setText fires this listener again, but the shortened text holds a single
                    // point, so the listener does not recurse; the cursor is then moved to the
                    // end. For example, 1.5. becomes 1.5.
                    CarStory_Reward.this.edittext.setText(CarStory_Reward.this.edittext.getText().toString().substring(0, CarStory_Reward.this.edittext.getText().toString().length() - 1));
                    EditText editText = CarStory_Reward.this.edittext;
                    editText.setSelection(editText.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Closes the page when a String event tagged pay_success arrives on the simple EventBus; the
     * payload is ignored.
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String str) {
        finish();
    }

    /**
     * Hands the server-signed order to the WeChat app. The app id from the reply is registered
     * first, then each PayReq field is copied from the reply's data, with the timestamp turned
     * into text. The payment outcome does not come back through this method.
     */
    private void weChatPay(WXpayJson wXpayJson) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, wXpayJson.getData().getAppid(), false);
        api.registerApp(wXpayJson.getData().getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = wXpayJson.getData().getAppid();
        payReq.partnerId = wXpayJson.getData().getPartnerid();
        payReq.prepayId = wXpayJson.getData().getPrepayid();
        payReq.packageValue = wXpayJson.getData().getIpackage();
        payReq.nonceStr = wXpayJson.getData().getNoncestr();
        payReq.timeStamp = wXpayJson.getData().getTimestamp() + "";
        payReq.sign = wXpayJson.getData().getSign();
        api.sendReq(payReq);
    }

    /**
     * The Alipay PayTask.payV2 call blocks until the payment flow ends, so it runs on a new
     * thread. The result map is then posted to mHandler with what set to 1.
     */
    public void payV2(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> payV2 = new PayTask(CarStory_Reward.this).payV2(str.toString(), true);
                Message message = new Message();
                message.what = 1;
                message.obj = payV2;
                CarStory_Reward.this.mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Re-reads the amount the button already validated and converts it to hundredths with
     * rounding; for example, 12.34 gives 1234. The article ids come from the launching intent, and
     * onSuccess parses code 325 replies as WeChat orders.
     */
    private void getWeiXinPay() {
        float parseFloat = Float.parseFloat(this.edittext.getText().toString().trim());
        RequestParams requestParams = new RequestParams();
        requestParams.put("articleUserId", getIntent().getStringExtra("articleUserId"));
        requestParams.put("rewardAmount", "" + Math.round(parseFloat * 100.0f));
        requestParams.put("articleId", getIntent().getStringExtra("articleId"));
        requestParams.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(getApplicationContext()));
        requestParams.put("ypkToken", PersistentUtil.loadToken(getApplicationContext()));
        SendManage.getCarStoryRewardWxpay(requestParams, this);
    }

    /**
     * Sends the same parameters as getWeiXinPay; only the SendManage call differs, and onSuccess
     * parses code 326 replies as Alipay orders.
     */
    private void getZhiFuBaoPay() {
        float parseFloat = Float.parseFloat(this.edittext.getText().toString().trim());
        RequestParams requestParams = new RequestParams();
        requestParams.put("articleUserId", getIntent().getStringExtra("articleUserId"));
        requestParams.put("rewardAmount", "" + Math.round(parseFloat * 100.0f));
        requestParams.put("articleId", getIntent().getStringExtra("articleId"));
        requestParams.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(getApplicationContext()));
        requestParams.put("ypkToken", PersistentUtil.loadToken(getApplicationContext()));
        SendManage.getCarStoryRewardAlipay(requestParams, this);
    }

    /**
     * Routes replies by request code: 325 is parsed as a WeChat order and 326 as an Alipay order,
     * and any other code is left to the base class. In both branches, return code 0 starts the
     * payment, 1 offers the login screen and any other code shows the server's user message.
     */
    @Override
    public void onSuccess(Object obj, int i) {
        super.onSuccess(obj, i);
        if (i == 325) {
            WXpayJson wXpayJson = GsonImpl.get().toObject(obj.toString(), WXpayJson.class);
            if (wXpayJson.getError().getReturnCode() == 0) {
                weChatPay(wXpayJson);
            } else if (wXpayJson.getError().getReturnCode() == 1) {
                DialogUIUtils.showAlertHorizontal(this, "提示", "您还没有登录，请登录", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        CarStory_Reward.this.startActivity(new Intent(CarStory_Reward.this, LoginActivity.class));
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
            } else {
                ViewUtils.showShortToast(wXpayJson.getError().getReturnUserMessage());
            }
        } else if (i == 326) {
            ZFBpayJson zFBpayJson = GsonImpl.get().toObject(obj.toString(), ZFBpayJson.class);
            if (zFBpayJson.getError().getReturnCode() == 0) {
                payV2(zFBpayJson.getData().getOrderStr());
            } else if (zFBpayJson.getError().getReturnCode() == 1) {
                DialogUIUtils.showAlertHorizontal(this, "提示", "您还没有登录，请登录", new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        CarStory_Reward.this.startActivity(new Intent(CarStory_Reward.this, LoginActivity.class));
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
            } else {
                ViewUtils.showShortToast(zFBpayJson.getError().getReturnUserMessage());
            }
        }
    }
}
