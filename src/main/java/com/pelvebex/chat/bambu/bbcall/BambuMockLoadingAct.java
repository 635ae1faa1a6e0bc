/*
 * Shows a connecting screen with both avatars and an animated tip for three seconds, then opens
 * BambuMockViewAct with the mock message JSON and the peer's profile and closes itself. It
 * receives both as intent extras from BambuMockCalleeAct. When it finishes, it stops the ringtone
 * that the callee screen left playing. A real incoming call on the bus closes it early, and back
 * presses are ignored.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.RingtonePlayer;
import app.util.ThemeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BambuMockLoadingAct extends BambuBaseActivity {

    public String videoMsgJson;
    public BambuUserInfo anchorInfo;
    // 用户自己的userDetail
    public BambuUserInfo selfInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
    public int avatarImageSize;
    public TextView tipsText;
    /**
     * Counts animation ticks; onCreate resets it to 0.
     */
    public int dotIndex = 0;
    public String connectingTip = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_loading);
        initData();
        tipsText = findViewById(R.id.tv_connection_tips);
        avatarImageSize = ThemeUtil.getImageSize(this);
        dotIndex = 0;
        // Four frames, with the last one empty so the dots disappear before the cycle restarts.
        final String[] dotStrs = new String[]{".", "..", "...", ""};
        connectingTip = getString(R.string.bambu_str_video_match_connect_ing);
        // First tick after 600 ms, then one every 600 ms; a full cycle takes 2.4 s, so about five
        // frames show before the three-second timer fires.
        Disposable tipsTimer = Observable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> animateTips(dotStrs, aLong));
        compositeDisposable.add(tipsTimer);
        // anchorInfo must have parsed from the "userDetailBean" extra, or this line throws.
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(anchorInfo.getAvatar(), avatarImageSize), findViewById(R.id.avatar_anchor));
        BambuImageLoadUtil.loadImageUrl(this, AppUtils.getResizedImageUrl(selfInfo.getAvatar(), avatarImageSize), findViewById(R.id.avatar_user));
        Disposable goTimer = Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::goToMockView);
        compositeDisposable.add(goTimer);
    }

    public final void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        videoMsgJson = getIntent().getStringExtra("mockVideoMsg");
        anchorInfo = JsonUtils.getGson().fromJson(getIntent().getStringExtra("userDetailBean"), BambuUserInfo.class);
        LiveEventBus.get("flo_real_video_call_coming").observe(this, this::onIncomingCall);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the timers stops goToMockView from opening the mock view after an incoming call
        // has already closed this screen.
        compositeDisposable.clear();
        RingtonePlayer.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void onIncomingCall(Object object) {
        finish();
    }

    private void animateTips(final String[] dotStrs, Long aLong) throws Exception {
        // The post-increment uses the old value: the first tick shows ".", and the sixth tick
        // (dotIndex 5) shows 5 % 4 = 1, which is "..".
        int index = dotIndex++ % dotStrs.length;
        String dotStr = dotStrs[index];
        tipsText.setText(connectingTip + dotStr);
    }

    private void goToMockView(Long aLong) throws Exception {
        // anchorInfo is serialized again so the mock view receives the profile as JSON.
        BambuMockViewAct.launch(videoMsgJson, JsonUtils.getGson().toJson(anchorInfo));
        finish();
    }

    public static void start(BambuMockVideoMsg videoMsg, String json) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMockLoadingAct.class)
                .putExtra("userDetailBean", json)
                .putExtra("mockVideoMsg", JsonUtils.getGson().toJson(videoMsg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
