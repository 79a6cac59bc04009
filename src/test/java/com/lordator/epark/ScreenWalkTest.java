/*
 * Walks the app from a first start through the splash and guide screens, the home tabs and the
 * login, register and forgotten-password screens, then logs in against StandInServer and opens
 * every listed control on each home tab. Every step goes through touch, which first checks that
 * the target is visible, has a size and lies in the window, then sends a down and an up event at
 * its centre. open takes the screen that follows, waits with settle and runs shown over its whole
 * view tree. The server is reset and its juhe address put in a system property before the splash
 * starts.
 */
package com.lordator.epark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens within reach of the start, on a phone of 360 by 740 dp: each is reached by touching its control where
 * it is drawn, and no control or text the screen shows is 0 px or off the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * Ids are tried in this order, each from the same HomeActivity, so each one must start a new
     * screen that App.next can return.
     */
    private static final int[] PARKING = {R.id.IllegalInquiry, R.id.carStory, R.id.CashBonus, R.id.shareProfit,
        R.id.myVoucher, R.id.myProfit, R.id.button_firstPay, R.id.park_camera_iv, R.id.center_layout};
    private static final int[] SERVICE = {R.id.my_order_rl, R.id.shoping_cart_rl, R.id.search_bar_rl};
    private static final int[] PERSONAL = {R.id.head_iv, R.id.setting_iv, R.id.msg_ll, R.id.my_parking_layout,
        R.id.my_appoint_ll, R.id.mycar_ll, R.id.month_card_ll, R.id.my_account_ll, R.id.my_coupon_ll,
        R.id.my_integral_ll, R.id.my_order_ll, R.id.send_invoice_ll, R.id.store_join_ll, R.id.share_ll};

    @Test
    public void fromTheStartEachScreenIsReachedByTouchAndShowsItsControls() {
        StandInServer server = StandInServer.get();
        server.reset();
        // The property is set before any screen starts, so the address of a freshly made park is
        // in place from the first screen on.
        System.setProperty("epark.juhe.server", server.newPark().outsideUrl() + "juhe/");
        Activity splash = App.start(SplashActivity.class);
        // The splash is given a second before App.next takes the screen it started.
        App.wait(1000);
        Activity guide = App.next(splash);
        HomeActivity home = (HomeActivity) open(guide, R.id.experience_btn);
        // Index 2 is the third tab, tagged "3", where the login button lives.
        tab(home, 2);
        LoginActivity login = (LoginActivity) open(home, R.id.login_btn);
        // open never finishes a screen, so the login screen is still the one touched after
        // register and forgotten password.
        open(login, R.id.register_tv);
        open(login, R.id.forget_pwd_tv);
        // The account exists on the server before the login button is touched, so the login
        // succeeds and the screen finishes.
        server.accounts().add("13800000001", "secret1");
        ((EditText) login.findViewById(R.id.phone_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_edt)).setText("secret1");
        touch(login, R.id.login_btn);
        Await.until(login::isFinishing);

        // A new HomeActivity is started so that its tabs are built for the logged-in member.
        home = (HomeActivity) App.start(HomeActivity.class);
        walk(home, 0, PARKING);
        walk(home, 1, SERVICE);
        walk(home, 2, PERSONAL);
    }

    private static void walk(HomeActivity home, int tab, int[] controls) {
        tab(home, tab);
        for (int control : controls) {
            open(home, control);
        }
    }

    private static void tab(HomeActivity home, int index) {
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        touch(home, tabHost.getTabWidget().getChildTabViewAt(index));
        // Tab tags are one-based strings, so index 0 must make tag "1" current; a tab that ignores
        // the touch fails here.
        assertEquals(String.valueOf(index + 1), tabHost.getCurrentTabTag());
        settle();
        shown(home);
    }

    /** Touches a control and checks the screen it opens. */
    private static Activity open(Activity from, int id) {
        touch(from, id);
        Activity next = App.next(from);
        settle();
        shown(next);
        return next;
    }

    /** The screen's answers from the stand-in server come back on other threads. */
    private static void settle() {
        // Polls until 300 ms of wall-clock time have passed; the delay is fixed, so a reply slower
        // than that is not waited for.
        long settled = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > settled);
    }

    private static void touch(Activity screen, int id) {
        touch(screen, screen.findViewById(id));
    }

    /** A finger down and up on the middle of the view, where the window draws it. */
    private static void touch(Activity screen, View view) {
        // The first wait lets layout finish. requestRectangleOnScreen with immediate true asks the
        // parent scroll views to bring the whole view into sight, and the second wait lets that
        // scroll be laid out before the view's place is read.
        App.wait(0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        App.wait(0);
        String name = name(view);
        // A hidden or 0 px view fails here instead of receiving a touch that lands on nothing.
        assertTrue(name + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a 100 by 48 px view at (20, 600) in the window is touched at (70, 624).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        // Only the right and bottom edges are checked, because the centre comes from non-negative
        // window coordinates in normal layouts.
        assertTrue(name + " is off the screen", x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time and event time at one point, so the pair reads as a
            // tap with no movement.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // The events go through the decor view, so whatever is drawn at that point receives
            // them; a view covering the control would take the tap.
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        App.wait(0);
    }

    /** Every control and text the screen shows has a size and lies on the screen, or in a part that scrolls. */
    private static void shown(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // The window's size is the bound for every view in the tree.
        check(window, window.getWidth(), window.getHeight(), screen.getClass().getSimpleName());
    }

    private static void check(View view, int width, int height, String screen) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView (for example an EditText with no input) or an empty list counts as not
        // filled and is not checked.
        boolean filled = !(view instanceof TextView && ((TextView) view).getText().length() == 0)
                && !(view instanceof AbsListView && ((AbsListView) view).getCount() == 0);
        // Layouts that are not clickable are not checked themselves, but their children still are.
        boolean control = filled && (view.isClickable() || view instanceof TextView
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        if (control) {
            String name = screen + ": " + name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The view must lie wholly inside the window: at x 1000 with width 100 in a window
            // 1080 wide, it ends at 1100 and fails.
            assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= width && at[1] + view.getHeight() <= height);
        }
        // Children of scroll views and lists are not visited, since their rows may lie past the
        // window by design.
        if (view instanceof ViewGroup && !(view instanceof ScrollView || view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // When a pager is scrolled to 1080, only the page laid out at left 1080 is
                // visited.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {// 只看翻到的那页
                    check(child, width, height, screen);
                }
            }
        }
    }

    private static String name(View view) {
        // An entry name is looked up only for a positive id whose top byte is 0x7f; any other view
        // gets an empty id, so failures still name its class and text.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Gives names such as "TextView login_btn 'text'" for assertion messages.
        return view.getClass().getSimpleName() + " " + id
                + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }
}
