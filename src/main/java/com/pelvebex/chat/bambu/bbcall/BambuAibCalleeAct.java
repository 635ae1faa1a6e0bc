/*
 * Shows the full-screen incoming-call page for the peer described by a BambuVideoNotifyInfo, which
 * arrives as JSON in the Intent. It rings and caches the peer while camera and microphone
 * permissions are requested. The answer and reject buttons stay disabled until permission is
 * granted, and the grant also starts the local camera preview. Answering hands the same info to
 * BambuAibLoadingAct and finishes; rejecting, or the 12-second timer, sends a MY_HANG_UP status
 * through endCall(). callHandled makes answer, reject and timeout mutually exclusive. finish()
 * stops the ringtone and preview only when the call was not answered.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.user.BambuVideoNotifyInfo;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.view.BambuVideoNotifyView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.NormalDialog;
import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.chat.bambu.utils.MessageSender;
import app.media.RtcManager;
import app.storage.CacheStore;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * BambuAibCalleeAct - 视频通话被叫页面（Activity）
 * <p>
 * 这是用户接收来电时看到的全屏界面，支持接听或拒绝。
 * 用户接听后会跳转到 BambuAibLoadingAct（连接中页面）。
 *
 * 【类职责】
 * 1. 展示主播信息（头像、昵称、动画）
 * 2. 播放铃声
 * 3. 请求摄像头和麦克风权限
 * 4. 启动本地视频预览
 * 5. 处理接听/挂断操作
 * 6. 12 秒超时自动挂断
 */
public class BambuAibCalleeAct extends BambuBaseActivity {

    public ImageView answerButton;        // 接听按钮
    public ImageView rejectButton;        // 拒绝按钮

    public volatile boolean callHandled = false;  // 通话是否已处理
    public boolean answered = false;      // 是否已接听
    public BambuVideoNotifyInfo videoNotifyInfo;  // 来电通知信息

    /**
     * 启动视频被叫页面
     *
     * @param notifyInfo 来电通知信息
     */
    public static void start(BambuVideoNotifyInfo notifyInfo) {
        // The info travels as a Gson JSON string that readIntentData() parses back.
        // FLAG_ACTIVITY_NEW_TASK is needed because the Activity is started from the application
        // context rather than from another Activity.
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuAibCalleeAct.class)
                .putExtra("videoNotifyInfo", JsonUtils.getGson().toJson(notifyInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * onCreate - Activity 创建时调用
     * <p>
     * 初始化顺序：
     * 1. 设置布局
     * 2. 禁止截屏
     * 3. 读取来电信息
     * 4. 初始化界面
     * 5. 请求摄像头权限
     * 6. 启动 12 秒超时倒计时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_callee);
        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Must run before initViews(), which reads videoNotifyInfo for the views it fills.
        readIntentData();
        initViews();
        // Requested after initViews() because the grant callback enables answerButton and
        // rejectButton, which are only assigned there.
        requestPermissions();
        // The timer starts regardless of the permission result, so the call ends after 12 seconds
        // even if the permission dialog is still open.
        startCallTimeout();
    }

    /**
     * readIntentData - 读取Intent中的来电信息
     * <p>
     * 从 Intent 中获取视频通知信息，并启动铃声播放。
     */
    public final void readIntentData() {
        videoNotifyInfo = JsonUtils.getGson().
                fromJson(getIntent().getStringExtra("videoNotifyInfo"), BambuVideoNotifyInfo.class);
        // 启动铃声
        RingtonePlayer.getInstance().play(this);
        // Caches the peer's profile keyed by the uid as a decimal string, the same form endCall()
        // uses as the message target.
        CacheStore.saveRemoteUser(String.valueOf(videoNotifyInfo.getUid()), videoNotifyInfo.getNickName(), videoNotifyInfo.getAvatar(), videoNotifyInfo.getAvatarFrameId());
    }

    /**
     * startCallTimeout - 启动通话超时定时器
     * <p>
     * 12 秒后自动挂断（防止来电无限响）。
     */
    public final void startCallTimeout() {
        // Fires once after 12 seconds on the main thread; if the call was already answered or
        // rejected, endCall() returns early because callHandled is set.
        Disposable timerDis = Observable.timer(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onCallTimeout(aLong));
        // 绑定到Activity生命周期，防止内存泄漏
        compositeDisposable.add(timerDis);
    }

    /**
     * initViews - 初始化界面
     * <p>
     * 显示主播头像、昵称、年龄、性别，并加载动画图片。
     */
    public final void initViews() {
        // 显示主播头像
        BambuHeadImageView headImageView = findViewById(R.id.iv_avatar);
        headImageView.setAvatar(videoNotifyInfo.getAvatar(), videoNotifyInfo.getAvatarFrameId());
        // 显示主播昵称
        TextView tvNickname = findViewById(R.id.tv_nickname);
        tvNickname.setText(videoNotifyInfo.getNickName());

        int decorationLen = AppUtils.dpToPx(this, 15);
        // Width of one grid cell: screen width minus a 15dp margin, divided by GRID_NUM with
        // integer truncation. For example, a 1080px screen at density 3 (45px margin) with
        // GRID_NUM of 2 gives 1035 / 2 = 517px, which is used only to request a resized avatar
        // URL.
        int bgImageLen = (BambuApp.screenWidth - decorationLen) / BambuUserShow.GRID_NUM;
        BambuImageLoadUtil.loadRoundedImage(this, AppUtils.getResizedImageUrl(videoNotifyInfo.getAvatar(), bgImageLen), findViewById(R.id.v_image), 12);

        // 显示年龄和性别
        BambuGenderAgeView genderAgeView = findViewById(R.id.layout_gender_age);
        genderAgeView.setGenderAndAge(videoNotifyInfo.getGender(), videoNotifyInfo.getAge());
        // 加载GIF动画（接听提示动画）
        BambuImageLoadUtil.loadResource(this, findViewById(R.id.iv_image_anim), R.mipmap.bambu_ic_mock_bottom_anim);
        // 设置拒绝按钮
        rejectButton = findViewById(R.id.iv_reject);
        rejectButton.setOnClickListener(this::onRejectClicked);
        rejectButton.setEnabled(false);  // 权限未授予前不可点击
        // 设置接听按钮
        answerButton = findViewById(R.id.iv_answer);
        answerButton.setOnClickListener(this::onAnswerClicked);
        answerButton.setEnabled(false);  // 权限未授予前不可点击

        // 收到视频来电事件时关闭当前页面
        LiveEventBus.get("flo_real_video_call_coming")
                .observe(this, this::onCallCancelled);
    }

    /**
     * onRejectClicked - 拒绝按钮点击
     * <p>
     * 挂断来电，发送挂断信令，通知对方。
     */
    private void onRejectClicked(View v) {
        // Taps are ignored while AppUtils.isAppActive() reports false.
        if (!AppUtils.isAppActive()) {
            return;
        }
        // A reject counts toward BambuVideoNotifyView's retry counter, while answering resets it.
        BambuVideoNotifyView.incrementRetryCount();
        // 禁用拒绝按钮
        rejectButton.setEnabled(false);
        // 挂断并发送状态信令
        endCall(BambuVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    /**
     * onAnswerClicked - 接听按钮点击
     * <p>
     * 接受来电，跳转到 BambuAibLoadingAct 等待连接。
     */
    private void onAnswerClicked(View v) {
        if (!AppUtils.isAppActive()) {
            return;
        }
        // Once a timeout or reject has gone through endCall(), a late tap on answer does nothing.
        if (callHandled) {
            return;
        }
        // Set before finish() so that any later endCall() returns without sending a hang-up.
        callHandled = true;
        BambuVideoNotifyView.resetRetryCount();
        // Tells finish() to leave the ringtone and camera preview running for BambuAibLoadingAct,
        // whose finish() and error view stop the ringtone.
        answered = true;
        answerButton.setEnabled(false);

        // 跳转到 BambuAibLoadingAct 等待连接
        BambuAibLoadingAct.start(videoNotifyInfo);
        // 关闭来电页面
        finish();
    }

    private void onCallTimeout(Long aLong) throws Exception {
        // The timeout hangs up with the same status as a manual reject, so the user sees the
        // call-end toast.
        endCall(BambuVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    /**
     * onCallCancelled - 收到视频来电事件时关闭当前页面
     */
    private void onCallCancelled(Object v) {
        // Only finishes: no status message is sent and callHandled stays false. Because answered
        // is false, finish() still stops the preview and ringtone.
        finish();
    }

    /**
     * requestPermissions - 请求所需权限（摄像头、麦克风）
     */
    public final void requestPermissions() {
        // 请求摄像头和麦克风权限
        PermissionRequest permissionRequest = AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO);
        // Callbacks are registered before start(). A denial that is not permanent re-runs this
        // method, so the request repeats until permission is granted or permanently denied.
        permissionRequest.onGranted(this::onPermissionsGranted);
        permissionRequest.onDenied(this::onPermissionsDenied);
        permissionRequest.start();
    }

    /**
     * onPermissionsGranted - 权限授予回调
     * <p>
     * 启动本地视频预览，显示自己的摄像头画面。
     */
    private void onPermissionsGranted(List<String> permissions) {
        // 启用拒绝和接听按钮
        rejectButton.setEnabled(true);
        answerButton.setEnabled(true);
        // 启动本地视频预览
        FrameLayout container = findViewById(R.id.container_local_video);
        // Video is configured and the local view is attached to container before restartPreview()
        // is called.
        RtcManager.getInstance().configureVideo();
        RtcManager.getInstance().setupLocalVideo(this, container);
        // 重启预览
        RtcManager.getInstance().restartPreview();
    }

    private void onPermissionsDenied(List<String> permissions) {
        // 权限被永久拒绝时，提示用户去设置页授权
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            // 显示弹窗，提示用户授权
            NormalDialog.showWithGotIt(this,
                    R.string.bambu_str_ungranted_record_camera_permission,
                    this::openAppSettings);
        } else {
            requestPermissions();
        }
    }

    /**
     * Opens the app's system settings with request code 1, which onActivityResult() matches to ask
     * for the permissions again when the user returns.
     */
    private void openAppSettings() {
        // 启动系统设置-应用详情页
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            requestPermissions();
        }
    }

    /**
     * The synchronized method and the callHandled check-and-set let only the first caller send a
     * status. Reject and timeout both pass MY_HANG_UP here, so the call-end tip is the toast that
     * appears.
     */
    public final synchronized void endCall(BambuVideoCallStatusMessage.Status status) {
        if (callHandled) {
            return;
        }
        callHandled = true;

        // Sent before closing so the peer is told about the hang-up even though this page is going
        // away.
        MessageSender.sendVideoCallStatus(String.valueOf(videoNotifyInfo.getUid()), status.getStatus(), "0", 0);
        AppUtils.showToast(getString((status == BambuVideoCallStatusMessage.Status.MY_HANG_UP
                ? R.string.bambu_str_call_end_tips
                : R.string.bambu_str_call_caller_cancel_tips)));
        closeActivity();
    }

    /**
     * onBackPressed - 重写返回键
     * <p>
     * 禁用返回键，防止误操作退出通话。
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Clearing compositeDisposable stops the 12-second timer from calling endCall() once the
        // page is closing.
        super.finish();
        compositeDisposable.clear();
        if (!answered) {
            RtcManager.getInstance().stopPreview();
            RingtonePlayer.getInstance().stop();
        }
    }
}
