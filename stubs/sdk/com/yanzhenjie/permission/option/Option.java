// Stand-in for AndPermission's Option (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission.option;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public class Option {
    private final Activity activity;

    public Option(Activity activity) {
        this.activity = activity;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity);
    }
}
