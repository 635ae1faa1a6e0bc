/*
 * Exercises the profile, photo viewer, album, block list and report flows for Bob against the
 * shared test server. Each test builds an activity from an explicit intent, drives it through
 * clicks and dialogs, and checks the screen against State as well as the server-side effect of
 * each action. The follow test and the block test change server state and reverse it before they
 * end, and the report test clears the local violation cache it fills.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvebex.chat.bambu.activity.BambuBlackListAct;
import com.pelvebex.chat.bambu.activity.BambuPhotoAlbumAct;
import com.pelvebex.chat.bambu.activity.BambuPhotoViewAct;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserMedia;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import app.dialog.UserDetailMoreDialog;
import app.storage.CacheStore;
import bambu.server.State;
import me.drakeet.multitype.MultiTypeAdapter;

/** Profile, photos, block and report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Bob's uid, the signed-in user whose follows and blacklist are checked.
     */
    private static final long BOB = 200002L;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void login() {
        AppTestSupport.signIn("bob", "bob123");
    }

    @Test
    public void profileShowsServersDetailAndFollowChangesServer() {
        long anchor = 300005L;
        State state = AppTestSupport.server.state();
        State.User user = state.user(anchor);
        // The intent carries the nickname, avatar and country from State; the intro text and fan
        // count must come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuUserIntroAct.class)
                .putExtra("bb_user_viewedId", anchor).putExtra("bb_user_nickName", user.nickName)
                .putExtra("bb_user_avatar", state.url(user.avatar)).putExtra("bb_user_country", user.country);
        BambuUserIntroAct intro = Robolectric.buildActivity(BambuUserIntroAct.class, intent).setup().get();
        TextView fans = intro.findViewById(R.id.tv_fans_info);
        TextView selfIntro = intro.findViewById(R.id.tv_self_intro_content);
        // The intro text shows up only after the detail request returns, so waiting for it covers
        // the whole screen load.
        AppTestSupport.waitFor(() -> user.intro.equals(selfIntro.getText().toString()));
        assertEquals(String.valueOf(state.fans(anchor)), fans.getText().toString());
        assertEquals(user.nickName, ((TextView) intro.findViewById(R.id.tv_nickname_detail)).getText().toString());
        // Loading the profile must also store its detail in CacheStore.
        assertNotNull(CacheStore.findUserDetail(anchor));
        assertFalse(state.follows(state.user(BOB), anchor));
        // The fan count is read before following, so the screen must show it plus one after
        // following and the same value again after unfollowing.
        long before = state.fans(anchor);
        intro.findViewById(R.id.tv_follow).performClick();
        AppTestSupport.waitFor(() -> String.valueOf(before + 1).equals(fans.getText().toString()));
        assertTrue(state.follows(state.user(BOB), anchor));
        intro.findViewById(R.id.title_bar_right_image).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof UserDetailMoreDialog);
        more.findViewById(R.id.tv_unsubscribe).performClick();
        // The unfollow is confirmed through the follow-up dialog's btn_negative button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> !state.follows(state.user(BOB), anchor));
        AppTestSupport.waitFor(() -> String.valueOf(before).equals(fans.getText().toString()));
    }

    @Test
    public void photoViewerShowsIndexAndFollowsSwipes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuPhotoViewAct.class)
                .putStringArrayListExtra("imgUrls", albumUrls(300001L))
                .putExtra("imgIndex", 1)
                .putExtra("uid", "0");
        BambuPhotoViewAct viewer = Robolectric.buildActivity(BambuPhotoViewAct.class, intent).setup().get();
        TextView index = viewer.findViewById(R.id.tv_photo_index);
        // The index is shown 1-based: position 1 of a 3-photo album reads "2/3".
        assertEquals("2/3", index.getText().toString());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.title_bar_right_image).getVisibility());

        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void albumListsTheServersPhotos() {
        long anchor = 300002L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuPhotoAlbumAct.class).putExtra("uid", anchor);
        BambuPhotoAlbumAct album = Robolectric.buildActivity(BambuPhotoAlbumAct.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        State.User user = AppTestSupport.server.state().user(anchor);
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == user.album.size());

        for (int i = 0; i < user.album.size(); i++) {
            String url = ((BambuUserMedia) ((MultiTypeAdapter) grid.getAdapter()).getItems().get(i)).getResUrl();
            // Adapter items hold full URLs while the album holds refs, so each URL is checked to
            // end with the matching ref.
            assertTrue(url, url.endsWith(user.album.get(i)));
        }
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_main).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuPhotoViewAct.class.getName(), next.getComponent().getClassName());
        // The viewer must open at the clicked position, with the owner's uid passed as a string.
        assertEquals(1, next.getIntExtra("imgIndex", -1));
        assertEquals(String.valueOf(anchor), next.getStringExtra("uid"));
    }

    @Test
    public void blockFromMoreDialogThenUnblockFromBlacklist() {
        long anchor = 300009L;
        Map<Long, Map<Long, Long>> blacklists = AppTestSupport.server.state().blacklists;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuPhotoViewAct.class)
                .putStringArrayListExtra("imgUrls", albumUrls(anchor))
                .putExtra("imgIndex", 0)
                .putExtra("uid", String.valueOf(anchor));
        BambuPhotoViewAct viewer = Robolectric.buildActivity(BambuPhotoViewAct.class, intent).setup().get();
        viewer.findViewById(R.id.title_bar_right_image).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof UserDetailMoreDialog);
        // Blocking is done from the viewer's more dialog; the local violation cache is filled once
        // the request finishes.
        more.findViewById(R.id.tv_black).performClick();
        AppTestSupport.waitFor(() -> CacheStore.findViolationUser(String.valueOf(anchor)) != null);
        // blacklists maps a user's uid to the uids they have blocked.
        assertTrue(blacklists.get(BOB).containsKey(anchor));

        BambuBlackListAct blackList = Robolectric.buildActivity(BambuBlackListAct.class).setup().get();
        RecyclerView list = blackList.findViewById(R.id.recycler_view);
        // Waits until the list holds every user Bob has blocked on the server, not only the one
        // just added.
        AppTestSupport.waitFor(() -> blackList.blackList.size() == blacklists.get(BOB).size());
        BambuBlackListInfo row = blackList.blackList.stream().filter(info -> info.getBlackUid() == anchor).findFirst().get();
        // The row's position is looked up in items, the list the adapter shows, instead of being
        // assumed from blackList.
        int position = blackList.items.indexOf(row);
        list.measure(0, 0);
        // A 4000-pixel layout makes enough holders for the row's position to be found.
        list.layout(0, 0, 1080, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(AppTestSupport.server.state().user(anchor).nickName, ((TextView) item.findViewById(R.id.tv_name)).getText().toString());

        // Deleting the row must remove the server entry, the row and the local violation cache
        // entry.
        item.findViewById(R.id.iv_delete).performClick();
        AppTestSupport.waitFor(() -> !blacklists.get(BOB).containsKey(anchor));
        AppTestSupport.waitFor(() -> !blackList.blackList.contains(row));
        assertNull(CacheStore.findViolationUser(String.valueOf(anchor)));
    }

    @Test
    public void reportKeepsUserInViolationCacheAndClosesViewer() {
        long anchor = 300010L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuPhotoViewAct.class)
                .putStringArrayListExtra("imgUrls", albumUrls(anchor))
                .putExtra("imgIndex", 0)
                .putExtra("uid", String.valueOf(anchor));
        BambuPhotoViewAct viewer = Robolectric.buildActivity(BambuPhotoViewAct.class, intent).setup().get();
        viewer.findViewById(R.id.title_bar_right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The first confirmation stores the reported user in the violation cache at once.
        assertNotNull(CacheStore.findViolationUser(String.valueOf(anchor)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(viewer.isFinishing());
        // Reporting must not add a server block; getOrDefault covers Bob having no blacklist entry
        // at all.
        assertFalse(AppTestSupport.server.state().blacklists.getOrDefault(BOB, Map.of()).containsKey(anchor));
        // Clears the cache entry so it cannot carry over into other tests.
        CacheStore.removeViolationUser(anchor);
    }

    /**
     * Turns each album ref of the user into a full URL through State.url, in album order.
     */
    private static ArrayList<String> albumUrls(long uid) {
        State state = AppTestSupport.server.state();
        ArrayList<String> urls = new ArrayList<>();
        for (String ref : state.user(uid).album) {
            urls.add(state.url(ref));
        }
        return urls;
    }
}
