package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.storage.CacheStore;
import app.storage.PrefsStore;
import app.util.JsonUtils;

/** J4 re-login and the blocked-user filter of the home lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void reLoginEventClearsTokenAndOpensLogin() {
        BambuMainActivity main = loginAndOpenMain();
        NormalDialog.showReLoginDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> PrefsStore.getAuthToken() == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuUserSignActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void blockedUsersAreFilteredOut() {
        CacheStore.putViolationUser(300002L);
        UserDetailMoreDialog.lastRefreshTime = 0;
        List<BambuUserShow> shows = new ArrayList<>();
        for (long uid : new long[]{300001L, 300002L, 300003L}) {
            shows.add(JsonUtils.getGson().fromJson("{\"uid\":" + uid + "}", BambuUserShow.class));
        }
        List<Long> kept = UserDetailMoreDialog.filterUserShows(shows).stream().map(BambuUserShow::getUid).collect(Collectors.toList());
        CacheStore.removeViolationUser(300002L);
        UserDetailMoreDialog.lastRefreshTime = 0;
        assertEquals(List.of(300001L, 300003L), kept);
    }

    /** Logs alice in through the login screen and opens the main page it leads to. */
    private static BambuMainActivity loginAndOpenMain() {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText("alice");
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText("alice123");
        sign.findViewById(R.id.btn_login).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BambuMainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(BambuMainActivity.class, next[0]).setup().get();
    }
}
