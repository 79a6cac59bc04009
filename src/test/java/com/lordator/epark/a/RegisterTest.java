/*
 * Covers signing up, SMS verification codes and password reset through the login, register and
 * forgot-password screens. StandInServer is reset before each test, and SMS permissions are
 * granted. The tests type the codes the server's accounts issued. askCode ties each tap on the
 * code button to the server's cumulative count of verification calls, so tests pass the running
 * total. The first test goes on to fill in the profile screen that follows the first login after
 * registering. The third shows that a login after a password reset skips that screen.
 */
package com.lordator.epark.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.RegisterData;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.AgreementActivitye;
import com.lordator.epark.ui.activity.AgreementTwoActivitye;
import com.lordator.epark.ui.activity.ForgetPwdActivity;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.RegisterActivity;
import com.lordator.epark.ui.activity.personal.RegisterPersonalDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13800000002";
    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits for the server's answer (a toast). */
    private void askCode(Activity screen, int calls) {
        // Taken before the tap so that a toast left by earlier steps cannot end the wait early.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.get_code_btn).performClick();
        // calls is a running total for the whole test, not per screen. In
        // codesAreLimitedAndMustMatch the register screen makes call 1 and the forgot-password
        // screen makes calls 2 and 3.
        Await.until(() -> server.calls("api/verification.do").size() == calls && ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void registerWithTheSmsCodeThenTheFirstLoginAsksForTheProfile() {
        LoginActivity login = App.start(LoginActivity.class);
        login.findViewById(R.id.register_tv).performClick();
        RegisterActivity register = (RegisterActivity) App.next(login);
        register.findViewById(R.id.serves_tv).performClick();
        // The terms and privacy links each start an agreement screen, and App.next returns what
        // register started.
        assertEquals(AgreementActivitye.class, App.next(register).getClass());
        register.findViewById(R.id.private_tv).performClick();
        assertEquals(AgreementTwoActivitye.class, App.next(register).getClass());

        set(register, R.id.phone_edt, PHONE);
        askCode(register, 1);
        Button codeButton = register.findViewById(R.id.get_code_btn);
        // Once a code is sent, the button is disabled and shows a 60-second countdown.
        assertFalse(codeButton.isEnabled());
        assertEquals("60秒后重新获取", codeButton.getText().toString());
        set(register, R.id.pwd_edt, "secret1");
        set(register, R.id.code_edt, server.accounts().code(PHONE));
        // The code field holds the code the server issued for this phone, so the check passes.
        register.findViewById(R.id.next_btn).performClick();
        Await.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.accounts().member(PHONE));

        // Hands login the OK result of the register screen, as the system would once it finishes.
        // The next login then also starts RegisterPersonalDataActivity.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Activity.RESULT_OK, new Intent());
        LoginTest.type(login, PHONE, "secret1");
        Await.until(login::isFinishing);
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterPersonalDataActivity.class.getName(), profile.getComponent().getClassName());

        // The profile screen is started with the very intent login issued, so it gets the same
        // extras.
        RegisterPersonalDataActivity data = App.start(RegisterPersonalDataActivity.class, profile);
        data.findViewById(R.id.nickname_ll).performClick();
        // Each row opens an editor, and its result is fed straight back instead of driving the
        // editor screen.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("nickname", "小李"));
        data.findViewById(R.id.id_card_number_ll).performClick();
        // The id-card row also hands its text back under the "nickname" extra.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("nickname", "330102199001011234"));
        data.findViewById(R.id.save_btn).performClick();
        Await.until(data::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小李", server.accounts().member(PHONE).nickName);
        // The id card arrives as the idcard parameter of the first profile-change call.
        assertEquals("330102199001011234", server.calls("api/changePersonalData.do").get(0).params.get("idcard"));
    }

    @Test
    public void codesAreLimitedAndMustMatch() {
        // An existing account makes the register screen's code request fail with a user-exists
        // toast, while the forgot-password screen below accepts it.
        server.accounts().add(PHONE, "secret1");
        RegisterActivity register = App.start(RegisterActivity.class);
        set(register, R.id.phone_edt, PHONE);
        askCode(register, 1);
        assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());

        ForgetPwdActivity forget = App.start(ForgetPwdActivity.class);
        set(forget, R.id.phone_edt, PHONE);
        // The reset screen's first request succeeds and brings the total to 2. Asking again at
        // once is call 3, which is refused as too frequent.
        askCode(forget, 2);
        Button codeButton = forget.findViewById(R.id.get_code_btn);
        askCode(forget, 3);
        assertEquals("验证码发送过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Letting 61 seconds pass outlasts the 60-second countdown, so the button is enabled with
        // its normal label again.
        App.wait(61000);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        set(forget, R.id.new_pwd_edt, "secret2");
        set(forget, R.id.code_edt, "000000".equals(server.accounts().code(PHONE)) ? "111111" : "000000");
        // The code field got whichever six-digit string differs from the issued code, so it is
        // always wrong. For example, if the server issued 000000, the field holds 111111.
        forget.findViewById(R.id.achieve_btn).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        server.accounts().add(PHONE, "secret1");
        RegisterData registered = new RegisterData();// 这台手机上有人注册过
        // Saves a RegisterData flagged isToPersonalAct, so the test shows this saved flag alone
        // does not lead to the profile screen.
        registered.setIsToPersonalAct(true);
        PersistentUtil.saveRegisterData(RuntimeEnvironment.getApplication(), registered);
        LoginActivity login = App.start(LoginActivity.class);
        login.findViewById(R.id.forget_pwd_tv).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) App.next(login);
        set(forget, R.id.phone_edt, PHONE);
        askCode(forget, 1);
        set(forget, R.id.new_pwd_edt, "secret2");
        set(forget, R.id.code_edt, server.accounts().code(PHONE));
        forget.findViewById(R.id.achieve_btn).performClick();
        Await.until(forget::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Returns the reset screen's own result code and intent to login, as finishing it would.
        shadowOf(login).receiveResult(forget.getIntent(), shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());

        // Logs in with the password the reset just set.
        LoginTest.type(login, PHONE, "secret2");
        Await.until(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());// 不是注册后的首次登录：不完善资料
    }
}
