/*
 * Checks the launch flow under Robolectric with a freshly reset server: on the first run the
 * splash leads to GuideActivity, whose experience button opens HomeActivity, and a second launch
 * in the same test goes straight to HomeActivity. assertTabs checks that HomeActivity has three
 * tabs, that each tab shows the expected fragment, that the first tab's icon changes when it is
 * deselected, and that known labels appear.
 */
package com.lordator.epark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.GuideActivity;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.SplashActivity;
import com.lordator.epark.ui.fragment.ParkingHomeFragment;
import com.lordator.epark.ui.fragment.PersonalFragment;
import com.lordator.epark.ui.fragment.ServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Resetting before every test makes each one start as a first run.
        StandInServer.get().reset();
    }

    @Test
    public void firstRunGoesThroughTheGuideThenHomeShowsEachTab() {
        Activity splash = App.start(SplashActivity.class);
        // Advancing the main looper clock by one second lets the splash start its next screen.
        App.wait(1000);
        Activity guide = App.next(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.experience_btn).performClick();
        HomeActivity home = (HomeActivity) App.next(guide);
        assertTabs(home);

        Activity secondRun = App.start(SplashActivity.class);
        App.wait(1000);
        assertEquals(HomeActivity.class, App.next(secondRun).getClass());
    }

    private static void assertTabs(FragmentActivity home) {
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        Class<?>[] fragments = {ParkingHomeFragment.class, ServiceFragment.class, PersonalFragment.class};
        ImageView parkIcon = tabs.getChildTabViewAt(0).findViewById(R.id.tab_icon);
        // The current state of the first tab's drawable is captured while that tab is selected,
        // for comparison after the other tabs are chosen.
        Drawable parkSelected = parkIcon.getDrawable().getCurrent();
        assertTrue(parkSelected.getIntrinsicWidth() > 1);
        assertTrue(App.text(home.getWindow().getDecorView()).contains("扫码"));// 只有图的按钮带字
        for (int i = 0; i < 3; i++) {
            tabs.getChildTabViewAt(i).performClick();
            App.wait(100);
            // Fragments are tagged "1" to "3", one more than the tab index, and the short wait
            // lets each tab switch complete.
            assertTrue(fragments[i].isInstance(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i + 1))));
        }
        // After the loop the last tab is selected, so the first tab's icon must now show a
        // different drawable state.
        assertNotSame(parkSelected, parkIcon.getDrawable().getCurrent());// 选中与未选的标签图不同
        assertTrue(App.text(home.getWindow().getDecorView()).contains("我的车辆"));
    }
}
