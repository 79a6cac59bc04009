/*
 * Robolectric tests of checkout: building an order from the cart or from a buy-now intent,
 * changing address and coupon through child screens, the submit form's checks, saving, and paying.
 * Child screens hand back their results through receiveResult, with the start intent peeked before
 * App.next. The pay screen is held as an ActivityController so a resume can replay the return
 * after payment. Prices are checked as they move from the form into the saveOrder request, while
 * order status is read from the server's order store.
 */
package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.order.OrderChooseCouponActivity;
import com.lordator.epark.ui.activity.order.OrderDetailActivity;
import com.lordator.epark.ui.activity.order.OrderPaySuccessActivity;
import com.lordator.epark.ui.activity.order.OrderSubmitActivity;
import com.lordator.epark.ui.activity.pay.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CheckoutTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        Steps.reset();
        member = App.logIn();
    }

    /** 车辆品牌与车型、车牌号、支付协议 */
    private static void fillCar(Activity submit) {
        // The brand picker takes a brand and then a model; the checkbox is the payment agreement
        // that the submit checks last.
        submit.findViewById(R.id.car_brand_rl).performClick();
        Steps.pick("大众", "朗逸");
        ((EditText) submit.findViewById(R.id.car_num_et)).setText("浙A12345");
        ((CheckBox) submit.findViewById(R.id.checkbox)).setChecked(true);
    }

    @Test
    public void cartCheckoutSavesTheOrderAndPaysUnpaidUntilThePaymentArrives() {
        Steps.SERVER.orders().addToCart(member, "G001", 1);
        // G001 is priced 30.0 and G003 299.0 in the buy-now intents of these tests, so the cart
        // total comes to 30 + 299 = 329.00.
        Steps.SERVER.orders().addToCart(member, "G003", 1);
        Steps.addAddress(member, "张三", "330106", "文三路1号", true);
        Activity cart = Steps.openCart(2);
        // A tap on checkbox_ll comes before settlement, and the total asserted next covers both
        // goods.
        cart.findViewById(R.id.checkbox_ll).performClick();
        cart.findViewById(R.id.settlement_tv).performClick();
        Activity submit = App.next(cart);
        Await.until(() -> "￥329.00".equals(Steps.text(submit, R.id.total_pricce_tv)));
        assertEquals("张三", Steps.text(submit, R.id.user_name_tv));
        assertEquals("浙江省杭州市西湖区文三路1号", Steps.text(submit, R.id.user_address_tv));
        // The contact phone starts as the member's own mobile number.
        assertEquals(member.mobileNo, Steps.text(submit, R.id.order_tel_et));

        // 换一个地址，再选“不使用优惠券”：预下单重算，选的地址不变
        Steps.addAddress(member, "李四", "330203", "中山路8号", false);
        submit.findViewById(R.id.order_address_ll).performClick();
        Intent toChoice = shadowOf(submit).peekNextStartedActivity();
        Activity choice = App.next(submit);
        Await.until(() -> Steps.views(choice.getWindow().getDecorView(), R.id.user_name_tv).size() == 2);
        ((View) Steps.views(choice.getWindow().getDecorView(), R.id.user_name_tv).get(1).getParent()).performClick();
        choice.findViewById(R.id.title_right_tv).performClick();
        shadowOf(submit).receiveResult(toChoice, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        Steps.click(submit, R.id.choice_coupon_ll, 0);
        Intent toChooser = shadowOf(submit).peekNextStartedActivity();
        Activity chooser = App.next(submit);
        // Choosing no coupon still returns a result, which the submit screen gets before the
        // address is checked.
        chooser.findViewById(R.id.no_choice_tv).performClick();
        shadowOf(submit).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Steps.answered();
        // The address picked before the coupon result is kept.
        assertEquals("李四", Steps.text(submit, R.id.user_name_tv));

        fillCar(submit);
        assertEquals("大众", Steps.text(submit, R.id.car_brand_tv));
        submit.findViewById(R.id.settlement_tv).performClick();
        Steps.answered();
        Map<String, String> saved = Steps.last("api/saveOrder.do");
        // No coupon was chosen, so the whole 329.00 is charged.
        assertEquals("329.00", saved.get("payFee"));
        assertEquals("101", saved.get("modleId"));
        // Address ids are assigned server-side, so the expected id is looked up by name among the
        // member's addresses.
        assertEquals(Steps.addresses(member).stream().filter(a -> "李四".equals(a.getUserName()))
                .findFirst().get().getAddressId(), saved.get("memberAddressId"));
        String orderId = Steps.SERVER.orders().orderIds(member).get(0);

        ActivityController<Activity> payScreen = Steps.nextController(submit);
        Activity pay = payScreen.get();
        assertEquals(PayOrderActivity.class, pay.getClass());
        // The amount is read only after the pay screen has called api/payRecord.do.
        Await.until(() -> !Steps.SERVER.calls("api/payRecord.do").isEmpty());
        Steps.answered();
        assertEquals("329.00", Steps.text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.sure_pay_btn).performClick();
        Steps.answered();
        // The pay button sends exactly one api/wxPay.do request; paying cannot finish here, so no
        // success screen starts and the order keeps status 1.
        assertEquals(1, Steps.SERVER.calls("api/wxPay.do").size());
        assertEquals("微信支付失败", Steps.toast());// 订单的预支付参数交给了微信（这台手机上没有微信）
        assertFalse(Steps.started(pay, OrderPaySuccessActivity.class));
        assertEquals(1, Steps.SERVER.orders().status(orderId));

        // 支付到账后回到支付页：打开支付成功页
        Steps.SERVER.orders().markPaid(orderId);
        // Marking the order paid and then resuming replays the user coming back from paying; the
        // pay screen then starts the success screen by itself.
        payScreen.pause().resume();
        Await.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity success = App.next(pay);
        assertEquals(OrderPaySuccessActivity.class, success.getClass());
        // The success screen counts as loaded once the order number is filled.
        Await.until(() -> !Steps.text(success, R.id.order_num).isEmpty());
        assertEquals("支付成功!", Steps.text(success, R.id.state_context1_tv));
        assertEquals("329.00", Steps.text(success, R.id.order_total_pricce_tv));
        success.findViewById(R.id.go_detail_btn).performClick();
        assertEquals(OrderDetailActivity.class, App.next(success).getClass());
    }

    @Test
    public void buyNowWithACouponAfterTheChecksBeforeSaving() {
        // The coupon has face value 20 and needs at least 100 spent, and it is put on the member's
        // account.
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", "C1");
        coupon.put("name", "满100减20");
        coupon.put("faceValue", 20);
        coupon.put("useClassify", 1);
        coupon.put("enoughMoney", "100");
        coupon.put("sellerName", "途虎养车工场店（文三路）");
        member.coupons.add(coupon);
        Intent intent = new Intent().putExtra("goodsId", "G003").putExtra("goodsName", "小保养套餐（机油+机滤）")
                .putExtra("currPrice", "299.0").putExtra("sellerId", "S002");
        Activity submit = App.start(OrderSubmitActivity.class, intent);
        Steps.answered();
        submit.findViewById(R.id.commit_btn).performClick();
        // The address check fires first, before any phone or car check.
        assertEquals("请选择服务地址", Steps.toast());

        submit.findViewById(R.id.plus_iv).performClick();
        Steps.answered();
        // plus_iv raises the quantity from 1 to 2, so the price becomes 2 × 299.00 = 598.00.
        assertEquals("￥598.00", Steps.text(submit, R.id.order_price_tv));
        // The address is added after the form opened, and it is expected on the form once the
        // coupon result is handled.
        Steps.addAddress(member, "李四", "330203", "中山路8号", false);
        submit.findViewById(R.id.choice_coupon_ll).performClick();
        Intent toChooser = shadowOf(submit).peekNextStartedActivity();
        Activity chooser = App.next(submit);
        assertEquals(OrderChooseCouponActivity.class, chooser.getClass());
        App.wait(1200);
        // The coupon rows are awaited before the first one is tapped through its parent.
        Await.until(() -> chooser.findViewById(R.id.coupon_bg_ll) != null);
        ((View) chooser.findViewById(R.id.coupon_bg_ll).getParent()).performClick();
        shadowOf(submit).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Steps.answered();
        // 598.00 meets the coupon's threshold of 100, so its face value comes off: 598 − 20 =
        // 578.00.
        assertEquals("￥578.00", Steps.text(submit, R.id.order_price_tv));
        assertEquals("20", Steps.text(submit, R.id.coupon_contex_tv));
        assertEquals("李四", Steps.text(submit, R.id.user_name_tv));

        // Phone checks in order: an empty phone, then one too short to be valid.
        String[][] checks = {{"", "请输入手机号"}, {"1380000", "请输入正确的手机号"}};
        for (String[] check : checks) {
            ((EditText) submit.findViewById(R.id.order_tel_et)).setText(check[0]);
            submit.findViewById(R.id.commit_btn).performClick();
            assertEquals(check[1], Steps.toast());
        }
        ((EditText) submit.findViewById(R.id.order_tel_et)).setText("13900000003");
        submit.findViewById(R.id.commit_btn).performClick();
        // With the phone valid, the next check is the car brand.
        assertEquals("请选择车辆品牌", Steps.toast());
        fillCar(submit);
        ((CheckBox) submit.findViewById(R.id.checkbox)).setChecked(false);
        submit.findViewById(R.id.commit_btn).performClick();
        assertEquals("请阅读并同意支付协议", Steps.toast());
        // Unticking the agreement after fillCar isolates the last check, and none of the refused
        // submits reached api/saveOrder.do.
        assertEquals(0, Steps.SERVER.calls("api/saveOrder.do").size());

        ((CheckBox) submit.findViewById(R.id.checkbox)).setChecked(true);
        submit.findViewById(R.id.commit_btn).performClick();
        Steps.answered();
        Map<String, String> saved = Steps.last("api/saveOrder.do");
        // The saved order names the coupon id and carries the discounted fee.
        assertEquals("C1", saved.get("couponIds"));
        assertEquals("578.00", saved.get("payFee"));
        assertEquals(PayOrderActivity.class, App.next(submit).getClass());
    }
}
