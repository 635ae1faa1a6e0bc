/*
 * Bottom panel for picking and sending a gift: the gift list from BambuGlobalDataUtil is split
 * into pages of eight grid cells in a ViewPager2, with one dot per page when there is more than
 * one. Tapping a cell records selectedGift, and the send button checks it against the balance,
 * which is the cached user balance less the listener's pending cost. Only a gift that passes those
 * checks reaches the GiftClickListener. Two LiveEventBus events refresh the grids after a download
 * and the balance after an account update.
 */
package com.pelvebex.chat.bambu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.DiamondPackageDialog;
import app.dialog.NormalDialog;
import app.storage.CacheStore;
import app.ui.adapter2.ViewListAdapter;
import app.home.list.GiftGridAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import java.util.ArrayList;
import java.util.List;

public class BambuGiftSelectorLayout extends LinearLayout {
    /**
     * Static, so the first-time tip is shown once per process across all instances.
     */
    public static boolean hasShownTip = false;

    public final LayoutInflater inflater;
    public ViewPager2 pager;
    public LinearLayout dotsContainer;
    public TextView balanceText;

    public List<BambuGiftResource> gifts = new ArrayList<>();
    public BambuGiftResource selectedGift;
    public GiftClickListener listener;

    public int pageCount;
    /**
     * Index of the dot now drawn as selected; onPageScrolled moves the highlight from here to the
     * new page.
     */
    public int currentPage = 0;
    public GiftGridAdapter[] adapters;
    public Context context;

    public BambuGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Clamped at zero: a balance of 100 with 130 pending yields 0, never a negative value.
     */
    private long getBalance() {
        long balance = CacheStore.getUserInfo().getBalance();
        if (listener != null) {
            balance -= listener.getPendingCost();
        }
        if (balance <= 0) {
            return 0;
        } else {
            return balance;
        }
    }

    private void onSendClick(View v) {
        sendGift(selectedGift);
    }

    private void onGiftDataChanged(Object o) {
        if (adapters != null) {
            for (int i = 0; i < adapters.length; i++) {
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    private void onBalanceChanged(Object o) {
        updateBalance();
    }

    /**
     * Checks run in order: no selection shows a toast, a balance below the gift's price opens the
     * recharge dialog, and a user whose total cost is zero gets a message; only then is the
     * listener called. A 50-diamond gift with a balance of 40 stops at the recharge dialog.
     */
    public final void sendGift(BambuGiftResource gift) {
        if (gift == null) {
            AppUtils.showToast(R.string.bambu_str_please_select_a_gift_first);
            return;
        }
        if (getBalance() < gift.getDiamond()) {
            showRechargeTips();
            return;
        }
        if (CacheStore.getUserInfo().getTotalCost() == 0) {
            NormalDialog.showMessage(getContext(), R.string.bambu_str_only_be_used_to_make_video_call);
            return;
        }
        if (listener != null) {
            listener.onGiftSelected(gift);
        }
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
    }

    public void init() {
        View view = inflater.inflate(R.layout.bambu_base_chat_tool_box, this, true);
        pager = view.findViewById(R.id.toolbox_pagers_face);
        dotsContainer = view.findViewById(R.id.face_dots_container);
        balanceText = view.findViewById(R.id.banlanceTv);

        view.findViewById(R.id.v_recharge).setOnClickListener(v -> BambuDiamondCenterAct.launch());
        view.findViewById(R.id.chargeTvReal).setOnClickListener(v -> onSendClick(v));
        view.findViewById(R.id.iv_icon).setOnClickListener(v -> BambuDiamondCenterAct.launch());
        view.findViewById(R.id.iv_icon_back).setOnClickListener(v -> BambuDiamondCenterAct.launch());

        // The context must be a LifecycleOwner, since both observers are bound to its lifecycle.
        LiveEventBus.get("bb_svg_down_load_success").observe((LifecycleOwner) getContext(), o -> onGiftDataChanged(o));
        LiveEventBus.get("bb_after_update_user_account_info").observe((LifecycleOwner) getContext(), o -> onBalanceChanged(o));
        // No listener is set yet during construction, so this first balance shown leaves out any
        // pending cost.
        loadGifts();
        updateBalance();
    }

    public final void setupPages() {
        if (pager == null) return;
        if (dotsContainer == null) return;

        // Eight gifts per page
        pageCount = (int) (Math.ceil(gifts.size() * 1.0 / 8));
        adapters = new GiftGridAdapter[pageCount];
        List<View> views = new ArrayList<View>();
        try {
            for (int i = 0; i < pageCount; i++) {

                // Each adapter receives the whole list and its page index.
                GiftGridAdapter adapter = new GiftGridAdapter(context, gifts, i);
                GridView view = (GridView) inflater.inflate(R.layout.bambu_base_bottom_gift_gridview, pager, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = LayoutParams.MATCH_PARENT;
                params.width = LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
                view.setAdapter(adapter);
                adapters[i] = adapter;
                // Records the tapped gift and highlights it in the grid of that page only.
                adapter.setListener((gift, position) -> {
                    selectedGift = gift;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                });
                views.add(view);
            }
            ViewListAdapter gridPagersAdapter = new ViewListAdapter(views);
            pager.setAdapter(gridPagersAdapter);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // Clear the selection on every page when the page changes
                    for (int i = 0; i < adapters.length; i++) {
                        adapters[i].setSelectedPosition(-1);
                        adapters[i].notifyDataSetChanged();
                    }
                }
            });
            setupDots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the listener and context held by the view.
     */
    public void release() {
        listener = null;
        context = null;
    }

    public void setGiftClickListener(GiftClickListener giftClickListener) {
        this.listener = giftClickListener;
    }

    public void loadGifts() {
        gifts = BambuGlobalDataUtil.getInstance().getGiftResources();
        setupPages();
    }

    /**
     * No pages: nothing is added; one page: the dot row is hidden; otherwise one dot per page with
     * the first selected.
     */
    public void setupDots() {
        if (pageCount == 0) return;
        if (pageCount == 1) {
            dotsContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.bambu_base_dot, null);

            dotsContainer.addView(view);
        }
        View view = dotsContainer.getChildAt(0);

        View imageView = view.findViewById(R.id.v_dot);
        imageView.setBackgroundResource(R.drawable.bambu_base_dot_select);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Resets the previously selected dot and then highlights the dot for the reported
                // position.
                View view = dotsContainer.getChildAt(currentPage);
                View imageView = view.findViewById(R.id.v_dot);
                imageView.setBackgroundResource(R.drawable.bambu_base_dot_normal);

                View currentView = dotsContainer.getChildAt(position);
                View currentImageView = currentView.findViewById(R.id.v_dot);
                currentImageView.setBackgroundResource(R.drawable.bambu_base_dot_select);

                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    public void show(Activity activity) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // The tip is shown on the first show call in the process and not again.
        if (!hasShownTip) {
            AppUtils.showFirstTimeTip(activity, null);
            hasShownTip = true;
        }
    }

    public final void showRechargeTips() {
        // Needs the context to be an Activity; the dialog shows the gift recharge hint.
        DiamondPackageDialog.open(((Activity) context),
                R.string.bambu_str_recharge_tips_gift, null);
    }

    public void updateBalance() {
        if (balanceText != null) {
            // Null check covers calls made before the views are found.
            balanceText.setText(String.valueOf(getBalance()));
        }
    }

    public interface GiftClickListener {
        int getPendingCost();

        void onGiftSelected(BambuGiftResource gift);
    }
}
