/*
 * Reports the user's online status to the server. onCreate starts a 60-second main-thread ticker
 * and builds the API, and onStartCommand reports ONLINE at once. On each tick, ONLINE is sent
 * while BambuApp.startedActivityCount is above zero, and OFFLINE is sent once after it drops to
 * zero, with wasOnline tracking the edge. reportOnlineStatus throttles to one report per 30
 * seconds, posts two LiveEventBus events and skips the network call in do-not-disturb mode. Every
 * subscription lives in disposables until onDestroy clears them.
 */
package com.pelvebex.chat.bambu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuUserRoleEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuHeartbeatParams;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/** 心跳服务 */
public class BambuHeartService extends Service {
    /**
     * Starts at zero, so the first report always passes the 30-second throttle.
     */
    public long lastReportTime = 0L;
    /**
     * Records whether the last tick claimed online, so OFFLINE is sent only on the transition and
     * not on every idle tick.
     */
    public boolean wasOnline = false;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CommonApi heartbeatService;

    /** 心跳时间片 */
    private void onHeartbeatTick(Long tick) throws Exception {
        if (BambuApp.startedActivityCount.get() > 0) {// 计数大于0时上报在线
            reportOnlineStatus(BambuOnlineEnum.ONLINE.getValue());

            wasOnline = true;
        } else if (wasOnline) { // 否则判断前次是否在线，若在线则报告为离线
            // If this OFFLINE report is throttled, wasOnline is still cleared, so the offline
            // report is not retried on later ticks.
            reportOnlineStatus(BambuOnlineEnum.OFFLINE.getValue());

            wasOnline = false;
        }
    }

    /** 构建 APP 版本信息 */
    public final String buildAppInfo() {
        // Produces "appName#deviceId#versionName", with '#' as the separator.
        return getString(R.string.app_name)
                + "#" + BambuGlobalDataUtil.getInstance().getDeviceId()
                + "#" + AppUtils.getVersionName();
    }

    /**
     * 报告在线状态
     *
     * @param onlineStatus 在线状态
     */
    public final void reportOnlineStatus(int onlineStatus) {
        long currentTime = System.currentTimeMillis();
        // Throttle example: a report at 0 ms followed by one at 20000 ms is dropped, while a tick
        // at 60000 ms passes because 60000 is at least 30000.
        if (currentTime - lastReportTime < 30 * 1000) {
            return;
        }
        // The timestamp is taken before the do-not-disturb check, so a skipped report still uses
        // up the throttle window, and both events below are still posted.
        lastReportTime = currentTime;
        LiveEventBus
                .get("bb_google_order_reported")
                .post("gp order reporting");

        LiveEventBus
                .get("bb_home_frg_refresh_online")
                .post("refresh");

        // 不打扰模式下，不触发上报
        String mode = BambuGlobalDataUtil.getInstance().getBasicData().getDontDisturbMode();
        // TextUtils.equals also accepts a null mode, which is treated as not "opened".
        if (TextUtils.equals(mode, "opened")) {
            return;
        }

        BambuHeartbeatParams params = new BambuHeartbeatParams();
        params.setRole(BambuUserRoleEnum.COMMON.getValue());
        params.setOnline(onlineStatus);
        params.setAppInfo(buildAppInfo());

        Observable<BambuBaseBean<Boolean>> callback = heartbeatService.reportHeartbeat(params);

        // A one-element array lets the doFinally lambda reach the Disposable that is only known
        // after subscribe returns, since lambdas can capture only effectively final locals.
        Disposable[] request = new Disposable[1];
        Disposable disposable = callback.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .doFinally(() -> disposables.delete(request[0]))
                .subscribe(new Consumer<BambuBaseBean<Boolean>>() {
                    @Override
                    public void accept(BambuBaseBean<Boolean> baseResponse) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // Each request's subscription is kept until it ends or onDestroy disposes them all.
        request[0] = disposable;
        disposables.add(disposable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The first emission comes after 60 seconds, not immediately, which is why onStartCommand
        // makes its own immediate report.
        Disposable disposable = Observable.interval(60L, 60L, TimeUnit.SECONDS) //每分钟进行一次定时上报
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onHeartbeatTick(tick));

        disposables.add(disposable);

        heartbeatService = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the ticker and any in-flight reports, and leaves the container usable.
        disposables.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 立即上报在线状态
        reportOnlineStatus(BambuOnlineEnum.ONLINE.getValue());

        return super.onStartCommand(intent, flags, startId);
    }

}
