/*
 * Runs the screen for a one-to-one video call, from joining the RTC channel to handing the call
 * result to the finish screen. start packs the channel, token and peer details into intent extras.
 * onCreate reads them, creates the call, follow and gift APIs, registers RTC and event-bus
 * listeners, shows local video and joins the channel. When the remote user joins, token renewal, a
 * 60-second heartbeat and the call timer begin, and token replies that report little time left
 * start a visible countdown. Hangup, remote-offline, token-request and network-drop paths all go
 * through endCall, whose first successful completeCall reply sets callCompleted and opens the
 * finish screen.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallDetail;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallToken;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.common.BambuVideoWarringMessage;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftSendBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuGiftParams;
import com.pelvebex.chat.bambu.module_view.BambuSendGiftContinueView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.pelvebex.chat.bambu.view.BambuChronometerText;
import com.pelvebex.chat.bambu.view.BambuGiftSelectorLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CallApi;
import app.bambu.api.GiftApi;
import app.bambu.api.UserShowApi;
import app.chat.bambu.utils.MessageSender;
import app.chat.bambu.utils.RongMessageHelper;
import app.dialog.AutoDismissDialog;
import app.dialog.DiamondPackageDialog;
import app.dialog.UserDetailMoreDialog;
import app.dialog.VideoCallConfirmDialog;
import app.dialog.VideoWarningDialog;
import app.media.RtcManager;
import app.storage.CacheStore;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.client.core.common.util.GiftEffectHelper;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.util.ThemeUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

public class BambuVideoViewAct extends BambuBaseActivity
        implements View.OnClickListener, BambuSendGiftContinueView.GiftContinueCallback {

    /**
     * Intent extra keys shared by start and onCreate; each value must be written and read under
     * the same key.
     */
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_IS_AIB = "isAib";
    private static final String EXTRA_VIEWED_ID = "viewedId";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_NICKNAME = "nickName";
    private static final String EXTRA_IS_CALLER = "isCaller";
    private static final String EXTRA_AVATAR_FRAME_ID = "avatarFrameId";

    /**
     * Read once when the activity object is built. It is used as the local RTC uid in joinChannel
     * and as the id sent to completeCall when this side ends the call.
     */
    private final Long userId = BambuGlobalDataUtil.getInstance().getUserInfo().getUid();

    private CallApi callApi;
    private UserShowApi followApi;
    private GiftApi giftApi;

    /**
     * Assigned in the heartbeat subscription's onSubscribe, disposed and nulled by endCall so no
     * token renewal follows a hangup, and disposed again in onDestroy.
     */
    private Disposable heartbeatDisposable;
    private Disposable countdownDisposable;
    private BambuGiftSelectorLayout giftLayout;

    /**
     * True while a low-token countdown may still be started. requestCallToken clears it when it
     * starts one, and a type-0 official message sets it back, so at most one countdown runs per
     * reset.
     */
    private boolean tokenWarningPending = true;

    private Long viewedId;
    private String avatar;
    private boolean isCaller = false;
    private boolean isAib = false;
    private Long channelId;
    private String nickName;
    private String avatarFrameId;

    private FrameLayout bigVideoContainer;
    private BambuChronometerText callTimer;
    private ImageView hangupButton, followedIcon;
    private View switchCameraButton, giftButton, bgMockView;
    private ConstraintLayout topView;
    private TextView rechargeTimeText;
    private BambuSendGiftContinueView continueGiftView;

    private int countdownSecondsLeft;
    /**
     * Set only on the first successful completeCall reply. After that, later replies are ignored
     * and a hangup tap closes the screen directly.
     */
    private boolean callCompleted = false;

    /**
     * 点击主界面的时候
     */
    private void onMainViewClick(View view) {
        // Registered on both main_view and the big video container, so a tap on either area
        // toggles the controls.
        toggleControls();
    }

    private void hideBgMock() {
        // Passed to VideoWarningDialog as its dismissal callback, which removes the cover that
        // onWarningMessage raised.
        bgMockView.setVisibility(View.INVISIBLE);
    }

    /**
     * Warnings that arrive while the activity is finishing or destroyed are dropped, because the
     * dialog needs a live window.
     */
    private void onWarningMessage(BambuVideoWarringMessage event) {
        if (isDestroyed() || isFinishing()){
            return;
        }
        // The event carries the channel as a string, so the Long field is converted before
        // comparing. For example, channelId 42 matches only an event channel of "42", and a null
        // event channel is ignored.
        if (event == null || event.getChannelId() == null || !event.getChannelId().equals(String.valueOf(channelId))) {
            return;
        }
        bgMockView.setVisibility(View.VISIBLE);
        VideoWarningDialog.showWarning(this, this::hideBgMock);
    }

    /**
     * Consumer for the 25-second timer from startTokenRefresh. The timer's tick value is not used.
     */
    private void onTokenTimer(Long aLong)throws Exception {
        requestCallToken();
    }

    @Override
    public boolean isCancelled() {
        // Reports true once the activity is finishing or destroyed, so callers can skip work for a
        // screen that is going away.
        return isDestroyed() || isFinishing();
    }

    public static void start(Long channelId, String callToken, boolean isAib, Long viewedId,
                             String avatar, String nickName, boolean isCaller, String avatarFrameId) {
        // Started from the application context rather than an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK. A null or empty frame id is stored as "" so the extra is never
        // absent.
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuVideoViewAct.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_TOKEN, callToken)
                .putExtra(EXTRA_IS_AIB, isAib)
                .putExtra(EXTRA_VIEWED_ID, viewedId)
                .putExtra(EXTRA_AVATAR, avatar)
                .putExtra(EXTRA_NICKNAME, nickName)
                .putExtra(EXTRA_IS_CALLER, isCaller)
                .putExtra(EXTRA_AVATAR_FRAME_ID, TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 播放震动提示
     */
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // In the pattern, the first value is the delay before vibrating and the rest alternate on
        // and off, in milliseconds. Here that is wait 200, buzz 200, pause 200, buzz 200, and
        // repeat index -1 plays it once.
        long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onTimeout() {
        // Shows the gift button again, which sendGift hides after a successful send while the
        // continue-gift view is on screen.
        giftButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示/隐藏控制界面
     */
    private void toggleControls() {
        // The gift panel is always closed first. Whether topView is currently shown decides if the
        // controls fade out or fade in.
        giftLayout.hide();


        if (topView.isShown()) {
            // One Animation instance is shared by all four views so they fade together. INVISIBLE
            // keeps their layout space, so nothing shifts when they come back.
            Animation animation = AnimationUtils.loadAnimation(BambuVideoViewAct.this, R.anim.bambu_anim_fade_out_disappear);
            topView.setAnimation(animation);
            callTimer.setAnimation(animation);
            switchCameraButton.setAnimation(animation);
            hangupButton.setAnimation(animation);

            topView.setVisibility(View.INVISIBLE);
            callTimer.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.INVISIBLE);

            // The hidden state also hides the status bar. The visible branch switches to
            // LAYOUT_FULLSCREEN, which brings the status bar back while keeping the layout under
            // it.
            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation animation = AnimationUtils.loadAnimation(BambuVideoViewAct.this, R.anim.bambu_anim_fade_in);
            topView.setAnimation(animation);
            callTimer.setAnimation(animation);
            switchCameraButton.setAnimation(animation);
            hangupButton.setAnimation(animation);

            topView.setVisibility(View.VISIBLE);
            callTimer.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            hangupButton.setVisibility(View.VISIBLE);

            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * 结束通话请求
     *
     * @param message 原因说明
     * @param userId  用户ID
     */
    private void endCall(String message, Long userId) {
        // Local teardown happens before the server request: the timer stops, the notification is
        // cancelled, the RTC channel is left and the heartbeat ends. The userId parameter hides
        // the field, so the caller chooses which id is reported: the local user for own hangup,
        // token request or network loss, and viewedId when the remote side went offline.
        callTimer.stopTimer();
        AppUtils.cancelCallNotification(message);
        RtcManager.getInstance().leaveChannel();
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
            heartbeatDisposable = null;
        }

        Observable<BambuBaseBean<BambuCallDetail>> completeCall =
                callApi.completeCall(channelId, userId);
        subscribeRequest(completeCall, new DisposableObserver<BambuBaseBean<BambuCallDetail>>() {
            @Override
            public void onNext(BambuBaseBean<BambuCallDetail> baseBean) {
                // Only the first successful completion is acted on. Setting callCompleted here
                // also makes the next hangup tap call closeActivity() instead of asking again.
                if (callCompleted) return;

                if (baseBean.responseOk()) {
                    callCompleted = true;

                    BambuCallDetail detail = baseBean.getData();
                    // callCompleted is already true at this point, so a null detail keeps the
                    // screen open and the next hangup tap closes it without another request.
                    if (detail == null) {
                        AppUtils.showToast(getString(R.string.bambu_str_network_error));
                    } else {
                        String detailStr = JsonUtils.getGson().toJson(detail);
                        BambuVideFinishAct.start(detailStr, viewedId, isAib,
                                avatar, nickName, isCaller, avatarFrameId);
                        finish();
                    }
                } else {
                    // An error reply leaves callCompleted false, so the next hangup tap asks for
                    // confirmation again and retries completeCall.
                    AppUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
                // Re-enables the hangup button that onHangupClick disabled, so the user can try to
                // end the call again after a network failure.
                hangupButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                hangupButton.setEnabled(true);
            }
        });
    }

    /**
     * 关注
     */
    private void toggleFollow() {
        // Always sends the FOLLOW value, whatever the current state. On success it passes
        // UNFOLLOW's value to updateFollowState, which takes that method's else branch unless the
        // two values are equal.
        Observable<BambuBaseBean<Boolean>> follow =
                followApi.setFollow(viewedId, BambuFollowEnum.FOLLOW.getValue());
        subscribeRequest(follow, new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> baseBean) {
                String tips;
                if (baseBean.responseOk()) {
                    updateFollowState(BambuFollowEnum.UNFOLLOW.getValue());
                    tips = getString(R.string.bambu_str_operate_success_tips);
                } else {
                    tips = baseBean.getMsg();
                }

                AppUtils.showToast(tips);
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取允许的礼物通话时间秒数
     */
    private int getMaxCallSeconds() {
        // Cost reserved for the call so far, rounded up to the next whole minute. With integer
        // division, a count of 125 gives (125 / 60 + 1) * 60 = 180, and an exact 120 gives 180 as
        // well.
        return (int) ((callTimer.getTimeCount() / 60 + 1) * 60);
    }

    private void setupListeners() {
        bigVideoContainer.setOnClickListener(this);
        hangupButton.setOnClickListener(this);

        findViewById(R.id.header_layout).setOnClickListener(this);
        findViewById(R.id.btn_report).setOnClickListener(this);
        giftButton.setOnClickListener(this);
        findViewById(R.id.iv_recharge).setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        // The selector reports the chosen gift here and asks for the pending call cost, so its
        // display can account for seconds the call has not yet been charged for.
        giftLayout.setGiftClickListener(new BambuGiftSelectorLayout.GiftClickListener() {
            @Override
            public void onGiftSelected(BambuGiftResource giftDetail) {
                if (giftDetail != null) {
                    sendGift(giftDetail, String.valueOf(viewedId));
                }
            }

            @Override
            public int getPendingCost() {
                return getMaxCallSeconds();
            }
        });
    }

    private void setupCallListeners() {
        // RTC callbacks can arrive off the main thread, so UI work is posted with runOnUiThread.
        // onTokenExpiring only schedules an Rx timer that already observes on the main thread.
        RtcManager.getInstance().setListener(new RtcManager.RtcListener() {
            @Override
            public void onJoined() {

            }

            @Override
            public void onTokenExpiring() {
                startTokenRefresh();
            }

            @Override
            public void onRemoteUserJoined() {
                runOnUiThread(() -> showTipDialog());
            }

            @Override
            public void onRemoteVideoReady(int uid) {
                runOnUiThread(() -> showRemoteVideo(uid));
            }

            @Override
            public void onTokenRequested() {
                runOnUiThread(() -> endCallWithEndTips());
            }

            @Override
            public void onRemoteUserOffline() {
                runOnUiThread(() -> endCallWithHangupTips());
            }

            @Override
            public void onConnectionDropped() {
                runOnUiThread(() -> endCallForNetwork());
            }

            private void showRemoteVideo(int uid) {
                // The lock plus the child-count check attach remote video only once. A second
                // onRemoteVideoReady, even with a different uid, is ignored while the container
                // has a view.
                synchronized (BambuVideoViewAct.this) {
                    if (bigVideoContainer.getChildCount() > 0) return;
                    RtcManager.getInstance().setupRemoteVideo(BambuVideoViewAct.this, bigVideoContainer, uid);
                }
            }

            private void showTipDialog() {
                // The remote user's arrival is the point where paid call work begins: an immediate
                // token renewal, the 60-second heartbeat and the visible call timer.
                AutoDismissDialog dialog = new AutoDismissDialog(BambuVideoViewAct.this, R.layout.bambu_lyt_video_chat_dialog_tip, 3);
                dialog.show();

                vibrateDevice();
                requestCallToken();
                startHeartbeatTimer();
                callTimer.startTimer();
            }

            private void endCallWithEndTips() {
                endCall(getString(R.string.bambu_str_call_end_tips), userId);
            }

            private void endCallWithHangupTips() {
                vibrateDevice();
                endCall(getString(R.string.bambu_str_call_hangup_tips), viewedId);
            }

            private void endCallForNetwork() {
                endCall(getString(R.string.bambu_str_call_end_due_to_network), userId);
            }
        });

        // The observer is bound to this activity's lifecycle. Only messages whose target converts
        // to the user id "100001" are handled, and everything else returns early.
        LiveEventBus.get("bb_message_receive", Message.class)
                .observe(this, message -> {
                    if (message == null || message.getTargetId() == null) return;
                    if (!RongMessageHelper.toUserId(message.getTargetId()).equals("100001")) {
                        return;
                    }
                    // The content must be a TextMessage holding a JSON string, or the cast throws.
                    // A type-0 message stops the countdown, hides its text and re-arms
                    // tokenWarningPending so a later low-token reply can start a new countdown.
                    String jsonStr = ((TextMessage) message.getContent()).getContent();
                    BambuOfficialMessage customMessage = JsonUtils.getGson()
                            .fromJson(jsonStr, BambuOfficialMessage.class);
                    if (customMessage.getType().intValue() == 0) {
                        if (countdownDisposable != null) countdownDisposable.dispose();
                        tokenWarningPending = true;
                        rechargeTimeText.setVisibility(View.INVISIBLE);
                        rechargeTimeText.setText("");
                    }
                });
    }

    /**
     * 判断是否关注此用户
     */
    private void loadFollowState() {
        // Sets the header's follow state from the server value. Network errors are ignored, so the
        // header keeps its layout default.
        final Observable<BambuBaseBean<Integer>> followResult =
                followApi.checkFollow(viewedId);
        subscribeRequest(followResult, new DisposableObserver<BambuBaseBean<Integer>>() {
            @Override
            public void onNext(BambuBaseBean<Integer> baseBean) {
                if (baseBean.responseOk()) {
                    updateFollowState(baseBean.getData());
                } else {
                    AppUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 挂断
     */
    private void onHangupClick() {
        // Disabled at once to block double taps. It is re-enabled by onKeep or by endCall's
        // onError or onComplete.
        hangupButton.setEnabled(false);

        if (!callCompleted) {
            VideoCallConfirmDialog.showConfirm(this, new VideoCallConfirmDialog.VideoCallActions() {
                @Override
                public void onHangup() {
                    endCall(getString(R.string.bambu_str_call_end_tips), userId);
                }

                @Override
                public void onKeep() {
                    hangupButton.setEnabled(true);
                }
            });
        } else {
            // After a completed call the screen is closed without another completeCall request.
            closeActivity();
        }
    }

    /**
     * Called from showTipDialog, from each heartbeat tick and from the 25-second expiring-token
     * timer. Failed replies and network errors are ignored.
     */
    private void requestCallToken() {
        Observable<BambuBaseBean<BambuCallToken>> renewToken =
                callApi.renewToken(channelId);
        subscribeRequest(renewToken, new DisposableObserver<BambuBaseBean<BambuCallToken>>() {
            @Override
            public void onNext(BambuBaseBean<BambuCallToken> baseBean) {
                if (!baseBean.responseOk()) return;

                BambuCallToken token = baseBean.getData();
                if (token != null) {
                    // expireTs is passed to startCountdown as seconds. For example, a reply of 90
                    // with the flag set starts a 90-second countdown and clears the flag, so a
                    // later reply of 60 does not restart it.
                    if (token.getExpireTs() <= 120 && tokenWarningPending) {
                        startCountdown(token.getExpireTs());
                        tokenWarningPending = false;
                    }
                    // The renewed token goes to the RTC engine on every successful reply, whether
                    // or not a countdown started. The gift panel's balance is refreshed at the
                    // same time.
                    RtcManager.getInstance().renewToken(token.getToken());
                    giftLayout.updateBalance();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Token即将过期时启动刷新
     */
    private void startTokenRefresh() {
        // Each expiring-token event schedules its own one-shot renewal 25 seconds later. The timer
        // goes into compositeDisposable rather than a field, so a hangup does not cancel one that
        // is already pending.
        Disposable renewTokenTimer = Observable.timer(25, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTokenTimer);
        compositeDisposable.add(renewTokenTimer);
    }

    /**
     * 发送礼物
     */
    private void sendGift(BambuGiftResource giftDetail, String followId) {
        // A null gift or an empty receiver id is dropped without feedback. onContinue and the
        // selector listener both pass String.valueOf(viewedId).
        if (giftDetail == null || TextUtils.isEmpty(followId)) return;

        //判断余额是否足够
        if (CacheStore.getUserInfo().getBalance() - getMaxCallSeconds() < giftDetail.getDiamond()) {
            DiamondPackageDialog.open(this, R.string.bambu_str_recharge_tips_gift, null);
            return;
        }
        BambuGiftParams giftParams = new BambuGiftParams();
        giftParams.setChannelId(channelId);
        giftParams.setGiftId(giftDetail.getGiftId());
        giftParams.setRecvId(Long.parseLong(followId));
        // The signature is built from the same receiver id and gift id that go into the params,
        // joined by a fixed separator, so the two must stay in step.
        giftParams.setSign(AppUtils.buildSign(followId + "*yame*" + giftDetail.getGiftId()));
        Observable<BambuBaseBean<BambuGiftSendBean>> sendGift = giftApi.sendGift(giftParams);
        subscribeRequest(sendGift, new DisposableObserver<BambuBaseBean<BambuGiftSendBean>>() {
            @Override
            public void onNext(BambuBaseBean<BambuGiftSendBean> baseBean) {
                if (baseBean.responseOk()) {
                    BambuGiftSendBean sendResult = baseBean.getData();
                    // The local balance is reduced by the gift price without fetching it again,
                    // and updateBalance shows the new amount.
                    BambuGlobalDataUtil.getInstance().deductBalance(giftDetail.getDiamond());
                    giftLayout.updateBalance();
                    GiftEffectHelper.getInstance().play(BambuVideoViewAct.this, giftDetail.getName());
                    MessageSender.sendGiftMessage(String.valueOf(viewedId), sendResult.getGiftId(),
                            giftDetail.getIconUrl(), sendResult.getAnchorIncome(), giftDetail.getName());

                    giftLayout.hide();
                    // The gift button stays hidden while the continue view offers repeat sends,
                    // until onTimeout shows it again.
                    findViewById(R.id.btn_gift).setVisibility(View.INVISIBLE);
                    continueGiftView.showGift(giftDetail);
                } else {
                    AppUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置关注状态
     */
    private void updateFollowState(Integer isFollow) {
        // The FOLLOW value shows the followed marker and enables header taps. Any other value
        // hides the marker and disables the header, so toggleFollow can no longer be reached from
        // it.
        if (isFollow == BambuFollowEnum.FOLLOW.getValue()) {
            followedIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.header_layout).setEnabled(true);
        } else {
            followedIcon.setVisibility(View.GONE);
            findViewById(R.id.header_layout).setEnabled(false);
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown(int seconds) {
        // Shows the controls first so the countdown text is visible.
        if (!topView.isShown()) {
            toggleControls();
        }
        rechargeTimeText.setVisibility(View.VISIBLE);
        rechargeTimeText.setText(String.valueOf(seconds));

        // interval ticks 0, 1, 2 and so on, one per second, and the remaining time is seconds
        // minus the tick. With 90, tick 60 shows 30 and opens the recharge dialog, tick 90 shows
        // 0, and tick 91 disposes. A start below 30 never opens the dialog.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        countdownSecondsLeft = seconds - aLong.intValue();
                        if (countdownSecondsLeft == 30) {
                            DiamondPackageDialog.open(BambuVideoViewAct.this, R.string.bambu_str_open_vip_bottom_subtitle, null);
                        }

                        if (countdownSecondsLeft >= 0) {
                            rechargeTimeText.setText(String.valueOf(countdownSecondsLeft));
                        } else if (countdownDisposable != null) {
                            countdownDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开始心跳计时器
     */
    private void startHeartbeatTimer() {
        // The first tick comes after 60 seconds, then one every 60 seconds. Each tick renews the
        // token until endCall or onDestroy disposes it.
        Observable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        heartbeatDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        requestCallToken();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Views whose id is not listed fall through and are ignored.
        switch (v.getId()) {
            case R.id.container_big_video:
                onMainViewClick(v);
                break;
            case R.id.btn_gift:
                giftLayout.show(this);
                break;
            case R.id.header_layout:
                toggleFollow();
                break;
            case R.id.btn_report:
                UserDetailMoreDialog.showMore(this, viewedId, false, null);
                break;
            case R.id.iv_recharge:
                DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
                break;
            case R.id.iv_hangup:
                onHangupClick();
                break;
            case R.id.iv_switch_camera:
                RtcManager.getInstance().switchCamera();
                break;

        }
    }

    @Override
    public void onContinue(BambuGiftResource res) {
        sendGift(res, String.valueOf(viewedId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_view);

        // Stops any ringtone that is still playing now that the call screen is open.
        RingtonePlayer.getInstance().stop();
        // FLAG_SECURE blocks screenshots and screen recording of this window, and KEEP_SCREEN_ON
        // stops the screen from dimming during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        nickName = getIntent().getStringExtra(EXTRA_NICKNAME);
        isCaller = getIntent().getBooleanExtra(EXTRA_IS_CALLER, false);
        isAib = getIntent().getBooleanExtra(EXTRA_IS_AIB, false);
        // Missing numeric extras fall back to 0.
        channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0L);
        viewedId = getIntent().getLongExtra(EXTRA_VIEWED_ID, 0L);
        avatarFrameId = getIntent().getStringExtra(EXTRA_AVATAR_FRAME_ID);

        callApi = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
        followApi = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        giftApi = BambuRetrofitUtil.getRetrofit().create(GiftApi.class);

        // Registered before joinChannel so no RTC event is missed. The callbacks read view fields,
        // and those are all assigned below before the channel is joined.
        setupCallListeners();

        bgMockView = findViewById(R.id.bg_mock);
        callTimer = findViewById(R.id.tv_call_timer_tips);
        bigVideoContainer = findViewById(R.id.container_big_video);
        hangupButton = findViewById(R.id.iv_hangup);
        switchCameraButton = findViewById(R.id.iv_switch_camera);
        followedIcon = findViewById(R.id.btn_followed);
        topView = findViewById(R.id.top_view);
        giftButton = findViewById(R.id.btn_gift);
        rechargeTimeText = findViewById(R.id.tv_rechargeTime);
        giftLayout = findViewById(R.id.giftLayout);
        continueGiftView = findViewById(R.id.v_continue);
        continueGiftView.setGiftContinueCallback(this);

        int topBarSize = ThemeUtil.getToolbarHeight(this);
        // The avatar URL is resized to the toolbar height before loading.
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(avatar, topBarSize), findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickName);

        setupListeners();

        findViewById(R.id.main_view).setOnClickListener(BambuVideoViewAct.this::onMainViewClick);

        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        FrameLayout smallVideoContainer = findViewById(R.id.container_small_video);
        // The local preview is attached to the small container before joining, and the channel is
        // joined under the local userId.
        RtcManager.getInstance().setupLocalVideo(BambuVideoViewAct.this, smallVideoContainer);
        RtcManager.getInstance().joinChannel(token, channelId, userId);

        // Lifecycle-bound observer, so warning events stop reaching this screen once it is
        // destroyed.
        LiveEventBus.get("bb_video_warring_tips", BambuVideoWarringMessage.class).observe(this, this::onWarningMessage);

        loadFollowState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        giftLayout.release();
        // The RTC listener is cleared so late engine callbacks cannot reach this destroyed
        // activity. Leaving the channel itself happens in endCall.
        RtcManager.getInstance().stopPreview();
        RtcManager.getInstance().setListener(null);
        // Both timers are disposed so they stop calling into the destroyed activity.
        if (heartbeatDisposable != null) heartbeatDisposable.dispose();
        if (countdownDisposable != null) countdownDisposable.dispose();
    }
}
