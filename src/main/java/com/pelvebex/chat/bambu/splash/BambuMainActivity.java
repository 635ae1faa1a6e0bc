package com.pelvebex.chat.bambu.splash;

import android.os.Bundle;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;

import app.storage.PrefsStore;

/**
 * The launcher and main page. Without a stored token it hands over to the login screen.
 */
public class BambuMainActivity extends BambuBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefsStore.getAuthToken() == null) {
            BambuUserSignActivity.startSignActivity();
            finish();
            return;
        }
        setContentView(R.layout.bambu_act_main);
    }
}
