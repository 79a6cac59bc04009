/*
 * Robolectric tests that drive the car-wash store list from the service tab through sorting,
 * screening, keyword search and a store's detail page. They check both the rows on screen and the
 * parameters of the requests the shared StandInServer recorded. Helpers turn the
 * ExpandableListView into comparable text, read the newest api/washStoreList.do request, open a
 * store by group index and tap a coupon row. Each check on rows waits for the list text to differ
 * from the previous snapshot, so the steps must run in order and each snapshot feeds the next
 * wait.
 */
package com.lordator.epark.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.pulltorefresh.PtrClassicFrameLayout;
import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.service.SeachWarshCarListActivity;
import com.lordator.epark.ui.activity.service.WarshCarListActivity;
import com.lordator.epark.ui.activity.service.WashStoreDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WashListTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        // Each test starts from a reset server, so call lists such as the one lastRequest reads
        // hold only this test's requests.
        server.reset();
    }

    /** The stores and goods once the list shows something else than before. */
    private static String stores(View screen, String before) {
        ExpandableListView list = screen.findViewById(R.id.listview);
        // The wait is for a change rather than for content, so callers pass the previous snapshot;
        // with "" it ends once the rows read differently from the empty string, and the rows are
        // then read again for the return value.
        Await.until(() -> !ShopScreens.rows(list).equals(before));
        return ShopScreens.rows(list);
    }

    private Map<String, String> lastRequest() {
        List<StandInServer.Call> calls = server.calls("api/washStoreList.do");
        // The newest recorded list request reflects the latest reload after a sort or filter; with
        // no recorded call, get(-1) throws IndexOutOfBoundsException.
        return calls.get(calls.size() - 1).params;
    }

    /** Taps a store of the list and opens its detail. */
    private static WashStoreDetailsActivity open(Activity screen, int group) {
        ExpandableListView list = screen.findViewById(R.id.listview);
        // Group indexes and flat list positions differ once groups show child rows, so the packed
        // group position is converted to a flat position before the click; the view argument is
        // null and the id passed is the group index.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        WashStoreDetailsActivity store = (WashStoreDetailsActivity) App.next(screen);
        // The detail counts as loaded once the store name field has text.
        Await.until(() -> ((TextView) store.findViewById(R.id.store_name_tv)).length() > 0);
        return store;
    }

    /** Taps 领取 on a coupon of the store. */
    private static void takeCoupon(WashStoreDetailsActivity store, int position) {
        ListView coupons = store.findViewById(R.id.coupon_lv);
        // The row is built through the adapter instead of looked up among shown children, so the
        // coupon need not be laid out on screen; the click then goes to the coupon icon inside
        // that row.
        coupons.getAdapter().getView(position, null, coupons).findViewById(R.id.get_coupon_iv).performClick();
    }

    @Test
    public void washGoodsAreSortedAndScreenedThenTheStoreGivesItsCoupon() {
        Accounts.Member member = App.logIn();
        WarshCarListActivity wash = (WarshCarListActivity) ShopScreens.category(ShopScreens.serviceTab(), "洗车");
        App.wait(1200);
        String shown = stores(wash.getWindow().getDecorView(), "");
        // Lines of the snapshot run store name, services, address with distance, then each good's
        // name, price, original price where there is one, and sales count.
        assertTrue(shown, shown.startsWith("车洁士洗车（武林店）\n普通洗车 | 精致洗车\n杭州市下城区体育场路200号 1.0km\n标准洗车（轿车）\n￥30.00\n原价：35.00\n已售128"));
        assertTrue(shown, shown.contains("精致洗车（SUV）\n￥50.00\n已售64\n查看更多\n蓝天汽车服务中心（湖滨店）"));
        assertEquals("0", lastRequest().get("businessType"));

        wash.findViewById(R.id.rank_ll).performClick();
        ShopScreens.popup().getContentView().findViewById(R.id.sale_ll).performClick();
        // Passing the previous snapshot makes this wait for the re-sorted list instead of
        // returning the old one at once.
        shown = stores(wash.getWindow().getDecorView(), shown);
        assertTrue(shown, shown.startsWith("蓝天汽车服务中心（湖滨店）"));
        // Picking sale_ll in the sort popup is sent as sortType 4, and the sort label changes to
        // match.
        assertEquals("4", lastRequest().get("sortType"));
        assertEquals("销量最高", ((TextView) wash.findViewById(R.id.rank_tv)).getText().toString());

        wash.findViewById(R.id.screen_ll).performClick();
        View screen = ShopScreens.popup().getContentView();
        GridView services = screen.findViewById(R.id.car_service);
        // The service grid fills after its data arrives; tapping before all five entries exist
        // could miss the named cell.
        Await.until(() -> services.getAdapter().getCount() == 5);
        ShopScreens.tap(services, "精致洗车");
        ShopScreens.tap(screen.<GridView>findViewById(R.id.car_name), "丰田");
        ShopScreens.tap(screen.<GridView>findViewById(R.id.car_type), "RAV4");
        screen.findViewById(R.id.confirm_btn).performClick();
        shown = stores(wash.getWindow().getDecorView(), shown);
        // Screening leaves one store, and its goods no longer start with the standard wash that
        // headed the unscreened list.
        assertEquals("车洁士洗车（武林店）\n普通洗车 | 精致洗车\n杭州市下城区体育场路200号 1.0km\n"
                + "精致洗车（SUV）\n￥50.00\n已售64\n内饰深度清洁\n￥80.00\n已售20", shown);
        // Each selected filter value is sent followed by a comma, so a single choice gives a
        // string such as "2,".
        assertEquals("2,", lastRequest().get("filterCareService"));
        assertEquals("20,", lastRequest().get("filterCareSeries"));
        assertEquals("103,", lastRequest().get("filterCareType"));

        // After screening, group 0 is the only store left.
        WashStoreDetailsActivity store = open(wash, 0);
        assertTrue(App.text(store.getWindow().getDecorView()).contains(
                "车洁士洗车（武林店）\n(距1.0km)\n专业手工洗车，十五分钟快洗\n杭州市下城区体育场路200号\n本店商品(3)"));
        takeCoupon(store, 1);
        // The toast is polled for, not read once, since the coupon result may arrive after the
        // click returns.
        Await.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The claimed coupon shows up in the member's coupon list, and the request names the
        // store's seller.
        assertEquals("C102", member.coupons.get(0).get("couponId"));
        assertEquals("S001", server.calls("api/getCoupon.do").get(0).params.get("sellerId"));
    }

    @Test
    public void searchFindsGoodsByNameAndASoldOutCouponIsRefused() {
        Accounts.Member member = App.logIn();
        WarshCarListActivity wash = (WarshCarListActivity) ShopScreens.category(ShopScreens.serviceTab(), "洗车");
        wash.findViewById(R.id.search_bar_rl).performClick();
        SeachWarshCarListActivity search = (SeachWarshCarListActivity) App.next(wash);
        EditText keyWord = search.findViewById(R.id.search_edt);

        search.findViewById(R.id.search_tv).performClick();
        // An empty keyword is refused with a toast right away, so the toast is read without
        // waiting.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        keyWord.setText("轮胎");
        search.findViewById(R.id.search_tv).performClick();
        // A keyword with no match shows the no-record view instead of rows.
        Await.until(() -> search.findViewById(R.id.no_record_ll).isShown());

        keyWord.setText("打蜡");
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("蓝天汽车服务中心（湖滨店）\n普通洗车 | 打蜡美容\n杭州市上城区平海路50号 2.0km\n打蜡套餐\n￥150.00\n原价：180.00\n已售5",
                stores(search.getWindow().getDecorView(), ""));
        // Search reuses api/washStoreList.do, sending the keyword as name with the same
        // businessType as the list.
        assertEquals("打蜡", lastRequest().get("name"));
        assertEquals("0", lastRequest().get("businessType"));
        // The call count from before the pull-to-refresh lets the next wait tell that the refresh
        // sent a new search.
        int searches = server.calls("api/washStoreList.do").size();
        ((PtrClassicFrameLayout) search.findViewById(R.id.test_list_view_frame)).autoRefresh(true);// 下拉刷新：再搜一次
        App.wait(1000);
        Await.until(() -> server.calls("api/washStoreList.do").size() > searches);

        WashStoreDetailsActivity store = open(search, 0);
        takeCoupon(store, 0);
        // Coupon 0 of this store is expected to be refused as sold out, and nothing is added to
        // the member's coupons.
        Await.until(() -> "优惠券已被抢光了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(member.coupons.isEmpty());
    }
}
