/*
 * Robolectric tests for the coupon screen reached from the home screen's third tab, with coupons
 * put straight into the logged-in member's coupon list on a reset StandInServer. coupon() builds
 * each coupon map and adds it to the member; openCoupons() navigates to MyCouponActivity and waits
 * until its three pages (usable, used, expired) have loaded or shown an empty or no-network state.
 * lists() pulls each page's ListView from the fragment manager by index. The tests then read
 * rendered text, adapter counts, visibility flags and the server's recorded api/myCoupon.do calls.
 */
package com.lordator.epark.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.message.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * One day in milliseconds; the long literal makes DAY a long, so 30 * DAY (2,592,000,000)
     * stays in long arithmetic instead of exceeding the int maximum of 2,147,483,647.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
    }

    @Test
    public void eachTabShowsItsCoupons() {
        // State "0", useClassify 1, ending 30 days from now; the extra fields feed the
        // minimum-spend and ID text checked on the first page.
        Map<String, Object> reduce = coupon("0", 1, System.currentTimeMillis() + 30 * DAY);
        reduce.put("enoughMoney", "50");
        reduce.put("faceValue", 5);
        reduce.put("preserve03", "Q0001");
        Map<String, Object> used = coupon("2", 0, System.currentTimeMillis() + 30 * DAY);
        used.put("useDateStr", "2026-11-02");
        // Ended a day ago with rebate 8, which the expired page renders as a discount line.
        Map<String, Object> expired = coupon("1", 2, System.currentTimeMillis() - DAY);
        expired.put("rebate", "8");

        Activity coupons = openCoupons();
        ListView[] lists = lists(coupons);
        assertEquals(MyCouponActivity.class, coupons.getClass());
        assertTrue(App.text(lists[0]).contains("满50元可用"));
        assertTrue(App.text(lists[0]).contains("ID:Q0001"));
        assertTrue(App.text(lists[1]).contains("使用日期：2026-11-02"));
        assertTrue(App.text(lists[2]).contains("全场8折优惠"));
        StringBuilder types = new StringBuilder();
        // Joins the type parameter of every coupon-list request; the check passes when types 0, 1
        // and 2 were all requested, in any order.
        for (StandInServer.Call call : server.calls("api/myCoupon.do")) {
            types.append(call.params.get("type"));
        }
        assertTrue(types.indexOf("0") >= 0 && types.indexOf("1") >= 0 && types.indexOf("2") >= 0);
    }

    @Test
    public void usableCouponPastItsEndIsExpiredAndTenComeAPage() {
        // Twelve coupons valid for one more day with distinct minimum spends 100 to 111, then one
        // past its end whose state is still "0".
        for (int i = 0; i < 12; i++) {
            coupon("0", 1, System.currentTimeMillis() + DAY).put("enoughMoney", String.valueOf(100 + i));
        }
        coupon("0", 1, System.currentTimeMillis() - DAY).put("enoughMoney", "999");

        ListView[] lists = lists(openCoupons());
        // Only 10 of the 12 valid coupons appear, so one request returns a page of ten; the coupon
        // past its end is absent here and is the single entry on the expired page.
        assertEquals(10, lists[0].getAdapter().getCount());
        assertFalse(App.text(lists[0]).contains("满999元可用"));
        assertEquals(1, lists[2].getAdapter().getCount());
        // 没有已使用的券：显示无记录
        View used = (View) lists[1].getParent().getParent();
        assertEquals(View.VISIBLE, used.findViewById(R.id.no_record_ll).getVisibility());
    }

    @Test
    public void loggedInElsewhereEachTabShowsNoNetwork() {
        // Gives the member a token different from the one the app logged in with; every page then
        // shows its no-network view.
        member.token = "elsewhere";// 在别的手机上登录了
        ListView[] lists = lists(openCoupons());
        for (ListView list : lists) {
            View page = (View) list.getParent().getParent();
            assertEquals(View.VISIBLE, page.findViewById(R.id.no_network).getVisibility());
        }
    }

    private Map<String, Object> coupon(String state, int useClassify, long endTime) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        // The id uses the current list size, so coupons get C0, C1, … in insertion order;
        // endTimeStr is fixed and independent of endTime.
        coupon.put("id", "C" + member.coupons.size());
        coupon.put("name", "停车抵用券");
        coupon.put("useClassify", useClassify);
        coupon.put("endTime", endTime);
        coupon.put("endTimeStr", "2027-01-31");
        coupon.put("state", state);
        member.coupons.add(coupon);
        return coupon;
    }

    private static Activity openCoupons() {
        HomeActivity home = App.start(HomeActivity.class);
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        // Tab index 2 shows the fragment tagged "3", whose my_coupon_ll row leads to the coupon
        // screen; the short wait lets the tab switch settle first.
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        App.wait(100);
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.my_coupon_ll).performClick();
        Activity coupons = App.next(home);
        // 翻到已过期页，三页都加载
        coupons.findViewById(R.id.viewpager_right_ll).performClick();
        App.wait(1200);
        Await.until(() -> ((MyCouponActivity) coupons).getSupportFragmentManager().getFragments().size() == 3);
        for (ListView list : lists(coupons)) {
            View page = (View) list.getParent().getParent();
            // A page counts as loaded when its list has rows or either state view is visible.
            Await.until(() -> list.getAdapter().getCount() > 0 || page.findViewById(R.id.no_record_ll).getVisibility() == View.VISIBLE
                    || page.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
        }
        return coupons;
    }

    /** 可使用、已使用、已过期三页的列表 */
    private static ListView[] lists(Activity coupons) {
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            // Fragment index i is taken as page order: 0 usable, 1 used, 2 expired.
            lists[i] = ((MyCouponActivity) coupons).getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.mlist_lv);
        }
        return lists;
    }
}
