package com.pelvebex.chat.bambu.splash;

import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;

import app.chat.bambu.utils.RongMessageHelper;
import app.storage.MainViewModel;
import app.storage.PrefsStore;

/**
 * The launcher and main page. Without a stored token it hands over to the login screen; otherwise
 * it hosts the tabs above the bottom bar.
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
        MainViewModel.init(this);
        RongMessageHelper.connect();
        findViewById(R.id.tab_home).setSelected(true);
        LiveEventBus.get("bb_re_login_event").observe(this, event -> onReLogin());
    }

    /** The token is no longer valid or the user logged out: back to the login screen. */
    private void onReLogin() {
        PrefsStore.clearAuthToken();
        RongMessageHelper.logout3();
        BambuUserSignActivity.startSignActivity();
        finish();
    }
}
