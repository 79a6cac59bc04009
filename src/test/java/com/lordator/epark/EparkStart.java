package com.lordator.epark;

import android.app.Activity;

import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.GuideActivity;
import com.lordator.epark.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): launches the app from its launcher under Robolectric with the stand-in server running,
 * lets the splash run, and prints the screen that results. Run it with {@code mvn -q test -Dtest=EparkStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class EparkStart {

    @Test
    public void start() {
        System.out.println("stand-in server: " + StandInServer.get().url());
        Activity screen = App.start(SplashActivity.class);
        // Moves looper time forward by 1 s; App.next fails if nothing has been started by then.
        App.wait(1000);
        screen = App.next(screen);
        // If the guide screen comes up, its experience button leads on to the next screen, which
        // is printed in turn.
        if (screen instanceof GuideActivity) {
            print(screen);
            screen.findViewById(R.id.experience_btn).performClick();
            screen = App.next(screen);
        }
        App.wait(500);
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(App.text(screen.getWindow().getDecorView()));
    }
}
