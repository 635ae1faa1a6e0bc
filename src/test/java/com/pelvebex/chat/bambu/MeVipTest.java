/*
 * Drives the VIP and diamond centres of the app against the test server started once for the
 * class, reading expected values straight from the server's State. Each test signs in, fires the
 * centre's launch(), then builds the activity from the intent it started, so the real launch path
 * is exercised. The first two tests open the payment-channel sheet by clicking the first VIP
 * package, and tests that change the shared server catalogue or flow list undo it in a finally
 * block so later tests see the same data.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlow;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.pelvebex.chat.bambu.product_tool.BambuVipCenterAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bambu.server.State;

/** The VIP centre. */
@RunWith(RobolectricTestRunner.class)
public class MeVipTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void vipCentreShowsStatePrivilegesAndPackagesAndOrdersAPackage() {
        // Puts Bob's account, uid 200002, into a paid state before signing in, so the centre has
        // an expiry date to show.
        AppTestSupport.setPaid(200002L, 30, 0, 0);
        AppTestSupport.signIn("bob", "bob123");
        // Clearing the queue makes getNextStartedActivity return the intent fired by launch()
        // rather than one left over from signing in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        BambuVipCenterAct.launch();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BambuVipCenterAct centre = Robolectric.buildActivity(BambuVipCenterAct.class, next).setup().get();
        TextView date = centre.findViewById(R.id.tv_date);
        AppTestSupport.waitFor(() -> date.getVisibility() == View.VISIBLE);
        // The expiry date must appear in two-digit/two-digit/four-digit form, e.g. 05/11/2030.
        assertTrue(date.getText().toString().matches(".*\\d{2}/\\d{2}/\\d{4}.*"));
        assertEquals(4, ((RecyclerView) centre.findViewById(R.id.rv_vip_privilege)).getAdapter().getItemCount());
        RecyclerView packages = centre.findViewById(R.id.rv_vip_package);
        assertEquals(AppTestSupport.server.state().products.vipMembers.size(), packages.getAdapter().getItemCount());

        // RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null.
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 1920);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1920);
        // The order count is taken before the click, so the new order is the one at index count.
        List<State.Order> orders = AppTestSupport.server.state().orders;
        int count = orders.size();
        // Picks the second payment channel; clicking it must create exactly one server order.
        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_item).performClick();
        AppTestSupport.waitFor(() -> orders.size() == count + 1);
        assertEquals("bambu_vip_30", orders.get(count).productId);
        // Only an order is created; nothing is paid, so it stays unpaid.
        assertEquals(State.Order.UNPAID, orders.get(count).status);
    }

    @Test
    public void channelSheetStaysUsableWhenACountrySwitchFails() {
        AppTestSupport.signIn("bob", "bob123");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BambuVipCenterAct.launch();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BambuVipCenterAct centre = Robolectric.buildActivity(BambuVipCenterAct.class, next).setup().get();
        RecyclerView packages = centre.findViewById(R.id.rv_vip_package);
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 1920);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();

        // The server no longer offers the package, so the reload for another country fails.
        State state = AppTestSupport.server.state();
        // Removal and restore both lock on state; the package is removed after the sheet is open,
        // so only the country reload sees it missing.
        State.Product offered;
        synchronized (state) {
            offered = state.products.vipMembers.remove(0);
        }
        try {
            sheet.findViewById(R.id.lv_select_area).performClick();
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView countries = picker.getContentView().findViewById(R.id.recycler_view);
            countries.measure(0, 0);
            countries.layout(0, 0, 1080, 1920);
            // Choosing the second country in the popup triggers a reload of the packages for that
            // country.
            countries.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Waits until a dialog other than the sheet has appeared and closed again, so the
            // failed reload has completed before the sheet is checked.
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (state) {
                // Puts the package back at index 0 even if the steps above throw, keeping the
                // catalogue the same for later tests.
                state.products.vipMembers.add(0, offered);
            }
        }
        // The sheet must survive the failed reload and still respond to its close button.
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.iv_close).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void diamondHistoryLoadsTheNextPageWhenScrolledToItsEnd() {
        AppTestSupport.signIn("alice", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        State state = AppTestSupport.server.state();
        State.User alice = state.user(200001L);
        int before = state.flows.size();
        for (int i = 0; i < 25; i++) {
            // Adds 25 flows for Alice whose diamond values run from 1 to 25 in the order added.
            state.flow(alice, i + 1, 1, "3");
        }
        // The new flows are copied because a subList view of flows becomes invalid once that list
        // changes structurally.
        List<State.Flow> added = new ArrayList<>(state.flows.subList(before, state.flows.size()));
        try {
            // Counts every flow Alice has, including any already on the server; if she had 3, mine
            // is 28.
            long mine = state.flows.stream().filter(flow -> flow.uid == alice.uid).count();
            BambuDiamondCenterAct.launch();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            BambuDiamondCenterAct centre = Robolectric.buildActivity(BambuDiamondCenterAct.class, next).setup().get();
            // The first page holds 20 flows, and the newest added one (25 diamonds) is listed
            // first.
            AppTestSupport.waitFor(() -> centre.flows.size() == 20);
            assertEquals(25, ((BambuDiamondFlow) centre.flows.get(0)).getDiamond());

            NestedScrollView scroll = centre.findViewById(R.id.scroll_view);
            while (centre.flows.size() < mine) {
                int shown = centre.flows.size();
                // A fixed 400-pixel viewport makes the content taller than the view, so scrolling
                // to the child's height reaches the real end.
                scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                scroll.layout(0, 0, 1080, 400);
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
                // Each pass waits for the list to grow, so the loop only advances after another
                // page has loaded.
                AppTestSupport.waitFor(() -> centre.flows.size() > shown);
            }
            assertEquals(mine, centre.flows.size());
            // With the 25 added flows listed newest first, index 24 holds the first one added,
            // worth 1 diamond.
            assertEquals(1, ((BambuDiamondFlow) centre.flows.get(24)).getDiamond());
        } finally {
            // Removes only the flows this test added, by identity, whether or not the assertions
            // passed.
            state.flows.removeAll(added);
        }
    }
}
