/*
 * Walks the member's personal data screen: editing nickname, address, id card and sex, taking a
 * new avatar with the camera, saving, and seeing the new nickname and picture back on the personal
 * tab. It also checks the barcode fetched for a logged-in member and opened full screen. The last
 * test shows a visitor is sent to log in and an id card short of 18 digits is refused. The tests
 * read the member and profile records from StandInServer to see what arrived.
 */
package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.personal.BigPictureActivity;
import com.lordator.epark.ui.activity.personal.NicknameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Opens NicknameActivity from a row of the profile, types into it, saves and hands the text back. */
    private static void edit(Activity data, int row, int field, String text) {
        Activity editor = Steps.open(data, row);
        Steps.type(editor, field, text);
        editor.findViewById(R.id.title_right_tv).performClick();
        Steps.back(data, editor);
    }

    @Test
    public void editedProfileWithNewAvatarShowsInPersonalCentre() throws Exception {
        Accounts.Member member = App.logIn();
        HomeActivity home = Steps.personalTab();
        // With no nickname set yet, the phone number fills the name field.
        assertEquals("13800000001", Steps.text(home, R.id.phone_tv));
        assertEquals("普通会员", Steps.text(home, R.id.user_kind_tv));
        Activity data = Steps.open(home, R.id.head_iv);

        edit(data, R.id.nickname_ll, R.id.nickname_edt, "老王");
        edit(data, R.id.address_ll, R.id.address_edt, "上海市徐汇区");
        // The id-card row opens the same editor as the nickname, with the same field id.
        edit(data, R.id.id_card_number_ll, R.id.nickname_edt, "310101199001011234");
        data.findViewById(R.id.sex_ll).performClick();
        // The sex row opens a popup, and choosing man is saved as 1 below.
        Steps.clickInPopup(R.id.man_tv);
        assertEquals("男性", Steps.text(data, R.id.sex_tv));

        // 拍照换头像：相机把照片存到 ImagePopupWindow 给的路径
        Steps.grantCamera();
        data.findViewById(R.id.head_ll).performClick();
        Steps.clickInPopup(R.id.take_photo_tv);
        Intent camera = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result below carries no data, so the app reads the file Steps.picture puts at
        // AppContext.FilePath.
        Steps.picture(AppContext.FilePath);
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        Await.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String upload = server.calls("api/upload.do").get(0).params.get("upload");
        // The upload parameter is the file's name, the tail of that path.
        assertTrue(AppContext.FilePath.endsWith(upload));

        data.findViewById(R.id.title_right_tv).performClick();
        Await.until(data::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老王", member.nickName);
        assertEquals(1, member.sex);
        // The saved photo path joins the member id and the uploaded name, with a 1_ prefix on the
        // name.
        assertEquals("upload/" + member.memberId + "/1_" + upload, member.photoPath);
        assertEquals("上海市徐汇区", server.personal().profile(member).get("detailedAddress"));
        assertEquals("310101199001011234", server.personal().profile(member).get("idcard"));

        Steps.back(home, data);
        // The personal tab now shows the new nickname in place of the phone number, and the member
        // kind is unchanged.
        assertEquals("老王", Steps.text(home, R.id.phone_tv));
        assertEquals("普通会员", Steps.text(home, R.id.user_kind_tv));
        // Waits until an image is actually set in the avatar view.
        Await.until(() -> App.picture(home.findViewById(R.id.head_iv)));
    }

    @Test
    public void barcodeFromTheServerOpensFullScreen() {
        Accounts.Member member = App.logIn();
        HomeActivity home = Steps.personalTab();
        Await.until(() -> Steps.shown(home, R.id.barcode_iv));
        // The barcode is requested with the member's token.
        assertEquals(member.token, server.calls("api/myBarcode.do").get(0).params.get("token"));

        Activity big = Steps.open(home, R.id.barcode_iv);
        assertEquals(BigPictureActivity.class, big.getClass());
        // The big picture screen receives a barcode path built from the member id and phone.
        assertEquals("barcode/" + member.memberId + "_13800000001.png", big.getIntent().getStringExtra("barcode"));
        Await.until(() -> ((ImageView) big.findViewById(R.id.barcode_iv)).getDrawable() != null);
        big.findViewById(R.id.barcode_iv).performClick();
        // Tapping the full-screen barcode closes it.
        assertTrue(big.isFinishing());
    }

    @Test
    public void profileNeedsLoginAndAnIdCardOfEighteenDigits() {
        HomeActivity visitor = Steps.personalTab();
        // Visitors get no barcode, and tapping the avatar opens login instead of the profile.
        assertFalse(Steps.shown(visitor, R.id.barcode_iv));
        assertEquals(LoginActivity.class, Steps.open(visitor, R.id.head_iv).getClass());

        App.logIn();
        Activity data = Steps.open(Steps.personalTab(), R.id.head_iv);
        data.findViewById(R.id.title_right_tv).performClick();
        // Saving a profile with no id card is refused.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        Activity idCard = Steps.open(data, R.id.id_card_number_ll);
        assertEquals(NicknameActivity.class, idCard.getClass());
        // Fourteen digits, four short of eighteen, are refused in the editor, which stays open and
        // sends nothing.
        Steps.type(idCard, R.id.nickname_edt, "31010119900101");
        idCard.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(idCard.isFinishing());
        assertTrue(server.calls("api/changePersonalData.do").isEmpty());
    }
}
