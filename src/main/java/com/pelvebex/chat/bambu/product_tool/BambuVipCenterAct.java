/*
 * Shows the VIP center screen: a user header, the VIP package list taken from globally cached
 * product data, a fixed horizontal list of four privileges, and VIP-status styling. onCreate
 * inflates the layout, wires the title bar and assistant button, then runs initViews. initViews
 * must come first because initUserInfo assigns nicknameText and userIdText, which applyVipState
 * later recolors. Each onStart fetches fresh user info from the server, stores it in the global
 * data holder and applies the VIP state through refreshVipState. purchaseProduct opens the payment
 * channel dialog for a chosen package.
 */
package com.pelvebex.chat.bambu.product_tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.chatbox.BambuAssistantChatAct;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.bb_model.vip.BambuVipPrivilege;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.UserInfoApi;
import app.dialog.NormalDialog;
import app.dialog.PaymentChannelDialog;
import app.ui.StatusBarUtil;
import app.client.core.base.ui.item.VipPackageViewBinder;
import app.client.core.base.ui.item.VipPrivilegeViewBinder;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

/** VIP 中心页 */
public class BambuVipCenterAct extends BambuBaseActivity {
    public BambuTitleBar titleBar;
    public TextView nicknameText;
    public TextView userIdText;

    /**
     * Starts the screen from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag when starting an Activity from a
     * non-Activity context.
     */
    public static void launch() {
        BambuApp.instance.startActivity(
                new Intent(BambuApp.instance, BambuVipCenterAct.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Only the back action is handled; every other title bar event type is ignored.
     */
    private void onTitleBarClick(View view, int eventType, String msg) {
        // 返回事件
        if (eventType == BambuTitleBar.ACTION_BACK) {
            onBackPressed();
        }
    }

    /** 刷新VIP状态 */
    public static void refreshVipState(BambuVipCenterAct activity, boolean vip, Date vipExpired) {
        // Static entry point that only forwards to applyVipState on the given instance; the server
        // callback in loadUserInfo goes through it.
        activity.applyVipState(vip, vipExpired);
    }

    /** 更改VIP状态表现 */
    public final void applyVipState(boolean vip, Date vipExpired) {
        // Views are looked up on every call instead of cached. nicknameText and userIdText must
        // already be set by initUserInfo, or the recolor steps below fail with a
        // NullPointerException.
        RelativeLayout vipInactiveLayout = findViewById(R.id.rv_no_vip);
        View statusNormalLine = findViewById(R.id.line_normal);
        View statusOpenedLine = findViewById(R.id.line_opened);
        TextView expiredDateText = findViewById(R.id.tv_date);
        ImageView infoBgImage = findViewById(R.id.iv_bg);

        if (vip) {
            // Locale.US keeps the digits in the dd/MM/yyyy pattern unlocalized. vipExpired is
            // expected to be non-null whenever vip is true, since formatting a null Date throws.
            SimpleDateFormat expiredFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            expiredDateText.setText(String.format(getString(R.string.bambu_str_personal_vip_expired_date),
                    expiredFormat.format(vipExpired)));
            expiredDateText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps each view's space in the layout, so the header does
            // not shift when the state flips.
            vipInactiveLayout.setVisibility(View.INVISIBLE);
            statusNormalLine.setVisibility(View.INVISIBLE);
            statusOpenedLine.setVisibility(View.VISIBLE);
            infoBgImage.setBackgroundResource(R.mipmap.bambu_ic_vip_center_status_opened);
            nicknameText.setTextColor(getResources().getColor(R.color.bambu_color_vip_opened));
            userIdText.setTextColor(getResources().getColor(R.color.bambu_color_vip_opened80));
        } else {
            vipInactiveLayout.setVisibility(View.VISIBLE);
            expiredDateText.setVisibility(View.INVISIBLE);
            statusNormalLine.setVisibility(View.VISIBLE);
            statusOpenedLine.setVisibility(View.INVISIBLE);
            infoBgImage.setBackgroundResource(R.mipmap.bambu_ic_vip_center_status_normal);
            nicknameText.setTextColor(getResources().getColor(R.color.bambuColorWhite));
            userIdText.setTextColor(getResources().getColor(R.color.bambuColorTv80White));
        }
    }

    /** VIP 权益列表 */
    public final List<BambuVipPrivilege> buildPrivilegeList() {
        // The privileges are fixed local resources, and the order they are added in below is the
        // order they appear in the horizontal list.
        BambuVipPrivilege privilege01 = new BambuVipPrivilege();
        privilege01.setResourceId(R.mipmap.bambu_ic_vip_privilege_01);
        privilege01.setTitle(getString(R.string.bambu_str_personal_vip_privilege_title_01));
        privilege01.setSubtitle(getString(R.string.bambu_str_personal_vip_privilege_subtitle_01));

        BambuVipPrivilege privilege02 = new BambuVipPrivilege();
        privilege02.setResourceId(R.mipmap.bambu_ic_vip_privilege_02);
        privilege02.setTitle(getString(R.string.bambu_str_personal_vip_privilege_title_02));
        privilege02.setSubtitle(getString(R.string.bambu_str_personal_vip_privilege_subtitle_02));

        BambuVipPrivilege privilege03 = new BambuVipPrivilege();
        privilege03.setResourceId(R.mipmap.bambu_ic_vip_privilege_03);
        privilege03.setTitle(getString(R.string.bambu_str_personal_vip_privilege_title_03));
        privilege03.setSubtitle(getString(R.string.bambu_str_personal_vip_privilege_subtitle_03));

        BambuVipPrivilege privilege04 = new BambuVipPrivilege();
        privilege04.setResourceId(R.mipmap.bambu_ic_vip_privilege_04);
        privilege04.setTitle(getString(R.string.bambu_str_personal_vip_privilege_title_04));
        privilege04.setSubtitle(getString(R.string.bambu_str_personal_vip_privilege_subtitle_04));

        List<BambuVipPrivilege> privilegeList = new ArrayList<>();
        privilegeList.add(privilege01);
        privilegeList.add(privilege02);
        privilegeList.add(privilege03);
        privilegeList.add(privilege04);

        return privilegeList;
    }

    /** onStart中调用，加载用户信息 */
    public final void loadUserInfo() {
        UserInfoApi userInfoApi = BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class);
        Observable<BambuBaseBean<BambuUserInfo>> userInfoOB = userInfoApi.loadBasicInfo();
        // Errors are swallowed, so after a failed request the VIP section keeps whatever the
        // layout shows by default.
        subscribeRequest(userInfoOB, new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BambuBaseBean<BambuUserInfo> bambuUserInfoBambuBaseBean) {
                // Three outcomes: success with data caches it and restyles the screen; an invalid
                // token opens the re-login dialog; any other code toasts the server message.
                // Success with null data returns silently, leaving the cache unchanged.
                if (bambuUserInfoBambuBaseBean.responseOk()) {
                    BambuUserInfo userInfo = bambuUserInfoBambuBaseBean.getData();
                    if (userInfo == null) {
                        return;
                    }

                    // The user info is cached before restyling, so other screens reading the
                    // global holder see the same data this screen shows.
                    BambuGlobalDataUtil.getInstance().setUserInfo(userInfo);

                    refreshVipState(BambuVipCenterAct.this, userInfo.getVipMember(), userInfo.getVipExpiredDate());
                } else if (bambuUserInfoBambuBaseBean.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuVipCenterAct.this);
                } else {
                    AppUtils.showToast(bambuUserInfoBambuBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 购买指定商品 */
    public void purchaseProduct(BambuProductInfo productInfo) {
        // The boolean passed to the dialog is always true from this screen.
        PaymentChannelDialog.newInstance().show(this, productInfo, true);
    }

    /** VIP 权益 */
    public final void initPrivilegeList() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(buildPrivilegeList());
        // The adapter maps each BambuVipPrivilege item to VipPrivilegeViewBinder; an item of an
        // unregistered class would have no binder.
        adapter.register(BambuVipPrivilege.class, new VipPrivilegeViewBinder());

        RecyclerView privilegeRecyclerView = findViewById(R.id.rv_vip_privilege);
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // its parent.
        privilegeRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager privilegeLayoutManager = new LinearLayoutManager(this);
        privilegeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        privilegeRecyclerView.setLayoutManager(privilegeLayoutManager);
        privilegeRecyclerView.setAdapter(adapter);
    }

    /** VIP 套餐列表 */
    public final void initPackageList() {
        // The product info must already be cached globally before this screen opens. Its VIP
        // member list of BambuProductInfo items becomes the vertical package list.
        BambuProductInfoVo productInfoVo = BambuGlobalDataUtil.getInstance().getProductInfoVo();

        MultiTypeAdapter adapter = new MultiTypeAdapter(productInfoVo.getVipMembers());
        adapter.register(BambuProductInfo.class, new VipPackageViewBinder(this));

        RecyclerView packageRecyclerView = findViewById(R.id.rv_vip_package);
        packageRecyclerView.setNestedScrollingEnabled(false);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageRecyclerView.setAdapter(adapter);
    }

    /** 显示用户基础信息 */
    public final void initUserInfo() {
        // Requires the global user info and basic data to be present; neither is null-checked
        // here.
        BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
        nicknameText = findViewById(R.id.tv_nickname);
        nicknameText.setText(userInfo.getNickName());

        String userIdString = "ID：" + BambuGlobalDataUtil.getInstance().getUserInfo().getUid();

        userIdText = findViewById(R.id.tv_user_id);
        userIdText.setText(userIdString);

        BambuHeadImageView headImageView = findViewById(R.id.iv_avatar);
        headImageView.setAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());

        // 免打扰状态
        headImageView.setOpenedStatus(BambuGlobalDataUtil.getInstance().getBasicData().getDontDisturbMode());
    }

    /**
     * initUserInfo must run before anything calls applyVipState, because it assigns the two
     * TextView fields that method recolors.
     */
    public final void initViews() {
        initUserInfo();
        initPackageList();
        initPrivilegeList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_vip_center);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((view, eventType, msg) -> onTitleBarClick(view, eventType, msg));
        findViewById(R.id.iv_assistant)
                .setOnClickListener(v -> BambuAssistantChatAct.start());

        // Views are built once here from cached data, and the onStart refresh later corrects the
        // VIP styling.
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-fetches user info and restyles the
        // VIP state.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar setup runs on every resume, not only once at creation.
        StatusBarUtil.setupStatusBar(this);
    }

}
