/*
 * Robolectric tests of the home area, run against the in-process test server. Most tests sign in,
 * open the main activity from the intent the login flow records, and read the home tab's fragments
 * directly. They check the featured grid's paging and retry, the follow list's empty view, the hot
 * list and the blocked-user filter. Tests that change the shared server State (extra anchors,
 * session tokens, follow lists, local violation marks) put it back, and the per-test cleanup
 * removes added anchors and logs out of RTM.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.featured.online.FeaturedFragment;
import app.home.video.HomeVideoFragment;
import app.home.video.UserViewModel;
import app.media.RtmManager;
import app.storage.CacheStore;
import app.storage.PrefsStore;
import app.tab.fragment.HomeTabFragment;
import app.usershow.fragment.UserShowListFragment;
import app.util.JsonUtils;
import bambu.server.State;
import com.pelvebex.chat.bambu.bottombar.featured.act.BambuHotAct;

/** The main page, re-login, the featured grid, the follow list and the blocked-user filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Anchors that addAnchors appended to the server's user list. JUnit makes a new test instance
     * for each test, so the list only ever holds the current test's anchors.
     */
    private final List<State.User> addedAnchors = new ArrayList<>();

    /**
     * The server started here stays up across tests, so its State is shared and every test that
     * edits it restores it.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @After
    public void removeAddedAnchors() {
        // Takes out exactly the anchors this test added. When a test added none, the list is empty
        // and the user list is left as it was.
        AppTestSupport.server.state().users.removeAll(addedAnchors);
        // The main page logs in to RTM through a process-wide singleton, so the client is released
        // here rather than carried into the next test.
        RtmManager.getInstance().logoutAndRelease();
    }

    @Test
    public void mainPageShowsHomeTabAfterLogin() {
        BambuMainActivity main = loginAndOpenMain();
        HomeTabFragment home = homeTab(main);
        // The home tab holds two pages, Featured first and Following second. Later tests rely on
        // this order when they take fragments.get(0) and fragments.get(1).
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals("Featured", home.titles.get(0));
        assertEquals("Following", home.titles.get(1));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        main.findViewById(R.id.tab_me).performClick();
        // Runs what the tab click posted to the main looper, such as the fragment switch, before
        // the container and selection states are checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof app.tab.fragment.PersonalFragment);
        assertTrue(main.findViewById(R.id.tab_me).isSelected());
        assertTrue(!main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void reLoginEventClearsTokenAndOpensLogin() {
        BambuMainActivity main = loginAndOpenMain();
        // Raises the re-login dialog directly. Its btn_negative is the button that confirms it,
        // which clears the stored token and opens the sign-in screen.
        NormalDialog.showReLoginDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        // Polls rather than asserts, because the token may be cleared after the click returns.
        AppTestSupport.waitFor(() -> PrefsStore.getAuthToken() == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuUserSignActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void featuredGridShowsAnchorsAndScrollingLoadsPageTwo() {
        // With 15 extra anchors there are 25 to list, per the waits below: a first page of 20 and
        // a second page of 5.
        addAnchors(15);
        FeaturedFragment featured = (FeaturedFragment) homeTab(loginAndOpenMain()).fragments.get(0);
        AppTestSupport.waitFor(() -> featured.onlineUsers.size() == 20);
        assertTrue(featured.hasMore);
        assertTrue(shownTexts(featured.recyclerView).contains(featured.onlineUsers.get(0).getNickName()));

        RecyclerView grid = featured.recyclerView;
        // Scrolling to the last adapter position is what makes the grid ask for the next page.
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> featured.onlineUsers.size() == 25);
        assertEquals(2, featured.page);
        assertFalse(featured.hasMore);
        // A count of 25 distinct uids shows that page two was appended without repeating any
        // first-page entry.
        assertEquals(25, featured.onlineUsers.stream().map(BambuUserShow::getUid).distinct().count());
    }

    @Test
    public void featuredAsksAgainForANextPageThatFailed() {
        addAnchors(15);
        FeaturedFragment featured = (FeaturedFragment) homeTab(loginAndOpenMain()).fragments.get(0);
        AppTestSupport.waitFor(() -> featured.onlineUsers.size() == 20);
        // alice's session ends on the server, so page two is refused
        State state = AppTestSupport.server.state();
        Map<String, Long> tokens;
        // The copy is taken under the same lock as the removal, so it holds every token that is
        // then removed. removeIf on the values drops every session of uid 200001, not only one.
        synchronized (state) {
            tokens = new HashMap<>(state.tokens);
            state.tokens.values().removeIf(uid -> uid == 200001L);
        }
        RecyclerView grid = featured.recyclerView;
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The refused page-two request is observed only through this toast text.
        AppTestSupport.waitFor(() -> "token invalid, please relogin".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (state) {
            // Puts back every removed token, so the same session becomes valid again.
            state.tokens.putAll(tokens);
        }
        // Scrolling up a little first moves the grid away from its end, so the next scroll to the
        // last position is a new scroll the grid reacts to. Reaching 25 with page still 2 shows
        // the failed page was asked for again, not skipped.
        grid.scrollBy(0, -10);
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> featured.onlineUsers.size() == 25);
        assertEquals(2, featured.page);
    }

    @Test
    public void videoHomeWithEveryUserBlockedShowsNoCard() {
        AppTestSupport.signIn("alice", "alice123");
        State state = AppTestSupport.server.state();
        // Every anchor the server lists for uid 200001 is put on the local violation list.
        List<Long> anchors = state.anchors(state.user(200001L)).stream().map(anchor -> anchor.uid).collect(Collectors.toList());
        anchors.forEach(CacheStore::putViolationUser);
        // Zeroed here and again in the finally block, as in blockedUsersAreFilteredOut, so this
        // static holds the same value before and after the test.
        UserDetailMoreDialog.lastRefreshTime = 0;
        try {
            // A bare FragmentActivity hosts the fragment, so HomeVideoFragment is tested without
            // the main page.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeVideoFragment video = new HomeVideoFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, video).commitNow();
            UserViewModel model = video.getViewModel(UserViewModel.class);
            AppTestSupport.waitFor(() -> model.getUserListData().getValue() != null);
            // The view model holds more than one user while the list shows none, so the blocked
            // users are dropped between the loaded data and the adapter.
            assertTrue(model.getUserListData().getValue().size() > 1);
            assertEquals(0, ((RecyclerView) host.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        } finally {
            // Runs in finally so that later tests see these anchors again even if an assertion
            // fails.
            anchors.forEach(CacheStore::removeViolationUser);
            UserDetailMoreDialog.lastRefreshTime = 0;
        }
    }

    @Test
    public void followListShowsFollowedUsersAndEmptyViewRetries() {
        UserShowListFragment follows = (UserShowListFragment) homeTab(loginAndOpenMain()).fragments.get(1);
        AppTestSupport.waitFor(() -> !follows.userShows.isEmpty());
        // The seeded follow data for uid 200001 holds only 300001.
        assertEquals(List.of(300001L), follows.userShows.stream().map(BambuUserShow::getUid).collect(Collectors.toList()));
        AppTestSupport.waitFor(() -> shownTexts(follows.recyclerView).contains(follows.userShows.get(0).getNickName()));

        // remove returns the map it took out, which is what puts the follows back later. With no
        // entry for the user, refreshData leaves a single BambuEmptyViewBean.
        Map<Long, Long> following = AppTestSupport.server.state().following.remove(200001L);
        follows.refreshData();
        AppTestSupport.waitFor(() -> follows.dataList.size() == 1 && follows.dataList.get(0) instanceof BambuEmptyViewBean);

        AppTestSupport.server.state().following.put(200001L, following);
        AppTestSupport.waitFor(() -> follows.recyclerView.findViewById(R.id.iv_empty) != null);
        // The server has the data again, but the list keeps its empty view until a retry. So the
        // test waits for iv_empty to be bound and clicks it, and one user afterwards shows that
        // the retry reloaded from the server.
        follows.recyclerView.findViewById(R.id.iv_empty).performClick();
        AppTestSupport.waitFor(() -> follows.userShows.size() == 1);
    }

    @Test
    public void hotListShowsRecommendedAnchors() {
        FeaturedFragment featured = (FeaturedFragment) homeTab(loginAndOpenMain()).fragments.get(0);
        // The entry to the hot list only appears once onlineLayout is visible, so the click waits
        // for that.
        AppTestSupport.waitFor(() -> featured.onlineLayout.getVisibility() == View.VISIBLE);
        featured.onlineContainer.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuHotAct.class.getName(), intent.getComponent().getClassName());
        BambuHotAct hot = Robolectric.buildActivity(BambuHotAct.class, intent).setup().get();
        AppTestSupport.waitFor(() -> hot.users != null);

        State state = AppTestSupport.server.state();
        List<Long> anchors = state.anchors(state.user(200001L)).stream().map(anchor -> anchor.uid).sorted().collect(Collectors.toList());
        // Both uid lists are sorted, so the comparison ignores the order the hot list uses. items
        // carries two entries more than users.
        assertEquals(anchors, hot.users.stream().map(BambuUserShow::getUid).sorted().collect(Collectors.toList()));
        assertEquals(hot.users.size() + 2, hot.items.size());
        AppTestSupport.waitFor(() -> hot.findViewById(R.id.tv_nickname) != null);
        assertEquals(hot.users.get(0).getNickName(), ((TextView) hot.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("in", hot.users.get(0).getRegion());
        // The region code "in" is shown as the name "India".
        assertEquals("India", ((TextView) hot.findViewById(R.id.tv_region)).getText().toString());
    }

    @Test
    public void blockedUsersAreFilteredOut() {
        // Only 300002 is marked, so of 300001, 300002 and 300003 the filter keeps 300001 and
        // 300003, in their input order.
        CacheStore.putViolationUser(300002L);
        UserDetailMoreDialog.lastRefreshTime = 0;
        List<BambuUserShow> shows = new ArrayList<>();
        for (long uid : new long[]{300001L, 300002L, 300003L}) {
            // Each show is parsed from JSON that sets only the uid.
            shows.add(JsonUtils.getGson().fromJson("{\"uid\":" + uid + "}", BambuUserShow.class));
        }
        List<Long> kept = UserDetailMoreDialog.filterUserShows(shows).stream().map(BambuUserShow::getUid).collect(Collectors.toList());
        // Cleanup runs before the assertion, so a failing check does not leave 300002 blocked for
        // later tests.
        CacheStore.removeViolationUser(300002L);
        UserDetailMoreDialog.lastRefreshTime = 0;
        assertEquals(List.of(300001L, 300003L), kept);
    }

    /** Anchors beyond the seed, so that the grid has more than one page. */
    private void addAnchors(int count) {
        State state = AppTestSupport.server.state();
        for (int i = 0; i < count; i++) {
            State.User anchor = new State.User();
            // Uids run upward from 310001, so addAnchors(15) creates uids 310001 to 310015 with
            // accounts extra0 to extra14.
            anchor.uid = 310001L + i;
            anchor.account = "extra" + i;
            anchor.nickName = "Extra anchor " + i;
            anchor.role = State.ROLE_ANCHOR;
            // Each extra anchor takes the country of seeded anchor 300001.
            anchor.country = state.user(300001L).country;
            anchor.chargePerMin = 60;
            addedAnchors.add(anchor);
        }
        // All anchors are added to the server in one call once they are built.
        state.users.addAll(addedAnchors);
    }

    private static HomeTabFragment homeTab(BambuMainActivity main) {
        // The wait covers the time before the home tab sits in fl_main_container, so the cast on
        // the next line only runs once the fragment there is a HomeTabFragment.
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof HomeTabFragment);
        return (HomeTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    private static List<String> shownTexts(View view) {
        // Walks the view tree depth first, a view before its children, and collects each
        // TextView's text. Tests use it to check that a nickname is on screen.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Logs alice in through the login screen and opens the main page it leads to. */
    private static BambuMainActivity loginAndOpenMain() {
        AppTestSupport.signIn("alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand the started intent out, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the intent is stored on the first
        // non-null call.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BambuMainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(BambuMainActivity.class, next[0]).setup().get();
    }
}
