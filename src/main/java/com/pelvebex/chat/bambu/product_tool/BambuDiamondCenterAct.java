/*
 * The recharge screen. It shows the cached balance at once and refreshes it through loadUserInfo.
 * The diamond products come from cached product data, with the first one preselected for the
 * user's country. The history is paged with a pageId cursor: loadDiamondFlow() starts again from
 * the newest row, and reaching the bottom of the scroll view asks for the next page. loadingFlows
 * and hasMoreFlows stop duplicate or pointless requests. A payment-success event reloads the
 * balance and restarts the history.
 */
package com.pelvebex.chat.bambu.product_tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFirstRecharge;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlow;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.List;

import app.bambu.api.UserInfoApi;
import app.dialog.NormalDialog;
import app.ui.item.DiamondFlowAdapter;
import app.ui.item.DiamondSaleChannelAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The recharge centre: the balance, the diamond products with their payment channels for the
 * user's country, the first-recharge countdown and the diamond history.
 */
public class BambuDiamondCenterAct extends BambuBaseActivity {

    public TextView balanceView;
    public final Items products = new Items();
    public final Items flows = new Items();
    public MultiTypeAdapter productAdapter;
    public MultiTypeAdapter flowAdapter;
    public DiamondSaleChannelAdapter saleChannelAdapter;
    /**
     * Created once in onCreate before any request. All three loaders use it.
     */
    public UserInfoApi userInfoApi;
    /** The diamond history's paging: the last row's pageId, whether a full page came back, a page on its way. */
    public long lastFlowPageId;
    public boolean hasMoreFlows = true;
    public boolean loadingFlows;

    public static void launch() {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuDiamondCenterAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_diamond_center);
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterText().setText(R.string.bambu_str_diamond_center_title);
        // Only the back action is handled. The right image is hidden.
        titleBar.getRightImage().setVisibility(View.GONE);
        titleBar.setListener((view, action, extra) -> {
            if (action == BambuTitleBar.ACTION_BACK) {
                onBackPressed();
            }
        });
        balanceView = findViewById(R.id.tv_balance);
        // Shows the cached balance before the network refresh replaces it.
        showBalance(BambuGlobalDataUtil.getInstance().getUserInfo());
        userInfoApi = BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class);

        List<BambuProductInfo> diamonds = BambuGlobalDataUtil.getInstance().getProductInfoVo().getDiamonds();
        products.addAll(diamonds);
        saleChannelAdapter = new DiamondSaleChannelAdapter();
        // Preselection uses the first product and is skipped when there are no products.
        if (!diamonds.isEmpty()) {
            saleChannelAdapter.updateSelection(BambuGlobalDataUtil.getInstance().getCountry(), diamonds.get(0).getProductId());
        }
        productAdapter = new MultiTypeAdapter(products);
        productAdapter.register(BambuProductInfo.class, saleChannelAdapter);
        RecyclerView productList = findViewById(R.id.rv_diamond);
        // Both lists scroll as part of the outer NestedScrollView instead of scrolling on their
        // own.
        productList.setNestedScrollingEnabled(false);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productList.setAdapter(productAdapter);

        flowAdapter = new MultiTypeAdapter(flows);
        flowAdapter.register(BambuDiamondFlow.class, new DiamondFlowAdapter());
        RecyclerView flowList = findViewById(R.id.rv_diamond_flow);
        flowList.setNestedScrollingEnabled(false);
        flowList.setLayoutManager(new LinearLayoutManager(this));
        flowList.setAdapter(flowAdapter);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, oldX, oldY) -> {
            // canScrollVertically(1) is false once the bottom is reached. The flags block a second
            // request while one is running and any request after a short page.
            if (!view.canScrollVertically(1) && hasMoreFlows && !loadingFlows) {
                loadDiamondFlow(lastFlowPageId);
            }
        });

        // The event's payload is not used. The balance is re-read from the global cache.
        LiveEventBus.get("bb_after_update_user_account_info").observe(this, event -> showBalance(BambuGlobalDataUtil.getInstance().getUserInfo()));
        LiveEventBus.get("bb_order_payment_successful").observe(this, event -> {
            loadUserInfo();
            // Starting again from pageId 0 puts the new purchase row at the top.
            loadDiamondFlow();
        });
        loadUserInfo();
        loadFirstRecharge();
        loadDiamondFlow();
    }

    private void showBalance(BambuUserInfo userInfo) {
        balanceView.setText(String.valueOf(userInfo.getBalance()));
    }

    public final void loadUserInfo() {
        subscribeRequest(userInfoApi.loadBasicInfo(), new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
            @Override
            public void onNext(BambuBaseBean<BambuUserInfo> result) {
                // On success the fresh info also replaces the global cache before the balance is
                // shown.
                if (result.responseOk() && result.getData() != null) {
                    BambuGlobalDataUtil.getInstance().setUserInfo(result.getData());
                    showBalance(result.getData());
                } else if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuDiamondCenterAct.this);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** The countdown shows while the first-recharge offer is open. */
    public final void loadFirstRecharge() {
        subscribeRequest(userInfoApi.loadDiamondFirstBuying(), new DisposableObserver<BambuBaseBean<BambuDiamondFirstRecharge>>() {
            @Override
            public void onNext(BambuBaseBean<BambuDiamondFirstRecharge> result) {
                // The offer stays hidden on any failure, when data is missing, or when the offer
                // is not open.
                boolean open = result.responseOk() && result.getData() != null && result.getData().isFirstRecharge();
                findViewById(R.id.layout_first_recharge).setVisibility(open ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** The history from its newest row. */
    public final void loadDiamondFlow() {
        loadDiamondFlow(0L);
    }

    /** One page of 20 rows before the row with that pageId; 0 starts the list again. */
    public final void loadDiamondFlow(long pageId) {
        // Set before the request and cleared only in onError or onComplete.
        loadingFlows = true;
        subscribeRequest(userInfoApi.loadDiamondFlow(pageId, 20), new DisposableObserver<BambuBaseBean<BambuDiamondFlowResult>>() {
            @Override
            public void onNext(BambuBaseBean<BambuDiamondFlowResult> result) {
                if (result.responseOk() && result.getData() != null && result.getData().getDiamondFlows() != null) {
                    List<BambuDiamondFlow> page = result.getData().getDiamondFlows();
                    // pageId 0 replaces the list, and any other cursor appends to it.
                    if (pageId == 0L) {
                        flows.clear();
                    }
                    flows.addAll(page);
                    // Only a full page suggests more rows. For example, 20 rows keep paging on,
                    // while 13 rows stop it.
                    hasMoreFlows = page.size() >= 20;
                    if (!page.isEmpty()) {
                        // The cursor moves only when the page has rows, so an empty page keeps the
                        // previous one.
                        lastFlowPageId = page.get(page.size() - 1).getPageId();
                    }
                    flowAdapter.notifyDataSetChanged();
                } else if (!result.responseOk()) {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the flag on an error lets the next scroll to the bottom try the same
                // page again.
                loadingFlows = false;
            }

            @Override
            public void onComplete() {
                loadingFlows = false;
            }
        });
    }
}
