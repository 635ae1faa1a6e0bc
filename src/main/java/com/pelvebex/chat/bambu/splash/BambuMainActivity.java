/*
 * Routes a launch either to sign-in or to the tabbed main page, and starts the signed-in services.
 * onCreate checks the stored token first; only with a token does it lay out the page, connect IM,
 * start the heartbeat and download services, hook up the tab bar, subscribe to bus events tied to
 * this activity's lifecycle, log in to RTM and load the first-recharge offer. Notification extras
 * are read both from the launch intent and from later intents arriving through onNewIntent.
 * onReLogin undoes the sign-in state and returns to the login screen.
 */
package com.pelvebex.chat.bambu.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFirstRecharge;
import com.pelvebex.chat.bambu.bbcall.BambuMockCalleeAct;
import com.pelvebex.chat.bambu.service.BambuHeartService;
import com.pelvebex.chat.bambu.service.BambuSvgaDownloadService;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.pelvebex.chat.bambu.view.BambuVideoNotifyView;

import app.bambu.api.UserInfoApi;
import app.chat.bambu.utils.RongMessageHelper;
import app.dialog.DiamondPackageDialog;
import app.dialog.OfferDialog;
import app.dialog.PaymentChannelDialog;
import app.dialog.PolicyDialog;
import app.dialog.RechargeSuccessDialog;
import app.media.RtcManager;
import app.media.RtmManager;
import app.storage.MainViewModel;
import app.storage.PrefsStore;
import app.tab.fragment.DiscoverFragment;
import app.tab.fragment.HomeTabFragment;
import app.tab.fragment.MessageTabFragment;
import app.tab.fragment.PersonalFragment;
import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * The launcher and main page. Without a stored token it hands over to the login screen; otherwise
 * it hosts the four tabs above the bottom bar and starts what the signed-in app runs: IM, the
 * heartbeat, the gift downloads, RTM for calls and the anchor call offers.
 */
public class BambuMainActivity extends BambuBaseActivity {

    /**
     * The order does not matter for selection. Every id here must exist in bambu_act_main, since
     * onCreate and selectTab call findViewById on each one without a null check.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discover, R.id.tab_message, R.id.tab_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish stops the rest of the setup, including setContentView, from
        // running for a signed-out user, so every later step may assume a token.
        if (PrefsStore.getAuthToken() == null) {
            BambuUserSignActivity.startSignActivity();
            finish();
            return;
        }
        setContentView(R.layout.bambu_act_main);
        MainViewModel.init(this);
        RongMessageHelper.connect();
        startService(new Intent(this, BambuHeartService.class));
        startService(new Intent(this, BambuSvgaDownloadService.class));
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(v -> selectTab(v.getId()));
        }
        // On recreation the FragmentManager restores the fragment already in the container, so
        // only a fresh start adds the home tab; replacing it here again would throw away the
        // restored one.
        if (savedInstanceState == null) {
            selectTab(R.id.tab_home);
        }
        // These observers are bound to this activity's lifecycle, so they stop when it is
        // destroyed.
        LiveEventBus.get("bb_re_login_event").observe(this, event -> onReLogin());
        LiveEventBus.get("bb_message_download_virtual_video_success", BambuMockVideoMsg.class).observe(this, BambuMockCalleeAct::start);
        LiveEventBus.get("bb_order_payment_successful", BambuOfficialMessage.class).observe(this, message -> RechargeSuccessDialog.showMessage(this, message));
        PolicyDialog.showIfNeeded(this);
        readNotificationExtras(getIntent());
        // Registered before the RTM login starts below, so a failure it reports reaches
        // onRtmLoginFailure. The Boolean value itself is ignored.
        LiveEventBus.get("bb_agora_rtm_login_failure", Boolean.class).observe(this, loggedIn -> onRtmLoginFailure());
        RtmManager.getInstance().login();
        ((BambuVideoNotifyView) findViewById(R.id.v_video_notify)).scheduleNextNotify();
        loadFirstRechargeOffer();
    }

    /**
     * Marks only the chosen tab as selected and puts a new fragment in the container; any id
     * outside the four falls back to home. Each switch builds a fresh fragment, so a tab's earlier
     * fragment is never reused, and commit applies the change asynchronously.
     */
    private void selectTab(int tabId) {
        for (int id : TAB_IDS) {
            findViewById(id).setSelected(id == tabId);
        }
        Fragment fragment;
        if (tabId == R.id.tab_discover) {
            fragment = DiscoverFragment.newInstance();
        } else if (tabId == R.id.tab_message) {
            fragment = MessageTabFragment.newInstance();
        } else if (tabId == R.id.tab_me) {
            fragment = PersonalFragment.newInstance();
        } else {
            fragment = new HomeTabFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).commit();
    }

    /** The token is no longer valid or the user logged out: back to the login screen. */
    private void onReLogin() {
        // The token is cleared first, so if this page is opened again, onCreate takes the sign-in
        // path. IM, RTM and the RTC engine are then shut down before the sign-in screen opens.
        PrefsStore.clearAuthToken();
        RongMessageHelper.logoutIm();
        RtmManager.getInstance().logoutAndRelease();
        RtcManager.getInstance().destroyEngine();
        BambuUserSignActivity.startSignActivity();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is already running gets its notification extras read here, in the same
        // way onCreate reads them from the launch intent.
        readNotificationExtras(intent);
    }

    /** Notifications open the main page on the home tab; the recharge one also offers the diamond packages. */
    private void readNotificationExtras(Intent intent) {
        // The isSelected check avoids replacing the home fragment with a new one when home is
        // already showing.
        if (intent.getBooleanExtra("isSelectedHomeFrgBb", false) && !findViewById(R.id.tab_home).isSelected()) {
            selectTab(R.id.tab_home);
        }
        if (intent.getBooleanExtra("isShowRechargeDlgBb", false)) {
            DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
        }
    }

    /** RTM login failed after its retries: calls stay unavailable until the next sign-in. */
    private void onRtmLoginFailure() {
        AppUtils.showToast(R.string.bambu_str_call_rtm_login_failure_tips);
    }

    /** While the first-recharge offer is open, its product is offered once on the main page; buying it picks a payment channel. */
    private void loadFirstRechargeOffer() {
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class).loadDiamondFirstBuying(),
                new DisposableObserver<BambuBaseBean<BambuDiamondFirstRecharge>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuDiamondFirstRecharge> result) {
                        // The offer opens only for a successful response whose data marks a first
                        // recharge and carries a product. Any other response shows nothing.
                        if (result.responseOk() && result.getData() != null && result.getData().isFirstRecharge()
                                && result.getData().getProduct() != null) {
                            OfferDialog.open(BambuMainActivity.this, new OfferDialog.OfferListener() {
                                @Override
                                public void onPurchase(BambuProductInfo productInfo) {
                                    // Buying picks a payment channel for the offered product;
                                    // closing the offer needs no action.
                                    PaymentChannelDialog.newInstance().show(BambuMainActivity.this, productInfo, false);
                                }

                                @Override
                                public void close() {
                                }
                            }, result.getData().getProduct());
                        }
                    }

                    // A failed request is dropped without notice, so the offer simply does not
                    // appear.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
