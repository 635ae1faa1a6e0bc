package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftSendBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuFlashDisturb;
import com.pelvebex.chat.bambu.bb_model.params.BambuGiftParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.pelvebex.chat.bambu.view.BambuChronometerText;
import com.pelvebex.chat.bambu.view.BambuGiftSelectorLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jzvd.JZDataSource;

import app.dialog.DiamondPackageDialog;
import app.dialog.UserDetailMoreDialog;
import app.bambu.api.GiftApi;
import app.bambu.api.UserShowApi;
import app.media.RtcManager;
import app.chat.bambu.utils.MessageSender;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.client.core.common.util.GiftEffectHelper;
import app.video.player.module.cache.proxy.ProxyCacheProvider;
import app.util.JsonUtils;
import app.util.ThemeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BambuMockViewAct extends BambuBaseActivity {

    public ConstraintLayout topView;
    public View switchCameraButton;
    public ImageView hangupButton;
    public UserShowApi apiService;
    public ImageView followedIcon;
    public View reportButton;

    public FrameLayout bigVideoContainer;
    public BambuMockVideoMsg videoMsg;

    public BambuGiftSelectorLayout giftSelector;

    public View giftButton;
    public BambuChronometerText callTimer;
    public ImageView animationView;
    
    public BambuUserInfo userInfo;

    public volatile boolean fadeScheduled = false;
    public volatile boolean finished = false;

    /**
     * The activity is started from the application context, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK. The extra keys must match the ones read in initFromIntent.
     */
    public static void launch(String mockVideoBeanJson, String userListBeanJson) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMockViewAct.class)
                .putExtra("userDetailBean", userListBeanJson)
                .putExtra("mockVideoMsg", mockVideoBeanJson)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.bambu_act_mock_view);
        // FLAG_SECURE keeps the call screen out of screenshots and non-secure displays.
        // KEEP_SCREEN_ON stops the device sleeping during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initFromIntent must run first, because every later step reads userInfo or videoMsg.
        // bindHeader sets animationView, which onVideoCompleted uses. initViews sets
        // bigVideoContainer, which initPlayer passes to setupLocalVideo.
        initFromIntent();
        bindHeader();
        initViews();
        initPlayer();
        loadFollowStatus();
        RtcManager.getInstance().configureVideo();
        RtcManager.getInstance().restartPreview();
    }

    /**
     * Without a super call, back does nothing. The call can only end through hang-up, a player
     * error or stop, or a real incoming call.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled while the call screen is shown
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        RtcManager.getInstance().stopPreview();
    }

    /**
     * Disturb mode is turned off while this screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        disableDisturbMode();
    }

    /**
     * Disturb mode is turned back on when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        enableDisturbMode();
    }

    public final void initViews() {
        final View titleBar = findViewById(R.id.view_title);
        // The title bar spans the full width and its height is set to the top inset.
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BambuApp.topInset);
        titleBar.setLayoutParams(layoutParams);

        callTimer = findViewById(R.id.tv_call_timer_tips);
        bigVideoContainer = findViewById(R.id.container_big_video);

        topView = findViewById(R.id.top_view);
        followedIcon = findViewById(R.id.btn_followed);
        switchCameraButton = findViewById(R.id.iv_switch_camera);
        hangupButton = findViewById(R.id.iv_hangup);
        reportButton = findViewById(R.id.btn_report);

        reportButton.setOnClickListener(this::onReportClick);
        hangupButton.setOnClickListener(this::onHangupClick);
        followedIcon.setOnClickListener(this::onFollowClick);

        switchCameraButton.setOnClickListener(v -> RtcManager.getInstance().switchCamera());
        findViewById(R.id.main_view).setOnClickListener(this::onMainViewClick);
        findViewById(R.id.iv_recharge).setOnClickListener(this::onRechargeClick);

        giftButton = findViewById(R.id.btn_gift);
        giftSelector = findViewById(R.id.giftLayout);
        giftButton.setOnClickListener(this::onGiftClick);

        giftSelector.setGiftClickListener(new BambuGiftSelectorLayout.GiftClickListener() {
            @Override
            public void onGiftSelected(BambuGiftResource giftModel) {
                if (giftModel != null) {
                    sendGift(giftModel, String.valueOf(userInfo.getUid()));
                }
            }

            @Override
            public int getPendingCost() {
                // No pending cost is reported to the selector.
                return 0;
            }
        });

        final ImageView avatarView = findViewById(R.id.iv_avatar);
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(userInfo.getAvatar(), ThemeUtil.getImageSize(this)), avatarView);
    }

    public final void initFromIntent() {
        videoMsg = JsonUtils.getGson().fromJson(getIntent().getStringExtra("mockVideoMsg"), BambuMockVideoMsg.class);
        userInfo = JsonUtils.getGson().fromJson(getIntent().getStringExtra("userDetailBean"), BambuUserInfo.class);
        apiService = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        // The observer is bound to this activity's lifecycle. When a real video call arrives, this
        // screen ends through endCall.
        LiveEventBus.get("flo_real_video_call_coming").observe(this, obj -> {
            onRealCallComing(obj);
        });
    }

    private void onRealCallComing(Object obj) {
        endCall();
    }

    public final void bindHeader() {
        //预览图
        final ImageView imgPreview = findViewById(R.id.animation);
        animationView = imgPreview;
        BambuImageLoadUtil.loadResource(this, imgPreview, R.mipmap.bambu_ic_home_rv_video_loading);

        final TextView textView = findViewById(R.id.tv_nickname);
        textView.setText(userInfo.getNickName());
    }

    public final void initPlayer() {
        final JzStdAssert player = findViewById(R.id.jzvd);
        player.setStateCallBack(new JzStdAssert.StateCallback() {
            @Override
            public void onStateComplete() {
                // The extra player call is made only when playVoice is 0. The same flag chooses
                // the tip list in showTips.
                if (videoMsg.getPlayVoice() == 0) {
                    player.replay();
                }
                onVideoCompleted();
            }

            @Override
            public void onStateStop() {
                // A stop is handled like an error, so it stops the timer and ends the call.
                onVideoError();
            }

            @Override
            public void onStateError() {
                onVideoError();
            }
        });

        final String proxyUrl = ProxyCacheProvider.getProxy(this).getProxyUrl(videoMsg.getResUrl());
        player.setUp(new JZDataSource(proxyUrl, ""), 0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        player.postDelayed(player::startVideo, 1500L);

        // The local camera preview is drawn into the big container. onCreate then configures and
        // restarts the preview, and onDestroy stops it.
        RtcManager.getInstance().setupLocalVideo(this, bigVideoContainer);
    }

    /**
     * Completion can be reported more than once. Only the first report schedules the fade, so the
     * call timer is started a single time.
     */
    public final synchronized void onVideoCompleted() {
        if (fadeScheduled) {
            return;
        }
        fadeScheduled = true;
        animationView.postDelayed(this::fadeOutAnimation, 500L);
    }

    public final void onVideoError() {
        callTimer.stopTimer();
        endCall();
    }

    /**
     * Runs 500 ms after the first completion. The tips appear and the call timer starts together
     * with the fade-out of the loading preview.
     */
    private void fadeOutAnimation() {
        showTips();
        callTimer.startTimer();

        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_out_disappear);
        animationView.setAnimation(anim);
        animationView.setVisibility(View.GONE);
    }

    public final void showTips() {
        // This runs from a delayed post, so it does nothing once the activity is finishing or
        // destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final Random random = new Random();

        final String[] stringArray;
        if (videoMsg.getPlayVoice() == 0) {
            stringArray = getResources().getStringArray(R.array.bambu_str_mock_video_voice_no);
        } else {
            stringArray = getResources().getStringArray(R.array.bambu_str_mock_video_voice_yes);
        }

        // nextInt throws if the chosen string array is empty, so both tip arrays need at least one
        // entry.
        int textIndex = random.nextInt(stringArray.length);
        String tipText = stringArray[textIndex];

        final TextView textView = findViewById(R.id.tips_view);
        textView.setText(tipText);

        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleTipsHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.setAnimation(anim);
        textView.setVisibility(View.VISIBLE);
    }

    public final void scheduleTipsHide() {
        // Hide the tips again after 5 seconds on the main thread
        compositeDisposable.add(
            Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeInMills -> {
                    hideTips();
                })
        );
    }

    public final void hideTips() {
        // Runs five seconds after the fade-in, by which time the activity may already be gone.
        if (isDestroyed() || isFinishing()) return;

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_out_disappear);
        View textView = findViewById(R.id.tips_view);
        textView.setAnimation(anim);
        // INVISIBLE keeps the tips view's space in the layout, unlike the GONE used for the
        // preview image.
        textView.setVisibility(View.INVISIBLE);
    }

    private void onMainViewClick(View v) {
        toggleControls();
    }

    private void onRechargeClick(View v) {
        DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
    }

    public final void enableDisturbMode() {
        BambuFlashDisturb model = new BambuFlashDisturb(0, 1);
        LiveEventBus.get("bb_change_disturb_mode").post(model);
    }

    public final void disableDisturbMode() {
        BambuFlashDisturb model = new BambuFlashDisturb(0, 0);
        LiveEventBus.get("bb_change_disturb_mode").post(model);
    }

    /**
     * The gift selector is always closed first. Whether topView is shown decides the direction,
     * and one animation instance is shared by all three views.
     */
    public final void toggleControls() {
        giftSelector.hide();
        if (topView.isShown()) {
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_out_disappear);
            topView.setAnimation(anim);
            hangupButton.setAnimation(anim);
            switchCameraButton.setAnimation(anim);

            topView.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            // Hiding the controls also hides the status bar. Showing them switches back to a
            // layout-only fullscreen flag.
            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_in);
            topView.setAnimation(anim);
            hangupButton.setAnimation(anim);
            switchCameraButton.setAnimation(anim);

            topView.setVisibility(View.VISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void onFollowClick(View v) {
        followUser();
    }

    private void onReportClick(View v) {
        UserDetailMoreDialog.showMore(this, userInfo.getUid(), false, null);
    }

    private void onHangupClick(View v) {
        // Disabled at once to ignore repeated taps while the screen closes.
        hangupButton.setEnabled(false);
        endCall();
    }

    private void onGiftClick(View v) {
        giftSelector.show(this);
    }

    public final void sendGift(final BambuGiftResource giftResource, String anchorId) {
        if (giftResource == null) {
            return;
        }
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        BambuGiftParams params = new BambuGiftParams();
        params.setGiftId(giftResource.getGiftId());
        // anchorId must be numeric or parseLong throws. Callers pass String.valueOf of a uid.
        params.setRecvId(Long.parseLong(anchorId));
        // The signature is built from the receiver id and the gift id joined around a fixed text.
        // The values put into params must be the same ones signed here.
        params.setSign(AppUtils.buildSign(anchorId + "*SIGN_SALT*" + giftResource.getGiftId()));

        GiftApi giftApi = BambuRetrofitUtil.getRetrofit().create(GiftApi.class);
        subscribeRequest(giftApi.sendGift(params), new DisposableObserver<BambuBaseBean<BambuGiftSendBean>>() {
            @Override
            public void onNext(BambuBaseBean<BambuGiftSendBean> result) {
                if (result.responseOk()) {
                    final BambuGiftSendBean bean = result.getData();
                    // The price is deducted locally only after a successful response, and then the
                    // selector's balance is refreshed. The chat message uses the gift id and
                    // income returned by the server.
                    BambuGlobalDataUtil.getInstance().deductBalance(giftResource.getDiamond().intValue());
                    giftSelector.updateBalance();
                    GiftEffectHelper.getInstance().play(BambuMockViewAct.this, giftResource.getName());
                    MessageSender.sendGiftMessage(String.valueOf(userInfo.getUid()), bean.getGiftId(), giftResource.getIconUrl(), bean.getAnchorIncome(), giftResource.getName());
                    giftSelector.hide();
                } else {
                    final String msg = result.getMsg();
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public final void loadFollowStatus() {
        subscribeRequest(apiService.checkFollow(userInfo.getUid()), new DisposableObserver<BambuBaseBean<Integer>>() {
            @Override
            public void onNext(BambuBaseBean<Integer> result) {
                if (result.responseOk()) {
                    updateFollowIcon(result.getData());
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * followStatus must not be null. The icon is shown only when the status equals the FOLLOW
     * value.
     */
    public final void updateFollowIcon(Integer followStatus) {
        if (followStatus.intValue() == BambuFollowEnum.FOLLOW.getValue()) {
            followedIcon.setVisibility(View.VISIBLE);
        } else {
            followedIcon.setVisibility(View.GONE);
        }
    }

    public final void followUser() {
        subscribeRequest(apiService.setFollow(userInfo.getUid(), BambuFollowEnum.FOLLOW.getValue()), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> result) {
                String msg;
                if (result.responseOk()) {
                    updateFollowIcon(BambuFollowEnum.UNFOLLOW.getValue());
                    msg = getString(R.string.bambu_str_operate_success_tips);
                } else {
                    msg = result.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hang-up, video error or stop, and a real incoming call all end up here. The synchronized
     * flag check makes sure the toast, the finish screen and finish() happen only once. If
     * userInfo is null, the finish screen is skipped and the screen just closes.
     */
    public final synchronized void endCall() {
        if (finished) {
            return;
        }
        finished = true;
        AppUtils.showToast(getString(R.string.bambu_str_call_end_tips));
        if (userInfo != null) {
            // The call length handed to the finish screen is read from callTimer at this point.
            // onVideoError stops the timer before calling in, so that count is frozen first.
            BambuMockFinishAct.start(JsonUtils.getGson().toJson(userInfo), callTimer.getTimeCount(), videoMsg.getExtra());
        }
        finish();
    }

}
