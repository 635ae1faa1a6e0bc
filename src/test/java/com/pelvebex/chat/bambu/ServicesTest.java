/*
 * Drives the signed-in app through two background services against the test server. The first test
 * opens the main page and a chat with user 300006, then runs the gift download service. It waits
 * until the first gift page's adapter reports a change and each gift resource has a non-empty file
 * under the cache's download folder, and then expects every loading label to be hidden. The second
 * test swaps the RxJava computation scheduler for a TestScheduler so the heartbeat service is
 * stepped by hand. It checks alice's online, heartbeat and app info fields on the server state and
 * restores them afterwards.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.service.BambuHeartService;
import com.pelvebex.chat.bambu.service.BambuSvgaDownloadService;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.home.list.GiftGridAdapter;
import app.util.BambuGlobalDataUtil;
import bambu.server.State;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Gift animations downloaded by the service the main page starts; heartbeat online and offline. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends MainPageTest {

    @Test
    public void giftFilesDownloadFromTheServerAndTheSelectorShowsThemReady() {
        // Signs in and then finishes the sign-in activity's lifecycle, so only the main page built
        // next is left running.
        login().pause().stop().destroy();
        ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class).setup();
        // The Intent is kept for buildService below, so the service is created with it rather than
        // with an empty one.
        Intent download = AppTestSupport.startedService(BambuSvgaDownloadService.class);
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), BambuMessageChatAct.class)
                .putExtra("bbRemoteUid", "300006").putExtra("bbNikeName", "Anchor 300006");
        ActivityController<BambuMessageChatAct> chatScreen = Robolectric.buildActivity(BambuMessageChatAct.class, chatIntent).setup();
        BambuMessageChatAct chat = chatScreen.get();
        // Read before the download runs; the wait below checks for a file for each of these
        // resources.
        List<BambuGiftResource> gifts = BambuGlobalDataUtil.getInstance().getGiftResources();
        GiftGridAdapter page = chat.giftSelector.adapters[0];
        // Position 1 of the first page is still marked as loading, which shows the files are not
        // on disk when the test begins.
        assertEquals(View.VISIBLE, loadingLabel(page, 1).getVisibility());
        // A one-element array lets the anonymous observer set a flag that the waiting lambda
        // reads.
        boolean[] refreshed = new boolean[1];
        page.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });

        AppTestSupport.bindDownloader();
        // startCommand(0, 1) passes no flags and start id 1; Robolectric runs create and
        // onStartCommand on the calling thread.
        Robolectric.buildService(BambuSvgaDownloadService.class, download).create().startCommand(0, 1);
        File dir = new File(chat.getCacheDir(), "download");
        // Both conditions are needed, because files on disk alone do not prove the grid was told
        // to refresh; with an empty gift list allMatch is true, so only the observer has to fire.
        AppTestSupport.waitFor(() -> refreshed[0] && gifts.stream().allMatch(gift -> new File(dir, gift.getName()).length() > 0));
        // Each cell is built anew through loadingLabel, so the check sees the adapter's current
        // data at every position.
        for (int i = 0; i < page.getCount(); i++) {
            assertEquals(View.INVISIBLE, loadingLabel(page, i).getVisibility());
        }
        // Both screens are destroyed so no activity is left started for later tests.
        chatScreen.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void heartbeatReportsOnlineAndOfflineOnceInTheBackground() {
        State.User alice = AppTestSupport.server.state().user(200001L);
        // The server state is shared by the tests, so these three fields are saved here and
        // written back in the finally block.
        int onlineBefore = alice.online;
        long heartbeatBefore = alice.heartbeatAt;
        String appInfoBefore = alice.appInfo;
        TestScheduler clock = new TestScheduler();
        // Activities that earlier tests left started belong to applications that are gone.
        BambuApp.startedActivityCount.set(0);
        try {
            login().pause().stop().destroy();
            ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class).setup();
            // Installed after the main page is built and before the service is created, so work
            // the service puts on the computation scheduler runs on clock and moves only when
            // advanceTimeBy is called.
            RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
            // Taken before the service starts, so heartbeatAt >= started proves a new heartbeat
            // reached the server, not the value saved above.
            long started = System.currentTimeMillis();
            BambuHeartService heart = Robolectric.buildService(BambuHeartService.class, AppTestSupport.startedService(BambuHeartService.class))
                    .create().startCommand(0, 1).get();
            AppTestSupport.waitFor(() -> alice.heartbeatAt >= started && alice.online == State.ONLINE);
            assertEquals(State.ONLINE, AppTestSupport.server.state().online(alice));

            // Steps Rx time by 60 s, running whatever the service scheduled in that span, then
            // waits for the service to record that it was online.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTestSupport.waitFor(() -> heart.wasOnline);
            // Pausing and stopping the only started activity puts the app in the background;
            // destroy is left until the offline report has been checked.
            main.pause().stop();
            // advanceTimeBy moves only the TestScheduler's clock, not System.currentTimeMillis, so
            // the service's last report time is aged by 30 000 ms by hand.
            heart.lastReportTime -= 30_000;
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTestSupport.waitFor(() -> alice.online == State.OFFLINE);
            assertEquals(State.OFFLINE, AppTestSupport.server.state().online(alice));
            assertTrue(alice.appInfo.startsWith(RuntimeEnvironment.getApplication().getString(R.string.app_name) + "#"));
            main.destroy();
        } finally {
            // A null handler restores RxJava's default computation scheduler for later tests.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            alice.online = onlineBefore;
            alice.heartbeatAt = heartbeatBefore;
            alice.appInfo = appInfoBefore;
        }
    }

    private static ActivityController<BambuUserSignActivity> login() {
        ActivityController<BambuUserSignActivity> controller = Robolectric.buildActivity(BambuUserSignActivity.class).setup();
        BambuUserSignActivity sign = controller.get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText("alice");
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText("alice123");
        sign.findViewById(R.id.btn_login).performClick();
        // Returns only once the sign-in activity is finishing after the click; the caller drives
        // the rest of its lifecycle.
        AppTestSupport.waitFor(sign::isFinishing);
        return controller;
    }

    private static View loadingLabel(GiftGridAdapter page, int position) {
        // A null convertView and a throwaway parent make the adapter build a new cell, so the
        // label reflects current data rather than a recycled view.
        View cell = page.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return cell.findViewById(R.id.tv_loading);
    }
}
