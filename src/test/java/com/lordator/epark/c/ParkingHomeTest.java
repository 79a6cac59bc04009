/*
 * Exercises the parking tab of HomeActivity, which draws nearby lots as child views of the map and
 * shows an info window for a tapped lot. The tests set the phone position through the system
 * properties epark.location.lat and epark.location.lng before the activity starts, and tearDown
 * clears both so they do not carry into other tests. setUp resets the shared server and places the
 * phone near two lots. Requests are checked through server.calls(LOTS), where the list index
 * follows the order in which the screen sent them. The click helper spaces out taps, drains
 * started intents that have no component, and returns the screen the button opened.
 */
package com.lordator.epark.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.newpark.ParkingRoute;
import com.lordator.epark.ui.activity.parkmap.ParkHomeActivity;
import com.lordator.epark.ui.activity.parkmap.ScanPayActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 停车首页（HomeActivity 第一个标签）：高德地图上的停车场、点停车场、各按钮 */
@RunWith(RobolectricTestRunner.class)
public class ParkingHomeTest {

    /**
     * Path under which server.calls groups the lot-list requests.
     */
    private static final String LOTS = "api/parkinglotsNew.do";
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
        // 手机在武林广场与西湖文化广场之间：两个停车场都在 500 米内
        located("30.2760", "120.1640");
    }

    @After
    public void tearDown() {
        System.clearProperty("epark.location.lat");
        System.clearProperty("epark.location.lng");
    }

    @Test
    public void tappingALotLoadsTheLotsAroundItAndShowsTheDriveThere() {
        HomeActivity home = App.start(HomeActivity.class);
        ViewGroup map = home.findViewById(R.id.map);
        // Three children means the position marker and both lots are drawn, so the first response
        // has been handled.
        Await.until(() -> map.getChildCount() == 3);// 我的位置 + 两个停车场
        assertEquals("30.276", server.calls(LOTS).get(0).params.get("latitude"));
        // The first load asks for lots within half a kilometre of the phone.
        assertEquals("0.5", server.calls(LOTS).get(0).params.get("distanceKilometer"));

        map.getChildAt(2).performClick();// 远一点的西湖文化广场
        // Tapping a lot triggers a new load around that lot, and the 导航 text shows that the info
        // window has been added to the map.
        Await.until(() -> map.getChildCount() == 3 && App.text(map).contains("导航"));// 我的位置、点的停车场、信息窗
        // The second request is centred on the tapped lot's coordinates, not on the phone's
        // position.
        assertEquals("30.2796", server.calls(LOTS).get(1).params.get("latitude"));
        assertEquals("120.1632", server.calls(LOTS).get(1).params.get("longitude"));
        String window = App.text(map);
        // The window text doubles as the failure message, so a mismatch prints the whole info
        // window.
        assertTrue(window, window.startsWith("西湖文化广场停车场\n驾车距离：408.0米"));
        assertTrue(window, window.contains("剩余车位数：42个/共300个"));

        map.findViewById(R.id.confirm).performClick();
        Activity route = App.next(home);
        assertEquals(ParkingRoute.class, route.getClass());
        // The route screen receives the lot's latitude as a string extra.
        assertEquals("30.2796", route.getIntent().getStringExtra("parkingNameLatitude"));
    }

    @Test
    public void backOnTheParkingTabTheNewMapShowsTheLotsAgain() {
        HomeActivity home = App.start(HomeActivity.class);
        Await.until(() -> ((ViewGroup) home.findViewById(R.id.map)).getChildCount() == 3);
        TabWidget tabs = ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(1).performClick();
        App.wait(100);
        tabs.getChildTabViewAt(0).performClick();
        App.wait(100);
        ViewGroup map = home.findViewById(R.id.map);// 标签的视图重建过，地图是新的
        Await.until(() -> map.getChildCount() == 3);
        // Two requests in total, one for each time the tab's map was created.
        assertEquals(2, server.calls(LOTS).size());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity home = App.start(HomeActivity.class);
        // Waiting for the first load keeps it separate from the reload that the location button
        // causes later.
        Await.until(() -> server.calls(LOTS).size() == 1);

        Intent search = click(home, R.id.center_layout);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives where set to "0" from this tab.
        assertEquals("0", search.getStringExtra("where"));
        assertEquals(ParkHomeActivity.class.getName(), click(home, R.id.button_firstPay).getComponent().getClassName());
        // 没登录：先登录
        assertEquals(LoginActivity.class.getName(), click(home, R.id.news_button).getComponent().getClassName());

        click(home, R.id.location_button);// 回到我的位置，重新加载
        // The location button sends a second lot request, again at the position set in setUp.
        Await.until(() -> server.calls(LOTS).size() == 2);
        assertEquals("30.276", server.calls(LOTS).get(1).params.get("latitude"));

        // 登录后扫码：停车场的优惠券
        Accounts.Member member = App.logIn();
        // Coupon Q1 is offered at lot P001 on the server before the scanned code refers to it.
        server.payments().offerCoupon("P001", "Q1", "入场立减", 3, 10);
        Intent asked = click(home, R.id.park_camera_iv);
        // The scan screen is started by hand with the Intent that home asked for, because
        // Robolectric records started activities without launching them.
        ScanPayActivity scan = App.start(ScanPayActivity.class, asked);
        ((EditText) scan.findViewById(R.id.code_et)).setText("{\"flag\":\"1\",\"couponId\":\"Q1\",\"parkId\":\"P001\"}");
        scan.findViewById(R.id.confirm_btn).performClick();
        // Feeds the scan screen's result back to home as if it had returned, which sets off the
        // coupon claim.
        shadowOf(home).receiveResult(asked, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Await.until(() -> ShadowToast.showedToast("领取成功！"));
        // The claimed coupon lands in the logged-in member's list.
        assertEquals("Q1", member.coupons.get(0).get("couponId"));
    }

    @Test
    public void farFromAnyLotTheMapShowsOnlyMyPosition() {
        located("30.2907", "120.2125");// 杭州东站
        HomeActivity home = App.start(HomeActivity.class);
        ViewGroup map = home.findViewById(R.id.map);
        // With no lot nearby the load ends in a toast instead of markers, so waiting for any toast
        // marks the end of the load.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该区域正在投放停车位，敬请期待", ShadowToast.getTextOfLatestToast());
        // Only the position marker is left on the map.
        assertEquals(1, map.getChildCount());
    }

    /** 点一个按钮（两次点击之间隔一会儿），返回它打开的页面 */
    private static Intent click(Activity activity, int id) {
        App.wait(300);
        activity.findViewById(id).performClick();
        Intent intent;
        // The loop stops at the first null, so null is returned when the click started nothing.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);// 略过权限请求
        return intent;
    }

    /**
     * Must be called before HomeActivity starts for the first load to use this position.
     */
    private static void located(String lat, String lng) {
        System.setProperty("epark.location.lat", lat);
        System.setProperty("epark.location.lng", lng);
    }
}
