/*
 * Binds a customer's order list. Each row shows item count, amount paid and creation time, plus a
 * nested goods list drawn by MyOrderChildAdapte. getView maps the order status to a state label
 * and to left and right button captions. It stores those captions on the OrderData itself so that
 * click handlers, run later, act on the row's own order. Button taps either start an order
 * activity (refund, payment, review, detail or resubmission) or post an EventBus event tagged
 * "setUpdateOrder" or "setRemindSend" for a subscriber to act on.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.widget.ScrollListView;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderGoods;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.order.ApplyRefundActivity;
import com.lordator.epark.ui.activity.order.EvaluateActivity;
import com.lordator.epark.ui.activity.order.OrderDetailActivity;
import com.lordator.epark.ui.activity.order.ShoppingCartSubmitActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;
import com.zhy.autolayout.utils.AutoUtils;

import org.simple.eventbus.EventBus;

public class MyOrderAdapte extends BaseListAdapter<OrderData> {

    /**
     * Caption fields are shared by all rows and overwritten on each bind. Only the copy saved on
     * each OrderData is reliable after getView returns.
     */
    private String leftTextStr = "";
    private String rightTextStr = "";

    private TextView[] orderBtList;
    private String bestLeftText = "";
    private String stateStr1;
    private String stateStr2;
    private String[] isDisplay;
    /**
     * Used for inflation, string resources and starting activities; the constructor accepts only
     * an Activity.
     */
    public Context mcontext;


    public MyOrderAdapte(Activity context) {
        mcontext = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled view without a ViewHolder tag is treated like a missing one and replaced by a
        // new inflation.
        if (view == null || view.getTag() == null) {
            view = getLayoutInflater(mcontext).inflate(R.layout.item_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            AutoUtils.auto(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderData infoData = mDatas.get(position);
        // Views are looked up again on every bind because the ViewHolder constructor stores
        // nothing, so the holder fields are always current for this view.
        holder.leftBtnTv = (TextView) view.findViewById(R.id.left_btn_tv);
        holder.rightBtnTv = (TextView) view.findViewById(R.id.right_btn_tv);
        holder.againPaymentTv = (TextView) view.findViewById(R.id.again_payment_tv);

        holder.totalNumPayTv = (TextView) view.findViewById(R.id.total_num_pay_tv);
        holder.orderChildTv = (ScrollListView) view.findViewById(R.id.order_child_lv);

        holder.orderTotalPriceTv = (TextView) view.findViewById(R.id.order_total_pricce_tv);
        holder.orderStateTv = (TextView) view.findViewById(R.id.order_state_tv);
        holder.orderCreateTv = (TextView) view.findViewById(R.id.order_create_time_tv);

        //总数量  总金额  创建时间
        holder.totalNumPayTv.setText(String.format(mcontext.getResources().getString(R.string.total_price_order), CommUtils.floatFormatInteger(infoData.getCount())));
        // Payment is appended after the yuan sign as returned, with no number formatting.
        holder.orderTotalPriceTv.setText("￥" + infoData.getPayment());

        // Creation time is epoch milliseconds, shown like "2020-05-01 14:30".
        holder.orderCreateTv.setText(CommUtils.getMillisSecsDate(infoData.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // A new child adapter is made on every bind, so the nested list always reflects this
        // order's goods.
        MyOrderChildAdapte childAdapter = new MyOrderChildAdapte(mcontext);
        holder.orderChildTv.setAdapter(childAdapter);
        childAdapter.setData(infoData.getOrderGoodList());
        Log.e("infoData", infoData.toString());
        // Statuses 1–9 each set both captions and the two state strings, with "" meaning no
        // button. A status outside 1–9 matches no case, so the row keeps the captions of whichever
        // row was bound before it.
        switch (infoData.getStatus()) {
            case 1:
                leftTextStr = mcontext.getResources().getString(R.string.cancel_order);
                rightTextStr = mcontext.getResources().getString(R.string.go_payment);
                stateStr1 = mcontext.getResources().getString(R.string.wait_payment_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.wait_payment_cotext2);
                holder.orderStateTv.setText("待付款");
                break;
            case 2:
                holder.orderStateTv.setText("待发货");
                leftTextStr = mcontext.getResources().getString(R.string.apply_refund);
                rightTextStr = mcontext.getResources().getString(R.string.remind_send);
                stateStr1 = mcontext.getResources().getString(R.string.wait_send_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.wait_send_cotext2);
                break;
            case 3:
                Log.e("3", "" + infoData.getStatus());
                // A shipped order offers only the confirm-receipt button on the right.
                leftTextStr = "";
                rightTextStr = mcontext.getResources().getString(R.string.sure_received);
                holder.orderStateTv.setText("已发货");
                stateStr1 = mcontext.getResources().getString(R.string.send_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.send_cotext2);
                break;
            case 4:
                Log.e("4", "" + infoData.getStatus());
                leftTextStr = mcontext.getResources().getString(R.string.del_order);
                rightTextStr = mcontext.getResources().getString(R.string.go_evaluate);
                stateStr1 = mcontext.getResources().getString(R.string.received_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.received_cotext2);
                holder.orderStateTv.setText("已收货");
                break;
            case 5:
                Log.e("5", "" + infoData.getStatus());
                rightTextStr = "";
                leftTextStr = mcontext.getResources().getString(R.string.del_order);
                holder.orderStateTv.setText("已评价");
                stateStr1 = mcontext.getResources().getString(R.string.finish_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.finish_cotext2);
                break;
            case 6:
                rightTextStr = "";
                leftTextStr = mcontext.getResources().getString(R.string.del_order);
                stateStr1 = mcontext.getResources().getString(R.string.cancel_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.cancel_cotext2);
                holder.orderStateTv.setText("已取消");
                break;
            case 7:
                leftTextStr = "";
                rightTextStr = "";
                stateStr1 = mcontext.getResources().getString(R.string.refunding_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.refunding_cotext2);
                holder.orderStateTv.setText("退款中");
                break;
            case 8:
                rightTextStr = "";
                leftTextStr = mcontext.getResources().getString(R.string.del_order);
                stateStr1 = mcontext.getResources().getString(R.string.refund_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.refund_cotext2);
                holder.orderStateTv.setText("已退款");
                break;
            case 9:
                rightTextStr = mcontext.getResources().getString(R.string.remind_send);
                leftTextStr = mcontext.getResources().getString(R.string.again_apply);
                stateStr1 = mcontext.getResources().getString(R.string.refuse_cotext1);
                stateStr2 = mcontext.getResources().getString(R.string.refuse_cotext2);
                holder.orderStateTv.setText("拒绝退款");
                break;
        }
        // Index order matters to the click handlers and to OrderDetailActivity: 0 is the right
        // caption, 1 the left caption, and 2 and 3 the state strings.
        isDisplay = new String[]{rightTextStr, leftTextStr, stateStr1, stateStr2};
        infoData.setIsDisplay(isDisplay);
        /**
         * 按钮的显示
         */
        if (leftTextStr == null || "".equals(leftTextStr)) {
            holder.leftBtnTv.setVisibility(View.GONE);
        } else {
            holder.leftBtnTv.setText(leftTextStr);
            holder.leftBtnTv.setVisibility(View.VISIBLE);
        }

        if (rightTextStr == null || "".equals(rightTextStr)) {
            holder.rightBtnTv.setVisibility(View.GONE);
        } else {
            holder.rightBtnTv.setText(rightTextStr);
            holder.rightBtnTv.setVisibility(View.VISIBLE);
        }
        // The repurchase button appears only for received orders (status 4).
        if (infoData.getStatus() == 4) {
            holder.againPaymentTv.setVisibility(View.VISIBLE);
        } else {
            holder.againPaymentTv.setVisibility(View.GONE);
        }
        ViewHolder finalHolder = holder;
        holder.leftBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The per-order copy is read because the shared caption fields hold the last bound
                // row's values by the time a tap happens.
                isDisplay = infoData.getIsDisplay();
                // Both "apply refund" (status 2) and "apply again" (status 9) open the same refund
                // screen, passing the whole order.
                if (isDisplay[1].equals(mcontext.getResources().getString(R.string.apply_refund))) {
                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                    intent.putExtra("orderInfo", infoData);
                    mcontext.startActivity(intent);
                } else if (isDisplay[1].equals(mcontext.getResources().getString(R.string.again_apply))) {
                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                    intent.putExtra("orderInfo", infoData);
                    mcontext.startActivity(intent);
                } else {
                    // Payload is {orderId, action code, row position}; the position lets the
                    // subscriber update the right list entry.
                    String[] orderListInfo = {infoData.getOrderId(), infoData.getStatus() + "", position + ""};
                    // These checks compare the button's visible text, not the stored captions.
                    // Delete posts action code "3" and cancel posts "1", replacing the status
                    // value in the payload.
                    if (mcontext.getResources().getString(R.string.del_order).equals(finalHolder.leftBtnTv.getText())) {
                        orderListInfo[1] = 3 + "";
                        EventBus.getDefault().post(orderListInfo, "setUpdateOrder");
                    } else if (mcontext.getResources().getString(R.string.cancel_order).equals(finalHolder.leftBtnTv.getText())) {
                        orderListInfo[1] = 1 + "";
                        // Status 6 (cancelled) is set locally before the event, so the next rebind
                        // shows the cancelled state and delete button.
                        infoData.setStatus(6);
                        EventBus.getDefault().post(orderListInfo, "setUpdateOrder");
                    }
                }
            }
        });

        holder.rightBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDisplay = infoData.getIsDisplay();
                // Pay (status 1) opens PayOrderActivity with the order id and amount. Review
                // (status 4) opens EvaluateActivity. Remind-to-ship (statuses 2 and 9) only posts
                // the order id under "setRemindSend".
                if (isDisplay[0].equals(mcontext.getResources().getString(R.string.go_payment))) {
                    Intent intent = new Intent(mContext, PayOrderActivity.class);
                    intent.putExtra("orderId", infoData.getOrderId());
                    intent.putExtra("payMoney", infoData.getPayment());
                    mcontext.startActivity(intent);
                } else if (isDisplay[0].equals(mcontext.getResources().getString(R.string.go_evaluate))) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("orderId", infoData.getOrderId());
                    mcontext.startActivity(intent);
                } else if (isDisplay[0].equals(mcontext.getResources().getString(R.string.remind_send))) {
                    EventBus.getDefault().post(infoData.getOrderId(), "setRemindSend");
                } else {
                    // Confirm receipt (status 3) posts action code "2" with the same payload
                    // layout as the left button.
                    if (mcontext.getResources().getString(R.string.sure_received).equals(finalHolder.rightBtnTv.getText())) {
                        String[] orderListInfo = {infoData.getOrderId(), 2 + "", position + ""};
                        EventBus.getDefault().post(orderListInfo, "setUpdateOrder");
                    }
                }

            }
        });
        holder.againPaymentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each goods line becomes {"goodId": …, "count": "2"}, with count stored as a
                // string. The array is sent as JSON text next to the order id.
                JsonArray goodsJsonArray = new JsonArray();
                for (OrderGoods bean : infoData.getOrderGoodList()){
                    JsonObject goodsJson = new JsonObject();
                    goodsJson.addProperty("goodId", bean.getGoodId());
                    goodsJson.addProperty("count",String.valueOf(bean.getCount()));
                    goodsJsonArray.add(goodsJson);

                }
                Intent intent = new Intent(mcontext, ShoppingCartSubmitActivity.class);
                //订单id
                intent.putExtra("orderId",infoData.getOrderId());
                //商品信息
                intent.putExtra("goodsJson",goodsJsonArray.toString());
                mcontext.startActivity(intent);
            }
        });

        PersistentUtil.loadLoginData(mContext);
        // Tapping a goods line in the nested list and tapping the row itself open the same order
        // detail, with the stored caption array.
        holder.orderChildTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mcontext, OrderDetailActivity.class);
                intent.putExtra("orderId", infoData.getOrderId());
                intent.putExtra("orderInfo", infoData);
                intent.putExtra("buttonStr", infoData.getIsDisplay());
                mcontext.startActivity(intent);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, OrderDetailActivity.class);
                intent.putExtra("orderId", infoData.getOrderId());
                intent.putExtra("orderInfo", infoData);
                intent.putExtra("buttonStr", infoData.getIsDisplay());
                mcontext.startActivity(intent);
            }
        });
        holder.setAdapter(this);

        return view;
    }

    /**
     * Holds the row's views. Its fields are filled by getView rather than by the constructor,
     * which ignores its argument.
     */
    static class ViewHolder {
        private TextView goodsNameTv;
        private TextView priceTv;
        private TextView totalNumPayTv;

        private TextView leftBtnTv;
        private TextView rightBtnTv;
        private TextView againPaymentTv;
        private ScrollListView orderChildTv;

        private TextView orderTotalPriceTv;
        private TextView orderStateTv;
        private TextView orderCreateTv;

        MyOrderAdapte adapter;


        public ViewHolder(View view) {

        }

        public void setAdapter(MyOrderAdapte adapter) {
            this.adapter = adapter;
        }
    }
}
