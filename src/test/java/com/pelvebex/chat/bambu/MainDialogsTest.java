/*
 * Robolectric tests of dialogs the main activity raises, each started from its own trigger: the
 * policy prompt when the page opens, the first-recharge offer, the recharge-success dialog on a
 * payment message sent through the chat client, and the diamond package dialog from intent extras.
 * The base class starts the shared server and releases RTM after each test. Each test signs in
 * first and, except the policy test, ends by taking its activity through pause, stop and destroy.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

import bambu.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.dialog.DiamondPackageDialog;
import app.dialog.OfferDialog;
import app.dialog.PolicyDialog;
import app.dialog.RechargeSuccessDialog;
import app.storage.PrefsStore;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The dialogs the main page shows on their triggers (policy on start, recharge success on the payment message, diamond packages from the recharge notification). */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest extends MainPageTest {

    @Test
    public void mainPageAsksForThePolicyOnceAndAgreeStoresIt() {
        login();
        ActivityController<BambuMainActivity> controller = Robolectric.buildActivity(BambuMainActivity.class).setup();
        BambuMainActivity main = controller.get();
        List<Dialog> policies = policyDialogs();
        assertEquals(1, policies.size());
        assertTrue(policies.get(0).isShowing());

        // tv_btn is the agree button: it closes the prompt and stores 1 under the policy
        // preference key.
        policies.get(0).findViewById(R.id.tv_btn).performClick();
        assertFalse(policies.get(0).isShowing());
        assertEquals(1L, PrefsStore.getLongPref(main, "bb_dialog_policy_read_and_agree"));

        controller.pause().stop().destroy();
        // getShownDialogs keeps every dialog shown during the test, so a count still of 1 after a
        // second main activity means no new policy prompt appeared.
        Robolectric.buildActivity(BambuMainActivity.class).setup().pause().stop().destroy();
        assertEquals(1, policyDialogs().size());
    }

    @Test
    public void mainPageOffersTheFirstRechargeProductAndBuyingItPicksAChannel() {
        State.User alice = AppTestSupport.server.state().user(200001L);
        long totalCost = alice.totalCost;
        // totalCost is zeroed before sign-in and set back at the end, since the user record is
        // shared.
        alice.totalCost = 0;
        // An offer left open by an earlier test's main page keeps the next one from showing.
        OfferDialog.showing = false;
        login();
        ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class).setup();
        // The offer shows some time after setup, so the test waits for it to become the latest
        // dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfferDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        BambuProductInfo product = ((OfferDialog) offer).productInfo;
        assertEquals(String.valueOf(product.getDiamond()), ((TextView) offer.findViewById(R.id.tv_count)).getText().toString());

        // Tapping the offer body closes it and leads to a dialog with a recycler_view, the same
        // kind of dialog that MeTest picks a payment channel from.
        offer.findViewById(R.id.v_content).performClick();
        assertFalse(offer.isShowing());
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        // Dismissed, and the activity destroyed, so nothing stays shown for later tests.
        ShadowDialog.getLatestDialog().dismiss();
        main.pause().stop().destroy();
        alice.totalCost = totalCost;
    }

    @Test
    public void paymentSuccessMessageShowsRechargeSuccess() {
        login();
        ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class).setup();
        // The first diamond product supplies the numbers that the message carries and the dialog
        // must show.
        BambuProductInfo product = BambuGlobalDataUtil.getInstance().getProductInfoVo().getDiamonds().get(0);
        // The payload is JSON with type 0, the product id, its bonus and an amount of 99.
        String payment = JsonUtils.getGson().toJson(Map.of(
                "type", 0, "productId", product.getProductId(), "bonus", product.getBonus(), "amount", 99));

        // The Facebook SDK's start-up provider, created by the OS at start on a phone.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.pelvebex.chat.bambu.FacebookInitProvider");
        TextMessage content = TextMessage.obtain(payment);
        content.setUserInfo(new UserInfo("100001", "Official", Uri.parse("http://127.0.0.1/official.png")));
        // Sent as a private text message from user 100001 to conversation id "global-yame200001".
        // Receiving it is what raises the recharge-success dialog.
        RongIMClient.forUser("100001").sendMessage(Message.obtain("global-yame200001",
                Conversation.ConversationType.PRIVATE, content), null, null, null);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a product of 100 diamonds with a bonus of 10, the count reads "100+10", and the send
        // line must contain the bonus figure.
        assertEquals(product.getDiamond() + "+" + product.getBonus(),
                ((TextView) dialog.findViewById(R.id.tv_diamond_count)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_success_send)).getText().toString().contains(String.valueOf(product.getBonus())));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        main.pause().stop().destroy();
    }

    @Test
    public void rechargeNotificationOffersDiamondPackagesAndReturnsToHome() {
        login();
        // With isShowRechargeDlgBb set, the package dialog is already the latest dialog right
        // after setup, with no wait.
        Intent recharge = new Intent(RuntimeEnvironment.getApplication(), BambuMainActivity.class)
                .putExtra("isSelectedHomeFrgBb", true).putExtra("isShowRechargeDlgBb", true);
        ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class, recharge).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondPackageDialog);
        ShadowDialog.getLatestDialog().dismiss();

        main.get().findViewById(R.id.tab_me).performClick();
        // After moving to the Me tab, a new intent carrying only the home flag selects home again
        // and shows no package dialog.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), BambuMainActivity.class).putExtra("isSelectedHomeFrgBb", true));
        assertTrue(main.get().findViewById(R.id.tab_home).isSelected());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.pause().stop().destroy();
    }

    private static void login() {
        AppTestSupport.signIn("alice", "alice123");
    }

    private static List<Dialog> policyDialogs() {
        // Narrows every dialog shown during the test, dismissed ones included, to the policy
        // prompts.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof PolicyDialog).collect(Collectors.toList());
    }
}
