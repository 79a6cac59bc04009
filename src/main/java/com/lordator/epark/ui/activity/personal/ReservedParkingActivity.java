/*
 * Lets a logged-in user reserve a spot at a parking lot passed in through intent extras: pick a
 * car, an entry time and an exit time, see the fee, then confirm. initView fills the lot header
 * and initData loads the user's cars. Each car or time choice calls getPayInfo, which only asks
 * for a fee once a car and both times are set. Server replies arrive in onSuccess keyed by request
 * id and update the fee, the confirm button or navigation. The exit picker is built from the text
 * the entry picker wrote, so entry must be chosen first, and both pickers share the year and
 * position fields.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.lordator.epark.R;
import com.lordator.epark.TimeBean;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.ReserveOrderData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReservedParkingActivity extends BaseActivity implements View.OnClickListener {
    private TextView parkingTv;
    private TextView parkingNumTv;
    private TextView parkingPriceTv;
    private TextView licensePlateTv;
    private LinearLayout entryTimesLl;
    private TextView entryTimesTv;
    private LinearLayout playingTimesLl;
    private TextView playingTimesTv;
    private Button sureBtn;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private LinearLayout mAddCarLl;
    private TextView mMoneyTv;

    private OptionsPickerView pvOptionsOne;
    private OptionsPickerView pvOptionsTwo;
    /**
     * First-level rows of the entry picker; options2Items and options3Items are read with the same
     * first-level position, so each nested list needs a slot for every selectable row.
     */
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    private ArrayList<TimeBean> options1ItemsTwo = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2ItemsTwo = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3ItemsTwo = new ArrayList<>();
    /**
     * month, day, hour and minute hold the entry time parsed by getMonthDayTime; nowYear, nowMonth
     * and nowDay hold today, and timeSelectorTwo raises nowYear by one when the entry date lies
     * before today.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int nowYear;
    private int nowYearAppearance;
    private int nowMonth;
    private int nowDay;
    /**
     * carNo is what the reservation request sends; it is set from the first listed car, from the
     * add-car screen or from the car chooser.
     */
    private String carNo;
    private String id;//车牌号id
    private String price;
    private String leftNum;
    private String totalNum;
    private String parkId;
    private String parkName;
    private String boardNo;//车板号
    /**
     * Server-format times "yyyy-MM-dd HH:mm:00", written only by the two picker listeners.
     */
    private String startTime;
    private String endTime;
    /**
     * Last chosen positions of the entry picker (in*) and exit picker (out*), passed to
     * setSelectOptions so a reopened picker starts where the user left it.
     */
    private int inOptionStr1 = 0;
    private int inOptionStr2 = 0;
    private int inOptionStr3 = 0;
    private int outOptionStr1 = 0;
    private int outOptionStr2 = 0;
    private int outOptionStr3 = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached and texts are set below.
        boundId();
        onClickListener();
        mTitleTv.setText(getResources().getString(R.string.appoint_car));
        parkId = getIntent().getStringExtra("parkId");
        parkName = getIntent().getStringExtra("parkName");
        price = getIntent().getStringExtra("price");
        totalNum = getIntent().getStringExtra("totalNum");
        leftNum = getIntent().getStringExtra("leftNum");
        parkingNumTv.setText("剩余车位：" + leftNum);
        if (parkName != null) {
            parkingTv.setText(parkName);
        } else {
            parkingTv.setText(getResources().getString(R.string.no_info));
        }

        if (price != null) {
            parkingPriceTv.setText(price + getResources().getString(R.string.unit));
        } else {
            parkingPriceTv.setText(getResources().getString(R.string.no_info));
        }

    }

    @Override
    protected void initData() {
        // Without stored login data the user is sent to the login screen and this activity closes;
        // otherwise the car list is requested, and the progress bar stays up until onSuccess or
        // onFailure hides it.
        if (PersistentUtil.loadLoginData(this) != null) {
            showProgressBar("", true, false);
            myCarRequest();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            ViewUtils.showShortToast(getResources().getString(R.string.please_login));
            finish();
        }
    }

    private void myCarRequest() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postMyCar(params, this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_reserved_parking;
    }


    /**
     * Opens the car chooser with request code 1; its result is read in onActivityResult.
     */
    @OnClick(R.id.license_plate_ll)
    void license_plate_ll() {
        Intent intent = new Intent(ReservedParkingActivity.this, ChoiceMyCarActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Sends the reservation with the current carNo and both server-format times; the reply comes
     * back to onSuccess as id 138.
     */
    private void appointCarRequest(String money) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("parkId", parkId);
        params.put("stime", startTime);
        params.put("etime", endTime);
        params.put("carNo", carNo);
        SendManage.postAppointCar(params, this);
    }

    @Override
    public void onSuccess(Object data, int id) {
        super.onSuccess(data, id);
        // The progress bar is hidden for every reply, before branching on id.
        hideProgressBar();
        switch (id) {
            case 123: {//显示车牌号
                ArrayList<MyCarData> carData = ((MyCarListData) data).getMemberCarList();
                // Only the first car is used, and the label shows the choose-a-car prompt rather
                // than its number, so getPayInfo does nothing until the user picks a car; with no
                // cars, or a first car without a number, the add-car row is shown instead.
                if (carData != null && carData.size() > 0) {
                    carNo = carData.get(0).getCarNo();
                    this.id = carData.get(0).getId();
                    if (carNo != null) {
                        licensePlateTv.setVisibility(View.VISIBLE);
                        licensePlateTv.setText("请选择车辆");
                    } else {
                        mAddCarLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAddCarLl.setVisibility(View.VISIBLE);
                }

            }
            break;
            case 138: {//预约结果
                PayRecordData recordData = (PayRecordData) data;
                // "10000" opens the reservation list and closes this screen; "10004" and any other
                // code only show a toast and keep the form.
                if ("10000".equals(recordData.getCode())) {
                    Intent intent = new Intent(ReservedParkingActivity.this, MyReserveActivity.class);
                    startActivity(intent);
                    ViewUtils.showShortToast("请在我的预约中查看");
                    finish();
                } else if ("10004".equals(recordData.getCode())) {
                    ViewUtils.showShortToast("您的车已在该停车场预约过车位");
                } else {
                    ViewUtils.showShortToast("预约失败");
                }
            }
            break;
            case 195: {//预约计费
                PayRecordData recordData = (PayRecordData) data;
                // "10000" always shows the fee and the confirm button, "10001" hides the button
                // only when the amount is 0, and "10002" hides it and resets the fee to 0.00; any
                // other code leaves both unchanged.
                if ("10000".equals(recordData.getCode())) {
                    mMoneyTv.setText(String.valueOf(recordData.getNeedPayMoney()));
                    sureBtn.setVisibility(View.VISIBLE);
                } else if ("10001".equals(recordData.getCode())) {
                    if (recordData.getNeedPayMoney() == 0) {
                        ViewUtils.showShortToast("月卡车无需预约");
                        mMoneyTv.setText("0.00");
                        sureBtn.setVisibility(View.GONE);
                    } else {
                        mMoneyTv.setText(String.valueOf(recordData.getNeedPayMoney()));
                        sureBtn.setVisibility(View.VISIBLE);
                    }
                } else if ("10002".equals(recordData.getCode())) {
                    ViewUtils.showShortToast("计费失败");
                    mMoneyTv.setText("0.00");
                    sureBtn.setVisibility(View.GONE);
                }
            }
            break;
            case 154: {//车板号
                // Replaces the free-spot count text with the returned board number.
                ReserveOrderData reserveOrderData = (ReserveOrderData) data;
                boardNo = reserveOrderData.getLotName();
                parkingNumTv.setText(boardNo + "号车板");
            }
            break;
        }
    }

    @Override
    public void onFailure(int error, String msg, int id) {
        super.onFailure(error, msg, id);
        hideProgressBar();
        // Only these four error codes produce a message here; other codes show nothing in this
        // method.
        if (error == 20112) {
            ViewUtils.showShortToast(getString(R.string.one_car_one_park));
        } else if (error == 20114) {
            ViewUtils.showShortToast(getString(R.string.park_not_enough));
        } else if (error == 20117) {
            ViewUtils.showShortToast("月卡时间内不可预约");
        } else if (error == 20115) {
            ViewUtils.showShortToast("该车板号已被占用，正在为您查找新的车板号！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the add-car row and carries a plain "carNo" string; code 1
        // comes from the car chooser and carries a serializable MyCarData. Both show the plate and
        // hide the add-car row, and a screen that returns no data changes nothing.
        if (data != null) {
            if (requestCode == 0) {
                licensePlateTv.setVisibility(View.VISIBLE);
                mAddCarLl.setVisibility(View.GONE);
                licensePlateTv.setText(data.getStringExtra("carNo"));
                carNo = data.getStringExtra("carNo");
            } else if (requestCode == 1) {
                if (data != null && data.getSerializableExtra("data") != null) {
                    MyCarData carData = (MyCarData) data.getSerializableExtra("data");

                    licensePlateTv.setText(carData.getCarNo());
                    carNo = carData.getCarNo();
                    licensePlateTv.setVisibility(View.VISIBLE);
                    mAddCarLl.setVisibility(View.GONE);
                }
            }
            // Called after either result so the fee refreshes once entry and exit are also set.
            getPayInfo();
        }
    }

    private void getPayInfo() {
        // The fee is requested only when the plate label holds a real plate (not empty and not the
        // prompt) and both time labels are filled; the plate sent is the label text, which
        // onActivityResult keeps equal to carNo.
        if (licensePlateTv.getText().length() > 0 && !"请选择车辆".equals(licensePlateTv.getText().toString()) && entryTimesTv.getText().length() > 0 && playingTimesTv.getText().length() > 0) {
            showProgressBar("", false, false);
            RequestParams params = new RequestParams();
            params.put("parkId", parkId);
            params.put("carNo", licensePlateTv.getText().toString());
            params.put("stime", startTime);
            params.put("etime", endTime);
            SendManage.setAppGetpayinfo(params, this);
        }
    }

    private void boundId() {
        parkingTv = (TextView) findViewById(R.id.parking_tv);
        parkingNumTv = (TextView) findViewById(R.id.parking_num_tv);
        parkingPriceTv = (TextView) findViewById(R.id.parking_price_tv);
        licensePlateTv = (TextView) findViewById(R.id.license_plate_tv);
        entryTimesLl = (LinearLayout) findViewById(R.id.entry_times_ll);
        entryTimesTv = (TextView) findViewById(R.id.entry_times_tv);
        playingTimesLl = (LinearLayout) findViewById(R.id.playing_times_ll);
        playingTimesTv = (TextView) findViewById(R.id.playing_times_tv);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mAddCarLl = (LinearLayout) findViewById(R.id.add_car_ll);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
    }

    private void onClickListener() {
        sureBtn.setOnClickListener(this);
        entryTimesLl.setOnClickListener(this);
        playingTimesLl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mAddCarLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // A lot reported with "0" free spots blocks the reservation before any other
                // check.
                if ("0".equals(leftNum)) {
                    ViewUtils.showShortToast("剩余车位不足，无法预约!");
                    return;
                }
                if ("请选择车辆".equals(licensePlateTv.getText())) {
                    ViewUtils.showShortToast("请选择车辆");
                } else if (entryTimesTv.getText().length() == 0) {
                    ViewUtils.showShortToast("请设置入场时间");
                } else if (playingTimesTv.getText().length() == 0) {
                    ViewUtils.showShortToast("请设置出场时间");
                } else if (CommUtils.getTim(startTime) >= CommUtils.getTim(endTime)) {
                    ViewUtils.showShortToast("出场时间需大于入场时间");
                } else {
                    appointCarRequest(mMoneyTv.getText().toString());
                }
                break;
            case R.id.entry_times_ll:
                // timeSelectorOne appends to these lists, so they are emptied before each rebuild;
                // otherwise every reopen would duplicate rows and misalign the three levels.
                if (options1Items != null && options1Items.size() > 0) {
                    options1Items.clear();
                    options2Items.clear();
                    options3Items.clear();
                    nowYear = 0;
                }
                timeSelectorOne();
                pvOptionsOne.show();
                break;
            case R.id.playing_times_ll:
                // The exit picker is built from the entry label text, so it cannot open before an
                // entry time exists.
                if (entryTimesTv.getText().length() == 0) {
                    ViewUtils.showShortToast("请先选择入场时间!");
                    return;
                }
                if (options1ItemsTwo != null && options1ItemsTwo.size() > 0) {
                    options1ItemsTwo.clear();
                    options2ItemsTwo.clear();
                    options3ItemsTwo.clear();
                    nowYear = 0;
                    nowYearAppearance = 0;
                }
                timeSelectorTwo();
                pvOptionsTwo.show();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_car_ll:
                Intent intent = new Intent(this, AddcarNumberActivity.class);
                intent.putExtra("comefrom", "comefrom");
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void timeSelectorOne() {

        // 弹出时间选择器
        pvOptionsOne = new OptionsPickerView<>(this);
        // Row 0 is today, labelled with the date string plus "今天"; the listener later keeps only
        // the text up to "日", which drops that suffix.
        options1Items.add(new TimeBean(CommUtils.getDateString() + " " + "今天"));
        options1Items.addAll(CommUtils.getYeardate());
        ArrayList<String> h_time2 = CommUtils.getTodayHourData();
        ArrayList<String> h_time = CommUtils.getHourData();
        // Slot 0 of the second and third levels belongs to today and uses the today-specific hour
        // and minute lists; slots 1 to 333 all reference the same full-day lists h_time and
        // m_minute3D, giving 334 slots in each level.
        options2Items.add(h_time2);
        for (int i = 1; i < 334; i++) {
            options2Items.add(h_time);
        }

        ArrayList<ArrayList<IPickerViewData>> m_minute3D2 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> m_minute3D = new ArrayList<>();
        m_minute3D2 = CommUtils.getmD2();
        m_minute3D = CommUtils.getmD();
        options3Items.add(m_minute3D2);
        for (int i = 1; i < 334; i++) {
            options3Items.add(m_minute3D);
        }
        pvOptionsOne.setPicker(options1Items, options2Items, options3Items, true);//三级联动
        pvOptionsOne.setTitle(" ");
        // 设置是否循环滚动
        pvOptionsOne.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvOptionsOne.setSelectOptions(inOptionStr1, inOptionStr2, inOptionStr3);
        // 监听确定选择按钮
        pvOptionsOne.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Cuts the row label after its "日" and appends the chosen hour and minute texts,
                // so the result must match "yyyy年MM月dd日 HH点mm分" for the parse below;
                // getMonthDayTime later reads the same text back from the label.
                int indexOf1 = options1Items.get(options1).getPickerViewText().indexOf("日") + 1;
                String text = options1Items.get(options1).getPickerViewText().substring(0, indexOf1);
                String tx = text + " " + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                inOptionStr1 = options1;
                inOptionStr2 = option2;
                inOptionStr3 = options3;
                //返回的分别是三个级别的选中位置
                entryTimesTv.setText(tx);

                //转换成接口所需的时间格式
                Date date;
                try {
                    // Converts the shown text to "yyyy-MM-dd HH:mm" and appends ":00" seconds; if
                    // parsing throws, startTime keeps its previous value.
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
                    date = simpleDate.parse(tx);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String formatDate = format.format(date);
                    startTime = formatDate + ":00";
                } catch (Exception e) {
                }
                getPayInfo();
            }
        });
    }

    private void timeSelectorTwo() {

        // 弹出时间选择器
        pvOptionsTwo = new OptionsPickerView<>(this);
        // Fills month, day, hour and minute from the entry label and resets nowYear, nowMonth and
        // nowDay to today.
        getMonthDayTime(entryTimesTv.getText().toString());
        // An entry month or day earlier than today's is taken as next year, so nowYear is raised
        // first; for example, today in month 12 and entry month 1 gives nowYear + 1. An entry of
        // today gets a "今天" row for the entry hour and minute followed by getSixdate rows;
        // otherwise all rows come from getSevendate starting at the entry moment.
        if (month < nowMonth) {
            nowYear = nowYear + 1;
            options1ItemsTwo.addAll(CommUtils.getSevendate(nowYear, month, day, hour, minute));
        } else if (month == nowMonth) {
            if (day < nowDay) {
                nowYear = nowYear + 1;
                options1ItemsTwo.addAll(CommUtils.getSevendate(nowYear, month, day, hour, minute));
            } else if (day == nowDay) {
                options1ItemsTwo.add(new TimeBean(CommUtils.getDateString(hour, minute) + " " + "今天"));
                options1ItemsTwo.addAll(CommUtils.getSixdate());
            } else if (day > nowDay) {
                options1ItemsTwo.addAll(CommUtils.getSevendate(nowYear, month, day, hour, minute));
            }
        } else if (month > nowMonth) {
            options1ItemsTwo.addAll(CommUtils.getSevendate(nowYear, month, day, hour, minute));
        }

        // Slot 0 holds the hours and minutes left after the entry hour and minute, and slots 1 to
        // 6 share the full-day lists, giving seven slots per level, one per first-level row.
        ArrayList<String> h_time2 = CommUtils.getLeftHourData(hour, minute);
        ArrayList<String> h_time = CommUtils.getHourData();
        options2ItemsTwo.add(h_time2);
        for (int i = 1; i < 7; i++) {
            options2ItemsTwo.add(h_time);
        }

        ArrayList<ArrayList<IPickerViewData>> m_minute3D2 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> m_minute3D = new ArrayList<>();
        m_minute3D2 = CommUtils.getLeftMinute(hour, minute);
        m_minute3D = CommUtils.getmD();
        options3ItemsTwo.add(m_minute3D2);
        for (int i = 1; i < 7; i++) {
            options3ItemsTwo.add(m_minute3D);
        }
        pvOptionsTwo.setPicker(options1ItemsTwo, options2ItemsTwo, options3ItemsTwo, true);//三级联动

        pvOptionsTwo.setTitle(" ");
        // 设置是否循环滚动
        pvOptionsTwo.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvOptionsTwo.setSelectOptions(outOptionStr1, outOptionStr2, outOptionStr3);
        // 监听确定选择按钮
        pvOptionsTwo.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Builds and converts the text the same way as the entry listener, but writes the
                // exit label, the out* positions and endTime.
                int indexOf1 = options1ItemsTwo.get(options1).getPickerViewText().indexOf("日") + 1;
                String text = options1ItemsTwo.get(options1).getPickerViewText().substring(0, indexOf1);
                String tx = text + " " + options2ItemsTwo.get(options1).get(option2) + options3ItemsTwo.get(options1).get(option2).get(options3).getPickerViewText();
                outOptionStr1 = options1;
                outOptionStr2 = option2;
                outOptionStr3 = options3;
                //返回的分别是三个级别的选中位置
                playingTimesTv.setText(tx);

                //转换成接口所需的时间格式
                Date date;
                try {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
                    date = simpleDate.parse(tx);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String formatDate = format.format(date);
                    endTime = formatDate + ":00";
                } catch (Exception e) {
                }
                getPayInfo();
            }
        });
    }

    private void getMonthDayTime(String time) {
        // Expects "yyyy年MM月dd日 HH点mm分": the month starts at index 5 after a four-digit year and 年,
        // the day lies between 月 and 日, the hour starts two characters after 日 (skipping the
        // space) and ends before 点, and the minute is the two characters before 分. For example, an
        // hour field "09" parses to 9 and a minute field "30" to 30; non-numeric text throws
        // NumberFormatException.
        month = Integer.parseInt(time.substring(5, time.indexOf("月")));
        day = Integer.parseInt(time.substring(time.indexOf("月") + 1, time.indexOf("日")));
        hour = Integer.parseInt(time.substring(time.indexOf("日") + 2, time.indexOf("点")));
        minute = Integer.parseInt(time.substring(time.indexOf("分") - 2, time.indexOf("分")));
        Calendar c = Calendar.getInstance();
        nowYear = c.get(Calendar.YEAR);
        nowYearAppearance = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to compare with the parsed month.
        nowMonth = c.get(Calendar.MONTH) + 1;
        nowDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker first, entry before exit, and consumes the key; only when
        // neither picker is showing does it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptionsOne != null && pvOptionsOne.isShowing()) {
                pvOptionsOne.dismiss();
                return true;
            } else if (pvOptionsTwo != null && pvOptionsTwo.isShowing()) {
                pvOptionsTwo.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
