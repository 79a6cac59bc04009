package com.lordator.epark.d;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.dialog.BalancePayDialog;
import com.lordator.epark.ui.fragment.ParkHomeFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the area's tests share: the screens they opened, answers awaited, results handed back. */
final class Steps {

    /**
     * One server is shared by all tests; member() resets it for each one.
     */
    static final StandInServer SERVER = StandInServer.get();
    /**
     * This list lasts across tests and is emptied only by close().
     */
    private static final List<Activity> OPENED = new ArrayList<>();

    private Steps() {
    }

    /** Before each test: a fresh server and a logged-in member. */
    static Accounts.Member member() {
        // The reset comes before login so the login is made against the fresh server.
        SERVER.reset();
        return App.logIn();
    }

    /** After each test: the screens it opened stop listening to EventBus. */
    static void close() {
        for (Activity activity : OPENED) {
            // Every screen opened through open() or next() is unregistered, so it cannot answer
            // events from the next test.
            EventBus.getDefault().unregister(activity);
        }
        OPENED.clear();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = App.start(screen, intent);
        OPENED.add(activity);
        return activity;
    }

    /** The screen the given one started, once it has started one. */
    static Activity next(Activity from) {
        // Starting can be late, so this waits. Peeking leaves the intent queued for App.next.
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity next = App.next(from);
        OPENED.add(next);
        return next;
    }

    /** Hands what a screen finished with back to the screen that asked for it. */
    static void back(Activity caller, Activity answered) {
        Intent asked = answered.getIntent();
        // The answered screen's own starting intent is passed, so Robolectric can match it to the
        // caller's request code.
        shadowOf(caller).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** The older parking home, ParkHomeFragment, on the home screen with what its map asks for allowed. */
    static ParkHomeFragment parkHome() {
        // Granting permissions up front keeps the fragment from stopping at permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = open(HomeActivity.class, new Intent());
        ParkHomeFragment park = new ParkHomeFragment();
        // commitNow ensures the fragment's view exists when this returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, park).commitNow();
        return park;
    }

    /** Scans a QR code from the parking home: the scan screen hands the typed code back. */
    static void scan(ParkHomeFragment park, String code) {
        park.getView().findViewById(R.id.park_camera_iv).performClick();
        Activity scan = next(park.getActivity());
        type(scan, R.id.code_et, code);
        click(scan, R.id.confirm_btn);
        // The typed code reaches the fragment only through this handed-back result.
        back(park.getActivity(), scan);
    }

    /** Opens an entry of the personal centre, HomeActivity's third tab. */
    static Activity fromPersonal(int entry) {
        HomeActivity home = open(HomeActivity.class, new Intent());
        TabWidget tabs = home.<FragmentTabHost>findViewById(android.R.id.tabhost).getTabWidget();
        tabs.getChildTabViewAt(2).performClick();
        // A short pause lets the tab's fragment attach before its view is read.
        App.wait(100);
        // The personal centre fragment is found by tag "3".
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(entry).performClick();
        return next(home);
    }

    /** The rows a list shows, as views. */
    static View row(ListView list, int position) {
        // A new row view is built each call, with no recycled view, so it shows the adapter's data
        // as it is now.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void toast(String text) {
        Await.until(() -> ShadowToast.showedToast(text));
    }

    /** Types the pay password into the balance-pay dialog. */
    static void payPassword(String password) {
        // The latest dialog may still be an earlier one, so this waits for a showing
        // BalancePayDialog.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof BalancePayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pet_pwd)).setText(password);
    }

    /** Sets the pay password through PayPasswordActivity, as the paying screen sends the user there. */
    static void setPayPassword(Activity payScreen, Accounts.Member member, String password) {
        Activity set = next(payScreen);
        // The old password field takes the member's login password.
        type(set, R.id.old_pwd_edt, member.password);
        type(set, R.id.new_pwd_edt, password);
        type(set, R.id.again_pwd_edt, password);
        click(set, R.id.sure_change_btn);
        Await.until(set::isFinishing);
    }

    static Map<String, Object> car(String id, String carNo) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("carNo", carNo);
        car.put("model", "0");
        car.put("preserve05", "1");
        return car;
    }

    static List<StandInServer.Call> calls(String path) {
        return SERVER.calls(path);
    }
}
