/*
 * Places an outgoing video call to the user in the BambuVideoNotifyInfo Intent extra and waits for
 * it to be accepted. After camera and microphone permissions are granted, requestCall() asks the
 * server for a channel, stores channelId and callerToken, and sends an RTM invitation carrying the
 * caller's profile and the callee token. The RTM listener moves to BambuVideoViewAct on accept, to
 * the delayed error view on refusal, and to a server-side cancel on cancellation. A 600ms dot
 * animation and a 15-second timeout share compositeDisposable, so one clear() stops both.
 * callState records whether the attempt ended by user cancel or by timeout.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallChannel;
import com.pelvebex.chat.bambu.bb_model.common.BambuCallInvitationBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuUserRoleEnum;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.params.BambuCallParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuVideoNotifyInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.NormalDialog;
import app.util.BambuGlobalDataUtil;
import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.util.ThemeUtil;
import app.chat.bambu.utils.MessageSender;
import app.media.RtcManager;
import app.media.RtmManager;
import app.bambu.api.CallApi;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * BambuAibLoadingAct - 视频通话连接中页面（Activity）
 * <p>
 * 显示主播头像和连接中的提示文字，请求权限后向服务器发起呼叫，
 * 并通过 RTM 向对方发送呼叫邀请。
 * <p>
 * 【类职责】
 * 1. 展示连接动画和提示文字
 * 2. 请求摄像头和麦克风权限
 * 3. 发送呼叫邀请
 * 4. 建立视频连接并跳转到 BambuVideoViewAct
 * 5. 处理连接超时和失败情况
 */
public class BambuAibLoadingAct extends BambuBaseActivity {

    // ==================== 通话状态 ====================
    public volatile Long channelId;              // 频道ID，呼叫成功后由服务器分配
    /**
     * The timeout sets 2 only while the state is still 0, so a user cancel keeps 1, and
     * onCallFailed() then closes the page instead of showing the error view.
     */
    public int callState = 0;                     // 呼叫状态：0=初始，1=用户取消，2=超时

    // ==================== 当前用户信息 ====================
    public BambuUserInfo currentUser = BambuGlobalDataUtil.getInstance().getUserInfo();

    /**
     * These profile values are read once, when the Activity object is constructed, and are later
     * reused for the invitation.
     */
    public final int userAge = BambuGlobalDataUtil.getInstance().getUserInfo().getAge();
    public final int userGender = BambuGlobalDataUtil.getInstance().getUserInfo().getGender();
    public final String userAvatar = BambuGlobalDataUtil.getInstance().getUserInfo().getAvatar();
    public final String userNickName = BambuGlobalDataUtil.getInstance().getUserInfo().getNickName();

    // ==================== 提示文字 ====================
    public int tipIndex = 0;                      // 提示文字动画索引
    public String tipPrefix = "";                 // 提示文字前缀
    public TextView tipsText;                     // 提示文字 TextView
    public TextView cancelButton;                 // 「取消」按钮（4.5 秒后显示）
    /**
     * Set just before finish() in navigateToVideo(), so finish() leaves the camera preview running
     * for the video page.
     */
    public boolean callAccepted = false;

    // ==================== API ====================
    public CallApi callApi;                       // 呼叫相关 API

    // ==================== 界面尺寸 ====================
    public int avatarSize;                        // 头像尺寸
    /**
     * Describes the callee; it is parsed in initFromIntent() and used for the avatar, the call
     * target and the hang-up message.
     */
    public BambuVideoNotifyInfo notifyInfo;

    // ==================== 界面 ====================
    public ConstraintLayout errorView;            // 异常界面
    public ConstraintLayout normalView;           // 正常界面
    /**
     * Received together with channelId from createCall and passed on to BambuVideoViewAct when the
     * callee accepts.
     */
    public String callerToken;  // 主叫 token

    public static void start(BambuVideoNotifyInfo notifyInfo) {
        // Same JSON-in-Intent handoff as the incoming-call page; the new-task flag is needed
        // because the start comes from the application context.
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuAibLoadingAct.class)
                .putExtra("videoNotifyInfo", JsonUtils.getGson().toJson(notifyInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_loading);
        // Order matters: initFromIntent() sets callApi and notifyInfo. initViews() then reads
        // notifyInfo and assigns tipsText and cancelButton, which the timers, the permission flow
        // and the delayed cancel button all use.
        initFromIntent();
        initViews();
        registerCallCallback();
        startTipTimers();
        requestPermissions();
        // The cancel button stays hidden for the first 4.5 seconds; the runnable is posted through
        // tipsText's handler.
        tipsText.postDelayed(this::showCancelButton, 4500);
    }

    public final void initFromIntent() {
        initApiService();
        notifyInfo = JsonUtils.getGson().fromJson(getIntent().getStringExtra("videoNotifyInfo"), BambuVideoNotifyInfo.class);
        // 收到视频来电事件时关闭当前页面
        LiveEventBus.get("flo_real_video_call_coming")
                .observe(this, this::onCallCancelled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            requestPermissions();
        }
    }

    public final void startTipTimers() {
        // 重置提示文字索引
        tipIndex = 0;
        // 定时文字（分步显示"."）
        String[] tipTextArr = new String[]{".", "..", "...", ""};
        tipPrefix = getString(R.string.bambu_str_video_match_connect_ing);
        // 每 600ms 切换一次提示文字
        Disposable tipsDis = Observable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTipTick(tipTextArr, aLong));
        compositeDisposable.add(tipsDis);

        // 15 秒超时倒计时（超时后显示错误界面）
        Disposable timeoutDis = Observable.timer(15L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onConnectTimeout(aLong));
        // Both timers live in compositeDisposable, so scheduleErrorView() and onConnectTimeout()
        // stop the animation and the timeout with one clear().
        compositeDisposable.add(timeoutDis);
    }

    public final void initApiService() {
        callApi = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
    }

    /**
     * registerCallCallback - 注册呼叫回调
     * <p>
     * 监听被叫用户的呼叫接受、拒绝、取消事件。
     */
    public final void registerCallCallback() {
        // Replaces any earlier local listener. Each callback switches to the UI thread with
        // runOnUiThread before touching views or state.
        RtmManager.getInstance().setLocalListener(new RtmManager.LocalInviteListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> navigateToVideo());
            }

            @Override
            public void onRefused() {
                runOnUiThread(() -> showFailure());
            }

            @Override
            public void onCanceled() {
                // Only a call that reached the server, with channelId set, needs the server-side
                // cancel.
                runOnUiThread(() -> cancelInvitationIfReady());
            }
        });
    }

    /**
     * initViews - 初始化界面
     * <p>
     * 设置头像、取消按钮等。
     */
    public final void initViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        errorView = findViewById(R.id.err_view);
        normalView = findViewById(R.id.normal_view);
        tipsText = findViewById(R.id.tv_connection_tips);
        // 按钮监听
        View okBtn = findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(this::onOkClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        // 加载头像
        avatarSize = ThemeUtil.getAvatarSize(BambuAibLoadingAct.this);
        ImageView toImageView = findViewById(R.id.avatar_anchor);
        String url = AppUtils.getResizedImageUrl(notifyInfo.getAvatar(), avatarSize);
        BambuImageLoadUtil.loadImageUrl(this, url, toImageView);

        ImageView userImageView = findViewById(R.id.avatar_user);
        url = AppUtils.getResizedImageUrl(currentUser.getAvatar(), avatarSize);
        BambuImageLoadUtil.loadImageUrl(this, url, userImageView);
    }

    private void onOkClicked(View view) {
        closeActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the ringtone even when it was started by the incoming-call page, which leaves it
        // playing when answered.
        RingtonePlayer.getInstance().stop();
        // The preview is kept only when the call moved on to BambuVideoViewAct.
        if (!callAccepted) {
            RtcManager.getInstance().stopPreview();
        }
        // Clearing the listener stops RTM events from reaching this finished page.
        RtmManager.getInstance().setLocalListener(null);
    }

    /**
     * onTipTick - 提示文字定时切换
     * <p>
     * 每 600ms 切换一次"."的个数，显示连接动画。
     */
    private void onTipTick(String[] tipTextArr, Long aLong) throws Exception {
        // Post-increment then modulo 4 cycles the suffix. Ticks with tipIndex 0, 1, 2 and 3 show
        // ".", "..", "..." and the bare prefix, and tipIndex 4 shows "." again; the first tick
        // comes 600ms after start.
        int index = tipIndex++ % tipTextArr.length;
        tipsText.setText(tipPrefix + tipTextArr[index]);
    }

    /**
     * onConnectTimeout - 连接超时回调
     * <p>
     * 15 秒后连接仍未建立，显示错误界面。
     */
    private void onConnectTimeout(Long aLong) throws Exception {
        // Stops the dot animation along with the timeout.
        compositeDisposable.clear();
        // 标记状态为超时
        if (callState == 0) {
            callState = 2;
        }
        // A null channelId means no call exists on the server: createCall has not succeeded, or
        // the id was cleared after a refusal. There is nothing to cancel, so onCallFailed() runs
        // at once, and with state 2 it shows the error view.
        if (channelId == null) {
            // 呼叫未发送，直接显示错误
            onCallFailed();
        } else {
            // 呼叫已发送，取消邀请
            RtmManager.getInstance().cancelInvitation();
        }
    }

    /**
     * onCallCancelled - 收到视频来电事件时关闭当前页面
     */
    private void onCallCancelled(Object v) {
        finish();
    }

    /**
     * onCancelClicked - 取消按钮点击
     * <p>
     * 主叫用户主动取消呼叫，取消邀请并关闭页面。
     */
    private void onCancelClicked(View v) {
        // Disabled to block repeated cancels; cancelInvitation() makes it clickable again when the
        // server request ends.
        cancelButton.setClickable(false);
        // 标记状态为用户取消
        callState = 1;
        if (channelId == null) {
            // 呼叫未发送，直接关闭
            closeActivity();
        } else {
            // 呼叫已发送，取消邀请
            RtmManager.getInstance().cancelInvitation();
        }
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
        // Callbacks are set before start(). A non-permanent denial re-runs this method, repeating
        // the request until it is granted or permanently denied.
        permissionRequest.onGranted(this::onPermissionsGranted);
        permissionRequest.onDenied(this::onPermissionsDenied);
        permissionRequest.start();
    }

    /**
     * onPermissionsGranted - 权限授予回调
     * <p>
     * 开始发送呼叫邀请。
     */
    private void onPermissionsGranted(List<String> permissions) {
        // 发送呼叫邀请
        requestCall(notifyInfo.getUid());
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
     * Request code 1 ties the return from settings to onActivityResult(), which asks for the
     * permissions again.
     */
    private void openAppSettings() {
        // 启动系统设置-应用详情页
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    /**
     * requestCall - 发起呼叫请求
     * <p>
     * 向服务器请求创建呼叫，成功后获取频道ID和token，
     * 然后通过 RTM 向被叫用户发送邀请。
     *
     * @param calleeId 被叫用户ID
     */
    public final void requestCall(Long calleeId) {
        // 创建呼叫参数
        BambuCallParams bambuCallParams = new BambuCallParams();
        bambuCallParams.setCalleeId(calleeId);
        bambuCallParams.setCallerRole(BambuUserRoleEnum.COMMON.getValue());
        bambuCallParams.setCallType(0);

        // onError only logs and leaves channelId null, so the attempt ends when the 15-second
        // timeout calls onCallFailed().
        subscribeRequest(callApi.createCall(bambuCallParams), new DisposableObserver<BambuBaseBean<BambuCallChannel>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BambuBaseBean<BambuCallChannel> httpJsonResult) {
                // Drops a response that arrives after the page started closing, for example after
                // a cancel tap while channelId was still null.
                if (isFinishing() || isDestroyed()) {
                    // 页面已销毁
                    return;
                } else if (httpJsonResult.responseOk()) {
                    BambuCallChannel channelMessage = httpJsonResult.getData();
                    // responseOk() with no data and a non-zero errorCode are both treated as
                    // failures and end in the delayed error view.
                    if (channelMessage == null) {
                        // 服务器异常
                        scheduleErrorView();
                    } else if (channelMessage.getErrorCode() == 0) {
                        // 呼叫成功
                        channelId = channelMessage.getChannelId();
                        // channelId is set before the invitation is sent, so from here a cancel or
                        // timeout goes through RTM cancelInvitation() instead of closing or
                        // failing directly.
                        callerToken = channelMessage.getCallerToken();

                        BambuCallInvitationBean invitationBean = new BambuCallInvitationBean();
                        invitationBean.setAvatar(userAvatar);
                        invitationBean.setAge(userAge);
                        invitationBean.setNickName(userNickName);
                        invitationBean.setCalleeToken(channelMessage.getCalleeToken());
                        invitationBean.setGender(userGender);
                        // The frame id is read live from BambuGlobalDataUtil, while the other
                        // profile fields come from values captured when the Activity was
                        // constructed.
                        invitationBean.setAvatarFrameId(BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId());
                        String invitationContent = JsonUtils.getGson().toJson(invitationBean);
                        // 通过 RTM 发送呼叫邀请
                        RtmManager.getInstance().sendInvitation(String.valueOf(calleeId), channelId, invitationContent);
                    } else {
                        scheduleErrorView();
                    }
                } else {
                    // An invalid token shows the re-login dialog instead of the error view, and
                    // the timeout keeps running.
                    if (httpJsonResult.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(BambuAibLoadingAct.this);
                    } else {
                        scheduleErrorView();
                    }
                }
            }
        });
    }

    private void navigateToVideo() {
        // Set before finish() so the preview is not stopped on the way to the video page.
        callAccepted = true;
        // 呼叫被接受，跳转到视频通话页面
        BambuVideoViewAct.start(channelId, callerToken, true, notifyInfo.getUid(), notifyInfo.getAvatar(), notifyInfo.getNickName(), true, notifyInfo.getAvatarFrameId());
        // 关闭当前页面
        finish();
    }

    private void showErrorViewDelayed() {
        showErrorView();
    }

    public final void scheduleErrorView() {
        // The attempt has failed: the timers stop, so the timeout cannot show the error view again.
        compositeDisposable.clear();
        // The error view appears 3 seconds later. The runnable is posted through tipsText, so it
        // still runs after the timers are cleared.
        tipsText.postDelayed(this::showErrorViewDelayed, 3000L);
    }

    private void showFailure() {
        // Clearing channelId means a later cancel tap just closes the page, and a later RTM cancel
        // event does nothing, since the refused call needs no server cancel.
        channelId = null;
        scheduleErrorView();
    }

    private void cancelInvitationIfReady() {
        if (channelId != null) {
            cancelInvitation();
        }
    }

    public final void onCallFailed() {
        // callState 1 (user cancel) closes quietly; 0 or 2 shows the error view, which also sends
        // a hang-up to the callee.
        if (callState == 1) {
            // 用户取消，直接关闭
            closeActivity();
        } else {
            // 其他失败情况，显示错误界面
            showErrorView();
        }
    }

    /**
     * cancelInvitation - 取消呼叫邀请
     * <p>
     * 向服务器取消呼叫，然后关闭页面或显示错误界面。
     */
    public final void cancelInvitation() {
        // Asks the server to cancel the channel. The Boolean result is not inspected, and every
        // outcome except an invalid token ends in onCallFailed().
        subscribeRequest(callApi.cancelCall(channelId), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onComplete() {
                // Re-enables the cancel button that onCancelClicked() disabled; onComplete follows
                // onNext, so it runs after onCallFailed() has handled the outcome.
                cancelButton.setClickable(true);
            }

            @Override
            public void onError(Throwable e) {
                cancelButton.setClickable(true);
                onCallFailed();
            }

            @Override
            public void onNext(BambuBaseBean<Boolean> bambuBaseBean) {
                if (bambuBaseBean.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuAibLoadingAct.this);
                    return;
                }
                onCallFailed();
            }
        });
    }

    /**
     * showErrorView - 显示错误界面
     * <p>
     * 连接失败时显示主播无响应界面，并向对方发送挂断信令。
     */
    public final void showErrorView() {
        // Stops the ringtone as soon as the failure is shown, not only on finish().
        RingtonePlayer.getInstance().stop();
        // 加载当前用户头像
        ImageView toImageView = findViewById(R.id.avatar_user_error);
        String url = AppUtils.getResizedImageUrl(currentUser.getAvatar(), avatarSize);
        BambuImageLoadUtil.loadImageUrl(this, url, toImageView);

        // 切换到错误界面
        normalView.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the normal layout's space while the error layout is shown.
        errorView.setVisibility(View.VISIBLE);
        // 向被叫用户发送挂断信令
        MessageSender.sendVideoCallStatus(String.valueOf(notifyInfo.getUid()), BambuVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), "0", 0);
    }

    private void showCancelButton() {
        // Runs from the 4.5-second post in onCreate().
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
    }
}
