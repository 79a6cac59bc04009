/*
 * Checks what scanning a QR code from ParkHomeFragment does with each code shape. A flag 1 code
 * claims a coupon, a flag 2 exit code or a parkingRecordId ticket opens PayParkMoneyActivity for
 * the member's parked car, and a sellerId code opens PayStoreActivity. setUp resets the server,
 * logs in and puts ParkHomeFragment on the home screen; Steps.scan types each code into the scan
 * screen and hands it back.
 */
package com.lordator.epark.d;

import static com.lordator.epark.d.Steps.SERVER;
import static com.lordator.epark.d.Steps.calls;
import static com.lordator.epark.d.Steps.next;
import static com.lordator.epark.d.Steps.scan;
import static com.lordator.epark.d.Steps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.pay.PayParkMoneyActivity;
import com.lordator.epark.ui.activity.pay.PayStoreActivity;
import com.lordator.epark.ui.fragment.ParkHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private Accounts.Member member;
    /**
     * The parking home that every scan starts from; next() looks on its activity for the screens
     * started.
     */
    private ParkHomeFragment park;

    @Before
    public void setUp() {
        member = Steps.member();
        park = Steps.parkHome();
    }

    @After
    public void tearDown() {
        Steps.close();
    }

    @Test
    public void scanTakesACouponPaysAtTheExitOrByTicketOrOpensTheMerchant() {
        SERVER.payments().offerCoupon("P001", "Q1", "入场立减", 3, 10);
        scan(park, "{\"flag\":\"1\",\"couponId\":\"Q1\",\"parkId\":\"P001\"}");
        Steps.toast("领取成功！");
        assertEquals("Q1", member.coupons.get(0).get("couponId"));

        // With the member's car parked at P002, the exit code opens the pay page with the fee and
        // car number, and scanPay is asked with that plate.
        SERVER.payments().park(member, "P002", "浙B66666", 70);
        scan(park, "{\"flag\":\"2\",\"exitId\":\"E1\",\"parkId\":\"P002\"}");
        Activity pay = next(park.getActivity());
        assertEquals(PayParkMoneyActivity.class, pay.getClass());
        assertEquals("12.00", text(pay, R.id.pay_money_tv));
        assertEquals("浙B66666", text(pay, R.id.car_no_tv));
        assertEquals("浙B66666", calls("api/scanPay.do").get(0).params.get("carNo"));

        // park returns the record, and its id becomes the ticket that the next code carries.
        String ticket = (String) SERVER.payments().park(member, "P005", "浙C88888", 20).get("id");
        scan(park, "{\"parkingRecordId\":\"" + ticket + "\",\"parkId\":\"P005\"}");
        pay = next(park.getActivity());
        assertEquals("10.00", text(pay, R.id.pay_money_tv));
        assertEquals("浙C88888", text(pay, R.id.car_no_tv));

        scan(park, "{\"sellerId\":\"S001\"}");
        Activity store = next(park.getActivity());
        assertEquals(PayStoreActivity.class, store.getClass());
        assertEquals("S001", store.getIntent().getStringExtra("sellerId"));
        scan(park, "{\"parkingRecordId\":\"" + ticket + "\",\"parkId\":\"P005\"}");// 商家码之后的停车票
        assertEquals(PayParkMoneyActivity.class, next(park.getActivity()).getClass());
    }

    @Test
    public void badCodesTakenCouponsAndEmptyExitsAreRefused() {
        // Text that is not a code is refused with 扫描失败.
        scan(park, "not a code");
        Steps.toast("扫描失败");

        SERVER.payments().offerCoupon("P001", "Q1", "入场立减", 3, 1);
        String coupon = "{\"flag\":\"1\",\"couponId\":\"Q1\",\"parkId\":\"P001\"}";
        scan(park, coupon);
        Steps.toast("领取成功！");
        // A second scan while the member holds the coupon is refused as already held.
        scan(park, coupon);
        Steps.toast("优惠券已存在！");
        // With the member's coupons cleared, this refusal can only come from the offer being used
        // up after one take.
        member.coupons.clear();
        scan(park, coupon);
        Steps.toast("优惠券已被抢光！");
        assertEquals(0, member.coupons.size());

        // There is no parked car at P001, so the exit code is refused and no scanPay request is
        // made.
        scan(park, "{\"flag\":\"2\",\"exitId\":\"E1\",\"parkId\":\"P001\"}");
        Steps.toast("暂无停车记录");
        assertEquals(0, calls("api/scanPay.do").size());
    }
}
