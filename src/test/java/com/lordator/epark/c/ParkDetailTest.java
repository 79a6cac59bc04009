/*
 * Drives the parking lot detail screen under Robolectric and checks both the requests it sends and
 * the text it renders. The first test walks from the splash screen through the guide and home
 * screens into the nearby-lot list and opens a lot from it. The other two tests start the detail
 * screen directly with a parkId extra. Each test first resets the shared server object so that
 * server.calls holds only that test's requests. The navigation checks click the navigation row,
 * read the latest popup from the application shadow, and inspect the Intent the detail activity
 * tries to start.
 */
package com.lordator.epark.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.SplashActivity;
import com.lordator.epark.ui.activity.parkmap.ParkDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 停车场详情与导航：从附近停车场的列表进入，用装了的地图 App 导航 */
@RunWith(RobolectricTestRunner.class)
public class ParkDetailTest {

    /**
     * Path under which server.calls groups the detail screen's requests.
     */
    private static final String DETAIL = "api/parkingDetail.do";
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        // The assertions read calls(DETAIL).get(0), so they rely on this reset to make the current
        // test's request the first one recorded.
        server.reset();
    }

    @Test
    public void aLotFromTheListShowsItsDetailAndNavigatesWithTheInstalledMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";// 手机上装了高德地图
        // The package is registered with the shadow package manager before App.start, because the
        // splash screen checks which map apps are installed when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // All five permissions are granted before any screen starts, so screens that check them
        // already find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity splash = App.start(SplashActivity.class);// 启动页记下装了哪些地图
        // Gives the splash screen time to start the guide screen before App.next picks it up.
        App.wait(1000);
        Activity guide = App.next(splash);
        guide.findViewById(R.id.experience_btn).performClick();
        Activity home = App.next(guide);
        App.wait(300);
        home.findViewById(R.id.button_firstPay).performClick();
        Activity park = App.next(home);
        ListView list = park.findViewById(R.id.park_list);
        // Waits for at least two rows, because index 1 is tapped next and getChildAt would return
        // null on a shorter list.
        Await.until(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();

        Activity detail = App.next(park);
        assertEquals(ParkDetailActivity.class, detail.getClass());
        // The lot name appears only after the detail response has been rendered, so the request
        // and text assertions below come after this wait.
        Await.until(() -> text(detail).contains("西湖文化广场停车场 停车卡"));
        assertEquals("P001", server.calls(DETAIL).get(0).params.get("parkId"));
        assertEquals("30.274", server.calls(DETAIL).get(0).params.get("latitude"));
        // The expected string lists the visible texts in layout order, one per line, and the cut
        // at the first booking label keeps the rest of the layout out of the comparison.
        assertEquals("返回\n停车场详情\n西湖文化广场停车场\n剩余车位：42/总车位：300\n1004m |杭州市下城区中山北路580号\n5.0元/小时\n收费停车场\n00:00-24:00",
                text(detail).substring(0, text(detail).indexOf("\n预约")));

        detail.findViewById(R.id.navigation_layout).performClick();
        // The latest popup is the map chooser that the click above opened.
        PopupWindow maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the installed map app is offered, followed by the cancel entry.
        assertEquals("高德地图\n取消", App.text(maps.getContentView()));
        maps.getContentView().findViewById(R.id.gaod_map_tv).performClick();
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        // The data string doubles as the failure message, so a mismatch prints the whole route
        // URI.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("androidamap://route?"));
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("&dname=西湖文化广场停车场&"));
        // 百度坐标转成高德的火星坐标：我的位置与停车场
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("slat=30.26796"));
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("slon=120.14848"));
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("dlat=30.27371"));
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("dlon=120.15664"));
        // Choosing an app also dismisses the chooser.
        assertTrue(!maps.isShowing());
    }

    @Test
    public void withoutAMapAppOrACarTheDetailOnlyTellsWhatIsMissing() {
        // No package is installed in this test, and the screen is started without the splash
        // screen, so no map app is known.
        Activity detail = App.start(ParkDetailActivity.class, new Intent().putExtra("parkId", "P002"));
        Await.until(() -> text(detail).contains("武林广场地下停车场"));

        detail.findViewById(R.id.navigation_layout).performClick();
        PopupWindow maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("请安装导航\n取消", App.text(maps.getContentView()));
        // Tapping an app row while none is installed starts no activity.
        maps.getContentView().findViewById(R.id.baidu_map_tv).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // For lot P002 both the booking row and the card row answer with a toast instead of
        // opening a screen.
        detail.findViewById(R.id.bespeak_layout).performClick();
        assertEquals("该停车场暂不支持预约", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.park_card_layout).performClick();
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownLotShowsNothingToNavigateTo() {
        Activity detail = App.start(ParkDetailActivity.class, new Intent().putExtra("parkId", "P999"));
        // Even an unknown id sends exactly one detail request, and the pause that follows lets its
        // response be handled before the screen is read.
        Await.until(() -> server.calls(DETAIL).size() == 1);
        App.wait(500);
        // Only the static labels remain, with no lot fields filled in.
        assertEquals("返回\n停车场详情\n预约\n导航\n预约\n月卡", text(detail));
        // The popup is captured before the click so the comparison after it proves the click
        // opened no new chooser.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        detail.findViewById(R.id.navigation_layout).performClick();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Reads the decor view, so the title bar and the body text are both included.
     */
    private static String text(Activity activity) {
        return App.text(activity.getWindow().getDecorView());
    }
}
