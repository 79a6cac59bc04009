/* Stand-in for XXPermissions (not served here): asks Android for the permissions not yet granted and reports the
   answer to the OnPermission callback; constantRequest asks again while Android may still show the dialog. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        ask(denied, callback);
    }

    private void ask(List<String> denied, final OnPermission callback) {
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // This cast throws a ClassCastException when the activity is not a ComponentActivity.
        // XXPermissions itself accepts any Activity.
        ActivityResultLauncher<String[]> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    onResult(callback);
                });
        launcher[0] = l;
        l.launch(denied.toArray(new String[0]));
    }

    private void onResult(OnPermission callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        boolean never = false;
        for (String permission : denied) {
            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (constant && !never) {
            ask(denied, callback);
        } else {
            // When some permissions are granted and others denied, this stub calls only
            // noPermission. XXPermissions also reports the granted ones, through hasPermission
            // with all set to false.
            callback.noPermission(Collections.unmodifiableList(denied), never);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** 打开本应用的系统设置页 */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
