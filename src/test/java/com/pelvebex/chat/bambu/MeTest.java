/*
 * Robolectric tests of the Me-tab screens. Each screen is opened through its own launch or start
 * helper and then built from the activity intent that call records. They cover the profile
 * editors, avatar frames, about and web pages, the heartbeat service, the diamond centre with its
 * payment orders, and the diamond package dialog. Tests read and change the shared server State
 * directly, restoring changed fields in finally blocks, and read orders under the state's lock.
 * Sign-in uses the account name with "123" appended as the password.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.activity.BambuAboutUsAct;
import com.pelvebex.chat.bambu.activity.BambuWebViewAct;
import com.pelvebex.chat.bambu.activity.personal.BambuInterestAct;
import com.pelvebex.chat.bambu.activity.personal.BambuNicknameAct;
import com.pelvebex.chat.bambu.activity.personal.BambuUserDressedActivity;
import com.pelvebex.chat.bambu.activity.personal.BambuUserInfoAct;
import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.user.BambuAvatarFrame;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.pelvebex.chat.bambu.view.BambuDiamondCenterItem;
import com.pelvebex.chat.bambu.view.BambuRechargeTimeView;
import com.pelvebex.chat.bambu.service.BambuHeartService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DiamondPackageDialog;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import bambu.server.State;

/** The Me tab, profile editors, frames, do-not-disturb, search, VIP, diamonds, about and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Uids of the seeded users that sign in as alice and bob.
     */
    private static final long ALICE = 200001L;
    private static final long BOB = 200002L;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    private static void login(String account) {
        AppTestSupport.signIn(account, account + "123");
        // Drops earlier recorded starts so that startNext sees only activities started after
        // sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Takes the next recorded start, fails unless it targets type, and builds that activity from
     * the intent through setup.
     */
    private static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Returns the server's live record, so tests can both read changes the app makes and write
     * values back.
     */
    private static State.User user(long uid) {
        return AppTestSupport.server.state().user(uid);
    }

    @Test
    public void editProfileNicknameAndInterests() {
        login("alice");
        State.User alice = user(ALICE);
        // A copy of the topics is kept so the finally block can put them back.
        List<String> topics = new ArrayList<>(alice.topics);
        try {
            BambuUserInfoAct.launch();
            BambuUserInfoAct info = startNext(BambuUserInfoAct.class);
            TextView intro = info.findViewById(R.id.tv_intro);
            AppTestSupport.waitFor(() -> alice.intro.equals(intro.getText().toString()));

            info.findViewById(R.id.layout_nickname).performClick();
            BambuNicknameAct nickname = startNext(BambuNicknameAct.class);
            assertEquals("Alice", nickname.nickInput.getText().toString());
            nickname.nickInput.setText("Bob");
            nickname.rightText.performClick();
            // The name Bob is refused: a dialog shows and the server name stays Alice.
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Alice", alice.nickName);

            nickname.nickInput.setText("Alicia");
            nickname.rightText.performClick();
            // An accepted name finishes the editor and updates the server, the cached user info
            // and the info screen.
            AppTestSupport.waitFor(nickname::isFinishing);
            assertEquals("Alicia", alice.nickName);
            assertEquals("Alicia", BambuGlobalDataUtil.getInstance().getUserInfo().getNickName());
            AppTestSupport.waitFor(() -> "Alicia".equals(info.nickNameView.getText().toString()));

            info.findViewById(R.id.layout_interest).performClick();
            BambuInterestAct interest = startNext(BambuInterestAct.class);
            RecyclerView chips = interest.findViewById(R.id.recyclerView);
            // A manual measure and layout make the RecyclerView bind its holders. Without a layout
            // pass, findViewHolderForAdapterPosition returns null.
            chips.measure(0, 0);
            chips.layout(0, 0, 1080, 1920);
            chips.findViewHolderForAdapterPosition(1).itemView.performClick();
            // After the click on chip 1 the selection reads "Music#Travel". Once saved, the server
            // holds the two topics and the info screen joins them with a comma and space.
            assertEquals("Music#Travel", interest.collectSelectedInterests());
            interest.saveView.performClick();
            AppTestSupport.waitFor(interest::isFinishing);
            assertEquals(List.of("Music", "Travel"), alice.topics);
            AppTestSupport.waitFor(() -> "Music, Travel".equals(info.interestView.getText().toString()));
        } finally {
            // Restored in finally because the server record is shared with later tests.
            alice.nickName = "Alice";
            alice.topics = topics;
        }
    }

    @Test
    public void framesFollowTotalCostAndWearOnlyReachedOnes() {
        // With this paid state for bob, the first three of the seven frames count as reached.
        AppTestSupport.setPaid(BOB, 0, 0, 60);
        login("bob");
        State.User bob = user(BOB);
        String worn = bob.avatarFrameId;
        try {
            BambuUserDressedActivity.launch();
            BambuUserDressedActivity dressed = startNext(BambuUserDressedActivity.class);
            AppTestSupport.waitFor(() -> dressed.frameList.size() == 7);
            boolean[] reached = new boolean[7];
            for (int i = 0; i < 7; i++) {
                reached[i] = ((BambuAvatarFrame) dressed.frameList.get(i)).isArrive();
            }
            assertTrue(reached[0] && reached[1] && reached[2]);
            assertTrue(!reached[3] && !reached[4] && !reached[5] && !reached[6]);
            // The cost label ends with the server's totalCost followed by a dollar sign.
            assertTrue(((TextView) dressed.findViewById(R.id.tv_cost)).getText().toString().endsWith(":" + bob.totalCost + "$"));

            RecyclerView list = dressed.findViewById(R.id.recyCle_dressed);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Position 1 is avatar_frame_02, which is reached, so wearing it updates both the
            // server and the cached user info.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            AppTestSupport.waitFor(() -> "avatar_frame_02".equals(bob.avatarFrameId));
            AppTestSupport.waitFor(() -> "avatar_frame_02".equals(BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()));

            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Position 4 is not reached. Neither this click nor a direct wearAvatarFrame call for
            // avatar_frame_05 changes the worn frame, which stays avatar_frame_02 after a dialog
            // that ends up closed.
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            dressed.wearAvatarFrame("avatar_frame_05");
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("avatar_frame_02", bob.avatarFrameId);
            assertEquals("avatar_frame_02", BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId());
        } finally {
            // Puts bob's worn frame back for later tests.
            bob.avatarFrameId = worn;
        }
    }

    @Test
    public void frameLevelsFollowTotalCost() {
        login("alice");
        BambuUserDressedActivity.launch();
        BambuUserDressedActivity dressed = startNext(BambuUserDressedActivity.class);
        // createFrame takes a level and a cost. At level 3, a cost of 57 gives -1, 58 gives 0
        // (where that level begins) and 100 gives 52. At level 7, 588 gives 100, while 587 is not
        // reached.
        assertEquals(-1, dressed.createFrame("", 3, 57L).getPercent());
        assertEquals(0, dressed.createFrame("", 3, 58L).getPercent());
        assertEquals(52, dressed.createFrame("", 3, 100L).getPercent());
        assertEquals(100, dressed.createFrame("", 7, 588L).getPercent());
        assertTrue(!dressed.createFrame("", 7, 587L).isArrive());
    }

    @Test
    public void aboutShowsVersionPagesUpdateSearchAndCloseAccount() throws Exception {
        login("alice");
        List<String> events = new ArrayList<>();
        // Both event keys feed the same list, so it records the search unlock "ok" and the
        // "relogin" that follows closing the account.
        LiveEventBus.get("bb_show_search_user", String.class).observeForever(events::add);
        LiveEventBus.get("bb_re_login_event", String.class).observeForever(events::add);
        BambuAboutUsAct.start();
        BambuAboutUsAct about = startNext(BambuAboutUsAct.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString()
                .contains(BambuGlobalDataUtil.getInstance().getVersionName()));

        about.findViewById(R.id.tv_person_privacy).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeUtil.privacyUrl, page.getStringExtra(BambuWebViewAct.KEY_URL));
        assertTrue(ThemeUtil.privacyUrl.startsWith(AppTestSupport.server.baseUrl()));
        // Fetches the privacy URL from the test server directly, to check that it serves a page
        // containing "Privacy policy".
        try (InputStream in = new URL(ThemeUtil.privacyUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
        about.findViewById(R.id.tv_team_service).performClick();
        assertEquals(ThemeUtil.agreementUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(BambuWebViewAct.KEY_URL));
        about.findViewById(R.id.tv_update).performClick();
        // The update row opens the store page for the app's own package.
        assertEquals("market://details?id=" + about.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Five taps on the logo post "ok" on bb_show_search_user, the event that reveals the
        // hidden search on the Me page.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.iv_logo).performClick();
        }
        AppTestSupport.waitFor(() -> events.contains("ok"));

        about.findViewById(R.id.tv_close_account).performClick();
        // Confirming the close-account dialog with btn_negative posts "relogin".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        AppTestSupport.waitFor(() -> events.contains("relogin"));
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        login("alice");
        String url = AppTestSupport.server.baseUrl() + "pelvebex/bambu/page/agreement";
        // The companion start records an intent carrying the title and URL. The shadow WebView's
        // last loaded URL shows that the page asked for exactly that URL.
        BambuWebViewAct.Companion.start("Terms", url);
        BambuWebViewAct web = startNext(BambuWebViewAct.class);
        assertEquals("Terms", ((TextView) web.findViewById(R.id.title_bar_center_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void heartbeatSkipsWhileDoNotDisturbIsOn() {
        login("alice");
        State.User alice = user(ALICE);
        BambuBasicData basicData = BambuGlobalDataUtil.getInstance().getBasicData();
        basicData.setDontDisturbMode("opened");
        // The changed object is stored back before the service starts, so the service sees
        // do-not-disturb on.
        BambuGlobalDataUtil.getInstance().setBasicData(basicData);
        long before = alice.heartbeatAt;
        BambuHeartService service = Robolectric.buildService(BambuHeartService.class).create().startCommand(0, 1).get();
        // A nonzero lastReportTime shows the service reached its report step. The extra 500 ms
        // wait leaves time for any heartbeat, which must not reach the server while do-not-disturb
        // is on.
        AppTestSupport.waitFor(() -> service.lastReportTime > 0);
        long waitUntil = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > waitUntil);
        assertEquals(before, alice.heartbeatAt);

        basicData.setDontDisturbMode("closed");
        BambuGlobalDataUtil.getInstance().setBasicData(basicData);
        // Resetting lastReportTime to 0 returns it to its value before any report. The second
        // start command then runs with do-not-disturb off, and the server's heartbeat time moves
        // past before.
        service.lastReportTime = 0;
        service.onStartCommand(null, 0, 2);
        AppTestSupport.waitFor(() -> alice.heartbeatAt > before);
        service.onDestroy();
    }

    private static int orderCount() {
        // Read under the state's monitor, the lock this suite takes around state reads, so the
        // size and the last element come from one view of the list.
        synchronized (AppTestSupport.server.state()) {
            return AppTestSupport.server.state().orders.size();
        }
    }

    private static State.Order lastOrder() {
        synchronized (AppTestSupport.server.state()) {
            List<State.Order> orders = AppTestSupport.server.state().orders;
            // With no orders this is get(-1), which throws.
            return orders.get(orders.size() - 1);
        }
    }

    @Test
    public void diamondCentreListsProductsChannelsAndHistoryAndOpensThePaymentPage() {
        // The 300 set here is the balance the centre must show.
        AppTestSupport.setPaid(ALICE, 0, 300, 0);
        login("alice");
        BambuDiamondCenterAct.launch();
        BambuDiamondCenterAct centre = startNext(BambuDiamondCenterAct.class);
        assertEquals("300", centre.balanceView.getText().toString());
        assertEquals(AppTestSupport.server.state().products.diamonds.size(), centre.products.size());
        long myFlows = AppTestSupport.server.state().flows.stream().filter(flow -> flow.uid == ALICE).count();
        // History lists only this user's flows, 20 at most: with 35 such flows the wait is for 20,
        // with 7 it is for 7.
        AppTestSupport.waitFor(() -> centre.flows.size() == Math.min(20, myFlows));

        RecyclerView list = centre.findViewById(R.id.rv_diamond);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        BambuDiamondCenterItem first = (BambuDiamondCenterItem) list.findViewHolderForAdapterPosition(0).itemView;
        // Each product row loads its channels after it is bound, so the wait is for its channel
        // views.
        AppTestSupport.waitFor(() -> first.channelList.getChildCount() > 0);
        List<String> channelIds = new ArrayList<>();
        first.channels.forEach(channel -> channelIds.add(channel.getChannelId()));
        // The channel views follow this list order, so child 1 is payssion_upi.
        assertEquals(List.of("google", "payssion_upi"), channelIds);

        int orders = orderCount();
        first.channelList.getChildAt(1).performClick();
        // The click creates one server order for the first product on that channel, for country
        // IN. It then opens a web page whose URL ends with the order id.
        AppTestSupport.waitFor(() -> orderCount() == orders + 1);
        State.Order order = lastOrder();
        assertEquals("bambu_diamond_100", order.productId);
        assertEquals("payssion_upi", order.channelId);
        assertEquals("IN", order.country);
        // peek leaves the intent in place, so the next line can consume it.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuWebViewAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(BambuWebViewAct.KEY_URL).endsWith("orderId=" + order.id));
    }

    @Test
    public void rechargeCountdownStopsWhenTheDiamondCentreCloses() {
        login("alice");
        BambuDiamondCenterAct.launch();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BambuDiamondCenterAct> centre = Robolectric.buildActivity(BambuDiamondCenterAct.class, next).setup();
        BambuRechargeTimeView countdown = centre.get().findViewById(R.id.tv_recharge_time);
        // The countdown holds one subscription while the centre is open and none once it is
        // destroyed.
        assertEquals(1, countdown.disposables.size());
        centre.pause().stop().destroy();
        assertEquals(0, countdown.disposables.size());
    }

    @Test
    public void diamondPackageDialogRechargesTheChosenPackage() {
        login("alice");
        BambuDiamondCenterAct.launch();
        BambuDiamondCenterAct host = startNext(BambuDiamondCenterAct.class);
        DiamondPackageDialog.open(host, R.string.bambu_str_recharge_package, null);
        android.app.Dialog packages = ShadowDialog.getLatestDialog();
        // Opened with the centre as host. The second package title reads 600.
        assertEquals("600", ((TextView) packages.findViewById(R.id.tv_title_02)).getText().toString());
        // Choosing the third package and pressing recharge opens a channel dialog, distinct from
        // the package dialog itself.
        packages.findViewById(R.id.lv_diamond_recharge_03).performClick();
        packages.findViewById(R.id.tv_recharge).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != packages && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1920);
        int orders = orderCount();
        // The first channel creates an order. The assertions tie the third package to the fifth
        // server product and this channel to "google".
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv_item).performClick();
        AppTestSupport.waitFor(() -> orderCount() == orders + 1);
        assertEquals(AppTestSupport.server.state().products.diamonds.get(4).productId, lastOrder().productId);
        assertEquals("google", lastOrder().channelId);
    }
}
