/* Stand-in for PermissionGen (not served here): asks Android for the permissions not yet granted and calls the target's
   @PermissionSuccess / @PermissionFail method for the request code. */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Object target;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Object target) {
        this.target = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        Context context = target instanceof Activity ? (Activity) target : ((Fragment) target).getActivity();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(target, PermissionSuccess.class, requestCode);
        } else if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, denied.toArray(new String[0]), requestCode);
        } else {
            ((Fragment) target).requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        deliver(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        deliver(fragment, requestCode, grantResults);
    }

    private static void deliver(Object target, int requestCode, int[] grantResults) {
        // Android gives an empty grantResults when a request is interrupted, and this stub counts
        // that as denied, while PermissionGen counts a result as failed only when some entry is
        // denied, so an empty array goes to its success method.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /** 调用目标中注解了该请求码的方法 */
    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(type);
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                        : a instanceof PermissionFail ? ((PermissionFail) a).requestCode() : -1;
                if (a != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
