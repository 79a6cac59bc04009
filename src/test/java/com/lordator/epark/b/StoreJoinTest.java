package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.personal.BusinessLicenseActivity;
import com.lordator.epark.ui.activity.personal.StoreJoinActivity;
import com.lordator.epark.ui.activity.personal.StoreNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import cn.finalteam.galleryfinal.GalleryFinal;

@RunWith(RobolectricTestRunner.class)
public class StoreJoinTest {

    /** The form's rows and what the user writes in them. */
    private static final Object[][] FORM = {
        {R.id.store_name_ll, "好车汽修"}, {R.id.store_address_ll, "徐汇区漕溪北路1号"}, {R.id.tel_ll, "13912345678"},
        {R.id.manage_scope_ll, "洗车保养"}, {R.id.store_content_ll, "十年老店"}, {R.id.phone_ll, "13912345678"},
        {R.id.principal_ll, "张三"}, {R.id.mailbox_ll, "shop@example.com"}, {R.id.open_bank_ll, "工商银行"},
        {R.id.bank_card_number_ll, "6222020000000000"},
    };

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Writes a row through StoreNameActivity and hands it back to the form. */
    private static void write(Activity join, int row, String text) {
        Activity editor = Steps.open(join, row);
        // Only the two phone rows type into tel_edt. Every other row, the mailbox included, types
        // into store_name_edt, so a new phone-type row must be added to this check.
        boolean phone = row == R.id.tel_ll || row == R.id.phone_ll;
        Steps.type(editor, phone ? R.id.tel_edt : R.id.store_name_edt, text);
        // title_right_tv saves the entry; Steps.back then hands the editor's result code and
        // intent to the form's result handling by hand.
        editor.findViewById(R.id.title_right_tv).performClick();
        Steps.back(join, editor);
    }

    @Test
    public void signUpWithLicencePhotoFromTheGallery() throws Exception {
        Accounts.Member member = App.logIn();
        Activity join = Steps.open(Steps.personalTab(), R.id.store_join_ll);
        for (Object[] row : FORM) {
            write(join, (Integer) row[0], (String) row[1]);
        }

        Activity licence = Steps.open(join, R.id.business_license_ll);
        // Grants the permissions and registers the media store provider before the image is
        // tapped, so the picture flow starts with them in place.
        Steps.grantCamera();
        licence.findViewById(R.id.first_iv).performClick();
        Steps.clickInPopup(R.id.gallery_photo_tv);
        File photo = Steps.picture(RuntimeEnvironment.getApplication().getCacheDir() + "/licence.jpg");
        // The test stops here if pick reports false; the upload is then awaited through its
        // success toast rather than a fixed delay.
        assertTrue(GalleryFinal.pick(photo.getPath()));
        Await.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        licence.findViewById(R.id.title_right_tv).performClick();
        Steps.back(join, licence);
        // Once the licence result is back, the form's upload label reads 上传.
        assertEquals("上传", Steps.text(join, R.id.upload_tv));

        join.findViewById(R.id.checkbox).performClick();
        join.findViewById(R.id.commit_btn).performClick();
        // Commit runs asynchronously, so the test waits for the form to finish before reading the
        // toast and the stored sign-up.
        Await.until(join::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.personal().storeJoins().get(0);
        assertEquals("好车汽修", sent.get("name"));
        // Both phone rows hold the same number, so this match alone does not show which row
        // preserve03 came from.
        assertEquals("13912345678", sent.get("preserve03"));
        assertEquals("shop@example.com", sent.get("preserve04"));
        // The stored image path joins the member id, "1_" and the picked file's name; for a member
        // id of 7 it reads upload/7/1_licence.jpg.
        assertEquals("upload/" + member.memberId + "/1_licence.jpg", sent.get("img"));
    }

    @Test
    public void formChecksThenOnePhoneSignsUpOnce() {
        App.logIn();
        StoreJoinActivity join = App.start(StoreJoinActivity.class);
        join.findViewById(R.id.commit_btn).performClick();
        // The agreement is checked before the licence. The checkbox toggles on each click, so the
        // single click below leaves it ticked.
        assertEquals("请阅读并同意入驻协议", ShadowToast.getTextOfLatestToast());
        join.findViewById(R.id.checkbox).performClick();
        join.findViewById(R.id.commit_btn).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // Saving the licence screen with no picture gives the same licence message.
        App.start(BusinessLicenseActivity.class).findViewById(R.id.title_right_tv).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // Flag 2 is paired with tel_edt and flag 7 with store_name_edt; the seven-digit number and
        // the address without @ are both refused.
        assertEquals("请输入正确的手机号", edit(2, R.id.tel_edt, "1391234"));
        assertEquals("邮箱格式不正确", edit(7, R.id.store_name_edt, "shop.example.com"));
        // None of the refused attempts reached the sign-up endpoint.
        assertTrue(server.calls("api/storeJoin.do").isEmpty());

        // submit starts a fresh form each time with identical answers, so both submissions carry
        // the same phone number.
        StoreJoinActivity first = submit();
        Await.until(first::isFinishing);
        StoreJoinActivity second = submit();
        // The second submission ends with this toast and its screen stays open, while the server
        // still holds a single sign-up.
        Await.until(() -> "改手机号已被占用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals(1, server.personal().storeJoins().size());
    }

    /** What StoreNameActivity says when a row of the given flag is saved with this text. */
    private static String edit(int flag, int field, String text) {
        // Starts the editor directly with an empty name, so only the typed text is checked.
        StoreNameActivity editor = App.start(StoreNameActivity.class, new Intent().putExtra("flag", flag).putExtra("name", ""));
        Steps.type(editor, field, text);
        editor.findViewById(R.id.title_right_tv).performClick();
        // A refused entry must leave the editor open.
        assertFalse(editor.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** The whole form, as StoreNameActivity and BusinessLicenseActivity hand it back, sent. */
    private static StoreJoinActivity submit() {
        StoreJoinActivity form = App.start(StoreJoinActivity.class);
        for (Object[] row : FORM) {
            // Each row, phone and mailbox rows included, is answered under the one extra
            // storeName; the licence row answers with url instead.
            answer(form, (Integer) row[0], new Intent().putExtra("storeName", (String) row[1]));
        }
        answer(form, R.id.business_license_ll, new Intent().putExtra("url", "upload/licence.jpg"));
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.commit_btn).performClick();
        return form;
    }

    private static void answer(Activity form, int row, Intent result) {
        form.findViewById(row).performClick();
        // Takes the intent the click started for result and feeds it back with RESULT_OK; if the
        // row started nothing, the lookup is null and the test fails here.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }
}
