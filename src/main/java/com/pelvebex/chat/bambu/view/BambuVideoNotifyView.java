/*
 * Runs a self-repeating loop over an event-bus channel. Each event on the channel makes the view
 * request a call record from CallApi and, when every check passes, open the callee screen. Every
 * path then posts the next event after a random delay. The constructor subscribes using the
 * hosting context, which must be a LifecycleOwner. retryCount is static, is shared by all
 * instances and lengthens each delay.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuVideoNotifyInfo;
import com.pelvebex.chat.bambu.bbcall.BambuAibCalleeAct;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CallApi;
import app.dialog.UserDetailMoreDialog;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

public class BambuVideoNotifyView extends RelativeLayout {
    /**
     * Changed only through the static increment and reset methods. Each step adds 30 seconds to
     * nextDelay.
     */
    public static int retryCount;
    public final Random random = new Random();
    public final CallApi apiService = BambuRetrofitUtil
            .getRetrofit()
            .create(CallApi.class);

    public BambuVideoNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuVideoNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subscribeMockVideo();
    }

    private void onMockVideoEvent(Object pushEvent) {
        loadNotifyInfo();
    }

    public static void incrementRetryCount() {
        retryCount++;
    }

    public static void resetRetryCount() {
        retryCount = 0;
    }

    public final int nextDelay() {
        // Yields 45 to 59 seconds plus 30 per retry. With retryCount 2 and a random draw of 10,
        // the delay is 55 + 60 = 115 seconds.
        int baseDelay = 45 + random.nextInt(15);
        return baseDelay + retryCount * 30;
    }

    public final void subscribeMockVideo() {
        // The cast throws ClassCastException if the view is inflated with a context that is not a
        // LifecycleOwner.
        LiveEventBus.get("Bambu_LoadMockVideo")
                .observe((LifecycleOwner) getContext(), this::onMockVideoEvent);
    }

    // 加载通知信息，满足条件时打开来电页面
    public final void loadNotifyInfo() {
        // The request is made only when do-not-disturb mode is not "opened" and the balance is at
        // least 60. Otherwise the loop just waits for the next round.
        if (!TextUtils.equals(BambuGlobalDataUtil.getInstance().getBasicData().getDontDisturbMode(), "opened")
                && BambuGlobalDataUtil.getInstance().getUserInfo().getBalance() >= 60) {
            apiService.mockAnchorCall()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(new DisposableObserver<BambuBaseBean<BambuVideoNotifyInfo>>() {
                        @Override
                        public void onError(Throwable e) {
                            scheduleNextNotify();
                            dispose();
                        }

                        @Override
                        public void onNext(BambuBaseBean<BambuVideoNotifyInfo> bambuRawData) {
                            BambuVideoNotifyInfo data = bambuRawData.getData();
                            // The callee screen opens only for a successful response with data
                            // whose uid is not blocked, and only when calls are allowed. The next
                            // round is scheduled in every case.
                            if (bambuRawData.responseOk() && data != null) {
                                if (!UserDetailMoreDialog.isBlocked(data.getUid())) {
                                    if (AppUtils.isCallAllowed()) {
                                        BambuAibCalleeAct.start(data);
                                    }
                                }

                            }
                            scheduleNextNotify();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        } else {
            scheduleNextNotify();
        }
    }

    public void scheduleNextNotify() {
        // Posts the value 66 to the same channel after nextDelay seconds, converted to
        // milliseconds. onMockVideoEvent ignores the value and reloads.
        LiveEventBus.get("Bambu_LoadMockVideo")
                .postDelay(66, 1000 * nextDelay());
    }
}
