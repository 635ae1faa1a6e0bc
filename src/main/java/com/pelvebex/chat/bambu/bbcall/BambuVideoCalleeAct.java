/*
 * Shows the incoming-call screen on the callee's side. It plays a ringtone, caches the caller's
 * profile, and keeps the reject and answer buttons disabled until camera and microphone permission
 * is granted; granting also starts the local preview. Answering first checks the cached balance,
 * then accepts the signalling invitation through RtmManager. The HTTP acceptCall runs only when
 * the remote onAccepted callback arrives, and on success it opens BambuVideoLoadingAct and sets
 * accepted. Rejecting calls rejectCall and, on success, refuses the invitation. finish reads
 * accepted to decide whether to stop the preview and ringtone, and it always removes the remote
 * listener.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallChannel;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.storage.CacheStore;
import app.dialog.DiamondPackageDialog;
import app.dialog.NormalDialog;
import app.util.AppUtils;
import app.util.RingtonePlayer;
import app.media.RtcManager;
import app.media.RtmManager;
import app.bambu.api.CallApi;
import app.ui.StatusBarUtil;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class BambuVideoCalleeAct extends BambuBaseActivity {

    /**
     * It is 0 when the extra is absent. Both the reject and accept requests send it.
     */
    public Long channelId;

    public ImageView rejectButton;
    public ImageView answerButton;

    public String callerAvatar;
    public String callerNickName;
    public int callerGender;
    public int callerAge;
    public String avatarFrameId;
    public Long callerId;
    public CallApi callApi;
    public String calleeToken;
    /**
     * Set only when acceptCall gets a non-null success payload. finish skips stopping the preview
     * and ringtone when it is true.
     */
    public boolean accepted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_callee);

        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays while
        // the caller's picture and camera preview are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The extras must be read first, because saveRemoteUser, initViews and the listener paths
        // all use these fields.
        readIntentExtras();
        callApi = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
        RingtonePlayer.getInstance().play(this);
        CacheStore.saveRemoteUser(String.valueOf(callerId), callerNickName, callerAvatar, avatarFrameId);

        final View decorView = findViewById(R.id.v_status);
        // Tapping the status view switches between FULLSCREEN and LAYOUT_FULLSCREEN. The check
        // uses exact equality, so any other flag combination falls to LAYOUT_FULLSCREEN.
        decorView.setOnClickListener(v -> {
            if (decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN || decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

        // Both callbacks are posted with runOnUiThread because they show toasts, start requests or
        // close the screen. A remote accept leads to acceptCall, and a remote cancel leads to
        // closeOnHangup.
        RtmManager.getInstance().setRemoteListener(new RtmManager.RemoteInviteListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(BambuVideoCalleeAct.this::onRemoteAccepted);
            }

            @Override
            public void onCanceled() {
                runOnUiThread(BambuVideoCalleeAct.this::closeOnHangup);
            }
        });

        // initViews must run before requestPermissions, because the grant callback enables
        // rejectButton and answerButton, which initViews assigns.
        initViews();
        requestPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setupStatusBar(this);
    }

    public final void readIntentExtras() {
        channelId = getIntent().getLongExtra("channelId", 0);
        callerId = getIntent().getLongExtra("callerId", 0);
        callerAvatar = getIntent().getStringExtra("callerAvatar");
        callerNickName = getIntent().getStringExtra("callerNickName");
        // A missing gender defaults to the FEMALE value, and a missing age to
        // AppUtils.getDefaultAge().
        callerGender = getIntent().getIntExtra("callerGender", BambuGenderEnum.FEMALE.getValue());
        callerAge = getIntent().getIntExtra("callerAge", AppUtils.getDefaultAge());
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        calleeToken = getIntent().getStringExtra("calleeToken");
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required. The token is
     * stored as calleeToken and later passed to BambuVideoLoadingAct.
     */
    public static void start(Long channelId, Long callerId, String callerAvatar, String callerNickName, String token, int callerAge, int callerGender, String avatarFrameId) {
        Intent intent = new Intent(BambuApp.appContext, BambuVideoCalleeAct.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("callerId", callerId);
        intent.putExtra("callerAvatar", callerAvatar);
        intent.putExtra("callerNickName", callerNickName);
        intent.putExtra("calleeToken", token);
        intent.putExtra("callerAge", callerAge);
        intent.putExtra("callerGender", callerGender);
        intent.putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    /**
     * Requests CAMERA and RECORD_AUDIO together. Only a full grant reaches startVideoPreview,
     * which is the only place the buttons become enabled.
     */
    public final void requestPermissions() {
        PermissionRequest permission = AndPermission.with(this).runtime().permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        permission.onGranted(this::startVideoPreview);
        permission.onDenied(this::onPermissionRefused);
        permission.start();
    }

    private void onPermissionRefused(List<String> permissions) {
        // If a permission was denied with "don't ask again", a dialog leads to the system
        // settings. Otherwise the request repeats at once, so the user cannot get past the prompt
        // with the buttons enabled.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            NormalDialog.showWithGotIt(this, R.string.bambu_str_ungranted_record_camera_permission, this::openSettingsPage);
        } else {
            requestPermissions();//权限拒绝时重复请求
        }
    }

    private void openSettingsPage() {
        // Request code 1 matches the check in onActivityResult, which asks again when the user
        // returns from settings.
        AndPermission.with(BambuVideoCalleeAct.this).runtime().setting().start(1);//启动跳转系统权限设置页
    }

    private void startVideoPreview(List<String> permissions) {
        rejectButton.setEnabled(true);
        answerButton.setEnabled(true);
        FrameLayout container = findViewById(R.id.container_local_video);
        // The video is configured first, then attached to the local container, then the preview
        // restarts, so it renders into that view.
        RtcManager.getInstance().configureVideo();
        RtcManager.getInstance().setupLocalVideo(this, container);
        RtcManager.getInstance().restartPreview();
    }

    public final void initViews() {
        ImageView ivImageAnim = findViewById(R.id.iv_image_anim);
        BambuImageLoadUtil.loadResource(this, ivImageAnim, R.mipmap.bambu_ic_mock_bottom_anim);

        ((BambuHeadImageView) findViewById(R.id.iv_avatar)).setAvatar(callerAvatar, avatarFrameId);
        ((TextView) findViewById(R.id.tv_nickname)).setText(callerNickName);
        ((BambuGenderAgeView) findViewById(R.id.layout_gender_age)).setGenderAndAge(callerGender, callerAge);

        rejectButton = findViewById(R.id.iv_reject);
        // Both buttons start disabled and stay so until permission is granted.
        rejectButton.setEnabled(false);
        rejectButton.setOnClickListener(v -> onRejectClick(v));

        answerButton = findViewById(R.id.iv_answer);
        answerButton.setEnabled(false);
        answerButton.setOnClickListener(v -> onAnswerClick(v));

        // The image width is the screen width minus 15 dp, split by GRID_NUM. For example, a 1080
        // px screen with a 45 px margin leaves 1035 px, which is divided by GRID_NUM to request a
        // resized avatar URL.
        int margin = AppUtils.dpToPx(this, 15);
        int width = (BambuApp.screenWidth - margin) / BambuUserShow.GRID_NUM;
        BambuImageLoadUtil.loadRoundedImage(this, AppUtils.getResizedImageUrl(callerAvatar, width), findViewById(R.id.v_image), 12);
    }

    //接收
    private void onAnswerClick(View v) {
        // A cached balance below 60 opens the diamond package dialog and returns, leaving the
        // answer button enabled so the user can try again.
        if (CacheStore.getUserInfo().getBalance() < 60) {
            DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
            return;
        }
        // Disabling blocks repeat taps. This only accepts the signalling invitation, and the
        // server call waits for the remote onAccepted.
        answerButton.setEnabled(false);
        RtmManager.getInstance().acceptInvitation(callerId, channelId);
    }

    //拒接
    private void onRejectClick(View view) {
        // Disabled while the request runs. hangUp turns it back on after errors, after non-token
        // failure responses and in onComplete.
        rejectButton.setEnabled(false);
        hangUp();
    }

    public final void hangUp() {
        // On success it refuses the invitation over RTM before closing. An invalid token opens the
        // re-login dialog, and onComplete then re-enables the button.
        subscribeRequest(callApi.rejectCall(channelId), new DisposableObserver<BambuBaseBean<BambuCallChannel>>() {
            @Override
            public void onError(Throwable t) {
                rejectButton.setEnabled(true);
            }

            @Override
            public void onNext(BambuBaseBean<BambuCallChannel> response) {
                if (response.responseOk()) {
                    RtmManager.getInstance().refuseInvitation();
                    AppUtils.showToast(getString(R.string.bambu_str_call_end_tips));
                    closeActivity();
                } else {
                    if (response.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode())
                        NormalDialog.showReLoginDialog(BambuVideoCalleeAct.this);
                    else {
                        rejectButton.setEnabled(true);
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
                rejectButton.setEnabled(true);
            }
        });
    }

    private void onRemoteAccepted() {
        acceptCall(callerId);
    }

    private void closeOnHangup() {
        AppUtils.showToast(getString(R.string.bambu_str_call_hangup_tips));
        closeActivity();
    }

    /**
     * super.finish runs first. The preview and ringtone are stopped only when the call was not
     * accepted, while the remote listener is cleared in every case, so later invite events do not
     * reach a finished screen.
     */
    @Override
    public void finish() {
        super.finish();
        if (!accepted) {
            RtcManager.getInstance().stopPreview();
            //停止声音播放
            RingtonePlayer.getInstance().stop();
        }
        RtmManager.getInstance().setRemoteListener(null);
    }

    /**
     * Back is swallowed, so the screen can only be left through reject, answer or the remote
     * callbacks.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-requests the permissions whatever resultCode is, since returning from settings does
        // not report what the user changed.
        if (requestCode == 1)
            requestPermissions();
    }

    /**
     * The callerId parameter shadows the field. A network error shows a toast and closes. A
     * success with null data shows "Accept failed"; any non-null data, including false, sets
     * accepted and opens the loading screen. An invalid token shows the re-login dialog and
     * returns without closing. Every other path ends in closeActivity.
     */
    public final void acceptCall(Long callerId) {
        subscribeRequest(callApi.acceptCall(channelId), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
                closeActivity();
            }

            @Override
            public void onNext(BambuBaseBean<Boolean> response) {
                if (response.responseOk()) {
                    Boolean data = response.getData();
                    if (data == null) {
                        AppUtils.showToast("Accept failed");
                    } else {
                        accepted = true;
                        BambuVideoLoadingAct.launch(channelId, calleeToken, callerId, callerAvatar, callerNickName, avatarFrameId);
                    }
                } else {
                    if (response.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(BambuVideoCalleeAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                }
                closeActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
