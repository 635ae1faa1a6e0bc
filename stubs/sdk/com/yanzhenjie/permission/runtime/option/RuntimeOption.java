// Stand-in for AndPermission's RuntimeOption (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission.runtime.option;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

public class RuntimeOption {
    private final Activity activity;

    public RuntimeOption(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(activity);
    }
}
