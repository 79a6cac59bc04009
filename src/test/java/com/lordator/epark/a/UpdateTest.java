/*
 * Robolectric tests of the update check that HomeActivity runs on start. Each test resets the
 * server and grants storage-write permission, publishes a version, starts HomeActivity and waits
 * for a dialog holding R.id.dialog_title. publish(2, 0) gives a dialog whose negative button reads
 * 以后再说, publish(2, 1) one reading 退出, and publish(1, 1) none. The first test follows the download
 * through DownloadManager, a paused then a successful completion broadcast, the install record
 * sent to the server and the install intent.
 */
package com.lordator.epark.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Polls until an update dialog shows and returns it; shown() ignores dialogs without
     * dialog_title.
     */
    private static Dialog updateDialog() {
        Await.until(() -> shown() != null);
        return shown();
    }

    private static Dialog shown() {
        // The isShowing check drops listed dialogs that were since dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedInstalledAndRecorded() {
        // 同手机上一样，公共的 Download 目录在外部存储之中
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        App.logIn();
        server.accounts().publish(2, 0);
        HomeActivity home = App.start(HomeActivity.class);
        Dialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.negative_button)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();

        Context app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // The positive button must queue exactly one download request.
        assertEquals(1, shadow.getRequestCount());
        // Takes whichever of ids 0 and 1 holds the request.
        long id = shadow.getRequest(0) != null ? 0 : 1;
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(server.url() + "download/epark.apk", shadowOf(request).getUri().toString());

        // 暂停中的下载还没有文件：不安装
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        // The id extra lets the app's receiver look up this request's status.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A fixed pause gives the receiver time to run before asserting nothing was started.
        App.wait(100);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Waiting for the server's install record, sent with appCode 1, ensures the success
        // broadcast was handled before the intent is read.
        Await.until(() -> server.accounts().installs().size() == 1);
        assertEquals("1", server.accounts().installs().get(0).get("appCode"));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content scheme and read-grant flag match an APK opened through FileProvider as in
        // doInstall.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void forcedUpdateCannotBePutOffAndSameVersionAsksNothing() {
        server.accounts().publish(2, 1);
        HomeActivity home = App.start(HomeActivity.class);
        Dialog dialog = updateDialog();
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.negative_button)).getText().toString());
        // Back on the forced dialog must finish HomeActivity, not just close the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        // Clearing the shown list keeps the earlier forced dialog from satisfying shown().
        ShadowDialog.reset();
        server.accounts().publish(1, 1);
        App.start(HomeActivity.class);
        // Two version.do calls prove the second check ran; the 100 ms pause gives any dialog time
        // to appear before asserting none did.
        Await.until(() -> server.calls("api/version.do").size() == 2);
        App.wait(100);
        assertNull(shown());
    }
}
