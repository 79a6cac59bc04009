/*
 * Robolectric tests of a refund request for a paid order and of rating a received order, both
 * reached through the my-orders helpers of MyOrderTest. Each test places an order through Steps
 * and moves it on with the server's order store. It then checks the screen, the recorded request
 * and the status the store reports afterwards.
 */
package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.order.ApplyRefundActivity;
import com.lordator.epark.ui.activity.order.EvaluateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RefundEvaluateTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        Steps.reset();
        member = App.logIn();
    }

    @Test
    public void applyForARefundOfAPaidOrder() {
        String paid = Steps.placeOrder(member, "G003", "2");
        Steps.SERVER.orders().markPaid(paid);
        Activity list = MyOrderTest.openOrders(1);
        // On a paid order, the row's left button opens the refund form.
        MyOrderTest.row(list, 0).findViewById(R.id.left_btn_tv).performClick();
        Activity refund = App.next(list);
        assertEquals(ApplyRefundActivity.class, refund.getClass());
        Await.until(() -> Steps.text(refund, R.id.refund_context_tv).startsWith("商家同意退款后"));
        // Two of G003 at 299.00 each give the 598.00 refund total.
        assertEquals("￥598.00", Steps.text(refund, R.id.total_price_tv));

        refund.findViewById(R.id.commit_btn).performClick();
        // Submitting without a reason is refused with a toast.
        assertEquals("请选择退款原因", Steps.toast());
        ((EditText) refund.findViewById(R.id.refund_edt)).setText("不需要了");
        refund.findViewById(R.id.commit_btn).performClick();
        Await.until(refund::isFinishing);
        assertEquals("退款申请提交成功", Steps.toast());
        // After the form closes, the store reports status 7.
        assertEquals(7, Steps.SERVER.orders().status(paid));

        Activity again = MyOrderTest.openOrders(1);
        assertEquals("退款中", MyOrderTest.text(MyOrderTest.row(again, 0), R.id.order_state_tv));
        // The detail shows the refund reason in user_address_tv.
        assertEquals("退款原因：不需要了", Steps.text(MyOrderTest.detail(again, 0), R.id.user_address_tv));
    }

    @Test
    public void rateAReceivedOrderOnce() {
        // One order holds two goods, one of each.
        String order = Steps.placeOrder(member, "G001", "1", "G004", "1");
        Steps.SERVER.orders().markPaid(order);
        Steps.SERVER.orders().ship(order, "顺丰速运", "SF1003");
        Activity list = MyOrderTest.openOrders(1);
        MyOrderTest.row(list, 0).findViewById(R.id.right_btn_tv).performClick();
        Steps.answered();
        // The first tap on the right button confirms receipt; the second tap on the same button
        // opens the rating screen.
        MyOrderTest.row(list, 0).findViewById(R.id.right_btn_tv).performClick();
        Activity rate = App.next(list);
        assertEquals(EvaluateActivity.class, rate.getClass());
        // Two fa_rating_bar views are awaited before any rating is set.
        Await.until(() -> Steps.views(rate.getWindow().getDecorView(), R.id.fa_rating_bar).size() == 2);
        App.wait(100);
        ((RatingBar) Steps.views(rate.getWindow().getDecorView(), R.id.fa_rating_bar).get(1)).setRating(4);
        ((RatingBar) Steps.views(rate.getWindow().getDecorView(), R.id.rating_bar).get(0)).setRating(5);
        rate.findViewById(R.id.submit_btn).performClick();
        Await.until(rate::isFinishing);
        assertEquals("评价成功", Steps.toast());
        assertEquals(5, Steps.SERVER.orders().status(order));
        String comment = Steps.SERVER.calls("api/orderEvaluate.do").get(0).params.get("commentJson");
        // The second fa_rating_bar's 4 and the first rating_bar's 5 come back in commentJson as
        // sellerRank and goodRank, and the order moves to status 5.
        assertTrue(comment.contains("\"sellerRank\":4") && comment.contains("\"goodRank\":5"));

        // 已评价的订单不能再评价：页面留在原处
        Activity again = App.start(EvaluateActivity.class, rate.getIntent());
        Steps.answered();
        again.findViewById(R.id.submit_btn).performClick();
        Steps.answered();
        assertEquals(2, Steps.SERVER.calls("api/orderEvaluate.do").size());
        // The second submit still reaches api/orderEvaluate.do, but the refusal keeps the screen
        // open.
        assertFalse(again.isFinishing());
    }
}
