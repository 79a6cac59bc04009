package com.lordator.epark.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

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
        server.messages().post(member, 0, "系统维护通知", "今晚 23:00 系统维护");
        server.messages().post(member, 1, "周末停车五折", "武林广场停车场周末五折");
        HomeActivity home = App.start(HomeActivity.class);
        View mine = mine(home);
        Await.until(() -> mark(mine) == R.mipmap.ic_new_message);

        int checks = server.calls("api/newMessages.do").size();
        mine.findViewById(R.id.msg_ll).performClick();
        Activity messages = App.next(home);
        assertEquals(MessageActivity.class, messages.getClass());
        App.wait(1200);
        Await.until(() -> App.text(messages.getWindow().getDecorView()).contains("今晚 23:00 系统维护"));
        assertTrue(App.text(messages.getWindow().getDecorView()).contains("周末停车五折"));
        assertEquals("0", server.calls("api/readMessages.do").get(0).params.get("messageType"));
        // 系统消息已读后刷新提醒：活动消息仍未读
        Await.until(() -> server.calls("api/newMessages.do").size() > checks);
        assertEquals(R.mipmap.ic_new_message, mark(mine));

        messages.findViewById(R.id.viewpager_right_ll).performClick();
        App.wait(500);
        Await.until(() -> mark(mine) == R.mipmap.ic_message);
        assertEquals("1", server.calls("api/readMessages.do").get(1).params.get("messageType"));
    }

    @Test
    public void eachTabListsOnlyItsKindForThisMember() {
        Accounts.Member other = server.accounts().add("13800000002", "secret2");
        server.messages().post(other, 0, "别人的通知", "不该看到");
        server.messages().post(member, 1, "新店开业", "新店开业送券");
        HomeActivity home = App.start(HomeActivity.class);
        View mine = mine(home);
        mine.findViewById(R.id.msg_ll).performClick();
        Activity messages = App.next(home);
        App.wait(1200);
        Await.until(() -> server.calls("api/myMessage.do").size() == 2);
        App.wait(10);
        View system = messages.findViewById(R.id.vp_pager);
        String shown = App.text(system);
        assertTrue(shown.contains("新店开业"));
        assertFalse(shown.contains("别人的通知"));
        // 系统消息页没有消息，显示无记录
        assertEquals(1, count(system, R.id.no_record_ll));
    }

    private static View mine(HomeActivity home) {
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        App.wait(100);
        return home.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    private static int mark(View mine) {
        ImageView msg = mine.findViewById(R.id.msg_iv);
        return msg.getDrawable() == null ? 0 : shadowOf(msg.getDrawable()).getCreatedFromResId();
    }

    /** 可见的某 id 视图个数 */
    private static int count(View view, int id) {
        int n = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += count(((android.view.ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
