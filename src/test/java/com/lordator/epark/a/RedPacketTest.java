/*
 * Checks the red-packet popup that HomeActivity opens on start. A logged-in member claims it once
 * and its amount lands in their balance, while a visitor who taps it is sent to log in.
 * StandInServer is reset before each test.
 */
package com.lordator.epark.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /**
     * Waits for the application's latest popup window to appear, then returns it. It does not
     * check that the popup is the red packet.
     */
    private static PopupWindow redPacket() {
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newMemberReceivesTheRedPacketOnce() {
        Accounts.Member member = App.logIn();
        App.start(HomeActivity.class);
        PopupWindow popup = redPacket();
        assertEquals("10", ((TextView) popup.getContentView().findViewById(R.id.qian)).getText().toString());
        popup.getContentView().findViewById(R.id.dianji).performClick();
        Await.until(() -> !popup.isShowing());
        assertTrue(ShadowToast.showedToast("红包已领取，请到我的钱包页面查看余额"));
        // The 10 shown in the popup is credited to the member on the server.
        assertEquals(10.0, member.balance, 0.001);

        App.start(HomeActivity.class);
        // Two nearby-parking requests mean the second HomeActivity has loaded. The short wait then
        // gives it time to open a popup.
        Await.until(() -> server.calls("api/nearbyParkingImei.do").size() == 2);
        App.wait(100);
        // The latest popup is still the claimed one, so the second start opened no new red packet.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void visitorIsAskedToLogInFirst() {
        HomeActivity home = App.start(HomeActivity.class);
        redPacket().getContentView().findViewById(R.id.dianji).performClick();
        Await.until(() -> ShadowToast.showedToast("请登录，登录后即可领取红包"));
        // Besides the toast, the tap starts LoginActivity from home.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
