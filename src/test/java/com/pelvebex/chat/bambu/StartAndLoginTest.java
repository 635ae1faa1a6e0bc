/*
 * Exercises the launcher and the sign-in screen against the test server that startServer brings up
 * once for the class. Each test builds its own activities with Robolectric. It reads the outcome
 * from the next started Intent, the latest dialog or toast, PrefsStore's auth token and whether
 * the activity is finishing. The network test stops the shared server and restarts it on the same
 * port in a finally block, so later tests reach the same address.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.PrefsStore;

/** Start and log in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void launcherOpensLoginWithoutToken() {
        // With no stored token, the main activity starts the sign-in screen and finishes itself
        // during setup.
        BambuMainActivity main = Robolectric.buildActivity(BambuMainActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuUserSignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void goodAccountOpensMainPageAndStoresToken() {
        AppTestSupport.signIn("alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the first non-null one is kept
        // in the array instead of being asked for again.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BambuMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(PrefsStore.getAuthToken().getAccessToken());
    }

    @Test
    public void emptyPasswordDoesNothing() {
        // A password of only spaces counts as empty; the checks run right after the click and
        // expect no dialog at all, not even the loading one, no new screen, and the activity still
        // open.
        BambuUserSignActivity sign = login("alice", "  ");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!sign.isFinishing());
    }

    @Test
    public void wrongPasswordShowsErrorDialogAndClearsToken() {
        BambuUserSignActivity sign = login("alice", "wrong");
        // The loading dialog is shown while the request runs, so it is excluded in order to wait
        // for the error dialog itself.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof app.dialog.LoadingDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(!sign.loadingDialog.isShowing());
        assertEquals(sign.getString(R.string.bambu_str_account_login_error_tips),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Dismissing the error dialog with its negative button must leave no token and finish the
        // sign-in screen.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertNull(PrefsStore.getAuthToken());
        assertTrue(sign.isFinishing());
    }

    @Test
    public void networkErrorsCloseLoadingAndAreReported() throws Exception {
        // The port is read before stopping, so start(port) in the finally block brings the server
        // back at the same base URL.
        int port = java.net.URI.create(AppTestSupport.server.baseUrl()).getPort();
        AppTestSupport.server.stop();
        try {
            BambuUserSignActivity sign = login("alice", "alice123");
            // A failed request must close the loading dialog and raise the network error toast
            // while the sign-in screen stays open.
            AppTestSupport.waitFor(() -> !sign.loadingDialog.isShowing());
            assertEquals(sign.getString(R.string.bambu_str_network_error), ShadowToast.getTextOfLatestToast());
            assertTrue(!sign.isFinishing());

            // Called directly while the server is still down, the user info request reports its
            // failure as a NormalDialog with the login error text.
            sign.requestUserInfo();
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.NormalDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(sign.getString(R.string.bambu_str_login_error),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        } finally {
            AppTestSupport.server.start(port);
        }
    }

    private static BambuUserSignActivity login(String account, String password) {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText(account);
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText(password);
        // Only clicks; each caller waits for the result it expects.
        sign.findViewById(R.id.btn_login).performClick();
        return sign;
    }
}
