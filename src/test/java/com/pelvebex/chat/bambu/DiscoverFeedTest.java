/*
 * Robolectric tests for the discover feed tab, hosted in a bare `FragmentActivity`. Each test adds
 * its own feeds to the shared server state under the state's lock, signs in, then drives the feed
 * rows: liking, following, opening the publisher, paging and deleting. It also checks that the tab
 * does not add a second page when its view is rebuilt. Rows are found by the uid of their bound
 * `BambuDiscoverBean`, looking only at the children the `RecyclerView` has attached. The server is
 * started once per class and shared with the other test classes, so added feeds are marked deleted
 * again where they could disturb later tests.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;
import com.pelvebex.chat.bambu.bottombar.feed.activity.BambuActivityPublishFeed;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.tab.fragment.DiscoverFragment;
import app.util.BambuGlobalDataUtil;
import bambu.server.State;

/**
 * The discover feed tab, hosted in a plain activity as the main page hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {

    /**
     * Runs once before this class's tests.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void feedLoadsLikesFollowsAndOpensPublisher() {
        State state = AppTestSupport.server.state();
        State.Feed newest = new State.Feed();
        // The feed is added while holding the state's lock, and `nextId` gives it an id no other
        // feed has.
        synchronized (state) {
            newest.id = state.nextId();
            newest.uid = 300001L;
            newest.content = "Fresh from the studio";
            // A publish time of now puts this moment near the top of the feed.
            newest.publishTime = System.currentTimeMillis();
            state.feeds.add(newest);
        }
        login("alice", "alice123");
        FragmentActivity host = hostDiscoverTab();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // The row only counts once it is an attached child bound to a feed from 300001.
        AppTestSupport.waitFor(() -> feedRow(rows, 300001L) != null);

        View row = feedRow(rows, 300001L);
        BambuDiscoverBean feed = feedOf(rows, row);
        State.Feed stored = storedFeed(feed.getId());
        // `stored` is the server's own object, so its like count can be read again after the
        // click.
        long likes = stored.likedTimes;
        row.findViewById(R.id.layout_feed_liked).performClick();
        // The app records a like under "discover:feedLiked:" plus the feed id, so feed id 42 gives
        // "discover:feedLiked:42".
        AppTestSupport.waitFor(() -> BambuGlobalDataUtil.getInstance().getStatusMap().containsKey("discover:feedLiked:" + feed.getId()));
        assertEquals(likes + 1, stored.likedTimes);

        // The row is looked up again because the like may have rebound it.
        feedRow(rows, 300001L).findViewById(R.id.iv_follow).performClick();
        AppTestSupport.waitFor(() -> state.follows(state.user(200001L), 300001L));
        // The server sees alice following 300001, and then the row's bean shows followed as 1.
        AppTestSupport.waitFor(() -> feedOf(rows, feedRow(rows, 300001L)).getFollowed() == 1);

        // The add button opens the publish screen.
        host.findViewById(R.id.iv_add_discover).performClick();
        assertEquals(BambuActivityPublishFeed.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The server is shared by every test class: the added moment goes again.
        newest.deleted = true;
    }

    @Test
    public void feedPagesOnAfterAFullPageOfTwenty() {
        State state = AppTestSupport.server.state();
        synchronized (state) {
            // 25 feeds from one user, more than a first page of 20.
            for (int i = 0; i < 25; i++) {
                State.Feed feed = new State.Feed();
                feed.id = state.nextId();
                feed.uid = 300002L;
                feed.content = "Feed " + i;
                feed.publishTime = System.currentTimeMillis();
                state.feeds.add(feed);
            }
        }
        login("alice", "alice123");
        FragmentActivity host = hostDiscoverTab();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // the top spacer, 20 feeds and the loading row
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 22);
        // Scrolling to the loading row at position 21 asks for the next page, so the count grows
        // past 22.
        rows.smoothScrollToPosition(21);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 22);
    }

    @Test
    public void ownFeedDeletesAfterTheSheetAndConfirm() {
        // Bob signs in before his feed is added, so it must appear as the tab loads.
        login("bob", "bob123");
        State state = AppTestSupport.server.state();
        State.Feed own = new State.Feed();
        synchronized (state) {
            own.id = state.nextId();
            own.uid = 200002L;
            own.content = "Bob's own moment";
            own.publishTime = System.currentTimeMillis();
            state.feeds.add(own);
        }
        FragmentActivity host = hostDiscoverTab();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> feedRow(rows, 200002L) != null);
        View row = feedRow(rows, 200002L);
        // On his own feed the report button is hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_report_violation).getVisibility());
        row.findViewById(R.id.iv_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The delete sheet leads to a confirm dialog, and its positive button deletes the feed.
        sheet.findViewById(R.id.tv_feed_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.bambu_str_btn_ok), ((TextView) confirm.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals(host.getString(R.string.bambu_str_btn_cancel), ((TextView) confirm.findViewById(R.id.btn_negative)).getText().toString());
        confirm.findViewById(R.id.btn_positive).performClick();
        // Passes once the server has marked the feed deleted and its row is gone from the list.
        AppTestSupport.waitFor(() -> own.deleted && feedRow(rows, 200002L) == null);
    }

    @Test
    public void discoverTabKeepsOneFeedPageWhenItsViewIsRecreated() {
        login("alice", "alice123");
        FragmentActivity host = hostDiscoverTab();
        DiscoverFragment tab = (DiscoverFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching the tab rebuilds its view, after which the pager must still hold
        // a single page.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(1, tab.viewPager.getAdapter().getCount());
    }

    /**
     * Hosts the tab in the activity's content view and waits until the feed list exists.
     */
    private static FragmentActivity hostDiscoverTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiscoverFragment.newInstance()).commitNow();
        AppTestSupport.waitFor(() -> host.findViewById(R.id.recycler_view) != null);
        return host;
    }

    /**
     * Scans only attached children, so a feed scrolled out of view yields null.
     */
    private static View feedRow(RecyclerView rows, long uid) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            Object item = feedOf(rows, child);
            if (item instanceof BambuDiscoverBean && ((BambuDiscoverBean) item).getUid() == uid) {
                return child;
            }
        }
        return null;
    }

    private static BambuDiscoverBean feedOf(RecyclerView rows, View row) {
        // A child that is being removed has no adapter position (-1), so it yields no item.
        int position = rows.getChildAdapterPosition(row);
        Object item = position < 0 ? null : ((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(position);
        return item instanceof BambuDiscoverBean ? (BambuDiscoverBean) item : null;
    }

    private static State.Feed storedFeed(long id) {
        State state = AppTestSupport.server.state();
        synchronized (state) {
            // `get` throws when no feed has that id.
            return state.feeds.stream().filter(feed -> feed.id == id).findFirst().get();
        }
    }

    /**
     * Signs in and waits until the login flow starts the next activity.
     */
    private static void login(String account, String password) {
        AppTestSupport.signIn(account, password);
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }
}
