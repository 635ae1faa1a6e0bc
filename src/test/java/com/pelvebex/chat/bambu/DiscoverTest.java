/*
 * Robolectric tests for publishing a moment and for one user's list of moments, run against the
 * shared test server. Publishing feeds a cached picture through the album's preset pick source,
 * and the test checks that the server stored both the feed and the uploaded bytes. The list tests
 * build activities from the intents the app records via `start`, seed or read feeds in the server
 * state under its lock, and check liking, paging by pages of 20, and deleting only the user's own
 * moments. `feedsOf` gives a user's live feeds newest first, the order the list is expected to
 * show.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.pelvebex.chat.bambu.activity.BambuDiscoverListAct;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bottombar.feed.activity.BambuActivityPublishFeed;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import app.bambu.api.DiscoverApi;

import bambu.server.State;

/** Feed, publish a moment, one user's moments. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void publishMomentUploadsPicturesThenPostsFeed() throws Exception {
        login("alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();
        // The picture's bytes are kept so the server's stored upload can be compared with them.
        File picture = new File(app.getCacheDir(), "beach.jpg");
        byte[] bytes = "picture bytes".getBytes();
        Files.write(picture.toPath(), bytes);
        // The album activity hands back the paths in `pickSource`, so it is cleared and given only
        // this picture.
        EasyPhotosActivity.pickSource.clear();
        EasyPhotosActivity.pickSource.add(picture.getPath());

        BambuActivityPublishFeed.openFeed();
        BambuActivityPublishFeed publish = (BambuActivityPublishFeed) start(shadowOf(app).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.et_content)).setText("Sunset at the beach");
        RecyclerView pictures = publish.findViewById(R.id.rv_pictures);
        // Tapping the first picture cell starts the album for a result; the album is built from
        // that intent and its result is delivered back to the publish screen.
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Activity album = start(pick.intent);
        shadowOf(publish).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // After the pick the picture list holds two items.
        assertEquals(2, pictures.getAdapter().getItemCount());

        publish.findViewById(R.id.tv_publish).performClick();
        // The publish screen finishes once the post has been handled.
        AppTestSupport.waitFor(publish::isFinishing);

        State state = AppTestSupport.server.state();
        // The newest feed is the last one in the server list.
        State.Feed feed = state.feeds.get(state.feeds.size() - 1);
        assertEquals(200001L, feed.uid);
        assertEquals("Sunset at the beach", feed.content);
        assertEquals(1, feed.images.size());
        // The key is the image URL from "feed_image/" on, so a URL ending ".../feed_image/a.jpg"
        // gives "feed_image/a.jpg", the key the upload is stored under.
        String key = feed.images.get(0).substring(feed.images.get(0).indexOf("feed_image/"));
        assertArrayEquals(bytes, state.uploads.get(key));
    }

    @Test
    public void personalMomentsListShowsOneUsersFeedsAndLikes() throws Exception {
        login("alice", "alice123");
        BambuDiscoverListAct.startDiscoverList(300001L, "Priya");
        BambuDiscoverListAct list = (BambuDiscoverListAct) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // User 300001's list should hold two moments, titled with the name passed in.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Priya", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        View first = rows.getChildAt(0);
        // A user's own moment list hides the follow and chat buttons.
        assertEquals(View.GONE, first.findViewById(R.id.iv_follow).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lv_message_chat).getVisibility());

        // The first row is expected to be that user's newest feed, the one with the highest id.
        State.Feed newest = feedsOf(300001L).get(0);
        long likes = newest.likedTimes;
        first.findViewById(R.id.layout_feed_liked).performClick();
        AppTestSupport.waitFor(() -> newest.likedTimes == likes + 1);
        // The row's like count label shows the new number.
        AppTestSupport.waitFor(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.tv_feed_liked_number)).getText().toString().equals(String.valueOf(likes + 1)));
    }

    @Test
    public void personalMomentsPageOnWhileFullPagesOfTwentyCome() throws Exception {
        State state = AppTestSupport.server.state();
        synchronized (state) {
            // Seeds 25 moments for 300010 so the list needs a second page.
            for (int i = 0; i < 25; i++) {
                State.Feed feed = new State.Feed();
                feed.id = state.nextId();
                feed.uid = 300010L;
                feed.content = "Moment " + i;
                feed.publishTime = System.currentTimeMillis();
                state.feeds.add(feed);
            }
        }
        // The total counts every live feed of 300010, so a test run that already held some still
        // matches.
        int total = feedsOf(300010L).size();
        login("alice", "alice123");
        BambuDiscoverListAct.startDiscoverList(300010L, "Ten");
        BambuDiscoverListAct list = (BambuDiscoverListAct) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 20 moments, and scrolling to the last of them loads the rest.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        rows.smoothScrollToPosition(19);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == total);
        // With 25 moments the pages are 20 and 5; a page of fewer than 20 ends paging, so
        // scrolling to the end and idling two seconds must not load more.
        rows.smoothScrollToPosition(total - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(total, rows.getAdapter().getItemCount());
    }

    @Test
    public void onlyOwnMomentsOfferDeleteAndDeleteAfterConfirm() throws Exception {
        login("bob", "bob123");
        State state = AppTestSupport.server.state();
        State.Feed own = new State.Feed();
        synchronized (state) {
            own.id = state.nextId();
            own.uid = 200002L;
            own.content = "My own moment";
            own.publishTime = System.currentTimeMillis();
            state.feeds.add(own);
        }
        BambuDiscoverListAct.startDiscoverList(200002L, "Bob");
        BambuDiscoverListAct list = (BambuDiscoverListAct) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View row = rows.getChildAt(0);
        // Bob's own moment hides the report button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_report_violation).getVisibility());
        row.findViewById(R.id.iv_delete).performClick();
        // In this dialog the delete goes through after a tap on `btn_negative`.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> own.deleted && rows.getAdapter().getItemCount() == 0);

        BambuDiscoverListAct.startDiscoverList(300003L, "Other");
        BambuDiscoverListAct other = (BambuDiscoverListAct) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView otherRows = other.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> otherRows.getAdapter().getItemCount() == 1);
        // Another user's moment hides the delete button.
        assertEquals(View.INVISIBLE, otherRows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        State.Feed others = feedsOf(300003L).get(0);
        // Calling the delete API directly for another user's feed must fail, and the feed must
        // stay.
        BambuBaseBean<Boolean> refused = BambuRetrofitUtil.getRetrofit().create(DiscoverApi.class).deleteFeed(others.id).blockingFirst();
        assertFalse(refused.responseOk());
        assertFalse(others.deleted);
    }

    /**
     * Feeds of one uid that are not deleted, highest id first, read under the state's lock.
     */
    private static List<State.Feed> feedsOf(long uid) {
        State state = AppTestSupport.server.state();
        synchronized (state) {
            return state.feeds.stream().filter(feed -> feed.uid == uid && !feed.deleted)
                    .sorted((a, b) -> Long.compare(b.id, a.id)).collect(Collectors.toList());
        }
    }

    /**
     * Builds the activity named by a recorded intent, so tests can open the screens the app asked
     * to start.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen and waits for it to open the main page. */
    private static void login(String account, String password) {
        AppTestSupport.signIn(account, password);
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }
}
