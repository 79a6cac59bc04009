/*
 * Drives the service tab of HomeActivity against StandInServer: the category and store list,
 * banner pages that hand out coupons, store search with its history, and how activity pages behave
 * for a guest, for store and platform activities, and for ended ones. Each test starts by
 * resetting the server, and most log in through App.logIn. Assertions read both the text on screen
 * and the parameters the server recorded for each call path. banner is the shared step: it turns
 * the banner pager to a page, clicks the page shown and returns the screen that page starts.
 */
package com.lordator.epark.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.personal.AgreementWebActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.activity.service.ServiceWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceHomeTest {

    /**
     * Every test reads call records and members from this one object, after setUp has reset it.
     */
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Turns the banner to a picture, taps it and opens the page it starts. */
    private static Activity banner(HomeActivity home, int position) {
        // The pager is taken as the first child of bannerLayout in the service fragment; a layout
        // that wrapped it differently would break this cast.
        ViewPager pager = (ViewPager) ((ViewGroup) ShopScreens.fragment(home).getView().findViewById(R.id.bannerLayout)).getChildAt(0);
        // With smooth scrolling off the pager jumps straight to the page, and the wait lets it lay
        // out so that getScrollX equals the left edge of that page.
        pager.setCurrentItem(position, false);
        App.wait(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page on screen is clicked; pages kept alive on either side have other left
            // edges.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return App.next(home);
    }

    @Test
    public void serviceTabShowsCategoriesAndStoresAndAnActivityGivesItsCoupon() {
        Accounts.Member member = App.logIn();
        HomeActivity home = ShopScreens.serviceTab();
        String shown = App.text(ShopScreens.fragment(home).getView());
        // The screen text must begin with the search bar, the brand and then the four categories,
        // in this order.
        assertTrue(shown, shown.startsWith("搜索\n易帕克\n洗车\n保养\n租车\n美容"));
        ExpandableListView stores = ShopScreens.fragment(home).getView().findViewById(R.id.listview);
        stores.setSelection(1);// 划过横幅与分类
        App.wait(0);
        shown = App.text(ShopScreens.fragment(home).getView());
        assertTrue(shown, shown.contains("车洁士洗车（武林店）\n普通洗车 | 精致洗车"));
        // The store list holds three groups.
        assertEquals(3, stores.getExpandableListAdapter().getGroupCount());
        // Compares the exact strings recorded on the first call, so a change in number formatting
        // fails here as well.
        assertEquals("30.274", server.calls("api/recommendStore.do").get(0).params.get("latitude"));
        assertEquals("0", server.calls("api/getActivity.do").get(0).params.get("activityType"));

        ServiceWebviewActivity page = (ServiceWebviewActivity) banner(home, 0);
        // Banner page 0 starts ServiceWebviewActivity with the activity address ending in AC01.
        assertEquals(AppConfig.PUSH_ACTIVITY + "AC01", page.getIntent().getStringExtra("url"));
        page.findViewById(R.id.get_btn).performClick();
        // A successful claim finishes the page with RESULT_OK and gives the member coupon C900.
        Await.until(page::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Map<String, Object> coupon = member.coupons.get(0);
        assertEquals("C900", coupon.get("couponId"));
        assertEquals("新用户停车券", coupon.get("name"));

        // Restarting with the same intent and claiming again must show the already-claimed toast,
        // keep the page open and leave the member with one coupon.
        ServiceWebviewActivity again = App.start(ServiceWebviewActivity.class, page.getIntent());
        again.findViewById(R.id.get_btn).performClick();
        Await.until(() -> "您已领取，无法重复领取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, member.coupons.size());
    }

    @Test
    public void searchFindsStoresByName() {
        App.logIn();
        HomeActivity home = ShopScreens.serviceTab();
        ShopScreens.fragment(home).getView().findViewById(R.id.search_bar_rl).performClick();
        SearchActivity search = (SearchActivity) App.next(home);
        EditText keyWord = search.findViewById(R.id.search_edt);

        search.findViewById(R.id.search_tv).performClick();
        // An empty keyword is refused on the device, before any storeList request is sent.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("api/storeList.do").size());

        keyWord.setText("洗车");
        search.findViewById(R.id.search_tv).performClick();
        // Results come back asynchronously, so the test waits until the result list is shown.
        Await.until(() -> search.findViewById(R.id.result_lv).isShown());
        assertTrue(App.text(search.findViewById(R.id.result_lv)).startsWith("车洁士洗车（武林店）\n4星商家\n杭州市下城区体育场路200号\n洗车满100减10元"));
        assertEquals("洗车", server.calls("api/storeList.do").get(0).params.get("name"));

        keyWord.setText("加油");
        search.findViewById(R.id.search_tv).performClick();
        // A keyword with no match shows the no-record layout instead of the list.
        Await.until(() -> search.findViewById(R.id.no_record_ll).isShown());
        search.findViewById(R.id.cancel_iv).performClick();
        App.wait(100);
        // History lists the newest search first: after 洗车 and then 加油, it reads 加油 above 洗车.
        assertEquals("加油\n洗车", App.text(search.findViewById(R.id.history_lv)));
    }

    @Test
    public void activitiesOpenByTheirKindAndOnlyWhileTheyRun() {
        HomeActivity guest = ShopScreens.serviceTab();
        ShopScreens.fragment(guest).getView().findViewById(R.id.search_bar_rl).performClick();
        // As a guest, the search bar starts LoginActivity instead of SearchActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The guest's page is started directly with an id and the address, since a guest does not
        // reach it through the banner here.
        ServiceWebviewActivity asGuest = (ServiceWebviewActivity) App.start(ServiceWebviewActivity.class,
                new Intent().putExtra("id", "C900").putExtra("url", AppConfig.PUSH_ACTIVITY + "AC01"));
        asGuest.findViewById(R.id.get_btn).performClick();
        assertEquals("您还未登录，无法领取", ShadowToast.getTextOfLatestToast());

        Accounts.Member member = App.logIn();
        HomeActivity home = ShopScreens.serviceTab();
        // Banner page 1 is a store activity: its creator extra S001 is sent as sellerId when
        // claiming, and the coupon carries the store's name.
        ServiceWebviewActivity storeActivity = (ServiceWebviewActivity) banner(home, 1);
        assertEquals("S001", storeActivity.getIntent().getStringExtra("creator"));
        storeActivity.findViewById(R.id.get_btn).performClick();
        Await.until(storeActivity::isFinishing);
        assertEquals("S001", server.calls("api/getCoupon.do").get(0).params.get("sellerId"));
        assertEquals("车洁士洗车（武林店）", member.coupons.get(0).get("sellerName"));
        // The platform coupon is appended, so it sits at index 1 after the store coupon.
        ServiceWebviewActivity platform = (ServiceWebviewActivity) banner(home, 0);// 商家活动之后的平台活动
        platform.findViewById(R.id.get_btn).performClick();
        Await.until(platform::isFinishing);
        assertEquals("C900", member.coupons.get(1).get("couponId"));

        // Banner page 2 opens AgreementWebActivity with a relative activityUrl instead of the
        // coupon page.
        AgreementWebActivity checked = (AgreementWebActivity) banner(home, 2);
        assertEquals("app/vipDay.html", checked.getIntent().getStringExtra("activityUrl"));

        // 消息中的活动：按 sheetId 取详情，已结束的活动 110
        ServiceWebviewActivity ended = (ServiceWebviewActivity) App.start(ServiceWebviewActivity.class,
                new Intent().putExtra("sheetId", "AC04").putExtra("url", AppConfig.PUSH_ACTIVITY + "AC04"));
        // The expired toast comes after the details request returns, so it is polled; the hidden
        // get_btn shows that the activity cannot be claimed.
        Await.until(() -> "活动已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ended.findViewById(R.id.get_btn).isShown());
        ServiceWebviewActivity running = (ServiceWebviewActivity) App.start(ServiceWebviewActivity.class,
                new Intent().putExtra("sheetId", "AC01").putExtra("url", AppConfig.PUSH_ACTIVITY + "AC01"));
        // An activity still running shows get_btn once its details have loaded.
        Await.until(() -> running.findViewById(R.id.get_btn).isShown());
    }
}
