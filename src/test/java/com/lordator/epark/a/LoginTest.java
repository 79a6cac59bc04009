/*
 * Drives the login screen through Robolectric against StandInServer, which setUp resets so each
 * test starts with no accounts and no recorded calls. One test logs in from the home screen's
 * personal tab and checks that the member's nickname then appears on home. The other feeds fields
 * that must be rejected on the device, then wrong credentials that only the server can reject. The
 * type helper is shared with RegisterTest.
 */
package com.lordator.epark.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /**
     * Fills phone and password, then taps login. It does not wait, so callers await the toast or
     * isFinishing themselves.
     */
    static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_edt)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void logInFromPersonalTabShowsTheMember() {
        server.accounts().add("13800000001", "secret1").nickName = "小王";
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Tab index 2 is the personal tab, which holds the login button tapped below.
        home.<android.widget.TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(2).performClick();
        App.wait(100);
        home.findViewById(R.id.login_btn).performClick();
        LoginActivity login = (LoginActivity) App.next(home);

        type(login, "13800000001", "secret1");
        Await.until(login::isFinishing);
        // Home only reads the login state again when it resumes, so the pause and resume reproduce
        // coming back from the login screen.
        controller.pause().resume();
        assertEquals("小王", ((TextView) home.findViewById(R.id.phone_tv)).getText().toString());
        // Exactly one login request shows the nickname came from a single server round trip.
        assertEquals(1, server.calls("api/login.do").size());
    }

    @Test
    public void checksTheFieldsThenShowsTheServersFailure() {
        server.accounts().add("13800000001", "secret1");
        LoginActivity login = App.start(LoginActivity.class);
        // Each row is phone, password and the expected toast: empty phone, a five-digit phone,
        // empty password, and a three-character password.
        String[][] cases = {
            {"", "secret1", "手机号不能为空"},
            {"12345", "secret1", "请输入正确的手机号"},
            {"13800000001", "", "密码不能为空"},
            {"13800000001", "123", "请输入6位以上密码"},
        };
        for (String[] c : cases) {
            type(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rows may reach the server, because the validation is all local.
        assertEquals(0, server.calls("api/login.do").size());

        // A known phone with the wrong password passes the local checks, so this is the first
        // login request.
        type(login, "13800000001", "secret2");
        Await.until(() -> server.calls("api/login.do").size() == 1 && "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "13900000009", "secret1");
        Await.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After both server refusals the login screen stays open.
        assertFalse(login.isFinishing());
    }
}
