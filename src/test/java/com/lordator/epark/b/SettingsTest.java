/*
 * Covers the settings screen reached from the personal tab: changing the login password, setting
 * the pay password, sending feedback, the about page with its update button and hotline, and
 * logging out. The first test follows the successful path, checking each step against the member
 * object on StandInServer. The second feeds input rejected on the device, wrong passwords only the
 * server catches, and a cancelled logout. passwords and done serve both tests.
 */
package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.personal.ChangePwdActivity;
import com.lordator.epark.ui.activity.personal.FeedbackActivity;
import com.lordator.epark.ui.activity.personal.PayPasswordActivity;
import com.lordator.epark.ui.activity.personal.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Types the three password fields and confirms. */
    private static void passwords(Activity screen, String old, String fresh, String again) {
        Steps.type(screen, R.id.old_pwd_edt, old);
        Steps.type(screen, R.id.new_pwd_edt, fresh);
        Steps.type(screen, R.id.again_pwd_edt, again);
        screen.findViewById(R.id.sure_change_btn).performClick();
    }

    /**
     * Waits for the screen to close, then checks the toast it left.
     */
    private static void done(Activity screen, String toast) {
        Await.until(screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsFeedbackAboutUsAndLogOut() {
        Accounts.Member member = App.logIn();
        // Publishing version 2 makes the about page offer an update below.
        server.accounts().publish(2, 0);
        // The controller is kept so home can be paused and resumed after logout.
        ActivityController<HomeActivity> controller = Steps.personalTabController();
        HomeActivity home = controller.get();
        Activity settings = Steps.open(home, R.id.setting_iv);

        Activity change = Steps.open(settings, R.id.change_pwd_ll);
        passwords(change, "secret1", "secret22", "secret22");
        done(change, "修改成功");
        assertEquals("secret22", member.password);

        Activity pay = Steps.open(settings, R.id.pay_pwd_ll);
        // The pay password needs the current login password, which is now the one just changed.
        passwords(pay, "secret22", "123456", "123456");
        done(pay, "设置成功");
        assertEquals("123456", member.payPassword);

        Activity feedback = Steps.open(settings, R.id.feedback_ll);
        Steps.type(feedback, R.id.feedback_edt, "希望增加夜间停车提醒");
        feedback.findViewById(R.id.commit_btn).performClick();
        done(feedback, "提交成功");
        // The stored feedback entry holds the member id and the text, joined here for one
        // comparison.
        assertEquals(member.memberId + "=希望增加夜间停车提醒", String.join("=", server.personal().feedbacks().get(0).values()));

        Activity about = Steps.open(settings, R.id.about_us_ll);
        assertEquals("V1.0", Steps.text(about, R.id.version_code_tv));
        // The update button appears once the newer version published above is found.
        Await.until(() -> Steps.shown(about, R.id.at_once_update));
        about.findViewById(R.id.phone_ll).performClick();
        // negative_btn confirms the call dialog, which then starts a dial intent for the hotline.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());

        settings.findViewById(R.id.quit_login_btn).performClick();
        // Here too negative_btn confirms. Logging out clears the server token and the saved login
        // data.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        Await.until(settings::isFinishing);
        assertNull(member.token);
        assertNull(PersistentUtil.loadLoginData(settings));
        // Resuming home rereads the login state, so the login button comes back.
        controller.pause().resume();
        assertTrue(Steps.shown(home, R.id.login_btn));
    }

    @Test
    public void passwordRulesAndTheServersFailures() {
        Accounts.Member member = App.logIn();
        ChangePwdActivity change = App.start(ChangePwdActivity.class);
        // Each row is old, new and repeated password with the expected toast: an empty old one, a
        // three-character new one, and a mismatched repeat.
        String[][] cases = {
            {"", "secret22", "secret22", "原密码不能为空"},
            {"secret1", "123", "123", "请输入6位以上密码"},
            {"secret1", "secret22", "secret23", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            passwords(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks and is refused by the server, leaving the
        // password unchanged.
        passwords(change, "secret9", "secret22", "secret22");
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", member.password);

        PayPasswordActivity pay = App.start(PayPasswordActivity.class);
        // Five digits fail the six-digit rule locally.
        passwords(pay, "secret1", "12345", "12345");
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        // The pay screen checks the login password on the server, and a wrong one leaves no pay
        // password set.
        passwords(pay, "secret9", "123456", "123456");
        Await.until(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(member.payPassword);

        FeedbackActivity feedback = App.start(FeedbackActivity.class);
        // Empty feedback is refused before any request.
        feedback.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("api/feedback.do").isEmpty());

        SettingActivity settings = App.start(SettingActivity.class);
        settings.findViewById(R.id.quit_login_btn).performClick();
        // positive_btn cancels, so settings stays open and no logout request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertFalse(settings.isFinishing());
        assertTrue(server.calls("api/quitLogin.do").isEmpty());
    }
}
