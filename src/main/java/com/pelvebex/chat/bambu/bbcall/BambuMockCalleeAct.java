/*
 * Shows an incoming-call screen for a mock video call described by the BambuMockVideoMsg JSON in
 * the intent, while a ringtone plays and, once camera and microphone are granted, the local camera
 * preview runs. onCreate arms a 30-second no-answer timer and a listener for real incoming calls,
 * builds the views, fetches the caller's profile, and then asks for permissions. initViews must
 * run before loadUserInfo because it parses videoMsg and creates userApi. Rejecting or timing out
 * goes through endCall, which reports a call status and closes the screen. Answering hands the
 * message and the fetched profile to BambuMockLoadingAct, and the navigating flag tells finish to
 * leave the preview and ringtone running for that screen.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.Manifest;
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
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraResponse;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.storage.CacheStore;
import app.dialog.NormalDialog;
import app.media.RtcManager;
import app.ui.StatusBarUtil;
import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.chat.bambu.utils.MessageHandler;
import app.chat.bambu.utils.MessageSender;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BambuMockCalleeAct extends BambuBaseActivity {

    public CommonApi userApi;
    public BambuMockVideoMsg videoMsg;
    public BambuUserInfo peerInfo;
    public ImageView answerButton;
    public ImageView rejectButton;
    /**
     * Set when the profile request errors or returns a non-OK response; answering then just closes
     * the screen instead of continuing.
     */
    public boolean userLoadFailed = false;
    /**
     * True only after answering hands off to the loading screen, so finish skips stopping the
     * preview and ringtone.
     */
    public boolean navigating = false;
    /**
     * Guards endCall so the status is sent once, and makes a later tap on answer do nothing.
     */
    public volatile boolean ended = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_callee);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        scheduleTimeout();
        RingtonePlayer.getInstance().play(this);
        initViews();
        loadUserInfo();
        requestPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setupStatusBar(this);
    }

    /**
     * Back presses are ignored, so only the buttons, the timeout or an incoming real call can
     * leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // When answering has set navigating, cleanup is left to the next screen, whose finish
        // stops the ringtone.
        if (!navigating) {
            RtcManager.getInstance().stopPreview();
            RingtonePlayer.getInstance().stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openPermissionSettings uses, so returning from system settings
        // asks for the permissions again.
        if (requestCode == 1) {
            requestPermissions();
        }
    }

    public final void scheduleTimeout() {
        // After 30 seconds without an answer, onPickUpTimeout ends the call as NOT_PICK_UP; the
        // subscription is kept in the base activity's compositeDisposable.
        Disposable timeoutTimer = Observable.timer(30L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPickUpTimeout);
        compositeDisposable.add(timeoutTimer);
        // A real call announced on the bus closes this screen through finish without sending any
        // call status.
        LiveEventBus.get("flo_real_video_call_coming").observe(this, this::onNewCallComing);
    }

    public final void initViews() {
        findViewById(R.id.tv_free).setVisibility(View.VISIBLE);
        // The later methods dereference videoMsg, so the "mockVideoMsg" extra written by start
        // must be present and parseable.
        videoMsg = JsonUtils.getGson().fromJson(getIntent().getStringExtra("mockVideoMsg"), BambuMockVideoMsg.class);
        userApi = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
        BambuImageLoadUtil.loadResource(this, findViewById(R.id.iv_image_anim), R.mipmap.bambu_ic_mock_bottom_anim);
        rejectButton = findViewById(R.id.iv_reject);
        rejectButton.setOnClickListener(this::onRejectClicked);
        answerButton = findViewById(R.id.iv_answer);
        answerButton.setOnClickListener(this::onAnswerClicked);
    }

    public final void loadUserInfo() {
        // The uid string is parsed as a long, so a non-numeric uid throws NumberFormatException
        // here before any request is made.
        subscribeRequest(userApi.searchAnchor(Long.parseLong(videoMsg.getUid())), new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {

            // Errors count as a failed lookup, so answering closes the page.
            @Override
            public void onError(Throwable e) {
                userLoadFailed = true;
            }

            @Override
            public void onNext(BambuBaseBean<BambuUserInfo> response) {
                if (response.responseOk()) {
                    BambuUserInfo user = response.getData();
                    // Sets the uid from the message so the profile serialized for the next screens
                    // carries it.
                    user.setUid(Long.parseLong(videoMsg.getUid()));
                    CacheStore.saveRemoteUser(videoMsg.getUid(), user.getNickName(), user.getAvatar(), user.getAvatarFrameId());
                    showPeerInfo(user);
                } else {
                    userLoadFailed = true;
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void requestPermissions() {
        PermissionRequest request = AndPermission.with(this).runtime().permission(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        );
        request.onGranted(this::startLocalPreview);
        request.onDenied(this::onPermissionRefused);
        request.start();
    }

    private void startLocalPreview(List<String> permissions) {
        FrameLayout localVideo = findViewById(R.id.container_local_video);
        RtcManager.getInstance().ensureInitialized();
        RtcManager.getInstance().configureVideo();
        RtcManager.getInstance().setupLocalVideo(this, localVideo);
        RtcManager.getInstance().restartPreview();
    }

    private void onPermissionRefused(List<String> permissions) {
        // If the user chose not to be asked again, a dialog leads to the settings screen;
        // otherwise the request repeats at once, so the prompt returns until it is granted or
        // permanently denied.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            NormalDialog.showWithGotIt(this, R.string.bambu_str_ungranted_record_camera_permission, () -> {
                openPermissionSettings();
            });
        } else {
            requestPermissions();
        }
    }

    private void openPermissionSettings() {
        AndPermission.with(this).runtime().setting().start(1);
    }

    public final void showPeerInfo(BambuUserInfo user) {
        peerInfo = user;
        BambuHeadImageView headImage = findViewById(R.id.iv_avatar);
        headImage.setAvatar(user.getAvatar(), user.getAvatarFrameId());
        TextView nickNameView = findViewById(R.id.tv_nickname);
        nickNameView.setText(user.getNickName());
        // Example: with a 1080 px screen, 45 px of padding (15 dp at density 3) and a GRID_NUM of
        // 2, the avatar is requested at (1080 - 45) / 2 = 517 px wide.
        int sidePadding = AppUtils.dpToPx(this, 15);
        int width = (BambuApp.screenWidth - sidePadding) / BambuUserShow.GRID_NUM;
        String url = AppUtils.getResizedImageUrl(user.getAvatar(), width);
        BambuImageLoadUtil.loadRoundedImage(this, url, findViewById(R.id.v_image), 12);
        BambuGenderAgeView genderAgeView = findViewById(R.id.layout_gender_age);
        genderAgeView.setGenderAndAge(user.getGender(), user.getAge());
    }

    private void onRejectClicked(View view) {
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        // Disabling the button stops repeated taps from reaching endCall.
        view.setEnabled(false);
        endCall(BambuVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    private void onAnswerClicked(View view) {
        if (!AppUtils.isClickAllowed() || ended) {
            return;
        }
        // Without loaded user info or a mock video there is nothing to play, so just close
        if (userLoadFailed || TextUtils.isEmpty(videoMsg.getResUrl())) {
            closeActivity();
            return;
        }
        // While the profile request is still pending, the tap is ignored so the user can try again
        // once it has loaded.
        if (peerInfo == null) {
            return;
        }
        // Set before closeActivity so finish keeps the RTC and the ringtone for the next screen.
        navigating = true;
        String json = JsonUtils.getGson().toJson(peerInfo);
        BambuMockLoadingAct.start(videoMsg, json);
        closeActivity();
    }

    private void onPickUpTimeout(Long aLong) throws Exception {
        endCall(BambuVideoCallStatusMessage.Status.NOT_PICK_UP);
    }

    private void onNewCallComing(Object o) {
        finish();
    }

    /**
     * Synchronized together with the ended flag, so whichever of reject or timeout arrives first
     * wins. It shows the end tip, sends the status with the literals "0" and 0, then shows a tip
     * that depends on the status. Only MY_HANG_UP replies to the message extra, and every path
     * closes the screen.
     */
    public final synchronized void endCall(BambuVideoCallStatusMessage.Status status) {
        if (ended) {
            return;
        }
        ended = true;
        AppUtils.showToast(getString(R.string.bambu_str_call_end_tips));
        MessageSender.sendVideoCallStatus(String.valueOf(videoMsg.getUid()), status.getStatus(), "0", 0);
        if (status == BambuVideoCallStatusMessage.Status.MY_HANG_UP) {
            AppUtils.showToast(getString(R.string.bambu_str_call_end_tips));
        } else {
            AppUtils.showToast(getString(R.string.bambu_str_call_caller_cancel_tips));
        }
        if (status == BambuVideoCallStatusMessage.Status.MY_HANG_UP) {
            sendExtraResponse();
        }
        closeActivity();
    }

    /**
     * Does nothing when the extra is empty or answerNeeded is 0. Otherwise it builds a response
     * from the second answer and reply pair, posts it on the bus for insertion into the chat, and,
     * when a msgId is present, answers the original message.
     */
    public final void sendExtraResponse() {
        String extra = videoMsg.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        BambuMessageExtra extraMsg = JsonUtils.getGson().fromJson(extra, BambuMessageExtra.class);
        if (extraMsg.getAnswerNeeded() != 0) {
            BambuMessageExtraResponse response = new BambuMessageExtraResponse(extraMsg.getAnswerItem2(),
                    extraMsg.getReplyItem2(),
                    String.valueOf(videoMsg.getUid()),
                    "",
                    0L);
            LiveEventBus.get("bb_insert_a_response_message").post(response);
            if (TextUtils.isEmpty(extraMsg.getMsgId())) {
                return;
            }
            MessageHandler.answerMessage(extraMsg.getMsgId(), extraMsg.getSid(), null);
        }
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because that context is
     * not an activity.
     */
    public static void start(BambuMockVideoMsg msg) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMockCalleeAct.class)
                .putExtra("mockVideoMsg", JsonUtils.getGson().toJson(msg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
