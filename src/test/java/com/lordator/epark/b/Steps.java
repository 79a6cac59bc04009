package com.lordator.epark.b;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Steps the personal-centre tests share: the 我的 tab, opening screens, results back, pictures. */
final class Steps {

    private Steps() {
    }

    /**
     * The controller is dropped, so the caller cannot drive this HomeActivity's lifecycle further.
     */
    static HomeActivity personalTab() {
        return personalTabController().get();
    }

    /** HomeActivity on its third tab (我的), its lifecycle left to the caller. */
    static ActivityController<HomeActivity> personalTabController() {
        // setup() runs create, start and resume before the tab is clicked.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Index 2 is the third tab. The wait lets the tab switch settle.
        home.get().<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(2).performClick();
        App.wait(100);
        return home;
    }

    /** Clicks a view and returns the screen the click started. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return App.next(from);
    }

    /** The user comes back to a screen that stayed underneath. */
    static void comeBack(Activity screen) {
        // Only onRestart and onResume run, which is enough for screens that refresh on coming
        // back.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void back(Activity caller, Activity finished) {
        // Takes the caller's next intent started for a result, so it should be called once per
        // screen opened that way, in the order they were opened.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A car the member bound earlier. */
    static void car(Accounts.Member member, String id, String carNo, String model) {
        // A LinkedHashMap keeps the keys in the order id, carNo, model.
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("carNo", carNo);
        car.put("model", model);
        member.cars.add(car);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen's text once it shows the expected text (lists fill after the server answers). */
    static String shows(Activity screen, String expected) {
        // Reads the whole window, so text in any view counts.
        View decor = screen.getWindow().getDecorView();
        Await.until(() -> {
            // Each round gives the main looper 50 ms to deliver the server's answer. The text is
            // read again after the match, so it may hold more than the matched part.
            App.wait(50);
            return App.text(decor).contains(expected);
        });
        return App.text(decor);
    }

    static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Grants camera and storage, and puts in the media store that starting the camera goes through. */
    static void grantCamera() {
        // Storage is granted with the camera because the camera path asks for all three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering Media under MediaStore.AUTHORITY sends the camera intent's media-store calls
        // to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A small picture file, as the camera or the gallery leaves it. */
    static File picture(String path) throws IOException {
        File file = new File(path);
        // Creates missing directories. A path with no parent directory makes getParentFile() null
        // here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 30x20 JPEG at quality 90, so code that decodes the file gets an image.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's media store, as far as the camera intent needs it: the output file as a Uri. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // The other operations do nothing: query and getType give null, and delete and update
            // count 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
