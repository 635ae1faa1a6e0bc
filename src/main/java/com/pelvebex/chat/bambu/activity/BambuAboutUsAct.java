/*
 * About screen. onCreate wires the title bar and the logo, agreement, privacy, update and
 * close-account views to handlers, and shows the version name from BambuGlobalDataUtil. Agreement
 * and privacy open BambuWebViewAct with ThemeUtil URLs, and update hands off to
 * AppUtils.checkUpdate. Closing an account builds a confirmation dialog whose confirm path posts a
 * re-login event. Logo taps share the tapCount and lastClickTime state, which unlocks two hidden
 * actions as the count rises within one window.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.facebook.FacebookSdk;
import app.dialog.NormalDialog;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import app.util.AppUtils;

public class BambuAboutUsAct extends BambuBaseActivity {

    public int tapCount = 0;
    public long lastClickTime = 0L;

    /**
     * Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for the launch to be accepted.
     */
    public static void start() {
        BambuApp.instance.startActivity(new Intent(BambuApp.instance, BambuAboutUsAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_our_information);
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        findViewById(R.id.iv_logo).setOnClickListener(this::onLogoClick);
        findViewById(R.id.tv_team_service).setOnClickListener(this::onTeamServiceClick);
        findViewById(R.id.tv_update).setOnClickListener(this::onUpdateClick);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(getString(R.string.bambu_str_about_us_version, BambuGlobalDataUtil.getInstance().getVersionName()));
        findViewById(R.id.tv_person_privacy).setOnClickListener(this::onPrivacyClick);
        findViewById(R.id.tv_close_account).setOnClickListener(this::onCloseAccountClick);

    }

    /**
     * Only ACTION_BACK is handled; any other title-bar action is ignored.
     */
    private void onTitleBarAction(View view, int action, String extra) {
        switch (action) {
            case BambuTitleBar.ACTION_BACK:
                onBackPressed();
                break;
        }
    }

    private void onLogoClick(View view) {
        onLogoTapped();
    }

    private void onPrivacyClick(View view) {
        BambuWebViewAct.start(getString(R.string.bambu_str_login_text_privacy), ThemeUtil.privacyUrl);
    }

    private void onTeamServiceClick(View view) {
        BambuWebViewAct.start(getString(R.string.bambu_str_login_text_agreement), ThemeUtil.agreementUrl);
    }

    private void onUpdateClick(View view) {
        AppUtils.checkUpdate(this, true);
    }

    // Hidden logo taps within 3 seconds: the 5th enables user search, the 10th shows the key hash.
    public final void onLogoTapped() {
        long now = System.currentTimeMillis();
        // The window is measured from the first tap of a run, because lastClickTime is only set in
        // the else branch. For example, taps at 0, 1000 and 2900 ms count 1, 2 and 3, but a tap at
        // 3100 ms starts a new run at 1. The very first tap always resets, since lastClickTime
        // starts at 0.
        if (now - lastClickTime < 3000) {
            tapCount++;

            // Both checks use ==, so each action fires once per run; taps past 10 keep counting
            // with no effect.
            if (tapCount == 5)
            {
                LiveEventBus.get("bb_show_search_user").post("ok");
                
                AppUtils.showToast(R.string.bambu_str_operate_success_tips);
            }

            if(tapCount == 10)
            {
                // Turn the URL-safe Base64 signature into standard padded Base64.
                String fbKey = FacebookSdk.getApplicationSignature(this) + "=";
                // The "=" is appended before newlines are stripped, so a trailing newline from
                // the signature is removed and the padding still ends up last.
                fbKey = fbKey.replaceAll("\n", "");
                fbKey = fbKey.replaceAll("-", "+");
                fbKey = fbKey.replaceAll("_", "/");
                AppUtils.showToast(fbKey);
            }
        } else {
            lastClickTime = now;
            tapCount = 1;
        }
    }

    private void onCloseAccountClick(View view) {
        NormalDialog dialog = NormalDialog.create(this);
        dialog.setTitleRes(R.string.bambu_str_about_close_account);
        dialog.setMessageRes(R.string.bambu_str_about_close_account_content);
        // The positive button carries the cancel label and the negative button carries OK, so the
        // OK press is the one wired to onCloseAccountConfirmed.
        dialog.setPositiveRes(R.string.bambu_str_btn_cancel);
        dialog.setNegativeRes(R.string.bambu_str_btn_ok);
        dialog.setNegativeListener(this::onCloseAccountConfirmed);
    }

    private void onCloseAccountConfirmed() {
        // Confirming only posts on the re-login bus key and shows a success toast; whatever
        // listens on that key does the rest.
        LiveEventBus.get("bb_re_login_event").post("relogin");
        AppUtils.showToast(getString(R.string.bambu_str_operate_success_tips));
    }
}
