/*
 * Robolectric tests for the message screen reached from the home screen's third tab and for the
 * unread mark on that tab, using messages posted on a reset StandInServer. mine() opens the tab
 * and returns its view, messages() taps the message row and waits for both pages (system,
 * activity) to load or show an empty or no-network state, and mark() reports which drawable
 * resource the msg_iv icon was created from. The tests pair these with the server's recorded
 * newMessages and readMessages calls to follow how reading each kind clears the mark.
 */
package com.lordator.epark.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.message.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
    }

    @Test
    public void unreadMarkClearsOnceBothKindsAreRead() {
        // One message of kind 0 (system) and one of kind 1 (activity), so the mark should clear
        // only after both pages are read.
        server.messages().post(member, 0, "系统维护通知", "今晚 23:00 系统维护");
        server.messages().post(member, 1, "周末停车五折", "武林广场停车场周末五折");
        HomeActivity home = App.start(HomeActivity.class);
        View mine = mine(home);
        // The mark becomes ic_new_message once an unread check finds the posted messages.
        Await.until(() -> mark(mine) == R.mipmap.ic_new_message);

        // Counting checks before opening lets the wait below detect a fresh check made after
        // reading.
        int checks = server.calls("api/newMessages.do").size();
        FragmentActivity messages = messages(home, mine);
        assertEquals(MessageActivity.class, messages.getClass());
        assertTrue(App.text(page(messages, 0)).contains("今晚 23:00 系统维护"));
        assertTrue(App.text(page(messages, 1)).contains("周末停车五折"));
        // Page 0 is read on opening, so the first readMessages call carries messageType 0.
        assertEquals("0", server.calls("api/readMessages.do").get(0).params.get("messageType"));
        // 系统消息已读后刷新提醒：活动消息仍未读
        Await.until(() -> server.calls("api/newMessages.do").size() > checks);
        // Activity messages are still unread, so the mark stays on ic_new_message.
        assertEquals(R.mipmap.ic_new_message, mark(mine));

        // Paging to the activity page reads kind 1; the mark then returns to ic_message and the
        // second readMessages call carries messageType 1.
        messages.findViewById(R.id.viewpager_right_ll).performClick();
        App.wait(500);
        Await.until(() -> mark(mine) == R.mipmap.ic_message);
        assertEquals("1", server.calls("api/readMessages.do").get(1).params.get("messageType"));
    }

    @Test
    public void eachTabListsOnlyItsKindForThisMember() {
        // Another member's system message must not reach this member's page, which stays empty and
        // shows no_record_ll.
        Accounts.Member other = server.accounts().add("13800000002", "secret2");
        server.messages().post(other, 0, "别人的通知", "不该看到");
        server.messages().post(member, 1, "新店开业", "新店开业送券");
        HomeActivity home = App.start(HomeActivity.class);
        FragmentActivity messages = messages(home, mine(home));
        assertTrue(App.text(page(messages, 1)).contains("新店开业"));
        // 系统消息页没有消息，显示无记录
        assertFalse(App.text(page(messages, 0)).contains("别人的通知"));
        assertTrue(visible(page(messages, 0), R.id.no_record_ll));
    }

    @Test
    public void loggedInElsewhereBothTabsShowNoNetwork() {
        HomeActivity home = App.start(HomeActivity.class);
        View mine = mine(home);
        // The token changes only after the tab has opened, so the message requests see it; both
        // pages then show no_network and not the empty-record view.
        member.token = "elsewhere";// 在别的手机上登录了
        FragmentActivity messages = messages(home, mine);
        for (int i = 0; i < 2; i++) {
            assertTrue(visible(page(messages, i), R.id.no_network));
            assertFalse(visible(page(messages, i), R.id.no_record_ll));
        }
    }

    private static View mine(HomeActivity home) {
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        App.wait(100);
        return home.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    /** 点消息进消息页，等两页（系统、活动）都加载完 */
    private static FragmentActivity messages(HomeActivity home, View mine) {
        mine.findViewById(R.id.msg_ll).performClick();
        FragmentActivity messages = (FragmentActivity) App.next(home);
        App.wait(1200);
        // Waits until both page fragments exist, then for each page until its list has rows or one
        // of the two state views is visible.
        Await.until(() -> messages.getSupportFragmentManager().getFragments().size() == 2);
        for (int i = 0; i < 2; i++) {
            View page = page(messages, i);
            ListView list = page.findViewById(R.id.park_list);
            Await.until(() -> list.getAdapter().getCount() > 0 || visible(page, R.id.no_record_ll) || visible(page, R.id.no_network));
        }
        return messages;
    }

    private static View page(FragmentActivity messages, int i) {
        // Fragment index is taken as page order: 0 system, 1 activity.
        return messages.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static boolean visible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int mark(View mine) {
        ImageView msg = mine.findViewById(R.id.msg_iv);
        // Returns 0 when the icon has no drawable; otherwise Robolectric's shadow gives the
        // resource id the drawable was created from, compared against R.mipmap ids.
        return msg.getDrawable() == null ? 0 : shadowOf(msg.getDrawable()).getCreatedFromResId();
    }
}
