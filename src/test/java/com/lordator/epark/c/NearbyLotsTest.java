/*
 * Tests the nearby-lots screen that button_firstPay opens from the home screen. It covers the list
 * and map markers for lots around the user, a marker's popup and detail screen, the shake screen,
 * refused location permission, and a position far from every lot. One test sets the position
 * through the epark.location system properties and tearDown clears them, so that position does not
 * carry into later tests. Calls to LIST show the coordinates each request sent.
 */
package com.lordator.epark.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.parkmap.ParkDetailActivity;
import com.lordator.epark.ui.activity.parkmap.ParkHomeActivity;
import com.lordator.epark.ui.activity.parkmap.SheakParkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 附近停车场：停车首页的 button_firstPay 打开的列表与百度地图（ParkHomeFragment），地图上的摇一摇 */
@RunWith(RobolectricTestRunner.class)
public class NearbyLotsTest {

    private static final String LIST = "api/parkingList.do";
    /**
     * Three of the four tests grant these up front; the refusal test leaves them ungranted so the
     * screen has to ask.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("epark.location.lat");
        System.clearProperty("epark.location.lng");
    }

    @Test
    public void nearbyLotsAreListedAndMarkedAndAMarkerOpensItsPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Activity park = nearbyLots();
        ListView list = park.findViewById(R.id.park_list);
        Await.until(() -> list.getChildCount() > 0);
        // With no position properties set, the request carries 30.274 and 120.155.
        assertEquals("30.274", server.calls(LIST).get(0).params.get("latitude"));
        assertEquals("120.155", server.calls(LIST).get(0).params.get("longitude"));
        assertTrue(App.text(list), App.text(list).startsWith("武林广场地下停车场\n杭州市下城区武林广场1号\n价格：6.0元/小时\n车位：120/500"));
        // The adapter holds all five lots, beyond the rows on screen.
        assertEquals(5, list.getAdapter().getCount());

        // The map view's first child holds the markers: index 0 is the user's position, so index 1
        // is the first lot.
        ViewGroup layer = (ViewGroup) ((ViewGroup) park.findViewById(R.id.bmapView)).getChildAt(0);
        assertEquals(6, layer.getChildCount());// 我的位置 + 5 个停车场
        // Counted before the tap, so any reload the tap causes would show as an extra call.
        int calls = server.calls(LIST).size();
        layer.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(App.text(popup.getContentView()), App.text(popup.getContentView()).startsWith("武林广场地下停车场\n价格：6.0元/小时\n车位：120/500"));
        long later = System.currentTimeMillis() + 500;// 地图移到停车场：这次移动不算拖动，弹窗留着，不重新加载
        // Polls the clock for half a second instead of a fixed sleep, giving the map move time to
        // end.
        Await.until(() -> System.currentTimeMillis() > later);
        assertTrue(popup.isShowing());
        assertEquals(calls, server.calls(LIST).size());

        popup.getContentView().findViewById(R.id.parkinfo_detail_ll).performClick();
        Intent detail = shadowOf(park).getNextStartedActivity();
        assertEquals(ParkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the lot's id as parkId.
        assertEquals("P002", detail.getStringExtra("parkId"));
    }

    @Test
    public void shakeListsTheLotsNearbyThatStillHaveSpaces() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Activity park = nearbyLots();
        // The shake screen is opened only after the first list request has gone out.
        Await.until(() -> server.calls(LIST).size() > 0);
        park.findViewById(R.id.shake_button).performClick();
        Activity shake = App.next(park);
        assertEquals(SheakParkingActivity.class, shake.getClass());
        ListView list = shake.findViewById(R.id.park_list);
        Await.until(() -> list.getChildCount() > 0);
        // The shake request sends the same default latitude.
        assertEquals("30.274", server.calls("api/storeSheakParking.do").get(0).params.get("latitude"));
        StringBuilder rows = new StringBuilder();// 每一行，也包括屏幕以下的
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(App.text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        String text = rows.toString();
        assertTrue(text, text.startsWith("武林广场地下停车场"));
        assertTrue(text, text.contains("西湖文化广场停车场") && text.contains("黄龙体育中心停车场"));
        assertTrue(text, !text.contains("湖滨银泰停车场"));// 没有空位
        // Three of the five nearby lots remain on the shake list.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void refusingLocationLoadsNothingUntilItIsAllowed() {
        Activity park = nearbyLots();
        // Every requested permission is denied, which gives a toast; a second later, still no list
        // request has been made.
        answer(park, PackageManager.PERMISSION_DENIED);
        assertEquals("请允许使用定位权限", ShadowToast.getTextOfLatestToast());
        App.wait(1000);
        assertEquals(0, server.calls(LIST).size());

        park.finish();
        // A fresh screen asks again, and granting then loads the list.
        Activity again = nearbyLots();
        answer(again, PackageManager.PERMISSION_GRANTED);
        ListView list = again.findViewById(R.id.park_list);
        Await.until(() -> list.getChildCount() > 0);
        assertTrue(App.text(list).startsWith("武林广场地下停车场"));
    }

    @Test
    public void farFromAnyLotTheListAndTheShakeSayNoLotsNearby() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        System.setProperty("epark.location.lat", "39.9149");// 北京
        System.setProperty("epark.location.lng", "116.4031");
        Activity park = nearbyLots();
        View noRecord = park.findViewById(R.id.no_record_ll);
        // Far from every lot, the list request still goes out with the set latitude, and the empty
        // view shows instead of rows.
        Await.until(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("附近暂无停车场", App.text(noRecord));
        assertEquals("39.9149", server.calls(LIST).get(0).params.get("latitude"));

        park.findViewById(R.id.shake_button).performClick();
        Activity shake = App.next(park);
        View noData = shake.findViewById(R.id.no_data_tv);
        // The shake screen shows its own empty view with the same text.
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("附近暂无停车场", App.text(noData));
    }

    /** 用户在系统的权限对话框里的回答 */
    private static void answer(Activity activity, int result) {
        App.wait(100);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all the same, delivered straight to the activity
        // the way the system dialog would; the waits let the request be made and the answer be
        // handled.
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        App.wait(100);
    }

    /** 从停车首页打开附近停车场 */
    private static Activity nearbyLots() {
        HomeActivity home = App.start(HomeActivity.class);
        // Lets the home screen finish starting before the tap.
        App.wait(300);
        home.findViewById(R.id.button_firstPay).performClick();
        Activity park = App.next(home);
        assertEquals(ParkHomeActivity.class, park.getClass());
        return park;
    }
}
