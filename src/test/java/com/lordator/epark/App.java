package com.lordator.epark;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.List;

/** Drives the app as a user would: starts screens, follows the screens they start, reads what they show. */
public final class App {

    private App() {
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        enableClicks();
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * ButterKnife ignores a click until a message it posts to the main looper has run; Robolectric drops the
     * looper's messages between tests, so a click at the end of one test would silence @OnClick in the next.
     */
    private static void enableClicks() {
        forgetEarlierTests();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no target object is passed.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object lastApplication;

    /**
     * Robolectric keeps each test's screens alive after the test; the first screen of a new test drops them from the
     * EventBus (a static of the stand-in), so that they no longer receive the new test's posts.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierTests() {
        // Each test gets a new application, so the subscribers are cleared once per test, on that
        // test's first screen.
        if (lastApplication == RuntimeEnvironment.getApplication()) {
            return;
        }
        lastApplication = RuntimeEnvironment.getApplication();
        try {
            Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
            subscribers.setAccessible(true);
            ((List<Object>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A member of the stand-in server, logged in through LoginActivity as a user does. */
    public static Accounts.Member logIn() {
        Accounts.Member member = StandInServer.get().accounts().add("13800000001", "secret1");
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_edt)).setText(member.mobileNo);
        ((EditText) login.findViewById(R.id.pwd_edt)).setText(member.password);
        login.findViewById(R.id.login_btn).performClick();
        // Login answers on other threads, so the looper is idled until the screen finishes.
        Await.until(login::isFinishing);
        return member;
    }

    /** Runs the main looper's clock forward, as time passes on a phone. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the list, so a second call moves on to the
        // next started screen or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the view shows a picture it loaded (no resource, such as the placeholder) larger than 1x1. */
    public static boolean picture(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // getCreatedFromResId is -1 when the drawable did not come from a resource.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == -1
                && drawable.getIntrinsicWidth() > 1 && drawable.getIntrinsicHeight() > 1;
    }

    /** The text of every visible TextView (buttons included), in layout order. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // trim drops the trailing newline after the last text.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
