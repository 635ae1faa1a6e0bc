/*
 * Drives the app's call screens under Robolectric against the HTTP server from AppTestSupport. The
 * other party is played either by a second RTM client and RTC engine or by direct requests to the
 * server. Each test signs alice in through loginAlice, then follows the screens: next takes the
 * intent of the next started activity and the test builds that activity itself, since Robolectric
 * only records starts. waitFor polls the main looper for asynchronous results. A paused
 * ShadowChoreographer or a TestScheduler holds back animations and timers that would otherwise run
 * out while the looper idles.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.pelvebex.chat.bambu.activity.BambuCallListAct;
import com.pelvebex.chat.bambu.activity.match.BambuMatchAct;
import com.pelvebex.chat.bambu.bbcall.match.BambuMatchingAct;
import com.pelvebex.chat.bambu.module_view.BambuSendGiftContinueView;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallMatchVo;
import com.pelvebex.chat.bambu.bb_model.params.BambuCallParams;
import com.pelvebex.chat.bambu.bb_model.common.BambuMockVideoMsg;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.bbcall.BambuAibCalleeAct;
import com.pelvebex.chat.bambu.bbcall.BambuMockCalleeAct;
import com.pelvebex.chat.bambu.bbcall.BambuMockFinishAct;
import com.pelvebex.chat.bambu.bbcall.BambuMockLoadingAct;
import com.pelvebex.chat.bambu.bbcall.BambuMockViewAct;
import com.pelvebex.chat.bambu.bbcall.BambuAibLoadingAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideFinishAct;
import com.pelvebex.chat.bambu.view.BambuGiftSelectorLayout;
import com.pelvebex.chat.bambu.view.BambuVideoNotifyView;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCalleeAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoLoadingAct;
import com.pelvebex.chat.bambu.bbcall.BambuVideoViewAct;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.bambu.api.CallApi;
import app.chat.fragment.CallRecordFragment;
import app.dialog.MatchSuccessDialog;
import app.media.RtmManager;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.model.Message;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Outgoing and incoming real calls, with a second RTM client and RTC engine playing the anchor, the recorded-video call, the call records and matching. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server sets the base URL property that BambuApp.onCreate reads; on later
        // calls startServer returns the server it already started.
        AppTestSupport.startServer();
    }

    /** The RTM client outlives each test's application: release the one an earlier main page logged in. */
    @Before
    public void releaseRtm() {
        RtmManager.getInstance().logoutAndRelease();
    }

    @Test
    public void outgoingCallToAnAnchorWhoAcceptsEndsOnTheSummaryWithTheCharge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        // Camera and microphone are granted before any call screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String anchorToken = serverLogin("priya", "priya123");
        // Passing priya's token makes the anchor also accept the call on the server before joining
        // the channel.
        playAnchor(app, "300001", anchorToken);
        // Read before the call, for the balance check on the summary screen.
        long balanceBefore = BambuGlobalDataUtil.getInstance().getUserInfo().getBalance();

        // Returns true when the caller screen was started; next then picks up that intent.
        assertTrue(BambuVideoCallerAct.startVideoCaller(app, 0, 300001L, "", "Priya", 24, 0, ""));
        Activity caller = Robolectric.buildActivity(BambuVideoCallerAct.class, next(app, BambuVideoCallerAct.class)).setup().get();
        BambuVideoViewAct call = Robolectric.buildActivity(BambuVideoViewAct.class, next(app, BambuVideoViewAct.class)).setup().get();
        // By the time the connected call screen is set up, the caller screen has finished.
        assertTrue(caller.isFinishing());
        // The timer showing one second means the call has connected and its time is being counted.
        AppTestSupport.waitFor(() -> ((TextView) call.findViewById(R.id.tv_call_timer_tips)).getText().toString().equals(AppUtils.formatDuration(1)));

        // A 10-diamond gift: the first one brings up Send again, and a tap on it sends the gift again.
        // Frames are held, or an idle looper would run Send again's 20 s countdown out at once.
        ShadowChoreographer.setPaused(true);
        call.findViewById(R.id.btn_gift).performClick();
        BambuGiftSelectorLayout gifts = call.findViewById(R.id.giftLayout);
        // Waits until the gift panel has laid out its first page, then taps the first cell.
        AppTestSupport.tapGift(gifts, 0);
        gifts.findViewById(R.id.chargeTvReal).performClick();
        BambuSendGiftContinueView again = call.findViewById(R.id.v_continue);
        AppTestSupport.waitFor(() -> again.isShown() && again.countText.getText().toString().equals("1"));
        again.findViewById(R.id.btn_continue).performClick();
        AppTestSupport.waitFor(() -> again.countText.getText().toString().equals("2"));

        call.findViewById(R.id.iv_hangup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the hang-up in the dialog that the hang-up button opened.
        confirm.findViewById(R.id.btn_hangup).performClick();
        ActivityController<BambuVideFinishAct> summary = Robolectric.buildActivity(BambuVideFinishAct.class, next(app, BambuVideFinishAct.class)).setup();
        Activity finish = summary.get();
        // The summary shows a video charge of 60 diamonds for this call.
        assertEquals("60", ((TextView) finish.findViewById(R.id.tv_cost_video)).getText().toString());
        // Example: starting from 300 diamonds, 300 - 60 - 20 = 220 must show, which is the call
        // charge plus two 10-diamond gifts.
        assertEquals(String.valueOf(balanceBefore - 60 - 20), ((TextView) finish.findViewById(R.id.tv_balance)).getText().toString());
        AppTestSupport.waitFor(() -> finish.findViewById(R.id.lv_list).getVisibility() == View.VISIBLE);
        // Runs the summary through the rest of its lifecycle so that its teardown happens inside
        // this test.
        summary.pause().stop().destroy();
    }

    @Test
    public void incomingCallFromAnAnchorIsAnsweredAndOpensTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // This client logs in as 300003 inside laylaCallsAlice.
        RtmClient anchor = RtmClient.createInstance(app, "bambu-local-agora-app", new QuietClientListener());
        RtcEngine engine = RtcEngine.create(app, "bambu-local-agora-app", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        // A one-element array, because the listener below is created before the channel id is
        // known and can only capture effectively final variables.
        long[] channelId = new long[1];
        anchor.getRtmCallManager().setEventListener(new AnchorCallListener() {
            @Override
            public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
                // Joins the RTC channel as uid 300003, but only after alice accepts.
                engine.joinChannel(null, AppUtils.toChannelName(channelId[0]), "anchor", 300003);
            }
        });
        // The id is set before alice can accept, since accepting needs the tap further down.
        channelId[0] = laylaCallsAlice(anchor);

        Activity callee = Robolectric.buildActivity(BambuVideoCalleeAct.class, next(app, BambuVideoCalleeAct.class)).setup().get();
        AppTestSupport.waitFor(() -> callee.findViewById(R.id.iv_answer).isEnabled());
        // The callee screen shows the name sent in the invitation content.
        assertEquals("Layla", ((TextView) callee.findViewById(R.id.tv_nickname)).getText().toString());
        callee.findViewById(R.id.iv_answer).performClick();
        Robolectric.buildActivity(BambuVideoLoadingAct.class, next(app, BambuVideoLoadingAct.class)).setup();
        BambuVideoViewAct call = Robolectric.buildActivity(BambuVideoViewAct.class, next(app, BambuVideoViewAct.class)).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) call.findViewById(R.id.tv_call_timer_tips)).getText().toString().equals(AppUtils.formatDuration(1)));
        assertEquals("Layla", ((TextView) call.findViewById(R.id.tv_nickname)).getText().toString());
        // The anchor leaving the channel ends the call, after which the app starts the summary
        // that next waits for.
        engine.leaveChannel();
        Robolectric.buildActivity(BambuVideFinishAct.class, next(app, BambuVideFinishAct.class)).setup().pause().stop().destroy();
    }

    @Test
    public void incomingCallWhoseAcceptFailsOnTheNetworkClosesWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RtmClient anchor = RtmClient.createInstance(app, "bambu-local-agora-app", new QuietClientListener());
        long channelId = laylaCallsAlice(anchor);

        BambuVideoCalleeAct callee = Robolectric.buildActivity(BambuVideoCalleeAct.class, next(app, BambuVideoCalleeAct.class)).setup().get();
        AppTestSupport.waitFor(() -> callee.findViewById(R.id.iv_answer).isEnabled());
        // Swapped in only once the screen is ready, so its earlier requests used the real API and
        // only the accept fails.
        callee.callApi = unreachable();
        callee.findViewById(R.id.iv_answer).performClick();
        // A failed accept closes the callee screen and shows the network error as a toast.
        AppTestSupport.waitFor(callee::isFinishing);
        assertEquals(callee.getString(R.string.bambu_str_network_error), ShadowToast.getTextOfLatestToast());
        // The failed accept never reached the server, so the call is rejected through the app's
        // own API to end it there.
        BambuRetrofitUtil.getRetrofit().create(CallApi.class).rejectCall(channelId).blockingFirst();
    }

    @Test
    public void callRecordsListTheLastCallAndCallBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CallApi callApi = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
        BambuCallParams params = new BambuCallParams();
        params.setCalleeId(300001L);
        params.setCallerRole(1);
        params.setCallType(0);
        // More than the first page of 20.
        for (int i = 0; i < 21; i++) {
            long channelId = callApi.createCall(params).blockingFirst().getData().getChannelId();
            callApi.cancelCall(channelId).blockingFirst();
        }

        BambuCallListAct.launchCallList(0);
        ActivityController<BambuCallListAct> controller = Robolectric.buildActivity(BambuCallListAct.class, next(app, BambuCallListAct.class)).setup();
        // Recreated as on rotation, the screen keeps one list.
        BambuCallListAct list = controller.recreate().get();
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CallRecordFragment).count());
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> firstRow(recycler) != null);
        View row = firstRow(recycler);
        // The first row is a call to priya (300001), made by the loop above.
        assertEquals("Priya", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        row.findViewById(R.id.iv_call).performClick();
        // Confirms that the call-back button started the caller screen.
        next(app, BambuVideoCallerAct.class);

        // The next page fails on the network; scrolling on asks for it again.
        CallRecordFragment records = (CallRecordFragment) list.getSupportFragmentManager().findFragmentByTag("BambuCallListFragment");
        int shown = recycler.getAdapter().getItemCount();
        // Unreachable only for this one scroll, so the load that scroll triggers fails; the real
        // API is put back straight after.
        records.api = unreachable();
        scrollToEnd(recycler);
        records.api = callApi;
        // Succeeds once the adapter holds more items than it did before the failed load.
        AppTestSupport.waitFor(() -> {
            scrollToEnd(recycler);
            return recycler.getAdapter().getItemCount() > shown;
        });
    }

    private static void scrollToEnd(RecyclerView recycler) {
        // Jumps far past the end, then makes a one-pixel smooth scroll and idles the main looper,
        // so posted scroll work and any load it starts run before returning.
        recycler.scrollBy(0, 100_000);
        recycler.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View firstRow(RecyclerView recycler) {
        // Lays the list out at a fixed 1080 x 1920 on every call so rows are bound as children.
        // Returns the first child with a call button, or null while no row has loaded.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(R.id.iv_call) != null) return recycler.getChildAt(i);
        }
        return null;
    }

    @Test
    public void matchingOffersAnAnchorMatchesAgainAndCallsTheMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The main page loaded the online users, which the match views pulse without end: frames are held so the looper can idle.
        ShadowChoreographer.setPaused(true);

        BambuMatchAct.launchMatch();
        Activity match = Robolectric.buildActivity(BambuMatchAct.class, next(app, BambuMatchAct.class)).setup().resume().get();
        // A non-empty unit price means the match screen's data has loaded.
        AppTestSupport.waitFor(() -> ((TextView) match.findViewById(R.id.tv_unitPrice)).getText().length() > 0);
        match.findViewById(R.id.tv_start_match).performClick();
        Robolectric.buildActivity(BambuMatchingAct.class, next(app, BambuMatchingAct.class)).setup();
        // The offer is the latest showing dialog that has a start-play button.
        Dialog offer = latestDialogWith(R.id.tv_start_play, null);
        offer.findViewById(R.id.tv_start_play).performClick();
        // Passing offer rules out the dialog just tapped, so this waits for the next one, the one
        // with a come-view button.
        Dialog again = latestDialogWith(R.id.tv_come_view, offer);
        // Both buttons fit on the screen the dialog's window is laid out on.
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        View root = again.getWindow().getDecorView();
        // AT_MOST lets the window take the size it wants, up to the screen size, so a layout too
        // tall for the screen would push the button past the root's height.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        int[] at = new int[2];
        again.findViewById(R.id.tv_start_play).getLocationInWindow(at);
        // The button's bottom edge, its y in the window plus its height, must not go past the
        // bottom of the laid-out window.
        assertTrue(at[1] + again.findViewById(R.id.tv_start_play).getHeight() <= root.getHeight());
        again.findViewById(R.id.tv_come_view).performClick();
        Intent call = next(app, BambuVideoCallerAct.class);
        // The dialog holds the match result; its callee id must be the one passed to the caller
        // screen.
        BambuCallMatchVo matched = ((MatchSuccessDialog) again).getMatchInfo();
        assertEquals(matched.getCalleeId().longValue(), call.getLongExtra("calleeId", 0));
        // Cancels the matched call on the server so it does not stay open.
        BambuRetrofitUtil.getRetrofit().create(CallApi.class).cancelCall(matched.getChannelId()).blockingFirst();
    }

    @Test
    public void anchorCallOfferIsAnsweredAndConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue(main.findViewById(R.id.v_video_notify) instanceof BambuVideoNotifyView);

        // Sixty seconds of main-looper time let the offer that the main page scheduled fire and
        // start BambuAibCalleeAct.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent offer = next(app, BambuAibCalleeAct.class);
        // The offer's extra is JSON, and its uid names the anchor to play.
        long anchorId = JsonParser.parseString(offer.getStringExtra("videoNotifyInfo")).getAsJsonObject().get("uid").getAsLong();
        // With no token, this anchor accepts only over RTM, without a call/accept on the server.
        playAnchor(app, String.valueOf(anchorId), null);
        Activity callee = Robolectric.buildActivity(BambuAibCalleeAct.class, offer).setup().get();
        AppTestSupport.waitFor(() -> callee.findViewById(R.id.iv_answer).isEnabled());
        callee.findViewById(R.id.iv_answer).performClick();
        Robolectric.buildActivity(BambuAibLoadingAct.class, next(app, BambuAibLoadingAct.class)).setup();
        Intent callIntent = next(app, BambuVideoViewAct.class);
        // The call screen is for the offered anchor and is flagged as an anchor-offer call.
        assertEquals(anchorId, callIntent.getLongExtra("viewedId", 0));
        assertTrue(callIntent.getBooleanExtra("isAib", false));
        BambuVideoViewAct call = Robolectric.buildActivity(BambuVideoViewAct.class, callIntent).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) call.findViewById(R.id.tv_call_timer_tips)).getText().toString().equals(AppUtils.formatDuration(1)));
        call.findViewById(R.id.iv_hangup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hangup).performClick();
        next(app, BambuVideFinishAct.class);
    }

    @Test
    public void anchorCallOfferWithoutDiamondsFailsOnceAndHangsUpOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent offer = next(app, BambuAibCalleeAct.class);
        // No VIP days and no diamonds, set after the offer has arrived, so the answer meets an
        // empty balance.
        AppTestSupport.setPaid(200001L, 0, 0, 60);
        List<Integer> statuses = new ArrayList<>();
        // Collects the status of every call status message inserted, so the hang-ups can be
        // counted.
        LiveEventBus.get("bb_message_insert_receive_success", Message.class).observeForever(message -> {
            if (message.getContent() instanceof BambuVideoCallStatusMessage) statuses.add(((BambuVideoCallStatusMessage) message.getContent()).getCallStatus());
        });
        Activity callee = Robolectric.buildActivity(BambuAibCalleeAct.class, offer).setup().get();
        AppTestSupport.waitFor(() -> callee.findViewById(R.id.iv_answer).isEnabled());
        callee.findViewById(R.id.iv_answer).performClick();
        // The 15 s connect timeout runs on this clock.
        TestScheduler clock = new TestScheduler();
        // Installed before the loading screen is built, so its connect timeout is scheduled on
        // this clock and fires only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity loading = Robolectric.buildActivity(BambuAibLoadingAct.class, next(app, BambuAibLoadingAct.class)).setup().get();
            AppTestSupport.waitFor(() -> loading.findViewById(R.id.err_view).getVisibility() == View.VISIBLE);
            // Moves the clock past the 15-second timeout.
            clock.advanceTimeBy(15, TimeUnit.SECONDS);
            // Lets the main looper run the work the timeout posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            // Restores the default computation scheduler even if a step above fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // Exactly one status, MY_HANG_UP: the failed answer and the timeout together produce a
        // single hang-up.
        assertEquals(List.of(BambuVideoCallStatusMessage.Status.MY_HANG_UP.getStatus()), statuses);
    }

    @Test
    public void recordedVideoCallIsAnsweredPlayedAndSummed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAlice(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The video URL points at the server started by AppTestSupport.
        BambuMockVideoMsg msg = JsonUtils.getGson().fromJson("{\"uid\":\"300001\",\"nickName\":\"Priya\",\"avatar\":\"\","
                + "\"resUrl\":\"" + AppTestSupport.server.baseUrl() + "video/300001.mp4\",\"playVoice\":1,\"extra\":\"\"}", BambuMockVideoMsg.class);

        BambuMockCalleeAct.start(msg);
        Activity callee = Robolectric.buildActivity(BambuMockCalleeAct.class, next(app, BambuMockCalleeAct.class)).setup().get();
        assertEquals(View.VISIBLE, callee.findViewById(R.id.tv_free).getVisibility());
        Intent[] loading = new Intent[1];
        // Taps answer on every poll until some activity has started; the next line checks that it
        // was the loading screen.
        AppTestSupport.waitFor(() -> {
            callee.findViewById(R.id.iv_answer).performClick();
            return (loading[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(BambuMockLoadingAct.class.getName(), loading[0].getComponent().getClassName());
        Robolectric.buildActivity(BambuMockLoadingAct.class, loading[0]).setup();
        Activity view = Robolectric.buildActivity(BambuMockViewAct.class, next(app, BambuMockViewAct.class)).setup().get();
        assertEquals("Priya", ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        view.findViewById(R.id.iv_hangup).performClick();
        // A product config of one item: Open offers that one.
        BambuProductInfoVo config = BambuGlobalDataUtil.getInstance().getProductInfoVo();
        List<BambuProductInfo> diamonds = config.getDiamonds();
        // Narrowing the list to the first product means Open offers exactly that one, whose title
        // the pay dialog must show.
        config.setDiamonds(List.of(diamonds.get(0)));
        BambuGlobalDataUtil.getInstance().setProductInfo(config);
        Activity finish = Robolectric.buildActivity(BambuMockFinishAct.class, next(app, BambuMockFinishAct.class)).setup().get();
        assertEquals("Priya", ((TextView) finish.findViewById(R.id.tv_nickname)).getText().toString());
        finish.findViewById(R.id.btn_open).performClick();
        Dialog pay = latestDialogWith(R.id.tv_diamond_count, null);
        assertEquals(diamonds.get(0).getTitle(), ((TextView) pay.findViewById(R.id.tv_diamond_count)).getText().toString());
        // Puts the full diamond list back into the shared global data.
        config.setDiamonds(diamonds);
        BambuGlobalDataUtil.getInstance().setProductInfo(config);
    }

    /** The call API of a server that cannot be reached. */
    private static CallApi unreachable() {
        // Port 1 on the loopback address. With the Gson and RxJava2 adapters it returns the same
        // types that CallApi declares, so it can replace a screen's API field.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(CallApi.class);
    }

    private static Dialog latestDialogWith(int viewId, Dialog not) {
        Dialog[] found = new Dialog[1];
        // When not is null, any showing dialog that holds viewId matches.
        AppTestSupport.waitFor(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0] != not
                && found[0].isShowing() && found[0].findViewById(viewId) != null);
        return found[0];
    }

    /** The other side, played straight against the server: a POST of the JSON, or a GET when there is none. */
    private static JsonObject toServer(String path, String json, String token) throws Exception {
        // Paths are relative to pelvebex/bambu/ under the server's base URL. The token goes in
        // X-Access-Token and is empty for login.
        Request.Builder request = new Request.Builder().url(AppTestSupport.server.baseUrl() + "pelvebex/bambu/" + path)
                .header("X-Access-Token", token);
        // Without json the builder stays a GET.
        if (json != null) request.post(RequestBody.create(MediaType.get("application/json"), json));
        // try-with-resources closes the response, and the body must be a JSON object or parsing
        // fails.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String serverLogin(String account, String password) throws Exception {
        // The account name goes in nickName, and the token is read from data.accessToken.
        return toServer("login", "{\"nickName\":\"" + account + "\",\"password\":\"" + password + "\"}", "")
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Layla calls alice, who is online: the call on the server, then the invitation with its callee token from Layla's RTM client. */
    private static long laylaCallsAlice(RtmClient anchor) throws Exception {
        toServer("report/heartbeat", "{\"online\":0}", serverLogin("alice", "alice123"));
        JsonObject channel = toServer("call/create", "{\"calleeId\":200001,\"callerRole\":0,\"callType\":0}", serverLogin("layla", "layla123"))
                .getAsJsonObject("data");
        // errorCode 0 means the server created the call; the data also carries the channel id and
        // the callee token.
        assertEquals(0, channel.get("errorCode").getAsInt());
        // Layla's client logs in as 300003 without waiting for the result.
        anchor.login(null, "300003", null);
        LocalInvitation invitation = anchor.getRtmCallManager().createLocalInvitation("200001");
        invitation.setChannelId(AppUtils.toChannelName(channel.get("channelId").getAsLong()));
        // The invitation content carries Layla's profile and the calleeToken issued by the server.
        invitation.setContent("{\"nickName\":\"Layla\",\"avatar\":\"\",\"age\":25,\"gender\":0,\"calleeToken\":\""
                + channel.get("calleeToken").getAsString() + "\"}");
        anchor.getRtmCallManager().sendLocalInvitation(invitation, null);
        return channel.get("channelId").getAsLong();
    }

    /** A second RTM client and RTC engine as the anchor: accepts the invitation (on the server too when a token is given), then joins the channel. */
    private static void playAnchor(Application app, String uid, String token) throws Exception {
        RtmClient anchor = RtmClient.createInstance(app, "bambu-local-agora-app", new QuietClientListener());
        RtcEngine engine = RtcEngine.create(app, "bambu-local-agora-app", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        anchor.getRtmCallManager().setEventListener(new AnchorCallListener() {
            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {
                try {
                    long channelId = AppUtils.parseChannelName(invitation.getChannelId());
                    // With a token, the call is also accepted on the server, using the channel id
                    // parsed back from the channel name.
                    if (token != null) toServer("call/accept?channelId=" + channelId, null, token);
                } catch (Exception e) {
                    // Checked exceptions are rethrown as AssertionError, because the listener
                    // method cannot throw them.
                    throw new AssertionError(e);
                }
                anchor.getRtmCallManager().acceptRemoteInvitation(invitation, null);
                // Joins RTC with the anchor's uid as a number; for example, "300001" becomes
                // 300001.
                engine.joinChannel(null, invitation.getChannelId(), "anchor", Integer.parseInt(uid));
            }
        });
        // Set by the login callback. The waitFor below returns only once login has succeeded; a
        // failure leaves the flag false until the ten-second limit runs out.
        boolean[] in = new boolean[1];
        anchor.login(null, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                in[0] = true;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        AppTestSupport.waitFor(() -> in[0]);
    }

    private static Intent next(Application app, Class<?> screen) {
        Intent[] next = new Intent[1];
        // Takes started intents in order and drops any for other screens. For example, a caller
        // intent queued before the awaited summary is discarded.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** Signs in as alice (200001) with 300 diamonds, 60 already spent (so gifts go through), and opens the main page, which logs in to RTM. */
    private static Activity loginAlice(Application app) {
        // The paid state is set on the server before sign-in.
        AppTestSupport.setPaid(200001L, 0, 300, 60);
        AppTestSupport.signIn("alice", "alice123");
        Activity main = Robolectric.buildActivity(BambuMainActivity.class, next(app, BambuMainActivity.class)).setup().get();
        // The main page's RTM login has to finish before the test goes on.
        AppTestSupport.waitFor(() -> RtmManager.getInstance().isReady());
        return main;
    }

    /**
     * Empty implementations of every call event, so each test overrides only the ones it needs.
     */
    private static class AnchorCallListener implements RtmCallEventListener {
        public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) { }
        public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) { }
        public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) { }
        public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) { }
        public void onLocalInvitationCanceled(LocalInvitation localInvitation) { }
        public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) { }
        public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) { }
        public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) { }
    }

    /**
     * Ignores every client event; the tests only need a client that can log in and send or accept
     * invitations.
     */
    private static class QuietClientListener implements RtmClientListener {
        public void onConnectionStateChanged(int state, int reason) { }
        public void onTokenExpired() { }
        public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) { }
        public void onMessageReceived(RtmMessage message, String peerId) { }
        public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) { }
        public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) { }
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) { }
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) { }
    }
}
