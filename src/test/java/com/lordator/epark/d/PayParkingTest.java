/*
 * Walks the parking fee payment from finding the car by plate, through the fee screen and coupon
 * choice, to each payment method. setUp gives the member car C1 with plate 浙A12345. Each test adds
 * a parking record on the server with SERVER.payments().park and opens PayFindCarActivity the way
 * the lot list does. findCar waits until the plate is shown, and fee then taps next and returns
 * the fee screen. The tests check the shown amounts, toasts, balance and recorded requests. A
 * WeChat reply is simulated by starting WXPayEntryActivity with the Intent from fromWeChat, and a
 * payment made outside the app by marking its payId paid on the server.
 */
package com.lordator.epark.d;

import static com.lordator.epark.d.Steps.SERVER;
import static com.lordator.epark.d.Steps.calls;
import static com.lordator.epark.d.Steps.car;
import static com.lordator.epark.d.Steps.click;
import static com.lordator.epark.d.Steps.next;
import static com.lordator.epark.d.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.g.Invoicing;
import com.lordator.epark.R;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.parkmap.PayFindCarActivity;
import com.lordator.epark.ui.activity.pay.ChooseCouponActivity;
import com.lordator.epark.ui.activity.pay.PayParkMoneyActivity;
import com.lordator.epark.ui.activity.pay.PaySuccessActivity;
import com.lordator.epark.ui.activity.pay.UnionpayActivity;
import com.lordator.epark.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayParkingTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        member = Steps.member();
        member.cars.add(car("C1", "浙A12345"));
    }

    @After
    public void tearDown() {
        Steps.close();
    }

    /** PayFindCarActivity as the lot list starts it (ParkListAdapter's 缴费), with the member's first car. */
    private PayFindCarActivity findCar(String parkId) {
        // Only the park id is filled in on the lot passed in the parkData extra.
        ParkData lot = new ParkData();
        lot.setParkId(parkId);
        Intent intent = new Intent();
        intent.putExtra("parkData", lot);
        PayFindCarActivity find = Steps.open(PayFindCarActivity.class, intent);
        // The plate appears once the member's cars have loaded, and it belongs to the car added in
        // setUp.
        Await.until(() -> "浙A12345".equals(text(find, R.id.car_number_tv)));
        return find;
    }

    private PayParkMoneyActivity fee(String parkId) {
        PayFindCarActivity find = findCar(parkId);
        click(find, R.id.next_btn);
        // The cast fails if tapping next led anywhere but the fee screen.
        return (PayParkMoneyActivity) next(find);
    }

    @Test
    public void payByPlateWithCouponAndBalance() {
        SERVER.payments().park(member, "P001", "浙A12345", 125);
        // The coupon's face value is 5, so choosing it below lowers the 15.00 fee to 10.00.
        member.coupons.add(coupon("MC1", 1, 5, "10"));
        member.balance = 50;

        PayParkMoneyActivity pay = fee("P001");
        assertEquals("15.00", text(pay, R.id.pay_money_tv));
        assertEquals("西湖文化广场停车场", text(pay, R.id.park_name_tv));
        assertEquals("P001", calls("api/checkpark.do").get(0).params.get("parkId"));

        click(pay, R.id.coupon_ll);
        ChooseCouponActivity choose = (ChooseCouponActivity) next(pay);
        // Runs the clock before polling for the coupon list to fill.
        App.wait(1300);
        ListView list = choose.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        Await.until(choose::isFinishing);
        // Hands the chooser's result back to the fee screen, which then lowers the amount.
        Steps.back(pay, choose);
        assertEquals("10.00", text(pay, R.id.pay_money_tv));
        assertEquals("优惠：5元", text(pay, R.id.coupon_tv));

        click(pay, R.id.balance_radbtn);
        click(pay, R.id.sure_pay_btn);
        Steps.toast("您还未设置支付密码");
        Steps.setPayPassword(pay, member, "123456");
        click(pay, R.id.sure_pay_btn);
        Steps.payPassword("123456");
        Activity success = next(pay);
        assertEquals(PaySuccessActivity.class, success.getClass());
        assertTrue(success.getIntent().getStringExtra("barCode").startsWith("barcode/"));
        // A balance of 50 minus the 10.00 paid leaves 40.
        assertEquals(40.0, member.balance, 0.001);
        assertEquals("10.00", calls("api/balancePay.do").get(0).params.get("needPayMoney"));

        // 余额支付记入消费记录；付过的停车费在停车费开票中
        Activity account = Steps.fromPersonal(R.id.my_account_ll);
        click(account, R.id.consume_record_ll);
        // The consume record shows today's date in yyyy-MM-dd form and the amount spent.
        shows(next(account), "停车支出\n" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n-10.00 元");
        // The paid lot is listed under the car-park invoice entry of the invoicing hub.
        Activity lots = Invoicing.click(Invoicing.hub(), R.id.rl_car_invoice);
        shows(lots, "西湖文化广场停车场");
        Invoicing.row(lots, R.id.rv_car_park, 0).performClick();
        shows(App.next(lots), "10.0");
    }

    @Test
    public void wrongPasswordShortBalanceAndWeChatLeaveTheFeeUnpaid() {
        SERVER.payments().park(member, "P001", "浙A12345", 30);
        // A balance of 3 against the 5.00 fee makes the balance payment fail even with the right
        // password.
        member.balance = 3;
        PayFindCarActivity find = findCar("P001");
        click(find, R.id.next_btn);
        PayParkMoneyActivity pay = (PayParkMoneyActivity) next(find);
        assertEquals("5.00", text(pay, R.id.pay_money_tv));

        click(pay, R.id.balance_radbtn);
        click(pay, R.id.sure_pay_btn);
        Steps.setPayPassword(pay, member, "123456");
        click(pay, R.id.sure_pay_btn);
        Steps.payPassword("654321");
        Steps.toast("支付密码错误");
        click(pay, R.id.sure_pay_btn);
        Steps.payPassword("123456");
        Steps.toast("余额不足");
        // Neither failed attempt changed the balance.
        assertEquals(3.0, member.balance, 0.001);

        click(pay, R.id.weixin_radbtn);
        click(pay, R.id.sure_pay_btn);
        // The WeChat order request is recorded even though the screen reports failure, and its
        // payId is kept so it can be marked paid later.
        Steps.toast("微信支付失败");
        String payId = calls("api/wxPay.do").get(0).params.get("payId");
        // totalFee is sent as the shown amount in two-decimal form.
        assertEquals("5.00", calls("api/wxPay.do").get(0).params.get("totalFee"));

        click(pay, R.id.zhifubao_radbtn);
        click(pay, R.id.sure_pay_btn);
        Steps.toast("支付失败");

        // 微信那边付了：再找这辆车就没有待缴的停车记录
        SERVER.payments().markPaid(payId);
        click(find, R.id.next_btn);
        // Once the fee is paid, the same car has no pending record, so the find screen answers
        // with a toast.
        Steps.toast("暂无停车记录");
    }

    @Test
    public void weChatsPayResultMovesThePayScreenOnOnlyWhenPaid() {
        SERVER.payments().park(member, "P001", "浙A12345", 30);
        PayParkMoneyActivity pay = fee("P001");
        click(pay, R.id.weixin_radbtn);
        click(pay, R.id.sure_pay_btn);
        Steps.toast("微信支付失败");

        // 微信回来说用户取消：支付页不动
        assertTrue(Steps.open(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
        App.wait(100);
        // Waits before checking that the pay screen stayed open after the cancel reply.
        assertFalse(pay.isFinishing());

        // 微信那边付了，回来说成功：支付页去支付成功页
        SERVER.payments().markPaid(calls("api/wxPay.do").get(0).params.get("payId"));
        // An ERR_OK reply, sent after the server has marked the payment paid, moves the pay screen
        // on to the success screen and closes it.
        Steps.open(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK));
        Activity success = next(pay);
        assertEquals(PaySuccessActivity.class, success.getClass());
        assertTrue(pay.isFinishing());
        Await.until(() -> App.picture(success.findViewById(R.id.pay_success_iv)));// 已付记录的出场条码
    }

    /** The intent WeChat starts WXPayEntryActivity with: the pay response, WeChat's token, package and checksum. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, which then becomes the Intent's
        // extras for the entry activity to read back.
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, 0, "com.tencent.mm"));
    }

    @Test
    public void bankOrdersOfferUnionpayAndOtherCarsHaveNoRecord() {
        // Setting constructionBankFlag to "1" on the record makes the fee screen offer UnionPay.
        SERVER.payments().park(member, "P002", "浙A12345", 10).put("constructionBankFlag", "1");
        PayParkMoneyActivity pay = fee("P002");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.unioppay_radbtn).getVisibility());
        click(pay, R.id.unioppay_radbtn);
        click(pay, R.id.sure_pay_btn);
        assertEquals(UnionpayActivity.class, next(pay).getClass());

        // The record belongs to lot P002, so looking up the same car at P001 finds nothing.
        PayFindCarActivity find = findCar("P001");
        click(find, R.id.next_btn);
        Steps.toast("暂无停车记录");
    }

    /** Lets the screen's clock run until it shows the text. */
    private static void shows(Activity screen, String text) {
        // Await.until polls this lambda repeatedly, and each poll first runs App.wait(50) before
        // reading the shown text.
        Await.until(() -> {
            App.wait(50);
            return Invoicing.shown(screen).contains(text);
        });
    }

    /**
     * Builds a coupon map with the keys the member's coupon list uses, where couponId is the id
     * prefixed with K, so MC1 gives KMC1.
     */
    static Map<String, Object> coupon(String id, int useClassify, int faceValue, String enoughMoney) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", id);
        coupon.put("couponId", "K" + id);
        coupon.put("name", "停车券");
        coupon.put("faceValue", faceValue);
        coupon.put("useClassify", useClassify);
        coupon.put("enoughMoney", enoughMoney);
        return coupon;
    }
}
