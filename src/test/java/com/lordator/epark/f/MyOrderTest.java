/*
 * Robolectric tests of the order list and order detail screens reached from the 我的 tab, on a
 * 2000dp-tall screen so every row fits and exists as a ListView child. Each test resets Steps,
 * logs in a member, places orders with Steps.placeOrder and moves them on with markPaid and ship.
 * It then drives the UI: openOrders waits until the list holds the expected row count, row and
 * text read a row, and detail opens a row once its order number is filled. The tests cover state
 * labels, filter tabs, cancel, remind, confirm and delete, the buy-again and pay intents, and a
 * remind the server refuses.
 */
package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.order.OrderDetailActivity;
import com.lordator.epark.ui.activity.order.ShoppingCartSubmitActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrderTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        Steps.reset();
        member = App.logIn();
    }

    /** 我的 tab, 我的订单, once the list shows that many orders. */
    static Activity openOrders(int orders) {
        Activity home = Steps.homeTab(3);
        home.findViewById(R.id.my_order_ll).performClick();
        Activity list = App.next(home);
        App.wait(1200);
        Await.until(() -> ((ListView) list.findViewById(R.id.order_lv)).getChildCount() == orders);
        return list;
    }

    /**
     * Index 0 is the top row.
     */
    static View row(Activity list, int index) {
        return ((ListView) list.findViewById(R.id.order_lv)).getChildAt(index);
    }

    static String text(View row, int id) {
        return App.text(row.findViewById(id));
    }

    /**
     * The detail fills its order number only after loading, so the wait guards every later text
     * read.
     */
    static Activity detail(Activity list, int index) {
        row(list, index).performClick();
        Activity detail = App.next(list);
        Await.until(() -> !Steps.text(detail, R.id.order_num).isEmpty());
        return detail;
    }

    @Test
    public void listByStateCancelRemindConfirmAndDeleteInTheDetail() {
        String unpaid = Steps.placeOrder(member, "G001", "1");
        String paid = Steps.placeOrder(member, "G003", "2");
        String shipped = Steps.placeOrder(member, "G002", "1");
        Steps.SERVER.orders().markPaid(paid);
        Steps.SERVER.orders().markPaid(shipped);
        Steps.SERVER.orders().ship(shipped, "顺丰速运", "SF1001");
        // Orders were placed unpaid, paid, shipped and are listed in reverse, so row 0 is the last
        // placed.
        Activity list = openOrders(3);
        assertEquals("已发货", text(row(list, 0), R.id.order_state_tv));
        assertEquals("待发货", text(row(list, 1), R.id.order_state_tv));
        assertEquals("待付款", text(row(list, 2), R.id.order_state_tv));
        // A row holds several total_num_pay_tv views, and the last one carries the count text.
        List<View> totals = Steps.views(row(list, 1), R.id.total_num_pay_tv);
        assertEquals("共2件商品 合计：", App.text(totals.get(totals.size() - 1)));
        // ￥598.00 for 2 of G003 means a unit price of 299.00.
        assertEquals("￥598.00", text(row(list, 1), R.id.order_total_pricce_tv));

        // The 待付款 filter leaves only the unpaid order; its left button cancels it, and the server
        // then holds status 6.
        list.findViewById(R.id.wait_payment_rb).performClick();
        Await.until(() -> ((ListView) list.findViewById(R.id.order_lv)).getChildCount() == 1);
        row(list, 0).findViewById(R.id.left_btn_tv).performClick();
        Steps.answered();
        assertEquals("已取消", text(row(list, 0), R.id.order_state_tv));
        assertEquals(6, Steps.SERVER.orders().status(unpaid));

        // The paid filter lists both paid orders; row 1 (not shipped) reminds shipping, and row 0
        // (shipped) confirms receipt, giving status 4.
        list.findViewById(R.id.already_paid_rb).performClick();
        Await.until(() -> ((ListView) list.findViewById(R.id.order_lv)).getChildCount() == 2);
        row(list, 1).findViewById(R.id.right_btn_tv).performClick();
        Steps.answered();
        assertEquals("提醒成功", Steps.toast());
        row(list, 0).findViewById(R.id.right_btn_tv).performClick();
        Steps.answered();
        assertEquals("已收货", text(row(list, 0), R.id.order_state_tv));
        assertEquals(4, Steps.SERVER.orders().status(shipped));

        Activity detail = detail(list, 0);
        assertEquals("收货人：张三", Steps.text(detail, R.id.user_name_tv));
        assertEquals("浙江省杭州市西湖区文三路1号", Steps.text(detail, R.id.user_address_tv));
        assertEquals("顺丰速运", Steps.text(detail, R.id.company_tv));
        assertEquals("大众", Steps.text(detail, R.id.car_name_tv));
        // Buying again opens ShoppingCartSubmitActivity with the order's goods as JSON, here G002
        // with count 1.
        detail.findViewById(R.id.again_payment_tv).performClick();
        Intent again = App.next(detail).getIntent();
        assertEquals(ShoppingCartSubmitActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("[{\"goodId\":\"G002\",\"count\":\"1\"}]", again.getStringExtra("goodsJson"));
        // Pressing negative_btn in the delete dialog goes ahead, so the detail finishes and the
        // server status reads 0.
        detail.findViewById(R.id.left_btn_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        Await.until(detail::isFinishing);
        assertEquals(0, Steps.SERVER.orders().status(shipped));
    }

    @Test
    public void detailPaysTheUnpaidOrderAndTheServerRefusesWhatTheStateNoLongerAllows() {
        String unpaid = Steps.placeOrder(member, "G001", "2");
        String paid = Steps.placeOrder(member, "G005", "1");
        Steps.SERVER.orders().markPaid(paid);
        Activity list = openOrders(2);

        // Row 1 is the unpaid order, placed first; 60.00 for 2 of G001 gives a unit price of
        // 30.00.
        Activity unpaidDetail = detail(list, 1);
        assertEquals("去付款", Steps.text(unpaidDetail, R.id.right_btn_tv));
        unpaidDetail.findViewById(R.id.right_btn_tv).performClick();
        Intent pay = App.next(unpaidDetail).getIntent();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderId"));
        assertEquals("60.00", pay.getStringExtra("payMoney"));

        // 详情打开后商家已发货：提醒发货被拒绝
        Activity paidDetail = detail(list, 0);
        assertEquals(OrderDetailActivity.class, paidDetail.getClass());
        // Shipping after the detail opened leaves the remind button on screen while the server now
        // refuses it; the recorded call still carries the paid order's id.
        Steps.SERVER.orders().ship(paid, "顺丰速运", "SF1002");
        paidDetail.findViewById(R.id.right_btn_tv).performClick();
        Steps.answered();
        assertEquals("订单当前状态不能提醒发货", Steps.toast());
        assertEquals(paid, Steps.SERVER.calls("api/remindShip.do").get(0).params.get("orderId"));

        // No order is finished here, so the 已完成 filter must show the empty view.
        list.findViewById(R.id.already_finish_rb).performClick();
        Await.until(() -> list.findViewById(R.id.no_record_ll).getVisibility() == View.VISIBLE);
    }
}
