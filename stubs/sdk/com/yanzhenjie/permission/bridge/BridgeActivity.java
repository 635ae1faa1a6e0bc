// Stand-in for AndPermission's invisible request activity (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.HashMap;
import java.util.Map;

/** Shows the system permission dialog for a {@link PermissionRequest} and hands the answer back to it. */
public class BridgeActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_REQUEST = "request";
    private static final Map<Integer, PermissionRequest> pending = new HashMap<>();
    private static int nextKey;

    public static void request(Activity activity, String[] permissions, PermissionRequest request) {
        int key;
        synchronized (pending) {
            key = ++nextKey;
            pending.put(key, request);
        }
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_REQUEST, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request;
        synchronized (pending) {
            request = pending.remove(getIntent().getIntExtra(KEY_REQUEST, 0));
        }
        finish();
        if (request != null) {
            request.onRequestAnswered();
        }
    }
}
