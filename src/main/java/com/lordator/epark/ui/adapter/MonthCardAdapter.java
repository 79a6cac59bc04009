/*
 * Fills each row of a month-card list from MonthCardData. The isOverdue mode, fixed at
 * construction, picks the row's text, styling and click behaviour. Mode 0 offers a set-start-time
 * button that reports back through OnItemSetTimeListener. Mode 3 shows pending-payment cards with
 * a price, a background chosen by card type and links to payment or detail. Other modes show a
 * renew button, and mode 1 opens the detail screen. Rows are recycled through a ViewHolder kept in
 * the view tag, and in mode 0 the listener must be set before the button is tapped.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.entity.My.MonthCardData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.pay.PayMonthCardActivity;
import com.lordator.epark.ui.activity.personal.MonthCardDetailActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 月卡 类
 */
public class MonthCardAdapter extends BaseListAdapter<MonthCardData> {

    private final Activity context;
    /**
     * Display mode: 0 = set start time, 3 = pending payment, 1 = renew and open the detail screen,
     * any other value = renew text with no button action.
     */
    private final int isOverdue;
    /**
     * Static, so it is shared by every instance; each getView call reassigns it from the inherited
     * mDatas before reading the row.
     */
    static List<MonthCardData> mMonthCardList;
    private OnItemSetTimeListener onItemSetTimeListener;
    /**
     * Colour resource chosen per card type in mode 3; it is always reassigned in that branch
     * before it is read.
     */
    private int intColor;
    /**
     * When 1, the brand label gets the card name appended; the two-argument constructor leaves it
     * at 0.
     */
    private int flug;

    public void setOnItemSetTimeListener(OnItemSetTimeListener onItemSetTimeListener) {
        this.onItemSetTimeListener = onItemSetTimeListener;
    }

    /**
     * Leaves flug at its default 0, so rows show only the plain brand label.
     */
    public MonthCardAdapter(FragmentActivity context,int isOverdue) {
        this.context = context;
        this.isOverdue = isOverdue;
    }
    public MonthCardAdapter(FragmentActivity context,int isOverdue,int flug) {
        this.context = context;
        this.isOverdue = isOverdue;
        this.flug=flug;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is reused only if it already carries a holder tag; otherwise a fresh layout is
        // inflated and its views are looked up once.
        if (itemView == null || itemView.getTag() == null) {
            itemView = getLayoutInflater(context).inflate(R.layout.item_month_card, null);
            holder = new ViewHolder(itemView);
            holder.cardTypeTv = itemView.findViewById(R.id.card_type_tv);
            holder.cardCarNoTv = itemView.findViewById(R.id.card_no_tv);
            holder.parkNameTv = itemView.findViewById(R.id.park_name_tv);
            holder.cardNnumberTv = itemView.findViewById(R.id.card_number_tv);
            holder.cardTimeTv = itemView.findViewById(R.id.card_time_tv);
            holder.cardPayTv = itemView.findViewById(R.id.pay_card_tv);
            holder.cardPriceTv = itemView.findViewById(R.id.card_price_tv);
            holder.eparkTv = itemView.findViewById(R.id.epark_tv);
            holder.giveTv = itemView.findViewById(R.id.give_tv);
            holder.voerduelayout = itemView.findViewById(R.id.card_voerdue_layout);
            holder.backgroundLl = itemView.findViewById(R.id.card_background_ll);
            itemView.setTag(holder);
            // AutoUtils scaling runs only on newly inflated views, not on recycled ones.
            AutoUtils.auto(itemView);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // position indexes this list directly, so it must be within the adapter's data size.
        mMonthCardList = mDatas;
        final MonthCardData monthCardData = mMonthCardList.get(position);

        if (isOverdue==0) {
            holder.voerduelayout.setVisibility(View.VISIBLE);
            holder.cardPayTv.setText("设置开始使用时间");
            holder.cardTypeTv.setText(monthCardData.getParkName());
            holder.cardNnumberTv.setText(monthCardData.getCardSn());

        }else if (isOverdue == 3) {
            holder.voerduelayout.setVisibility(View.VISIBLE);
            if(monthCardData.getCouponMessage()!=null) {
                holder.giveTv.setText("赠送" + monthCardData.getCouponMessage());
            } else {
                holder.giveTv.setText("");
            }
            // Mode 3 clears the button area's background to transparent; the other modes leave it
            // as inflated.
            holder.voerduelayout.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.cardPayTv.setText(context.getString(R.string.pay_now));
            holder.cardPriceTv.setText("¥" + CommUtils.moneyFormat(monthCardData.getPrice()));
            holder.cardTypeTv.setText(monthCardData.getCardTypeName());
            holder.parkNameTv.setText(monthCardData.getParkName());


            // Card type "0" or "4" gives the bg3 background with gray text, "1" gives bg1 with
            // white, and anything else, including null, gives bg2 with white; e.g. type "2" gives
            // bg2 and white.
            if("0".equals(monthCardData.getCardType())){
                holder.backgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg3);
                intColor=R.color.gray_text;
            }else if("1".equals(monthCardData.getCardType())){
                holder.backgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg1);
                intColor=R.color.white;
            }else if("4".equals(monthCardData.getCardType())){
                holder.backgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg3);
                intColor=R.color.gray_text;
            }else{
                holder.backgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg2);
                intColor=R.color.white;
            }

            // All mode-3 text views share the chosen colour so they stay readable on the selected
            // background.
            holder.cardPriceTv.setTextColor(context.getResources().getColor(intColor));
            holder.cardTypeTv.setTextColor(context.getResources().getColor(intColor));
            holder.parkNameTv.setTextColor(context.getResources().getColor(intColor));
            holder.parkNameTv.setTextColor(context.getResources().getColor(intColor));
            holder.eparkTv.setTextColor(context.getResources().getColor(intColor));

        } else {
            holder.voerduelayout.setVisibility(View.VISIBLE);
            holder.cardPayTv.setText("我要续卡");
            if(monthCardData.getCouponMessage()!=null) {
                holder.giveTv.setText("赠送" + monthCardData.getCouponMessage());
            } else {
                holder.giveTv.setText("");
            }
            holder.cardTypeTv.setText(monthCardData.getParkName());
            holder.cardNnumberTv.setText(monthCardData.getCardSn());
        }


        // The plate row is hidden when there is no car number; otherwise it shows the number
        // joined to the raw card type, e.g. "A123" and "1" become "A123-1".
        if (monthCardData.getCarNum() != null && monthCardData.getCarNum().length() > 0) {
            holder.cardCarNoTv.setVisibility(View.VISIBLE);
            holder.cardCarNoTv.setText(monthCardData.getCarNum() + "-" + monthCardData.getCardType());
        } else {
            holder.cardCarNoTv.setVisibility(View.GONE);

        }



       // The else branch resets the label, so a recycled row never keeps a card name from an
       // earlier item.
       if(flug==1){
           holder.eparkTv.setText("易帕克-"+monthCardData.getCardName());
       }else{
           holder.eparkTv.setText("易帕克");
       }


        // A new listener is set on every bind, capturing the current row's data, so recycled views
        // act on the item now shown.
        holder.cardPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode 1 opens the detail screen with isOver "1". Mode 3 opens payment only when
                // both id and price are non-null and otherwise does nothing. Mode 0 delegates to
                // the listener, and any other mode ignores the tap.
                if(isOverdue==1){
                    Intent intent=new Intent(context, MonthCardDetailActivity.class);
                    intent.putExtra("monthCardId",monthCardData.getMonthCardId());
                    intent.putExtra("id",monthCardData.getId());
                    intent.putExtra("isOver","1");
                    intent.putExtra("model",monthCardData.getPreserve03());
                    context.startActivity(intent);
                }else if(isOverdue == 3){

                    Intent intent=new Intent(context, PayMonthCardActivity.class);
                    if(monthCardData.getId()!=null&&monthCardData.getPrice()!=null){
                        intent.putExtra("orderId", monthCardData.getId());
                        intent.putExtra("payMoney", monthCardData.getPrice());
                        intent.putExtra("model",monthCardData.getPreserve03());
                        context.startActivity(intent);
                    }
                }else{
                    if(isOverdue ==0){
                        String  monthCardId = monthCardData.getMonthCardId();
                        String  id = monthCardData.getId();
                        // No null check, so the listener must be set before a mode-0 row is tapped
                        // or this throws NullPointerException.
                        onItemSetTimeListener.onSetTimeClick(id, monthCardId);
                    }
                }
            }
        });

        // Blank end times clear the text so a recycled row does not keep an old date. In mode 0 a
        // present end time hides the button area that was made visible above.
        if(isOverdue != 3){   //待支付的月卡不显示有效时间
            if (!StringUtils.isBlank(monthCardData.getEndTimeStr())) {
                holder.cardTimeTv.setText(context.getString(R.string.validity_period_to) + monthCardData.getEndTimeStr());
                if(isOverdue ==0){
                    holder.voerduelayout.setVisibility(View.GONE);
                }
            } else {
                holder.cardTimeTv.setText("");
            }
        }

        //当月卡为待支付状态时，设置点击自己的，跳转至月卡详情
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOverdue == 3){
                    Intent intent=new Intent(context, MonthCardDetailActivity.class);
                    intent.putExtra("monthCardId",monthCardData.getId());
                    intent.putExtra("model",monthCardData.getPreserve03());
                    context.startActivity(intent);
                }
            }
        });

        holder.setAdapter(this);
        return itemView;
    }

    /**
     * ButterKnife.bind is called in the constructor, yet getView still assigns each field by
     * findViewById right after construction.
     */
    static class ViewHolder {
        public MonthCardAdapter adapter;
        public TextView cardTypeTv;
        public TextView cardCarNoTv;
        public TextView parkNameTv;
        public TextView cardNnumberTv;
        public TextView cardTimeTv;
        public TextView cardPayTv;
        public TextView cardPriceTv;
        public TextView eparkTv;
        public TextView giveTv;
        public RelativeLayout voerduelayout;
        public LinearLayout backgroundLl;

        public void setAdapter(MonthCardAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host to handle the mode-0 button, receiving the card's id and monthCardId
     * in that order.
     */
    public interface OnItemSetTimeListener {
        void onSetTimeClick(String id,String monthCardId);
    }
}
