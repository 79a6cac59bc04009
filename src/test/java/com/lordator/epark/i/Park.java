package com.lordator.epark.i;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What area I's tests share: the parking tab's buttons, clicks, answers on their way. */
final class Park {

    private Park() {
    }

    /** A fresh stand-in whose violation and OCR services the app is pointed at. */
    static StandInServer server() {
        // Reset so calls from earlier tests are not counted. The properties send the app's
        // violation and OCR requests to this server.
        StandInServer server = StandInServer.get();
        server.reset();
        System.setProperty("epark.juhe.server", server.newPark().outsideUrl() + "juhe/");
        System.setProperty("epark.ocr.server", server.newPark().outsideUrl() + "ocr/");
        // 存储权限已允许，首页不再申请
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /** Taps a button of HomeActivity's parking tab and opens the screen it starts. */
    static Activity open(int button) {
        HomeActivity home = App.start(HomeActivity.class);
        // Gives the home screen time to set up its tabs before the button is tapped.
        App.wait(100);
        click(home, button);
        return App.next(home);
    }

    /** Like open, but keeps the screen's controller, so that it can come back when a screen above it closes. */
    static <T extends Activity> ActivityController<T> keep(int button, Class<T> screen) {
        HomeActivity home = App.start(HomeActivity.class);
        App.wait(100);
        click(home, button);
        // setup() runs create, start and resume, as a real start would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
        settle();
        return controller;
    }

    /** A click, then the looper runs (ButterKnife lets one click through per looper turn). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        App.wait(10);
    }

    /** Lets the answers that are on their way come back. */
    static void settle() {
        // Await.until here only serves to run the looper for 300 ms. The condition looks at
        // nothing but the clock.
        long end = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > end);
    }
}
