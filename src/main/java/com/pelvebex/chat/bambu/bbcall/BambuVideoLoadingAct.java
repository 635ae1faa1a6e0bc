/*
 * Shows a connecting screen for three seconds before opening BambuVideoViewAct with the same
 * channel, token and peer details. launch passes these as intent extras, and onCreate reads them,
 * loads both avatars and starts two timers: a 600 ms dot animation and a 3 s timer that opens the
 * call view and finishes. Both timers sit in compositeDisposable, which finish clears while also
 * stopping the ringtone. Back presses are ignored, and a "flo_real_video_call_coming" event ends
 * the screen early.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import app.util.RingtonePlayer;
import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 文件名: BambuVideoLoadingAct
 * 描 述 : 视频通话连接中
 */
public class BambuVideoLoadingAct extends BambuBaseActivity {

    public Long channelId, viewedId;
    public String token, avatarUrl, nickName;
    public int defaultAvatarRes;
    public TextView connectionTipsView;
    public int dotsIndex = 0;
    public String connectingText = "";
    public String avatarFrameId;

    /**
     * Read when the instance is constructed, before onCreate; its avatar is shown as the local
     * user's picture.
     */
    public BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();

    /**
     * Starts from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     * A null or empty avatarFrameId is passed on as "".
     */
    public static void launch(Long channelId, String token, Long viewedId, String avatarUrl, String nickName, String avatarFrameId) {
        BambuApp.applicationCaller.startActivity(new Intent(BambuApp.applicationCaller, BambuVideoLoadingAct.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatarUrl)
                .putExtra("nickName", nickName)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public void finish() {
        super.finish();
        compositeDisposable.clear();
        RingtonePlayer.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // 不能返回
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_loading);
        initParams();
        connectionTipsView = findViewById(R.id.tv_connection_tips);
        defaultAvatarRes = ThemeUtil.getDefaultAvatarRes(this);
        dotsIndex = 0;
        // Four frames that cycle, the last one empty, so the text grows to three dots and then
        // resets.
        String[] dots = {".", "..", "...", ""};
        connectingText = getString(R.string.bambu_str_video_match_connect_ing);
        // First tick after 600 ms, then every 600 ms, on the main thread so the TextView can be
        // updated.
        Disposable disposable = Observable.interval(600, 600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateDots(dots, aLong));
        compositeDisposable.add(disposable);

        BambuImageLoadUtil.load(this, AppUtils.getAvatarOrDefault(avatarUrl, defaultAvatarRes), findViewById(R.id.avatar_anchor));
        BambuImageLoadUtil.load(this, AppUtils.getAvatarOrDefault(userInfo.getAvatar(), defaultAvatarRes), findViewById(R.id.avatar_user));

        // After 3 seconds the call view opens; an earlier finish clears this timer, so the call
        // view then never opens.
        Disposable callScreenTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startVideoCall);
        compositeDisposable.add(callScreenTimer);

    }

    private void updateDots(String[] dots, Long aLong) throws Exception {
        // The frame comes from the dotsIndex counter, not the tick value; for example dotsIndex 5
        // gives 5 % 4 = 1 and shows "..".
        int index = (dotsIndex++) % dots.length;
        connectionTipsView.setText(connectingText + dots[index]);
    }

    private void startVideoCall(Long aLong) throws Exception {
        BambuVideoViewAct.start(channelId, token, false, viewedId, avatarUrl, nickName, false, avatarFrameId);
        finish();
    }

    public final void initParams() {
        // Keeps the screen awake while waiting. FLAG_SECURE stops the window from appearing in
        // screenshots or screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        avatarUrl = getIntent().getStringExtra("avatar");
        token = getIntent().getStringExtra("token");
        nickName = getIntent().getStringExtra("nickName");
        channelId = getIntent().getLongExtra("channelId", 0);
        viewedId = getIntent().getLongExtra("viewedId", 0);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");

        // Observed with this activity as lifecycle owner, so the observer is removed when the
        // activity is destroyed.
        LiveEventBus.get("flo_real_video_call_coming").observe(this, o -> onCallComing(o));
    }

    private void onCallComing(Object o) {
        this.finish();
    }
}
