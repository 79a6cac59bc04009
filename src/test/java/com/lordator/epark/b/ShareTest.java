/*
 * Drives the share panel on the personal tab under Robolectric and checks the toast each share
 * target gives. share opens the panel, taps a platform in the latest popup window and reads the
 * newest toast. Each assertion therefore reflects only the tap just made, as long as that tap
 * shows a toast.
 */
package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.lordator.epark.App;
import com.lordator.epark.R;
import com.lordator.epark.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        StandInServer.get().reset();
    }

    private static String share(Activity screen, int platform) {
        screen.findViewById(R.id.share_ll).performClick();
        Steps.clickInPopup(platform);
        // Waits before reading the toast so the click's handling has time to run.
        App.wait(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharingNeedsTheAppAndFailsThroughUmengWithoutIt() {
        App.logIn();
        Activity share = Steps.open(Steps.personalTab(), R.id.share_ll);
        assertEquals("您还未安装微信", share(share, R.id.share_weixin_tv));
        assertEquals("您还未安装QQ", share(share, R.id.share_qzone_tv));
        assertEquals("您还未安装微博", share(share, R.id.share_weibo_tv));

        // 手机上列着微信，但 Umeng 分享调不起它
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registers a package under that name in the shadow package manager, so the install check
        // passes and the message comes from the share attempt itself.
        shadowOf(share.getPackageManager()).installPackage(weixin);
        assertEquals("WEIXIN 分享失败啦", share(share, R.id.share_weixin_tv));
    }
}
