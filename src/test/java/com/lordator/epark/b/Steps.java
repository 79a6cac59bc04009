package com.lordator.epark.b;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import com.lordator.epark.App;
import com.lordator.epark.ui.activity.HomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Steps the personal-centre tests share: the 我的 tab, clicks that open screens, results back, pictures. */
final class Steps {

    private Steps() {
    }

    /** HomeActivity on its third tab (我的). */
    static HomeActivity personalTab() {
        return personalTabController().get();
    }

    /** HomeActivity on its third tab, driven through its lifecycle by the caller. */
    static ActivityController<HomeActivity> personalTabController() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(2).performClick();
        App.wait(100);
        return home;
    }

    /** Clicks a view of the screen and returns the screen that the click started. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return App.next(from);
    }

    /** The user comes back to a screen that stayed underneath (onRestart, onResume). */
    static void comeBack(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    static void back(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(caller);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks a view inside the popup window shown last. */
    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** Grants the camera and storage permissions, and puts in the phone's media store that the camera intent goes through. */
    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store, as far as starting the camera needs it: it turns the output file into a Uri. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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

    /** A small picture file at the given path, as the camera or gallery leaves it. */
    static File picture(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
