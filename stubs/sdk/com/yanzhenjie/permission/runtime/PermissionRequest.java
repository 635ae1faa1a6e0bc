// Stand-in for AndPermission's PermissionRequest (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet through {@link BridgeActivity}; the granted action gets every
 * permission asked for, the denied action the ones still refused. Both run later on the main looper.
 */
public class PermissionRequest {
    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> refused = refusedPermissions();
        if (refused.isEmpty()) {
            deliver(refused);
        } else {
            BridgeActivity.request(activity, refused.toArray(new String[0]), this);
        }
    }

    /** Called by {@link BridgeActivity} once the system dialog has answered. */
    public void onRequestAnswered() {
        deliver(refusedPermissions());
    }

    private List<String> refusedPermissions() {
        List<String> refused = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                refused.add(permission);
            }
        }
        return refused;
    }

    private void deliver(List<String> refused) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        });
    }
}
