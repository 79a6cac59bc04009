/*
 * Checks paying a merchant from the wallet after scanning its code on the parking home fragment.
 * setUp creates a member through Steps, scans a JSON code naming seller S002, and keeps the store
 * screen that the scan opens. tearDown ends the session through Steps.close. The tests type into
 * the store screen, tap its buttons, and compare toasts, the member's balance and password, and
 * the requests recorded under api/payRecord.do and api/payPwd.do.
 */
package com.lordator.epark.d;

import static com.lordator.epark.d.Steps.calls;
import static com.lordator.epark.d.Steps.click;
import static com.lordator.epark.d.Steps.next;
import static com.lordator.epark.d.Steps.text;
import static com.lordator.epark.d.Steps.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.pay.PayStoreSuccessActivity;
import com.lordator.epark.ui.fragment.ParkHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantPayTest {

    /**
     * The server reads and changes this member's balance and pay password, so the tests set and
     * check those fields directly.
     */
    private Accounts.Member member;
    private Activity store;

    @Before
    public void setUp() {
        member = Steps.member();
        ParkHomeFragment park = Steps.parkHome();
        // The code names only a seller, and next picks up the screen that the scan started.
        Steps.scan(park, "{\"sellerId\":\"S002\"}");
        store = next(park.getActivity());
    }

    @After
    public void tearDown() {
        Steps.close();
    }

    @Test
    public void payTheMerchantFromTheWalletAfterSettingThePayPassword() {
        member.balance = 100;
        type(store, R.id.old_money_edt, "30");
        // The entered amount is shown with two decimals.
        assertEquals("30.00", text(store, R.id.pay_money_tv));
        click(store, R.id.pay_btn);
        // The member has no pay password yet, so the first tap stops at a toast, and
        // setPayPassword then sets one through the screens.
        Steps.toast("您还未设置支付密码");
        Steps.setPayPassword(store, member, "135790");
        assertEquals("135790", member.payPassword);

        click(store, R.id.pay_btn);
        Steps.payPassword("135790");
        Activity success = next(store);
        assertEquals(PayStoreSuccessActivity.class, success.getClass());
        assertEquals("30.00", text(success, R.id.pay_money_tv));
        assertEquals("途虎养车工场店（文三路）", text(success, R.id.get_money_tv));
        // Paying 30 from a balance of 100 leaves 70.
        assertEquals(70.0, member.balance, 0.001);
        assertEquals("S002", calls("api/payRecord.do").get(0).params.get("sellerId"));
    }

    @Test
    public void amountsPasswordsAndBalanceAreChecked() {
        click(store, R.id.pay_btn);
        Steps.toast("请输入原价");
        type(store, R.id.old_money_edt, "0");
        click(store, R.id.pay_btn);
        Steps.toast("原价不能为0元");
        // A leading zero is rejected as a malformed amount, with a different message from the zero
        // amount above.
        type(store, R.id.old_money_edt, "05");
        click(store, R.id.pay_btn);
        Steps.toast("请输入正确的金额");
        // None of the three rejected amounts reached the server.
        assertEquals(0, calls("api/payRecord.do").size());

        type(store, R.id.old_money_edt, "20");
        click(store, R.id.pay_btn);
        Activity set = next(store);
        // Setting the pay password asks for the login password first, and the server refuses a
        // wrong one after a single request.
        type(set, R.id.old_pwd_edt, "wrong-password");
        type(set, R.id.new_pwd_edt, "135790");
        type(set, R.id.again_pwd_edt, "135790");
        click(set, R.id.sure_change_btn);
        Await.until(() -> calls("api/payPwd.do").size() == 1);
        Steps.toast("登录密码错误");
        type(set, R.id.old_pwd_edt, member.password);
        click(set, R.id.sure_change_btn);
        // The screen closes once the correct login password is accepted.
        Await.until(set::isFinishing);

        // With a balance of 10 against a price of 20, the right password still fails on balance
        // and the balance stays unchanged.
        member.balance = 10;
        click(store, R.id.pay_btn);
        Steps.payPassword("000000");
        Steps.toast("支付密码错误");
        click(store, R.id.pay_btn);
        Steps.payPassword("135790");
        Steps.toast("余额不足");
        assertEquals(10.0, member.balance, 0.001);
    }
}
