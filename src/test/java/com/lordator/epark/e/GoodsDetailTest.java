/*
 * Tests WashGoodsDetailsActivity. Reached from the service tab, it shows a goods item's store,
 * prices and promotions; it adds the item to the member's cart and, on buying, hands it to
 * OrderSubmitActivity. As a guest it refuses the cart and sends the user to LoginActivity, and
 * goods taken off sale close the page with a toast. The server is reset before each test, and the
 * carts and calls it records are checked.
 */
package com.lordator.epark.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.order.OrderSubmitActivity;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * The shared server instance, reset in setUp so carts and recorded calls start empty.
     */
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /**
     * Opens the detail page directly by goods id, without going through the shop.
     */
    private static WashGoodsDetailsActivity goods(String goodsId) {
        return App.start(WashGoodsDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
    }

    @Test
    public void goodsShowsItsPromotionsGoesToTheCartAndIsBoughtNow() {
        Accounts.Member member = App.logIn();
        HomeActivity home = ShopScreens.serviceTab();
        ExpandableListView stores = ShopScreens.fragment(home).getView().findViewById(R.id.listview);
        // The first goods row under the first store opens the detail page.
        stores.getExpandableListAdapter().getChildView(0, 0, false, null, stores).findViewById(R.id.store_goods_ll).performClick();
        WashGoodsDetailsActivity detail = (WashGoodsDetailsActivity) App.next(home);
        // A non-empty name means the goods answer has been shown.
        Await.until(() -> ((TextView) detail.findViewById(R.id.goods_name_tv)).length() > 0);
        assertTrue(App.text(detail.getWindow().getDecorView()).contains("标准洗车（轿车）\n车洁士洗车（武林店）\n"
                + "车身泡沫清洗、轮毂清洁、玻璃擦拭\n杭州市下城区体育场路200号(距1.0km)\n电话\n0571-80000001"));
        assertTrue(App.text(detail.getWindow().getDecorView()).contains("30.00\n原价：￥35.00\n满100减10\n第二件半价\n本店其他商品(2)"));

        // coupon2_tv opens the second promotion's rules in a popup.
        detail.findViewById(R.id.coupon2_tv).performClick();
        ListView rules = ShopScreens.popup().getContentView().findViewById(R.id.listview);
        assertEquals("同一商品第二件半价\n每单限一次", ShopScreens.rows(rules));

        detail.findViewById(R.id.add_cart_iv).performClick();
        Await.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts makes the second wait need a new 添加成功 rather than seeing the first one
        // again.
        ShadowToast.reset();
        detail.findViewById(R.id.add_cart_iv).performClick();
        Await.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two adds of G001 give a cart count of 2.
        assertEquals(Collections.singletonMap("G001", 2), server.orders().cart(member));
        assertEquals("S001", server.calls("api/addShoppingCart.do").get(0).params.get("sellerId"));

        detail.findViewById(R.id.pay_tv).performClick();
        // Buying now starts OrderSubmitActivity with the item's id, name, current price and seller
        // in its extras.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("G001", buy.getStringExtra("goodsId"));
        assertEquals("标准洗车（轿车）", buy.getStringExtra("goodsName"));
        assertEquals("30.00", buy.getStringExtra("currPrice"));
        assertEquals("S001", buy.getStringExtra("sellerId"));
    }

    @Test
    public void aGuestIsSentToLogInAndGoodsTakenOffSaleCloseThePage() {
        // There is no login after the reset, so the page opens as a guest.
        WashGoodsDetailsActivity asGuest = goods("G002");
        Await.until(() -> ((TextView) asGuest.findViewById(R.id.goods_name_tv)).length() > 0);
        asGuest.findViewById(R.id.add_cart_iv).performClick();
        // The add is refused at once: the toast is checked without waiting, and no add request
        // reaches the server.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("api/addShoppingCart.do").size());
        asGuest.findViewById(R.id.pay_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(asGuest).getNextStartedActivity().getComponent().getClassName());

        App.logIn();
        WashGoodsDetailsActivity offSale = goods("G009");
        // G009 closes the page by itself, and the toast gives the reason.
        Await.until(offSale::isFinishing);
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
    }
}
