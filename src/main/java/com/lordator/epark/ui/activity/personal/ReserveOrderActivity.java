/*
 * Shows one parking reservation and lets the user lower the lock on the reserved parking board.
 * initView fills the labels from Intent extras and then checks the reservation end time. A press
 * on the confirm button checks the time again and sends a GET to the given url with code 155. When
 * that succeeds, onSuccess sends the cancel request, and a later success with code 159 shows a
 * toast and greys out the button. All of these steps share the values read from the Intent.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.net.VolleyManager;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.model.RequsetImpl;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * Description：预约订单界面
 */
public class ReserveOrderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mBackIv;//返回按钮
    private TextView mTitleTv;//标题
    private TextView parkingTv;
    private TextView parkingNumTv;
    private TextView parkingPriceTv;
    private TextView licensePlateTv;
    private TextView entryTimesTv;
    private TextView playingTimesTv;
    private Button mSureBtn;
    /**
     * Reservation id, sent as "id" in the cancel request.
     */
    private String id;
    private String parkId;
    private String boardNo;
    private String parkName;
    private String price;
    private String carNo;
    private String beginTime;
    private String endTime;
    /**
     * Base address for the lock request; the board number is added to it as a last path segment.
     */
    private String url;


    @Override
    protected int initLayout() {
        return R.layout.personal_activity_reserve_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boundId();
        onClickListener();
        mTitleTv.setText("预约订单");

        // Every value below comes from the Intent that started this screen; the end time is read
        // from the key "EndTime".
        id = getIntent().getStringExtra("id");
        parkId = getIntent().getStringExtra("parkId");
        boardNo = getIntent().getStringExtra("boardNo");
        parkName = getIntent().getStringExtra("parkName");
        price = getIntent().getStringExtra("price");
        carNo = getIntent().getStringExtra("carNo");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("EndTime");
        url = getIntent().getStringExtra("url");

        parkingTv.setText(parkName);
        parkingNumTv.setText(boardNo + "号车板");
        parkingPriceTv.setText(price + getString(R.string.unit));
        licensePlateTv.setText(carNo);
        entryTimesTv.setText(beginTime);
        // Shows the end time without its first five characters, so endTime must be present and at
        // least five characters long here.
        playingTimesTv.setText(endTime.substring(5));
        // Runs once on open so an expired reservation disables the button before any tap.
        compareTime();
    }

    private void cancleAppoint(){
        // The progress bar was hidden in onSuccess just before this call, so it is shown again for
        // the second request.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("id", id);
        // Fixed state value "3" is sent with the reservation id and the stored login token.
        params.put("state", "3");
        SendManage.postCancleAppoint(params,this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        hideProgressBar();
        switch (requestCode) {
            // A successful lock request does not finish the flow; it chains straight into the
            // cancel request.
            case 155://预约订单降锁
                cancleAppoint();
                break;
            // Only after this second success is the button locked into its done state.
            case 159://取消预约
                ViewUtils.showShortToast("降锁成功，请停车！");
                setTextColor();
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        // Any failed request only hides the progress bar, so the button stays active and the user
        // can retry.
        hideProgressBar();
    }

    /**
     * 绑定控件Id
     */
    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        parkingTv = (TextView) findViewById(R.id.parking_tv);
        parkingNumTv = (TextView) findViewById(R.id.parking_num_tv);
        parkingPriceTv = (TextView) findViewById(R.id.parking_price_tv);
        licensePlateTv = (TextView) findViewById(R.id.license_plate_tv);
        entryTimesTv = (TextView) findViewById(R.id.entry_times_tv);
        playingTimesTv = (TextView) findViewById(R.id.playing_times_tv);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
    }

    /**
     * 绑定点击
     */
    private void onClickListener() {
        mBackIv.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.sure_btn://降锁
                compareTime();
                // Checks the time again on tap, since the reservation may have expired while the
                // screen was open; if so, compareTime has already disabled the button and shown
                // the toast.
                if (CommUtils.getCurrentTimeMillis() > CommUtils.getTimess(endTime)) {
                    break;
                }
                showProgressBar("", true, false);
                VolleyManager.getInstance().getObject(url + "/" + boardNo,null, new RequsetImpl<>(this, Object.class), 155);

                break;
        }
    }

    /**
     * 设置已降锁后颜色状态
     */
    private void setTextColor(){
        // The button is made unclickable, so the lock request cannot be sent twice after success.
        mSureBtn.setText("已降锁");
        mSureBtn.setBackgroundResource(R.drawable.bg_pay_gary_button);
        mSureBtn.setClickable(false);
    }

    /**
     * 时间比较,判断是否超过预约时间
     */
    private void compareTime(){
        long current = CommUtils.getCurrentTimeMillis();
        long end = CommUtils.getTimess(endTime);
        if (current > end) {
            // Reuses the disabled look, then the next line replaces the "已降锁" text with "我要停车" for
            // the expired case.
            setTextColor();
            mSureBtn.setText("我要停车");
            ViewUtils.showShortToast("已超过预约时间，无法继续当前操作!");
        }
    }
}
