/*
 * Drives the traffic-violation inquiry screen under Robolectric against a local server whose juhe
 * and OCR addresses Park.server sets. Each test starts from setUp, which resets that server, logs
 * in and opens the screen from the home parking tab. The plate, smallCar and crop helpers then
 * walk the screen's own steps (province grid, vehicle-type dialog, photo crop) in the order the
 * screen needs them. The tests cover a full query that reaches IllegalInquiryResult, the field
 * checks and server refusals that hold the query back, and licence photos from the gallery and the
 * camera that the OCR fails to read.
 */
package com.lordator.epark.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.newpark.IllegalInquiry;
import com.lordator.epark.ui.activity.newpark.IllegalInquiryResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IllegalInquiryTest {

    /**
     * Shared with the helpers, which read the calls the screen sent so that tests can assert on
     * their parameters.
     */
    private StandInServer server;
    private IllegalInquiry inquiry;

    @Before
    public void setUp() {
        server = Park.server();
        App.logIn();
        inquiry = (IllegalInquiry) Park.open(R.id.IllegalInquiry);
        // Holds each test back until the screen has put a province abbreviation in R.id.abbr;
        // queryShowsThePlatesViolations expects that default to be 浙.
        Await.until(() -> text(R.id.abbr).length() > 0);
    }

    private String text(int id) {
        return ((TextView) inquiry.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) inquiry.findViewById(id)).setText(text);
    }

    /** The plate without its province, then the province picked from the grid (which asks for the city's rules). */
    private void plate(String rest, int province) {
        // The remainder is typed first, because tapping the province row with only A123 typed
        // brings up the enter-plate toast instead, as the second test shows.
        type(R.id.BrandName, rest);
        Park.click(inquiry, R.id.abbrLi);
        // Counting carPre calls before the tap lets the wait below end only on the request this
        // pick sends, not on one left over from an earlier plate() call.
        int before = server.calls("juhe/wz/carPre").size();
        ((GridView) inquiry.findViewById(R.id.gridView)).performItemClick(null, province, 0);
        Await.until(() -> server.calls("juhe/wz/carPre").size() > before);
        // Gives the carPre answer 300 ms to reach the screen, so that the engine hint or the
        // unsupported-city toast is in place before the caller asserts.
        Park.settle();
    }

    private void smallCar() {
        Park.click(inquiry, R.id.cartype);
        // Picks the dialog's first entry; the query then sends hpzl 02, as the first test checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    @Test
    public void queryShowsThePlatesViolations() {
        assertEquals("浙", text(R.id.abbr));
        // The typed A12345 plus the picked province make 浙A12345, which the result screen later
        // shows as its title.
        plate("A12345", 0);
        // Once the carPre answer is in, the hint asks for the last six engine digits.
        assertEquals("请输入您的发动机号后6位", ((EditText) inquiry.findViewById(R.id.engine)).getHint().toString());
        type(R.id.engine, "654321");
        type(R.id.classx, "123456");
        smallCar();
        Park.click(inquiry, R.id.button);
        // The query answer comes back asynchronously, so the test waits for a pending started
        // activity before App.next builds it.
        Await.until(() -> shadowOf(inquiry).peekNextStartedActivity() != null);

        Activity result = App.next(inquiry);
        assertEquals(IllegalInquiryResult.class, result.getClass());
        assertEquals("浙A12345", ((TextView) result.findViewById(R.id.title_tv)).getText().toString());
        ListView list = result.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(App.text(list.getAdapter().getView(0, null, list)).contains("机动车违反禁令标志指示的"));
        // The params show what the screen built from its fields: hphm is the province plus the
        // typed remainder, city is ZJ_HZ, and hpzl is 02 from smallCar's first entry.
        Map<String, String> sent = server.calls("api/illegalQuery.do").get(0).params;
        assertEquals("浙A12345", sent.get("hphm"));
        assertEquals("ZJ_HZ", sent.get("city"));
        assertEquals("02", sent.get("hpzl"));
    }

    /**
     * The checks run in a fixed order: plate, then vehicle type, then engine number, then frame
     * number. Each toast names the first field still missing, and none of these taps sends a
     * query.
     */
    @Test
    public void eachFieldIsCheckedBeforeTheQueryAndTheServersAnswersAreShown() {
        type(R.id.BrandName, "A123");
        Park.click(inquiry, R.id.abbrLi);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        Park.click(inquiry, R.id.button);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        // A99999 passes the plate check that A123 failed, so the next tap reports the missing
        // vehicle type.
        type(R.id.BrandName, "A99999");
        Park.click(inquiry, R.id.button);
        assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
        smallCar();
        Park.click(inquiry, R.id.button);
        assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
        type(R.id.engine, "654321");
        Park.click(inquiry, R.id.button);
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("api/illegalQuery.do").isEmpty());

        // 城市前缀不支持：聚合数据回答原因
        plate("Z12345", 0);
        assertEquals("车牌号码前缀有误或暂不支持该城市", ShadowToast.getTextOfLatestToast());

        // 发动机号位数不对：服务器拒绝，页面不跳转
        plate("A99999", 0);
        // A four-digit engine number gets past the screen's own checks and is sent, so the wait is
        // for exactly one query. The 500 ms pause then gives the refused answer time to arrive
        // before the test asserts that no screen was started.
        type(R.id.engine, "6543");
        type(R.id.classx, "123456");
        Park.click(inquiry, R.id.button);
        Await.until(() -> server.calls("api/illegalQuery.do").size() == 1);
        App.wait(500);
        assertNull(shadowOf(inquiry).peekNextStartedActivity());

        // 没有违章记录
        type(R.id.engine, "654321");
        // The same plate resent with six engine digits is the second query; its answer holds no
        // violations, so the result screen shows noPage.
        Park.click(inquiry, R.id.button);
        Await.until(() -> shadowOf(inquiry).peekNextStartedActivity() != null);
        Activity result = App.next(inquiry);
        assertEquals(View.VISIBLE, result.findViewById(R.id.noPage).getVisibility());
    }

    @Test
    public void aLicencePhotoTheOcrCannotReadIsReported() throws Exception {
        // The photo is kept in the app's cache directory, so Uri.fromFile hands the screen a file
        // it can read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        save(photo);
        Park.click(inquiry, R.id.setCamera);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);// 相册
        Intent pick = shadowOf(inquiry).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with the photo's URI answers the ACTION_PICK request; the screen then starts
        // the crop request that crop() handles.
        shadowOf(inquiry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop();

        // The upload names the image crop.jpg and sends type 0. Because the OCR recognises
        // nothing, the engine field stays empty.
        Map<String, String> sent = server.calls("ocr/ocr/drivinglicence").get(0).params;
        assertEquals("crop.jpg", sent.get("image"));
        assertEquals("0", sent.get("type"));
        assertEquals("", ((EditText) inquiry.findViewById(R.id.engine)).getText().toString());
    }

    @Test
    public void aLicencePhotoFromTheCameraGoesThroughTheFileProvider() throws Exception {
        // With CAMERA granted, the dialog's second item starts ACTION_IMAGE_CAPTURE, whose output
        // URI must use the app's FileProvider authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Park.click(inquiry, R.id.setCamera);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);// 拍照
        Intent camera = shadowOf(inquiry).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lordator.epark.fileProvider", photo.getAuthority());
        // The camera answers with null data because it writes the picture to EXTRA_OUTPUT. The
        // crop request must therefore point at that same URI, which the next assertion checks.
        shadowOf(inquiry).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(inquiry).peekNextStartedActivityForResult().intent.getData());
        crop();
    }

    /** The crop screen hands back its picture; the OCR recognises nothing. */
    private void crop() throws Exception {
        // Both photo tests end here. The crop intent's EXTRA_OUTPUT is where the screen reads the
        // cropped picture, so a PNG is written there before RESULT_OK comes back. The wait then
        // lasts until the OCR's failure toast appears.
        Intent crop = shadowOf(inquiry).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        save(new File(cropped.getPath()));
        shadowOf(inquiry).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Await.until(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void save(File file) throws Exception {
        // The parent directory is created first, since the cache or crop path may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30×20 ARGB bitmap, never drawn on, is enough for the screen to decode and upload.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
