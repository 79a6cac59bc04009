/*
 * Drives the shopping cart through Robolectric, reached from the 服务 tab as a user reaches it, and
 * checks both the screens and the requests the server receives. Each test adds goods to the
 * member's cart directly on the server. It then opens the cart with Steps.openCart, which waits
 * until the title counts the expected goods. Reopening the cart at the end shows that the changes
 * were stored by the server and not only on screen.
 */
package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.order.ChoiceAddressActivity;
import com.lordator.epark.ui.activity.order.ShoppingCartSubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShoppingCartTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        // Runs before logIn, so the server forgets the carts of earlier tests and screens left
        // from earlier tests stop receiving this test's EventBus events.
        Steps.reset();
        member = App.logIn();
    }

    @Test
    public void changeQuantityDeleteSelectAndSettle() {
        Steps.SERVER.orders().addToCart(member, "G001", 1);
        Steps.SERVER.orders().addToCart(member, "G003", 2);
        Activity cart = Steps.openCart(2);
        assertEquals("车洁士洗车（武林店）", Steps.text(cart, R.id.store_name_tv));

        // Steps.click only finds visible views, so this title click has to come before the plus
        // and delete buttons are clicked by row index.
        cart.findViewById(R.id.title_right_tv).performClick();
        App.wait(100);
        Steps.click(cart, R.id.cart_plus_tv, 0);
        Steps.answered();
        // G001 was added with count 1, so one tap on plus in row 0 sends count 2 in the update
        // request.
        assertEquals("2", Steps.SERVER.calls("api/updateShoppingCart.do").get(0).params.get("count"));
        Steps.click(cart, R.id.goods_del_tv, 1);
        // Deleting row 1, G003, leaves one good; the title is polled because the deletion is
        // answered asynchronously.
        Await.until(() -> "购物车(1)".equals(Steps.text(cart, R.id.title_tv)));
        cart.findViewById(R.id.title_right_tv).performClick();

        cart.findViewById(R.id.checkbox_ll).performClick();
        App.wait(100);
        assertEquals("结算(1)", Steps.text(cart, R.id.settlement_tv));
        // The two remaining units of G001 make up this total, and the settle button counts one
        // selected good.
        assertEquals("￥60.00", Steps.text(cart, R.id.total_pricce_tv));
        cart.findViewById(R.id.settlement_tv).performClick();
        Activity submit = App.next(cart);
        assertEquals(ShoppingCartSubmitActivity.class, submit.getClass());
        assertEquals("[{\"goodId\":\"G001\",\"count\":\"2\"}]", submit.getIntent().getStringExtra("goodsJson"));
        Steps.answered();
        assertEquals("请选择服务地址", App.text(submit.findViewById(R.id.no_address_ll)));// 没有地址：点这一行选地址
        submit.findViewById(R.id.no_address_ll).performClick();
        assertEquals(ChoiceAddressActivity.class, App.next(submit).getClass());

        // 重新进入购物车：数量与删除都已保存
        Activity again = Steps.openCart(1);
        // One good remains and it has count 2, so the server stored both the plus and the delete.
        assertEquals("x2", Steps.text(again, R.id.goods_nums_tv));
    }

    @Test
    public void nothingSelectedOrEmptyCart() {
        Steps.SERVER.orders().addToCart(member, "G002", 1);
        Activity cart = Steps.openCart(1);
        cart.findViewById(R.id.settlement_tv).performClick();
        // With no row selected, settling stops at a toast; Steps.started consumes the started
        // intents while it looks for the submit screen.
        assertEquals("请选择商品", Steps.toast());
        assertFalse(Steps.started(cart, ShoppingCartSubmitActivity.class));

        cart.findViewById(R.id.delete_tv).performClick();
        // Delete with nothing selected still sends one delete request, yet the title keeps
        // counting one good afterwards.
        Await.until(() -> Steps.SERVER.calls("api/delShoppingCart.do").size() == 1);
        App.wait(100);
        assertEquals("购物车(1)", Steps.text(cart, R.id.title_tv));

        cart.findViewById(R.id.title_right_tv).performClick();
        App.wait(100);
        Steps.click(cart, R.id.goods_del_tv, 0);
        // Deleting the only row brings up the empty view and drops the title to zero; the reopened
        // cart shows the empty view as well.
        Await.until(() -> cart.findViewById(R.id.no_record_ll).getVisibility() == View.VISIBLE);
        assertEquals("购物车(0)", Steps.text(cart, R.id.title_tv));
        Activity again = Steps.openCart(0);
        Await.until(() -> again.findViewById(R.id.no_record_ll).getVisibility() == View.VISIBLE);
    }
}
