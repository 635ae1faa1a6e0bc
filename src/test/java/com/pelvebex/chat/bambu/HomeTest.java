package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.NormalDialog;
import app.storage.PrefsStore;

/** J3 main page, J4 re-login, J5 featured grid, J7 follow list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void reLoginEventClearsTokenAndOpensLogin() {
        BambuMainActivity main = loginAndOpenMain("alice", "alice123");
        NormalDialog.showReLoginDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> PrefsStore.getAuthToken() == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuUserSignActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logs in through the login screen and opens the main page it leads to. */
    private static BambuMainActivity loginAndOpenMain(String account, String password) {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText(account);
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText(password);
        sign.findViewById(R.id.btn_login).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BambuMainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(BambuMainActivity.class, next[0]).setup().get();
    }
}
