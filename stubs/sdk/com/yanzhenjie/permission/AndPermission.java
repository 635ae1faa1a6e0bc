// Stand-in for AndPermission's entry class (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.option.Option;

import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Activity activity) {
        return new Option(activity);
    }

    /** True when one of the denied permissions is refused and the system will no longer ask for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
