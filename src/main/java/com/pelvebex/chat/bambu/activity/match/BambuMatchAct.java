/*
 * Runs the match screen: onCreate inflates the layout and calls bindListeners, which binds the
 * activity-scoped view model, toasts and clicks. The view model's init-match LiveData drives
 * renderPrice, and checkStatusAndStart reads its latest value when the start button is tapped. A
 * status other than SUPPORTED opens the diamond-package dialog; otherwise camera and microphone
 * are requested and the grant callback opens the matching screen. onResume and the payment-success
 * bus event both reload the init-match data, so a new status flows back through the same observer.
 * View lookups go through the findCachedView memo map, and a return from the settings page retries
 * the permission request.
 */
package com.pelvebex.chat.bambu.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.call.BambuInitMatchVo;
import com.pelvebex.chat.bambu.bb_model.enums.call.BambuMatchStatusEnum;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuMatchView;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.fragment.state.StateViewModel;
import app.dialog.DiamondPackageDialog;
import app.dialog.NormalDialog;
import app.chat.bambu.core.feature.match.BambuMatchViewModel;
import app.chat.bambu.utils.BambuToastKt;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import io.reactivex.disposables.Disposable;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;

import java.util.HashMap;
import java.util.List;

public final class BambuMatchAct extends BambuBaseActivity {
    /**
     * Shared static entry point, so callers can open this screen without holding a Context.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * The same code is passed when the settings page is opened and is checked in onActivityResult,
     * so the two must stay equal.
     */
    public final int requestCode = 1;

    /**
     * Disposed in onDestroy when it has been set.
     */
    public Disposable disposable;

    /**
     * Null until bindListeners runs; each use checks for null first.
     */
    public BambuMatchViewModel viewModel;

    /**
     * Created lazily by findCachedView. A view that findViewById cannot find is stored as null,
     * which reads as absent, so it is looked up again on every call.
     */
    public HashMap<Integer, View> viewCache;

    public static final void launchMatch() {
        launcher.launch();
    }

    /**
     * Does nothing until the view model holds a loaded init-match value. A status other than
     * SUPPORTED opens the diamond-package dialog with the VIP subtitle instead of asking for
     * permissions.
     */
    public final void checkStatusAndStart() {
        BambuInitMatchVo bambuInitMatchVo;
        LiveData<BambuInitMatchVo> initMatch;
        BambuMatchViewModel bambuMatchViewModel = this.viewModel;
        if (!(bambuMatchViewModel == null || (initMatch = bambuMatchViewModel.getInitMatch()) == null || (bambuInitMatchVo = initMatch.getValue()) == null)) {
            if (bambuInitMatchVo.getStatus() != BambuMatchStatusEnum.SUPPORTED.getValue()) {
                DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
            } else {
                requestCallPermissions();
            }
        }
    }

    /**
     * Requests camera and microphone together. MatchingLauncherAction opens the matching screen
     * from the onGranted callback.
     */
    public final void requestCallPermissions() {
        // Both permissions go into one runtime request; onDenied receives the list of those that
        // were refused.
        PermissionRequest request = AndPermission.with(this).runtime().permission(new String[]{
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
        request.onGranted(MatchingLauncherAction.INSTANCE);
        request.onDenied(new Action<List<String>>() {
            @Override
            public final void onAction(List<String> list) {
                if (AndPermission.hasAlwaysDeniedPermission(BambuMatchAct.this, list)) {
                    // permission permanently denied: offer to open the settings page
                    NormalDialog.showWithGotIt(BambuMatchAct.this, R.string.bambu_str_ungranted_record_camera_permission, new NormalDialog.ClickListener() {
                        @Override
                        public final void onClick() {
                            // Opens the app settings page for a result with requestCode;
                            // onActivityResult then asks for the permissions again.
                            AndPermission.with(BambuMatchAct.this).runtime().setting().start(BambuMatchAct.this.requestCode);
                        }
                    });
                } else {
                    // Asks again straight away, so the user is prompted repeatedly until the
                    // permissions are granted or the branch above is taken.
                    BambuMatchAct.this.requestCallPermissions();
                }
            }
        });
        request.start();
    }

    public final void bindListeners() {
        ((BambuTitleBar) findCachedView(R.id.title_bar)).setListener(new BambuTitleBar.TitleBarListener() {
            @Override
            public final void onTitleBarAction(View view, int action, String value) {
                if (action == BambuTitleBar.ACTION_BACK) {
                    BambuMatchAct.this.finish();
                }
            }
        });
        // Assigned before any observer or click handler is registered, because all of them read
        // this.viewModel.
        BambuMatchViewModel model = getActivityViewModel(BambuMatchViewModel.class);
        this.viewModel = model;
        LiveData<Integer> toastRes;
        // Shows toasts whose string resource id is pushed by the view model.
        if (model != null && (toastRes = model.getToastRes()) != null) {
            toastRes.observe(this, new Observer<Integer>() {
                @Override
                public final void onChanged(Integer resId) {
                    BambuToastKt.showToast(BambuMatchAct.this, resId.intValue());
                }
            });
        }
        LiveData<String> toastText;
        // The view model is used through its StateViewModel type to reach the shared toast-text
        // LiveData.
        StateViewModel stateViewModel = this.viewModel;
        if (!(stateViewModel == null || (toastText = stateViewModel.getToastText()) == null)) {
            toastText.observe(this, new Observer<String>() {
                @Override
                public final void onChanged(String str) {
                    BambuToastKt.showToast(BambuMatchAct.this, str);
                }
            });
        }
        BambuMatchViewModel matchViewModel = this.viewModel;
        if (matchViewModel != null) {
            LiveData<BambuInitMatchVo> initMatch = matchViewModel.getInitMatch();
            if (initMatch != null) {
                // Each new init-match value re-renders the price and VIP tip; null values are
                // skipped.
                initMatch.observe(this, new Observer<BambuInitMatchVo>() {
                    @Override
                    public final void onChanged(BambuInitMatchVo bambuInitMatchVo) {
                        if (bambuInitMatchVo != null) {
                            BambuMatchAct.this.renderPrice(bambuInitMatchVo);
                        }
                    }
                });
            }
        }
        //开始匹配
        TextView textView = (TextView) findCachedView(R.id.tv_start_match);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BambuMatchAct.this.checkStatusAndStart();
                }
            });
        }
        //通话记录
        ImageView imageView = (ImageView) findCachedView(R.id.iv_call_record);
        if (imageView != null) {
            // A shared listener with no state, so one instance serves every click.
            imageView.setOnClickListener(CallListClickListener.INSTANCE);
        }
        // Observed with this activity's lifecycle. After a successful payment the init-match data
        // is reloaded, so an updated status reaches renderPrice and the next checkStatusAndStart.
        // Exceptions from the reload are only printed.
        LiveEventBus.get("bb_order_payment_successful", BambuOfficialMessage.class).observe(this, new Observer<BambuOfficialMessage>() {
            @Override
            public final void onChanged(BambuOfficialMessage message) {
                try {
                    BambuMatchViewModel bambuMatchViewModel = BambuMatchAct.this.viewModel;
                    if (bambuMatchViewModel != null) {
                        bambuMatchViewModel.loadInitMatch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the per-minute charge from the value. When the status is SUPPORTED the VIP tip becomes
     * INVISIBLE, which keeps its layout space; for any other status it becomes VISIBLE.
     */
    public final void renderPrice(BambuInitMatchVo bambuInitMatchVo) {
        TextView textView = (TextView) findCachedView(R.id.tv_unitPrice);
        textView.setText(String.valueOf(bambuInitMatchVo.getChargePerMin()));
        if (bambuInitMatchVo.getStatus() == BambuMatchStatusEnum.SUPPORTED.getValue()) {
            TextView vipTipView = (TextView) findCachedView(R.id.tv_vip_tip);
            if (vipTipView == null) {

                return;
            }
            vipTipView.setVisibility(View.INVISIBLE);
            return;
        }
        TextView vipTipView = (TextView) findCachedView(R.id.tv_vip_tip);
        if (vipTipView == null) {

            return;
        }
        vipTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Memoizes findViewById by id, so repeated lookups in observers and lifecycle methods reuse
     * the same View.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View cacheView = this.viewCache.get(id);
        if (cacheView == null) {
            cacheView = this.findViewById(id);
            this.viewCache.put(id, cacheView);
        }
        return cacheView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is retried for this screen's own request code, whatever the result and
        // data that came back.
        if (requestCode == this.requestCode) {
            requestCallPermissions();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before bindListeners, since every view lookup there needs the inflated layout.
        setContentView(R.layout.bambu_act_match_);
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the match view before the screen goes away.
        BambuMatchView matchView = (BambuMatchView) findCachedView(R.id.matchView);
        if (matchView != null) {
            matchView.stop();
        }
        Disposable matchDisposable = this.disposable;
        if (matchDisposable != null) {
            matchDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BambuMatchViewModel bambuMatchViewModel = this.viewModel;
        if (bambuMatchViewModel != null) {
            // By now onCreate has set the view model, so the init-match data is fetched again each
            // time the screen returns to the foreground.
            bambuMatchViewModel.loadInitMatch();
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void launch() {
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
            // application context, not from an Activity.
            BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMatchAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
