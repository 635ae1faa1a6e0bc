// Stand-in for AndPermission's permission setting page request (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission.runtime.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingRequest {
    private final Activity activity;

    public SettingRequest(Activity activity) {
        this.activity = activity;
    }

    /** Opens this app's page in the system settings; the activity gets requestCode back when the user returns. */
    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
