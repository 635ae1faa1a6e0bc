/*
 * Robolectric tests of the Me page, hosted alone in a plain FragmentActivity after signing in.
 * They cover its user details, the screen each row opens, the do-not-disturb switch with its
 * confirm dialog, the hidden user search and the Save action of the profile editors. Navigation is
 * checked through the activity intents Robolectric records, which openMe clears first so only
 * starts from the test's own clicks are seen. The do-not-disturb test reads the server's copy of
 * the preference and removes it afterwards.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.activity.BambuAboutUsAct;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.activity.personal.BambuInterestAct;
import com.pelvebex.chat.bambu.activity.personal.BambuIntroductionAct;
import com.pelvebex.chat.bambu.activity.personal.BambuNicknameAct;
import com.pelvebex.chat.bambu.activity.personal.BambuUserDressedActivity;
import com.pelvebex.chat.bambu.activity.personal.BambuUserInfoAct;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.tab.fragment.PersonalFragment;
import app.util.BambuGlobalDataUtil;
import bambu.server.State;

/** Me page, do-not-disturb switch, hidden user search. */
@RunWith(RobolectricTestRunner.class)
public class MePersonalTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Signs in, drops earlier recorded starts, then adds a new PersonalFragment with commitNow so
     * that its view exists when this returns.
     */
    private static PersonalFragment openMe() {
        AppTestSupport.signIn("alice", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragment me = PersonalFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    /**
     * Consumes the next recorded activity start and returns its class name, or null when nothing
     * was started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mePageShowsTheUserAndOpensEachScreen() {
        // The 300 passed here is the diamond count the page must end up showing.
        AppTestSupport.setPaid(200001L, 0, 300, 0);
        PersonalFragment me = openMe();
        View root = me.getView();
        assertEquals("Alice", ((TextView) root.findViewById(R.id.tv_nickname)).getText().toString());
        // The separator in the expected text is a full-width colon, so an ASCII colon would not
        // match.
        assertEquals("ID：200001", ((TextView) root.findViewById(R.id.tv_user_id)).getText().toString());
        // The diamond count appears later than the name and id, so it is awaited.
        AppTestSupport.waitFor(() -> "300".equals(me.diamondCountView.getText().toString()));

        // Each row is checked by the activity its click starts. nextStarted consumes that intent,
        // so each check sees only its own start.
        root.findViewById(R.id.layout_userinfo).performClick();
        assertEquals(BambuUserInfoAct.class.getName(), nextStarted());
        root.findViewById(R.id.btn_dressed).performClick();
        assertEquals(BambuUserDressedActivity.class.getName(), nextStarted());
        root.findViewById(R.id.iv_diamond).performClick();
        assertEquals(BambuDiamondCenterAct.class.getName(), nextStarted());
        root.findViewById(R.id.layout_about_us).performClick();
        assertEquals(BambuAboutUsAct.class.getName(), nextStarted());

        List<String> events = new ArrayList<>();
        // Observed before the logout click so the event is captured. Confirming the logout dialog
        // with btn_negative posts "relogin".
        LiveEventBus.get("bb_re_login_event", String.class).observeForever(events::add);
        root.findViewById(R.id.layout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> events.contains("relogin"));
    }

    @Test
    public void doNotDisturbNeedsConfirmAndIsSaved() {
        PersonalFragment me = openMe();
        State.User alice = AppTestSupport.server.state().user(200001L);
        try {
            Switch toggle = me.getView().findViewById(R.id.btn_dont_disturb);
            // The first click only shows a confirm dialog, and the switch stays off until
            // btn_negative confirms.
            me.getView().findViewById(R.id.click_disturb).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            assertTrue(!toggle.isChecked());
            confirm.findViewById(R.id.btn_negative).performClick();
            assertTrue(toggle.isChecked());
            // Turning it on saves "opened" both on the server and in the local basic data.
            AppTestSupport.waitFor(() -> "opened".equals(alice.prefs.get("dont_disturb")));
            assertEquals("opened", BambuGlobalDataUtil.getInstance().getBasicData().getDontDisturbMode());

            // Turning it off needs no confirm: the switch goes off at once and "closed" is saved.
            me.getView().findViewById(R.id.click_disturb).performClick();
            assertTrue(!toggle.isChecked());
            AppTestSupport.waitFor(() -> "closed".equals(alice.prefs.get("dont_disturb")));
            assertEquals("closed", BambuGlobalDataUtil.getInstance().getBasicData().getDontDisturbMode());
        } finally {
            // Removed so the preference is unset again for later tests.
            alice.prefs.remove("dont_disturb");
        }
    }

    @Test
    public void hiddenSearchOpensTheProfileFound() {
        PersonalFragment me = openMe();
        View search = me.getView().findViewById(R.id.layout_search_user);
        assertEquals(View.GONE, search.getVisibility());
        // The search row starts hidden, and posting to bb_show_search_user reveals it.
        LiveEventBus.get("bb_show_search_user").post("ok");
        AppTestSupport.waitFor(() -> search.getVisibility() == View.VISIBLE);
        search.performClick();
        // With id 123 the sheet stays open and nothing is started. With 300001 the sheet closes
        // and that user's profile opens.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_user_id)).setText("123");
        sheet.findViewById(R.id.btn_search).performClick();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.et_user_id)).setText("300001");
        sheet.findViewById(R.id.btn_search).performClick();
        AppTestSupport.waitFor(() -> !sheet.isShowing());
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuUserIntroAct.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void profileEditorsShowTheirSaveAction() {
        PersonalFragment me = openMe();
        me.getView().findViewById(R.id.layout_userinfo).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BambuUserInfoAct info = Robolectric.buildActivity(BambuUserInfoAct.class, next).setup().get();
        String intro = AppTestSupport.server.state().user(200001L).intro;
        // Waits until the intro from the server is shown, so the screen's data has loaded before
        // any row is clicked.
        AppTestSupport.waitFor(() -> intro.equals(((TextView) info.findViewById(R.id.tv_intro)).getText().toString()));
        assertSaveShows(info, R.id.layout_nickname, BambuNicknameAct.class);
        assertSaveShows(info, R.id.layout_intro, BambuIntroductionAct.class);
        assertSaveShows(info, R.id.layout_interest, BambuInterestAct.class);
    }

    /**
     * Clicks a row of the user info screen and checks which editor it starts. It then builds that
     * editor from its intent and checks that the title bar shows "Save" as text and hides the
     * right image.
     */
    private static void assertSaveShows(Activity info, int row, Class<? extends Activity> type) {
        info.findViewById(row).performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), editor.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, editor).setup().get();
        TextView save = screen.findViewById(R.id.title_bar_right_text);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("Save", save.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.title_bar_right_image).getVisibility());
    }
}
