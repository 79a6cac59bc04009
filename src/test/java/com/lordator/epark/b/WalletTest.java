package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.personal.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    private static String balance(Activity account) {
        return Steps.text(account, R.id.balance_tv);
    }

    /**
     * Waits for that exact toast rather than reading the latest one at once, since the payment
     * answer arrives later.
     */
    private static void pay(Activity recharge, int way, String toast) {
        recharge.findViewById(way).performClick();
        recharge.findViewById(R.id.sure_pay_btn).performClick();
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsBalanceAndRechargeAndConsumeRecords() {
        Accounts.Member member = App.logIn();
        // A deposit of 100 minus a spend of 12.5 gives 87.50, shown with two decimals.
        server.personal().deposit(member, 100);
        server.personal().spend(member, 1, 12.5);
        Activity account = Steps.open(Steps.personalTab(), R.id.my_account_ll);
        Await.until(() -> "87.50".equals(balance(account)));

        Activity recharges = Steps.open(account, R.id.recharge_record_ll);
        // Each record reads as label, date in yyyy-MM-dd and signed amount, one per line.
        assertTrue(Steps.shows(recharges, "+100.00 元").contains("充值\n" + today() + "\n+100.00 元"));
        Activity spent = Steps.open(account, R.id.consume_record_ll);
        assertTrue(Steps.shows(spent, "-12.50 元").contains("停车支出\n" + today() + "\n-12.50 元"));
        // The recharge list asks with type 0 and the spending list with type 1, in the order the
        // screens were opened.
        assertEquals("0", server.calls("api/consumeRecord.do").get(0).params.get("type"));
        assertEquals("1", server.calls("api/consumeRecord.do").get(1).params.get("type"));
    }

    @Test
    public void rechargeByAlipayOrWeChatStaysUnpaidUntilPaid() {
        Accounts.Member member = App.logIn();
        // With a bound car the offer reads as two 10-value coupons, where the car-less test
        // expects the 5-coin offer instead.
        Steps.car(member, "c1", "沪A12345", "0");
        Activity account = Steps.open(Steps.personalTab(), R.id.my_account_ll);
        Activity recharge = Steps.open(account, R.id.recharge_balance_ll);
        Steps.shows(recharge, "可赠10元优惠券2张");

        // one_hundred_ll picks 100, which is sent as payMoney "100.0"; get(1) is the second
        // payRecord call, made by the weixin attempt.
        recharge.findViewById(R.id.one_hundred_ll).performClick();
        pay(recharge, R.id.zhifubao_radbtn, "支付失败");
        pay(recharge, R.id.weixin_radbtn, "微信支付失败");
        assertEquals("100.0", server.calls("api/payRecord.do").get(1).params.get("payMoney"));
        // This weixin order's payId is the one marked paid further down.
        String payId = server.calls("api/wxPay.do").get(0).params.get("payId");
        assertFalse(recharge.isFinishing());
        recharge.finish();
        // The count is taken before coming back, so the wait needs a balance request made after
        // comeBack, not an earlier one.
        int asked = server.calls("api/balance.do").size();
        Steps.comeBack(account);
        Await.until(() -> server.calls("api/balance.do").size() > asked);
        // An unpaid order leaves the balance at 0.00 and gives no coupons.
        assertEquals("0.00", balance(account));
        assertEquals(0, member.coupons.size());

        // After the order is marked paid, coming back shows 100.00 and two coupons of face value
        // 10.
        server.personal().paid(payId);
        Steps.comeBack(account);
        Await.until(() -> "100.00".equals(balance(account)));
        assertEquals(2, member.coupons.size());
        assertEquals(10, member.coupons.get(0).get("faceValue"));
    }

    @Test
    public void amountRulesAndGiftsWithoutACar() {
        Accounts.Member member = App.logIn();
        RechargeActivity recharge = App.start(RechargeActivity.class);
        Steps.shows(recharge, "可赠5易帕克币");
        recharge.findViewById(R.id.sure_pay_btn).performClick();
        // An empty amount is refused before any order is made.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        EditText money = recharge.findViewById(R.id.your_money_edt);
        // The field reacts as soon as text is set: a leading 0 clears it, and an amount above 5000
        // is set back to 5000.
        money.setText("0");
        assertEquals("首位不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("", money.getText().toString());
        money.setText("6000");
        assertEquals("输入金额不能大于5000", ShadowToast.getTextOfLatestToast());
        assertEquals("5000", money.getText().toString());
        // An amount of 50 ticks give_fifth_cbx and 66 ticks else_cbx; choosing amounts creates no
        // payment record.
        money.setText("50");
        assertTrue(((CheckBox) recharge.findViewById(R.id.give_fifth_cbx)).isChecked());
        money.setText("66");
        assertTrue(((CheckBox) recharge.findViewById(R.id.else_cbx)).isChecked());
        assertTrue(server.calls("api/payRecord.do").isEmpty());

        money.setText("50");
        pay(recharge, R.id.zhifubao_radbtn, "支付失败");
        // Marks the first recorded payment paid: 50 recharged ends as a balance of 55 with no
        // coupons, so without a car this tier adds 5.
        server.personal().paid(server.personal().payments().get(0).get("payId").toString());
        assertEquals(55, member.balance, 0);
        assertTrue(member.coupons.isEmpty());
    }

    private static String today() {
        // Uses the device's local date, matched against the dates the record rows show.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
