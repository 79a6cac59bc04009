/*
 * Turns each reservation record into a list row showing park name, plate, fee, a shortened
 * begin-end time and a status icon and pay area picked by the integer state. Rows in state 5 get a
 * pay countdown that starts from the record's remaining minutes minus a shared minute counter. A
 * Handler runnable advances that counter once every 60 seconds, and setTime can overwrite it from
 * outside. Cancel taps and countdown expiry are posted to EventBus under the tags "cancleAppoint"
 * and "refresh". Pay taps and row taps open other activities, passing the record's fields as
 * extras.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PayCountDownUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.My.ReserveData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.personal.PayReservationDepositActivity;
import com.lordator.epark.ui.activity.personal.ReserveOrderActivity;
import com.zhy.autolayout.utils.AutoUtils;

import org.simple.eventbus.EventBus;

/**
 * 我的预约里面的适配器
 */
public class MyReserveAdapter extends BaseListAdapter<ReserveData> {
    private PayCountDownUtil payCountDownUtil;
    private int num = 0;
    private Handler handler = new Handler();
    /**
     * Minutes counted since the counter was last zero, shared by every row; each state-5 row
     * subtracts it from its own remaining minutes.
     */
    private int times = 0;
    //累计已过去的时间
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            times++;
            // The runnable reposts itself, so once started it keeps adding one per minute until
            // removeCallbacks stops it.
            handler.postDelayed(this, 60 * 1000);
        }
    };
    public Context mcontext;
    public MyReserveAdapter(Activity mcontext) {
        this.mcontext = mcontext;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so the lookups and
        // bindings below run for each displayed position.
        View view = getLayoutInflater(mcontext).inflate(R.layout.item_my_reserve, null);
        final ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        AutoUtils.auto(view);
        final ReserveData data = mDatas.get(position);
        //赋值
        holder.parkingLotTv = (TextView) view.findViewById(R.id.address_tv);
        holder.reserveTimeTv = (TextView) view.findViewById(R.id.time_tv);
        holder.licensePlateTv = (TextView) view.findViewById(R.id.car_tv);
        holder.moneyTv = (TextView) view.findViewById(R.id.money_tv);
        holder.successIv = (ImageView) view.findViewById(R.id.success_iv);
        holder.cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
        holder.payLl = (LinearLayout) view.findViewById(R.id.pay_ll);
        holder.reserveTv = (TextView) view.findViewById(R.id.reserve_tv);
        holder.payBtn = (Button) view.findViewById(R.id.pay_btn);
        holder.payView = view.findViewById(R.id.pay_view);
        holder.parkingLotTv.setText(data.getParkName());
        if (data.getCarNo() != null) {
            holder.licensePlateTv.setText(data.getCarNo());
        } else {
            holder.licensePlateTv.setText("暂无数据");
        }
       if (data.getBookfee()!= null) {
           holder.moneyTv.setText(data.getBookfee() + "元");
        } else {
            holder.moneyTv.setText("暂无数据");
        }
        int state = data.getState();
        // The pattern "yyyy年MM月dd日 HH:mm:ss" has fixed widths, so characters 5 to 16 are exactly
        // "MM月dd日 HH:mm". This drops the year and the seconds from both ends of the range.
        String beginTimeStr = CommUtils.getFormatDate(data.getBeginTimeSt(), "yyyy年MM月dd日 HH:mm:ss").substring(5, 17);
        String endTimeStr = CommUtils.getFormatDate(data.getEndTimeSt(), "yyyy年MM月dd日 HH:mm:ss").substring(5, 17);
        holder.reserveTimeTv.setText(beginTimeStr + "-" + endTimeStr);
        //如果是预约中
        if (state == 0) {
            holder.successIv.setImageResource(R.mipmap.ic_status_resver);
            holder.payLl.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.GONE);
            holder.reserveTv.setText(data.getWaitNum() + "人排队预约");
            holder.payView.setVisibility(View.VISIBLE);
            //如果已完成
        } else if (state == 6) {
            holder.successIv.setImageResource(R.mipmap.ic_status_success);
            holder.payLl.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            //如果已取消
        } else if (state == 1) {
            holder.successIv.setImageResource(R.mipmap.ic_status_cancel);
            holder.payLl.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            //如果已失败
        } else if (state == 4) {
            holder.successIv.setImageResource(R.mipmap.ic_status_fail);
            holder.payLl.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            //如果预约成功
        } else if (state == 3 || state == 2) {
            holder.successIv.setImageResource(R.mipmap.ic_status_park);
            holder.payLl.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            //未支付
        } else if (state == 5) {
            // Unpaid: the pay button is shown, and reserveTv becomes the countdown display.
            holder.successIv.setImageResource(R.mipmap.ic_status_resver);
            holder.payLl.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.VISIBLE);
            holder.payView.setVisibility(View.VISIBLE);
            // The starting value is the remaining minutes minus elapsed minutes. For example, 15
            // left with times at 3 starts at 12. A new countdown is built each time this row is
            // bound.
            PayCountDownUtil countDownUtil = new PayCountDownUtil(holder.reserveTv, data.getLeftMinute() - times, 1,mcontext);
            countDownUtil.startTimer();
            countDownUtil.setOnFinishListener(new PayCountDownUtil.OnFinishListener() {
                @Override
                public void finish() {
                    // stateFlug makes sure "refresh" is posted only once per record, even if
                    // several countdowns for it reach the end.
                    if (data.getStateFlug()==0) {
                        data.setStateFlug(1);
                        EventBus.getDefault().post(data, "refresh");
                    }
                }
            });
            //当接收数据返回时
            if (times == 0) {
                handler.removeCallbacks(timerTask);
                handler.postDelayed(timerTask, 60 * 1000);
            }
            // Once elapsed minutes reach the record's remaining minutes, the minute ticking is
            // stopped.
            if (data.getLeftMinute() <= times) {
                //释放资源
                handler.removeCallbacks(timerTask);
            }
        }
        //取消 预约
        holder.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record goes to subscribers tagged "cancleAppoint"; this adapter does not
                // remove or change the row itself.
                EventBus.getDefault().post(data,"cancleAppoint");
            }
        });
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen receives the id, the fee and the whole record under
                // "orderId", "payMoney" and "data".
                Intent intent = new Intent(mcontext, PayReservationDepositActivity.class);
                intent.putExtra("orderId",data.getId());
                intent.putExtra("payMoney",data.getBookfee());
                intent.putExtra("data",data);
                mcontext.startActivity(intent);
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only when preserve07 is non-blank and the state is 6. If preserve07
                // is non-blank and the state is anything else, the tap does nothing; if it is
                // blank, a toast appears.
                if (!StringUtils.isBlank(data.getPreserve07())){
                if (data.getState()==6){
                    Intent intent=new Intent(mcontext,ReserveOrderActivity.class);
                    intent.putExtra("parkName",data.getParkName());
                    intent.putExtra("id",data.getId());
                    intent.putExtra("boardNo",data.getPreserve07());
                    intent.putExtra("price",data.getPreserve08());
                    intent.putExtra("carNo",data.getCarNo());
                    // The begin time sent is the part of bookingTimeStr before its first "-". The
                    // end time is reformatted down to minutes.
                    intent.putExtra("beginTime",data.getBookingTimeStr().substring(0,data.getBookingTimeStr().indexOf("-")));
                    intent.putExtra("EndTime",CommUtils.getFormatDate(data.getEndTimeSt(),"yyyy年MM月dd日 HH:mm"));
                    intent.putExtra("url",data.getPreserve09());
                    mcontext.startActivity(intent);
                }
                }else{
                    ViewUtils.showShortToast("该停车场无预约详情");
                }
            }
        });
        // The holder keeps a reference back to this adapter.
        holder.setAdapter(this);
        return view;
    }

    /**
     * Holds a row's views; the getView code above fills the fields by hand after the ButterKnife
     * bind.
     */
    static class ViewHolder {

        MyReserveAdapter adapter;
        private TextView parkingLotTv;
        private TextView reserveTimeTv;
        private TextView licensePlateTv;
        private TextView moneyTv;
        private ImageView successIv;
        private Button cancleBtn;
        private LinearLayout payLl;
        private Button payBtn;
        private TextView reserveTv;
        private View payView;

        public void setAdapter(MyReserveAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * 设置时间
     *
     * @param time
     */
    public void setTime(int time) {
        // Overwrites the shared minute counter. Setting it to 0 makes the next state-5 row bound
        // restart the minute timer.
        this.times = time;
    }
}
