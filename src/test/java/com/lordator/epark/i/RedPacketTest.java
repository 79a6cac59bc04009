/*
 * Exercises the red-packet map opened from the parking tab, and the screens that show what was
 * received. setUp resets the server and logs in. map() opens the map and waits for a packet
 * marker, open() taps the first marker and returns the new popup, and receive() claims it. Claims
 * hand out packets in the server's order: a ￥10 car-wash voucher, then a 5 cash packet, then one
 * more, then nothing. The tests follow those packets into MyVoucher's kind tabs and CashBonus's
 * balance and details, and check the Alipay account kept in preferences.
 */
package com.lordator.epark.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.newpark.CashBonus;
import com.lordator.epark.ui.activity.newpark.InputZhiFuBao;
import com.lordator.epark.ui.activity.newpark.MyVoucher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 拆红包 on the map, what the packets become: vouchers (我的代金券) and cash (现金红包). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = Park.server();
        App.logIn();
    }

    /** The map's red-packet markers. */
    private static View redPacket(Activity map) {
        // Markers are ImageView children of R.id.map whose drawable was made from
        // R.mipmap.hongbao. The first match is returned; null means no marker has been drawn yet,
        // which map() waits on.
        ViewGroup view = map.findViewById(R.id.map);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == R.mipmap.hongbao) {
                return child;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a red packet: the popup that shows what is in it, or null when nothing comes. */
    private PopupWindow open(Activity map) {
        // The latest popup is noted before the tap, so that open can tell whether the tap brought
        // up a new one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Counting parkingSpaceCoupon calls before the tap makes the wait end only on the request
        // this tap sends.
        int calls = server.calls("api/parkingSpaceCoupon.do").size();
        redPacket(map).performClick();
        Await.until(() -> server.calls("api/parkingSpaceCoupon.do").size() > calls);
        Park.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popups are compared by identity: getting the same popup as before the tap means none
        // opened, as happens once every packet is taken.
        return popup == before ? null : popup;
    }

    private void receive(PopupWindow popup) {
        // Tapping annui claims the packet. The toast is reset after 领取成功, so that a later receive
        // cannot finish on an earlier claim's toast.
        popup.getContentView().findViewById(R.id.annui).performClick();
        Await.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private Activity map() {
        Activity map = Park.open(R.id.redPacket_button);
        Await.until(() -> redPacket(map) != null);
        return map;
    }

    @Test
    public void aRedPacketOnTheMapIsOpenedAndReceived() {
        Activity map = map();
        assertEquals("拆红包", text(map.getWindow().getDecorView(), R.id.title_tv));
        Map<String, String> sent = server.calls("api/nearbyParkingSpace.do").get(0).params;
        // 30.274 is the latitude sent when no epark.location.lat property is set, and it is the
        // location where the server has packets.
        assertEquals("30.274", sent.get("latitude"));

        PopupWindow popup = open(map);
        assertEquals("洗车美容代金券", text(popup.getContentView(), R.id.type));
        assertEquals("￥10", text(popup.getContentView(), R.id.money));
        receive(popup);
        // Receiving closes the popup. The claim sends the packet's id, 101, and its type, 2.
        assertFalse(popup.isShowing());
        sent = server.calls("api/receiveCoupon.do").get(0).params;
        assertEquals("101", sent.get("id"));
        assertEquals("2", sent.get("type"));
    }

    @Test
    public void onceEveryPacketIsTakenNothingComesAndFarAwayThereAreNone() {
        Activity map = map();
        receive(open(map));
        PopupWindow cash = open(map);
        assertEquals("5", text(cash.getContentView(), R.id.money));
        receive(cash);
        receive(open(map));
        // After three claims a fourth tap opens nothing, and exactly three receiveCoupon calls
        // were made, one per claim.
        assertEquals(null, open(map));
        assertEquals(3, server.calls("api/receiveCoupon.do").size());

        // These properties move the map to a point where the server has no packets. The finally
        // block clears them so that later tests get the default latitude again.
        System.setProperty("epark.location.lat", "39.909");
        System.setProperty("epark.location.lng", "116.397");
        try {
            Park.open(R.id.redPacket_button);
            Await.until(() -> "附近暂无车位红包".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("epark.location.lat");
            System.clearProperty("epark.location.lng");
        }
    }

    @Test
    public void receivedVouchersAreListedByKind() {
        Activity vouchers = Park.open(R.id.myVoucher);
        // Waiting until noPage can be found lets the screen build its layout before the test reads
        // its visibility; with nothing received yet, noPage shows.
        Await.until(() -> vouchers.findViewById(R.id.noPage) != null);
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.noPage).getVisibility());

        // The first packet is the car-wash voucher, which then appears under voucherType3 only;
        // voucherType1 stays empty.
        receive(open(map()));
        MyVoucher again = (MyVoucher) Park.open(R.id.myVoucher);
        Await.until(() -> again.findViewById(R.id.listview) != null);
        Park.click(again, R.id.voucherType3);// 洗车美容
        ListView list = again.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(App.text(row).contains("车洁士洗车（武林店）"));
        assertTrue(App.text(row).contains("满30元可用"));
        row.findViewById(R.id.re).performClick();
        // Tapping the row's re view asks businessBranchs for the voucher's business, whose id is
        // 1.
        Await.until(() -> server.calls("api/businessBranchs.do").size() == 1);
        assertEquals("1", server.calls("api/businessBranchs.do").get(0).params.get("businessId"));

        Park.click(again, R.id.voucherType1);// 餐饮美食：没有
        assertEquals(View.VISIBLE, again.findViewById(R.id.noPage).getVisibility());
    }

    @Test
    public void aCashPacketGoesToTheCashBonusWhereTheAlipayAccountIsKept() {
        // Two claims give the ￥10 voucher and the 5 cash packet, so the balance reads 5.0 and the
        // details hold one 领取红包 row.
        Activity map = map();
        receive(open(map));
        receive(open(map));

        // Park.keep holds on to the controller, so the screen can be paused and resumed after
        // InputZhiFuBao closes.
        ActivityController<CashBonus> controller = Park.keep(R.id.CashBonus, CashBonus.class);
        CashBonus bonus = controller.get();
        Await.until(() -> "5.0".equals(text(bonus.getWindow().getDecorView(), R.id.balance)));
        ListView details = bonus.findViewById(R.id.stickyList);
        // Footer views are subtracted, since the adapter's count includes them.
        assertEquals(1, details.getAdapter().getCount() - details.getFooterViewsCount());
        assertTrue(App.text(details.getAdapter().getView(0, null, details)).contains("领取红包"));

        Park.click(bonus, R.id.inputZhiFuBao);
        InputZhiFuBao account = (InputZhiFuBao) App.next(bonus);
        ((EditText) account.findViewById(R.id.edittext)).setText("alipay@1");
        Park.click(account, R.id.confirm);
        // alipay@1 is refused with a toast. A phone number is accepted, closes the screen and is
        // saved under zhifubaoNumber in the epark preferences.
        assertEquals("支付宝账号输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.edittext)).setText("13800000001");
        Park.click(account, R.id.confirm);
        assertTrue(account.isFinishing());
        assertEquals("13800000001", RuntimeEnvironment.getApplication().getSharedPreferences("epark", 0).getString("zhifubaoNumber", null));

        // 回到现金红包：重新加载，明细不重复
        controller.pause().resume();
        Park.settle();
        // The resume makes a second cashBonusDetails call, but one row remains, so the reload
        // replaces the details instead of adding to them.
        assertEquals(2, server.calls("api/cashBonusDetails.do").size());
        assertEquals(1, details.getAdapter().getCount() - details.getFooterViewsCount());
    }
}
