/*
 * Runs one outgoing call in a fixed order. startVideoCaller gates the launch. onCreate then reads
 * the peer from the intent extras, registers the RTM listener, starts a dot animation and a
 * 30-second ring timeout, and asks for camera and microphone. A grant starts the ringtone and
 * preview and calls createCall. A successful reply stores channelId and sends the invitation.
 * channelId and callState are the shared state: a non-null channelId means a server call exists
 * that must be cancelled, and callState picks between closing the page and showing the error view.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallChannel;
import com.pelvebex.chat.bambu.bb_model.common.BambuCallInvitationBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuUserRoleEnum;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.params.BambuCallParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import app.bambu.api.CallApi;
import app.chat.bambu.utils.MessageSender;
import app.dialog.DiamondPackageDialog;
import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.media.RtcManager;
import app.media.RtmManager;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.util.ThemeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Outgoing real call: checks the peer and this user, creates the call on the server, rings the peer
 * through an RTM invitation and opens the call screen when the peer accepts. A refusal, a timeout or
 * a cancel withdraws the invitation and cancels the call on the server.
 */
public class BambuVideoCallerAct extends BambuBaseActivity {

    /** The least balance that lets a call start, as for answering one. */
    public static final int MIN_CALL_BALANCE = 60;

    /**
     * Counted from onCreate, not from the invitation, so time spent on the permission prompt is
     * part of it.
     */
    private static final long RING_TIMEOUT_SECONDS = 30;

    private Long calleeId;
    private String avatar;
    private String nickName;
    private String avatarFrameId;

    /**
     * Null until sendInvitation stores it, and null again once cancelCall starts. Cancel and
     * timeout test it to decide whether the server has a call to end.
     */
    private Long channelId;
    /**
     * Kept only to pass to the call screen when the peer accepts.
     */
    private String callerToken;
    /** 0 while ringing, 1 after a cancel by this user, 2 after the timeout. */
    private int callState = 0;
    /**
     * Set in openCallScreen. It turns cancelCall into a no-op and keeps finish from stopping the
     * preview.
     */
    private boolean callAccepted = false;
    /**
     * Increases on every 600 ms tick and is taken modulo 4. Ticks using 0, 1, 2, 3, 4 show ".",
     * "..", "...", "" and then "." again.
     */
    private int tipIndex = 0;

    private CallApi callApi;
    private TextView tipsText;
    private TextView cancelButton;
    private ConstraintLayout errorView;
    private ConstraintLayout normalView;

    /**
     * Opens the caller screen for the given peer. Returns false, with the reason shown, when the peer
     * is busy, offline or blocked, when RTM or RTC is not ready or when the balance is too low.
     */
    public static boolean startVideoCaller(Context context, Integer online, Long uid, String avatar, String nickName,
                                           Integer age, Integer gender, String avatarFrameId) {
        // The null check guards the unboxing. With online null, both status checks are skipped.
        // The checks run in the order busy, offline, blocked, RTM/RTC, balance, and the first one
        // that fails returns false.
        if (online != null && online == BambuOnlineEnum.BUSY.getValue()) {
            AppUtils.showToast(R.string.bambu_str_call_user_busy_now);
            return false;
        }
        if (online != null && online == BambuOnlineEnum.OFFLINE.getValue()) {
            AppUtils.showToast(R.string.bambu_str_call_user_offline);
            return false;
        }
        if (UserDetailMoreDialog.isBlocked(uid)) {
            AppUtils.showToast(R.string.bambu_str_call_user_blocked);
            return false;
        }
        // Because of short-circuiting, ensureInitialized runs only when RTM is already ready.
        if (!RtmManager.getInstance().isReady() || !RtcManager.getInstance().ensureInitialized()) {
            NormalDialog.showMessage(context, R.string.bambu_str_call_rtm_login_failure_tips);
            return false;
        }
        // A null balance counts as too low. A balance of 59 is refused and 60 is allowed.
        Long balance = BambuGlobalDataUtil.getInstance().getUserInfo().getBalance();
        if (balance == null || balance < MIN_CALL_BALANCE) {
            // The package dialog needs an Activity, so other contexts get a toast instead.
            if (context instanceof Activity) {
                DiamondPackageDialog.open((Activity) context, R.string.bambu_str_open_vip_bottom_subtitle, null);
            } else {
                AppUtils.showToast(R.string.bambu_str_open_vip_bottom_subtitle);
            }
            return false;
        }
        Intent intent = new Intent(context, BambuVideoCallerAct.class)
                .putExtra("calleeId", uid)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("avatarFrameId", avatarFrameId);
        // Android requires NEW_TASK to start an activity from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_loading);
        // Falls back to 0 when the extra is missing.
        calleeId = getIntent().getLongExtra("calleeId", 0L);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        callApi = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
        initViews();
        registerCallCallback();
        // An incoming call event closes this screen.
        LiveEventBus.get("flo_real_video_call_coming").observe(this, event -> finish());
        // The timers start before permission is granted, so the timeout can fire while the prompt
        // is still open.
        startTimers();
        requestPermissions();
        // The cancel button appears only after 4.5 seconds. Posting through tipsText runs the
        // change on the UI thread.
        tipsText.postDelayed(() -> cancelButton.setVisibility(View.VISIBLE), 4500);
    }

    private void initViews() {
        tipsText = findViewById(R.id.tv_connection_tips);
        cancelButton = findViewById(R.id.btn_cancel);
        errorView = findViewById(R.id.err_view);
        normalView = findViewById(R.id.normal_view);
        // btn_ok sits on the error view and just closes the page.
        findViewById(R.id.btn_ok).setOnClickListener(v -> closeActivity());
        cancelButton.setOnClickListener(this::onCancelClicked);
        int avatarSize = ThemeUtil.getAvatarSize(this);
        BambuUserInfo self = BambuGlobalDataUtil.getInstance().getUserInfo();
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(avatar, avatarSize), findViewById(R.id.avatar_anchor));
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(self.getAvatar(), avatarSize), findViewById(R.id.avatar_user));
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(self.getAvatar(), avatarSize), findViewById(R.id.avatar_user_error));
    }

    private void registerCallCallback() {
        // RtmManager holds this listener. finish sets it back to null, so late invitation events
        // no longer reach a closed page. Each callback hops to the UI thread before touching views
        // or state.
        RtmManager.getInstance().setLocalListener(new RtmManager.LocalInviteListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> openCallScreen());
            }

            @Override
            public void onRefused() {
                runOnUiThread(() -> cancelCall());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> cancelCall());
            }
        });
    }

    private void startTimers() {
        String prefix = getString(R.string.bambu_str_video_match_connect_ing);
        String[] dots = {".", "..", "...", ""};
        // First tick after 600 ms, then every 600 ms, delivered on the main thread.
        compositeDisposable.add(Observable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> tipsText.setText(prefix + dots[tipIndex++ % dots.length])));
        // Any compositeDisposable.clear, in showErrorView or cancelCall, disposes this timer, so
        // the timeout stops once the call has ended.
        compositeDisposable.add(Observable.timer(RING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onRingTimeout()));
    }

    private void requestPermissions() {
        PermissionRequest request = AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onGranted(this::onPermissionsGranted);
        request.onDenied(this::onPermissionsDenied);
        request.start();
    }

    private void onPermissionsGranted(List<String> permissions) {
        // If the user cancelled or the timeout fired before the grant arrived, no ringing starts
        // and no call is created.
        if (callState != 0) return;
        RingtonePlayer.getInstance().play(this);
        RtcManager.getInstance().configureVideo();
        RtcManager.getInstance().restartPreview();
        requestCall();
    }

    private void onPermissionsDenied(List<String> permissions) {
        // When a permission is permanently denied, the dialog offers the settings screen with
        // request code 1; otherwise the page closes.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            NormalDialog.showWithGotIt(this, R.string.bambu_str_ungranted_record_camera_permission,
                    () -> AndPermission.with(this).runtime().setting().start(1));
        } else {
            closeActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings (request 1) asks again. A new denial goes through
        // onPermissionsDenied once more.
        if (requestCode == 1) {
            requestPermissions();
        }
    }

    private void requestCall() {
        BambuCallParams params = new BambuCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(BambuUserRoleEnum.COMMON.getValue());
        params.setCallType(0);
        subscribeRequest(callApi.createCall(params), new DisposableObserver<BambuBaseBean<BambuCallChannel>>() {
            @Override
            public void onNext(BambuBaseBean<BambuCallChannel> result) {
                // The page may have closed while the request was in flight.
                if (isFinishing() || isDestroyed()) return;
                if (!result.responseOk()) {
                    // An invalid token shows the re-login dialog instead of the error view.
                    if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(BambuVideoCallerAct.this);
                    } else {
                        showErrorView();
                    }
                    return;
                }
                BambuCallChannel channel = result.getData();
                // A null body counts as an error. Error code 0 is the only path that sends the
                // invitation. Busy adds a toast and low balance opens the package dialog; both
                // then show the error view.
                if (channel == null) {
                    showErrorView();
                } else if (channel.getErrorCode() == 0) {
                    sendInvitation(channel);
                } else if (channel.getErrorCode() == BambuErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()) {
                    AppUtils.showToast(R.string.bambu_str_call_user_busy_now);
                    showErrorView();
                } else if (channel.getErrorCode() == BambuErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                    // Stopped here before the dialog opens; showErrorView also stops it, but only
                    // after the dialog is up.
                    RingtonePlayer.getInstance().stop();
                    DiamondPackageDialog.open(BambuVideoCallerAct.this, R.string.bambu_str_open_vip_bottom_subtitle, null);
                    showErrorView();
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void sendInvitation(BambuCallChannel channel) {
        // From here on, cancel, refusal and timeout all go through cancelCall, because channelId
        // is set.
        channelId = channel.getChannelId();
        callerToken = channel.getCallerToken();
        BambuUserInfo self = BambuGlobalDataUtil.getInstance().getUserInfo();
        BambuCallInvitationBean invitation = new BambuCallInvitationBean();
        invitation.setAvatar(self.getAvatar());
        invitation.setAge(self.getAge());
        invitation.setNickName(self.getNickName());
        invitation.setGender(self.getGender());
        invitation.setAvatarFrameId(self.getAvatarFrameId());
        invitation.setCalleeToken(channel.getCalleeToken());
        // The peer is addressed by the string form of calleeId. The payload is this user's profile
        // plus the callee token, serialized to JSON.
        RtmManager.getInstance().sendInvitation(String.valueOf(calleeId), channelId, JsonUtils.getGson().toJson(invitation));
    }

    private void openCallScreen() {
        // Set before finish runs, so finish leaves the preview running and a late cancelCall
        // returns at once.
        callAccepted = true;
        BambuVideoViewAct.start(channelId, callerToken, false, calleeId, avatar, nickName, true, avatarFrameId);
        finish();
    }

    private void onCancelClicked(View view) {
        // Blocks repeated taps while the cancel request runs; onComplete turns it back on.
        cancelButton.setClickable(false);
        // State 1 makes onCallEnded close the page instead of showing the error view.
        callState = 1;
        // With no channel yet, there is nothing on the server to cancel. A createCall reply that
        // arrives later hits the isFinishing check.
        if (channelId == null) {
            closeActivity();
        } else {
            RtmManager.getInstance().cancelInvitation();
            cancelCall();
        }
    }

    private void onRingTimeout() {
        // Moves only from 0 to 2, so an earlier cancel keeps state 1.
        if (callState == 0) {
            callState = 2;
        }
        // Before any channel exists, the timeout just shows the error view, which also stops the
        // timers.
        if (channelId == null) {
            showErrorView();
        } else {
            RtmManager.getInstance().cancelInvitation();
            cancelCall();
        }
    }

    /** Ends the ringing call on the server once; the page then closes after a cancel by this user. */
    private void cancelCall() {
        // Refusal, the peer's cancel, this user's cancel and the timeout can each call this
        // method. Clearing channelId makes only the first one act. For example, a tap on cancel
        // followed by an onCanceled event: the second call sees null and returns.
        if (channelId == null || callAccepted) return;
        Long ended = channelId;
        channelId = null;
        // Disposes both timers, so the timeout cannot fire again after this point.
        compositeDisposable.clear();
        // Tells the peer by message that this side hung up, before the server request is made.
        MessageSender.sendVideoCall(String.valueOf(calleeId), "0", BambuVideoCallStatusMessage.Status.MY_HANG_UP.getStatus());
        subscribeRequest(callApi.cancelCall(ended), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> result) {
                // An invalid token shows the re-login dialog and skips onCallEnded.
                if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuVideoCallerAct.this);
                    return;
                }
                onCallEnded();
            }

            @Override
            public void onError(Throwable e) {
                onCallEnded();
            }

            @Override
            public void onComplete() {
                // onComplete follows only onNext, not onError, so the button is re-enabled only
                // after a reply arrives.
                cancelButton.setClickable(true);
            }
        });
    }

    private void onCallEnded() {
        // State 1 is a cancel by this user, so the page closes. A refusal (state 0) or a timeout
        // (state 2) shows the error view.
        if (callState == 1) {
            closeActivity();
        } else {
            showErrorView();
        }
    }

    private void showErrorView() {
        // Skips view work once the page is closing. Clearing stops the dot animation and the
        // timeout.
        if (isFinishing() || isDestroyed()) return;
        compositeDisposable.clear();
        RingtonePlayer.getInstance().stop();
        normalView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Cleanup runs on every exit path. The preview is stopped only when no call was accepted,
        // and the listener is removed in all cases.
        super.finish();
        RingtonePlayer.getInstance().stop();
        if (!callAccepted) {
            RtcManager.getInstance().stopPreview();
        }
        RtmManager.getInstance().setLocalListener(null);
    }

    /**
     * Empty, so the back key does nothing. The page is left only through cancel, the error view's
     * button, acceptance or an incoming call.
     */
    @Override
    public void onBackPressed() {
    }
}
