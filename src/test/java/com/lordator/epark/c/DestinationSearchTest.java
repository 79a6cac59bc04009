package com.lordator.epark.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.entity.Newpark.ParkingSpace_Search_User;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.newpark.ParkingLot;
import com.lordator.epark.ui.activity.newpark.ParkingRoute;
import com.lordator.epark.ui.activity.newpark.ParkingSpace_ShopName;
import com.lordator.epark.ui.activity.personal.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** 搜索目的地：停车首页的搜索框，目的地附近的停车场（ParkingLot），到停车场的路线（ParkingRoute） */
@RunWith(RobolectricTestRunner.class)
public class DestinationSearchTest {

    private static final String LOTS = "api/parkinglotsNew.do";
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    @Test
    public void aDestinationShowsTheLotsAroundItAndTheRoutesToOne() {
        HomeActivity home = App.start(HomeActivity.class);
        // The home screen makes one lots request as it starts, so the destination's request is
        // read at index 1 further down; the wait lets the home screen settle before the tap.
        Await.until(() -> server.calls(LOTS).size() == 1);
        App.wait(300);
        home.findViewById(R.id.center_layout).performClick();
        Activity search = App.next(home);
        Activity lot = searchFor(search, "龙翔桥");
        assertEquals("龙翔桥", server.calls("api/searchPark.do").get(0).params.get("parkName"));

        ViewGroup map = lot.findViewById(R.id.map);
        // The map holds the destination marker at index 0 and one lot marker at index 1.
        Await.until(() -> map.getChildCount() == 2);// 终点 + 湖滨银泰
        // Index 1 is the second lots request, the one made once the place was searched;
        // coordinates go as strings with four decimals.
        assertEquals("30.2603", server.calls(LOTS).get(1).params.get("latitude"));
        assertEquals("120.1667", server.calls(LOTS).get(1).params.get("longitude"));
        assertEquals("龙翔桥", App.text(lot.findViewById(R.id.text_title)));
        assertEquals("距离：1.89公里 | 时间：3分钟", App.text(lot.findViewById(R.id.text_content)));// 从我的位置开车

        map.getChildAt(1).performClick();
        Await.until(() -> App.text(map).contains("步行"));
        // The lot popup gives name, walking distance and time to the destination, then free and
        // total spaces; the full text is passed as the message so a mismatch shows it.
        assertTrue(App.text(map), App.text(map).startsWith("湖滨银泰停车场\n距终点步行距离：270.0米\n距终点步行时间：3分钟\n剩余车位数：0个/共260个"));
        // Advertisement inside the popup opens ParkingSpace_ShopName.
        map.findViewById(R.id.Advertisement).performClick();
        assertEquals(ParkingSpace_ShopName.class, App.next(lot).getClass());
        map.getChildAt(0).performClick();// 终点只显示名字
        assertEquals("龙翔桥", App.text(map));

        lot.findViewById(R.id.button).performClick();
        Activity route = App.next(lot);
        assertEquals(ParkingRoute.class, route.getClass());
        // The route screen is told through isMaker that it was opened from a marker.
        assertTrue(route.getIntent().getBooleanExtra("isMaker", false));
        View recycler = route.findViewById(R.id.recycler);
        Await.until(() -> App.text(recycler).contains("步行"));
        // For the same 1.89 km, driving takes 3 minutes and walking 26.
        assertEquals("驾车\n时间：3分钟\n距离：1.89公里\n步行\n时间：26分钟\n距离：1.89公里", App.text(recycler));
        route.findViewById(R.id.button).performClick();
        PopupWindow maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(maps.isShowing());
        // With no navigation app installed, the popup offers only the install prompt and cancel.
        assertEquals("请安装导航\n取消", App.text(maps.getContentView()));
    }

    @Test
    public void lotNamesListTheLotsAndPlacesKeepOneHistoryEntry() {
        Activity search = App.start(SearchActivity.class, new Intent().putExtra("where", "0"));
        // An empty search is refused with no request sent.
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("api/searchPark.do").size());

        // A partial lot name fills result_lv with matching lots and starts no screen.
        type(search, "西湖文化");
        ListView result = search.findViewById(R.id.result_lv);
        Await.until(() -> result.getVisibility() == View.VISIBLE && result.getChildCount() > 0);
        assertTrue(App.text(result).startsWith("西湖文化广场停车场"));
        assertNull(shadowOf(search).getNextStartedActivity());

        Activity lot = searchFor(search, "龙翔桥");
        // Waits for the lot screen's own lots request before finishing it.
        Await.until(() -> server.calls(LOTS).size() == 1);
        lot.finish();
        // Gives the search screen time to come back before its history row is clicked.
        App.wait(300);
        ((ListView) search.findViewById(R.id.history_lv)).performItemClick(null, 0, 0);// 历史：龙翔桥
        Await.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity again = App.next(search);
        // Running the place again from history loads lots a second time, yet the history keeps a
        // single entry for it.
        Await.until(() -> server.calls(LOTS).size() == 2);
        assertEquals(1, history("龙翔桥"));
        again.finish();
    }

    @Test
    public void aPlaceNotFoundOrWithoutLotsSaysSo() {
        Activity search = App.start(SearchActivity.class, new Intent().putExtra("where", "0"));
        Activity nowhere = searchFor(search, "火星基地");
        // For an unknown place the title fills with the not-found text and zero distance and time,
        // and no lots request is made.
        Await.until(() -> App.text(nowhere.findViewById(R.id.text_title)).length() > 0);
        assertEquals("对不起，没有搜索到相关数据！", App.text(nowhere.findViewById(R.id.text_title)));
        assertEquals("距离：0米 | 时间：0分钟", App.text(nowhere.findViewById(R.id.text_content)));
        assertEquals(0, server.calls(LOTS).size());

        App.wait(300);
        // For a found place with no lots around it, the lots request still goes out with the
        // place's coordinates and the answer is a toast.
        searchFor(search, "杭州东站");
        Await.until(() -> "该区域正在投放停车位，敬请期待".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30.2907", server.calls(LOTS).get(0).params.get("latitude"));
    }

    /** 输入目的地并搜索：没有这个名字的停车场时打开 ParkingLot */
    private static Activity searchFor(Activity search, String place) {
        // type also taps search; the lot screen starts asynchronously, so the intent is peeked
        // first and left queued for App.next.
        type(search, place);
        Await.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity lot = App.next(search);
        assertEquals(ParkingLot.class, lot.getClass());
        assertEquals(place, lot.getIntent().getStringExtra("name"));
        return lot;
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.search_edt)).setText(text);
        search.findViewById(R.id.search_tv).performClick();
    }

    /** ParkingLot 存下的搜索历史里这个目的地的条数 */
    private static int history(String name) {
        // Opens the Realm by the file name and schema version 1 used here, counts rows whose name
        // matches exactly, and closes the instance before returning.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("ParkingSpace_Search_User.realm").schemaVersion(1).build());
        int count = 0;
        for (ParkingSpace_Search_User user : realm.where(ParkingSpace_Search_User.class).findAll()) {
            count += name.equals(user.getName()) ? 1 : 0;
        }
        realm.close();
        return count;
    }
}
