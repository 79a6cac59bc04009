/*
 * Robolectric tests for the car-story feature: publishing a story with photos, reading it,
 * commenting, liking, sharing and tipping, plus the login prompts for logged-out users.
 * Park.server() supplies the server and Park.keep() opens CarStory through a controller kept in
 * stories, which openFirst() pauses and resumes to reload the list. publish() fills the release
 * screen, returns picked photos through a gallery result and waits for the server's publish call;
 * openFirst() then opens the top story's detail screen. Tests read toasts, dialogs, popups,
 * started intents and the server's recorded careasy calls.
 */
package com.lordator.epark.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.newpark.CarStory;
import com.lordator.epark.ui.activity.newpark.CarStoryDetails;
import com.lordator.epark.ui.activity.newpark.CarStory_Reward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarStoryTest {

    private StandInServer server;
    /**
     * Held as a controller rather than an activity so openFirst can drive pause and resume.
     */
    private ActivityController<CarStory> stories;

    @Before
    public void setUp() {
        server = Park.server();
    }

    private void openStories() {
        stories = Park.keep(R.id.carStory, CarStory.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static View child(RecyclerView list, int i) {
        // Measures and lays out at a fixed 1080×1920 so the RecyclerView creates child views;
        // without a layout pass getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** 发布 with a title, a text and the photos picked from the gallery; waits for the server's answer if sent. */
    private Activity publish(String title, File... photos) throws Exception {
        Park.click(stories.get(), R.id.title_right_tv);
        Activity release = App.next(stories.get());
        type(release, R.id.edittext, title);
        type(release, R.id.edittext2, "入口在地库B2，车位宽敞");
        if (photos.length > 0) {
            ClipData picked = null;
            for (File photo : photos) {
                // Each file gets a real 30×20 PNG so the app has an image to read and upload.
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The first photo creates the ClipData and each later one is added as an item,
                // keeping the pick order that the server later receives in myfiles.
                if (picked == null) {
                    picked = ClipData.newRawUri("", Uri.fromFile(photo));
                } else {
                    picked.addItem(new ClipData.Item(Uri.fromFile(photo)));
                }
            }
            // Tapping the first grid cell starts the gallery for a result; the test answers that
            // same intent with RESULT_OK and the clip data, as if the photos were chosen.
            child(release.findViewById(R.id.recycler), 0).performClick();
            Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
            Intent answer = new Intent();
            answer.setClipData(picked);
            shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, answer);
        }
        // Counting publish calls first lets the wait see only this one; with an empty title
        // nothing is expected to reach the server, so the wait is skipped.
        int before = server.calls("careasy/carArticle/publishArticle").size();
        Park.click(release, R.id.button);
        if (!title.isEmpty()) {
            Await.until(() -> server.calls("careasy/carArticle/publishArticle").size() > before);
            Park.settle();
        }
        return release;
    }

    /** The story at the top of the list, opened. */
    private Activity openFirst() {
        // Pausing and resuming reloads the list so the newest story is at position 0.
        stories.pause().resume();
        Park.settle();
        child(stories.get().findViewById(R.id.recycler), 0).performClick();
        Activity details = App.next(stories.get());
        // Ready once the title is filled from the server.
        Await.until(() -> text(details, R.id.articleTitle).length() > 0);
        return details;
    }

    @Test
    public void aStoryIsPublishedWithAPhotoThenReadCommentedLikedAndTipped() throws Exception {
        Accounts.Member member = App.logIn();
        openStories();
        File photos = RuntimeEnvironment.getApplication().getCacheDir();
        // Two photos, space then gate; the publish call lists them comma-joined in that order and
        // carries the member's token.
        Activity release = publish("武林广场的好车位", new File(photos, "space.png"), new File(photos, "gate.png"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        Map<String, String> sent = server.calls("careasy/carArticle/publishArticle").get(0).params;
        assertEquals("space.png,gate.png", sent.get("myfiles"));
        assertEquals(member.token, sent.get("token"));

        Activity details = openFirst();
        assertEquals(CarStoryDetails.class, details.getClass());
        assertEquals("武林广场的好车位", text(details, R.id.articleTitle));
        assertEquals(View.VISIBLE, details.findViewById(R.id.img2).getVisibility());
        // Waits until the second image view has a picture loaded.
        Await.until(() -> App.picture(details.findViewById(R.id.img2)));

        type(details, R.id.edittext, "谢谢分享");
        details.findViewById(R.id.button).performClick();
        // The comment and like counters each reach 1 once their calls complete.
        Await.until(() -> "1".equals(text(details, R.id.carArticleCommnents_size)));
        details.findViewById(R.id.zan_image).performClick();
        Await.until(() -> "1".equals(text(details, R.id.dianzan_size)));
        assertEquals("谢谢分享", server.calls("careasy/carArticle/comment").get(0).params.get("content"));

        // 打赏：支付宝回来未付款
        details.findViewById(R.id.reward).performClick();
        CarStory_Reward reward = (CarStory_Reward) App.next(details);
        reward.findViewById(R.id.zhifubao).performClick();
        // A lone "." is refused like an empty amount; then 2 is sent as rewardAmount 200, the
        // entered amount times 100.
        type(reward, R.id.edittext, ".");
        reward.findViewById(R.id.button).performClick();
        assertEquals("打赏金额不能为0", ShadowToast.getTextOfLatestToast());
        type(reward, R.id.edittext, "2");
        reward.findViewById(R.id.button).performClick();
        // The payment returns unpaid, so a freshly opened detail shows a tip total of 0.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        sent = server.calls("careasy/carArticle/rewardAlipay").get(0).params;
        assertEquals("200", sent.get("rewardAmount"));
        Activity unpaid = App.start(CarStoryDetails.class, details.getIntent());
        Await.until(() -> "0".equals(text(unpaid, R.id.dashang_size)));

        // 支付平台通知已付款后，文章显示打赏金额
        server.newPark().payRewards(member);
        Activity again = App.start(CarStoryDetails.class, details.getIntent());
        Await.until(() -> "2".equals(text(again, R.id.dashang_size)));
    }

    @Test
    public void detailsLikeOnceShareNeedsWeChatAndTipsNeedAnAmount() throws Exception {
        App.logIn();
        openStories();
        publish("");
        assertEquals("请您完善内容", ShadowToast.getTextOfLatestToast());
        publish("地库车位");
        Activity details = openFirst();

        Park.click(details, R.id.zan_image);
        Await.until(() -> "1".equals(text(details, R.id.dianzan_size)));
        // A second detail screen for the same story likes again; the server records a second
        // thumbsUp call but the count stays 1.
        Activity same = App.start(CarStoryDetails.class, details.getIntent());
        Await.until(() -> text(same, R.id.articleTitle).length() > 0);
        same.findViewById(R.id.zan_image).performClick();// 已点过赞：服务器拒绝
        Await.until(() -> server.calls("careasy/carArticle/thumbsUp").size() == 2);
        Park.settle();
        assertEquals("1", text(same, R.id.dianzan_size));
        // An empty comment field sends no comment call.
        same.findViewById(R.id.button).performClick();// 空留言不发送
        assertTrue(server.calls("careasy/carArticle/comment").isEmpty());

        // Grants contact and account permissions so the share tap reaches the share popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.GET_ACCOUNTS);
        same.findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(((android.widget.ImageView) share.getContentView().findViewById(R.id.image)).getDrawable());
        // The wx option answers with the not-installed toast on this device.
        share.getContentView().findViewById(R.id.wx).performClick();
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        same.findViewById(R.id.reward).performClick();
        CarStory_Reward reward = (CarStory_Reward) App.next(same);
        reward.findViewById(R.id.button).performClick();
        assertEquals("打赏金额不能为0", ShadowToast.getTextOfLatestToast());
        type(reward, R.id.edittext, "1.5");
        // Amount 1.5 goes out through rewardWxpay as 150; the reopened detail still shows 0 since
        // nothing was paid.
        App.wait(10);
        reward.findViewById(R.id.button).performClick();// 微信：手机上没有微信，订单未付款
        Await.until(() -> server.calls("careasy/carArticle/rewardWxpay").size() == 1);
        Park.settle();
        assertEquals("150", server.calls("careasy/carArticle/rewardWxpay").get(0).params.get("rewardAmount"));
        Activity unpaid = App.start(CarStoryDetails.class, details.getIntent());
        Await.until(() -> "0".equals(text(unpaid, R.id.dashang_size)));
    }

    @Test
    public void loggedOutUsersAreAskedToLogInBeforePublishingOrTipping() throws Exception {
        // No login in this test: publishing raises a login dialog whose positive button starts
        // LoginActivity.
        openStories();
        Activity release = publish("没登录也想发");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.wait(10);
        assertEquals(LoginActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());

        // The tip screen is started directly with article extras; tipping while logged out toasts,
        // starts LoginActivity and sends no payment call.
        Intent tip = new Intent().putExtra("articleUserId", "1").putExtra("articleId", "1");
        CarStory_Reward reward = App.start(CarStory_Reward.class, tip);
        type(reward, R.id.edittext, "5");
        reward.findViewById(R.id.button).performClick();
        assertEquals("请登录后打赏", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.calls("careasy/carArticle/rewardWxpay").isEmpty());
    }
}
