/*
 * Tests KindListActivity, opened from a category of the service tab. It lists a category's stores
 * and sends a new storeList request whenever the sort, area or type popup changes. Tapping a store
 * opens StoreDetailsActivity, where a coupon is claimed, navigation opens a popup and the phone
 * number leads to a dial intent. Each change is checked both by the rows shown and by the
 * parameters of the last storeList request.
 */
package com.lordator.epark.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.service.KindListActivity;
import com.lordator.epark.ui.activity.service.StoreDetailsActivity;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KindListTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** The store list once it shows something else than before. */
    private static String stores(KindListActivity kind, String before) {
        ListView list = kind.findViewById(R.id.listview);
        // A text different from before is what shows a new answer has arrived; with before empty,
        // any rows will do. A change that leaves the rows identical never meets this condition.
        Await.until(() -> !ShopScreens.rows(list).equals(before));
        return ShopScreens.rows(list);
    }

    private Map<String, String> lastRequest() {
        List<StandInServer.Call> calls = server.calls("api/storeList.do");
        // The newest storeList request; get(size - 1) throws if no request was made.
        return calls.get(calls.size() - 1).params;
    }

    @Test
    public void categoryListsItsStoresByAreaSortAndTypeThenStoreGivesCoupons() {
        Accounts.Member member = App.logIn();
        KindListActivity kind = (KindListActivity) ShopScreens.category(ShopScreens.serviceTab(), "美容");
        // Lets the first list request finish before the title and rows are read.
        App.wait(1200);
        assertEquals("美容列表", ((TextView) kind.findViewById(R.id.title_tv)).getText().toString());
        String shown = stores(kind, "");
        // The default order puts the first store ahead of the second, and on failure the message
        // is the whole list.
        assertTrue(shown, shown.indexOf("好车美容会所") < shown.indexOf("车艺坊汽车美容（文三店）"));
        assertEquals("3", lastRequest().get("type"));

        kind.findViewById(R.id.rank_ll).performClick();
        // star_ll in the rank popup swaps the two stores, and the request carries sort 0.
        ShopScreens.popup().getContentView().findViewById(R.id.star_ll).performClick();
        shown = stores(kind, shown);
        assertTrue(shown, shown.indexOf("车艺坊汽车美容（文三店）") < shown.indexOf("好车美容会所"));
        assertEquals("0", lastRequest().get("sort"));

        kind.findViewById(R.id.address_ll).performClick();
        ListView areas = ShopScreens.popup().getContentView().findViewById(R.id.listview);
        // Three areas are offered, and picking one narrows the list to a single store with no
        // coupons, sent as areaId A02.
        Await.until(() -> areas.getAdapter().getCount() == 3);
        ShopScreens.tap(areas, "文三路商圈");
        shown = stores(kind, shown);
        assertEquals("车艺坊汽车美容（文三店）\n4星商家\n杭州市西湖区文三路300号\n暂无优惠券", shown);
        assertEquals("A02", lastRequest().get("areaId"));

        // Changing the type to 保养 retitles the page and sends type 1.
        kind.findViewById(R.id.wash_car_ll).performClick();
        ShopScreens.tap(ShopScreens.popup().getContentView().findViewById(R.id.listview), "保养");
        assertTrue(stores(kind, shown).startsWith("途虎养车工场店（文三路）"));
        assertEquals("保养列表", ((TextView) kind.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("1", lastRequest().get("type"));

        // tap matches rows on contained text, so a shorter name still finds the full row.
        ShopScreens.tap(kind.findViewById(R.id.listview), "途虎养车工场店");
        StoreDetailsActivity store = (StoreDetailsActivity) App.next(kind);
        Await.until(() -> ((TextView) store.findViewById(R.id.store_name_tv)).length() > 0);
        assertTrue(App.text(store.getWindow().getDecorView()).contains(
                "途虎养车工场店（文三路）\n4.8\n保养\n杭州市西湖区文三路90号\n0571-80000002\n易帕克抵值券\n满300减30\n保养满300减30元"));
        // The coupon is claimed for the member, and the request names the store's seller S002.
        store.findViewById(R.id.get_coupon_iv).performClick();
        Await.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("C201", member.coupons.get(0).get("couponId"));
        assertEquals("S002", server.calls("api/getCoupon.do").get(0).params.get("sellerId"));

        store.findViewById(R.id.navigation_ll).performClick();
        assertTrue(ShopScreens.popup() instanceof PopupcurrencyUtils);
        store.findViewById(R.id.phone_tv).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        // negative_btn on the phone dialog is what starts the dial intent with the store's number.
        dial.findViewById(R.id.negative_btn).performClick();
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-80000002", call.getDataString());
    }

    @Test
    public void aCategoryWithoutStoresShowsNoRecord() {
        App.logIn();
        KindListActivity kind = (KindListActivity) ShopScreens.category(ShopScreens.serviceTab(), "租车");
        App.wait(1200);
        // An empty category shows no_record_ll, and its request carries type 2.
        Await.until(() -> kind.findViewById(R.id.no_record_ll).isShown());
        assertEquals("2", server.calls("api/storeList.do").get(0).params.get("type"));
    }
}
