/*
 * Shows the signed-in user's profile tab: nickname, ID, avatar with frame, diamond balance, VIP
 * expiry and a do-not-disturb toggle, plus entries that open other screens. onCreateView runs
 * initApis before initViews, because initViews reads the userInfo that initApis copies from the
 * global data holder; observeEvents then registers bus listeners tied to the view's lifecycle.
 * Network calls go through subscribe, which runs them on an IO thread, delivers results on the
 * main thread, retries twice and collects them in one CompositeDisposable that onDestroyView
 * clears. onStart and re-showing the tab post a VIP-update event, whose listener refetches the
 * account at most once per five seconds and pushes the result into the views and the global
 * holder.
 */
package app.tab.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuAboutUsAct;
import com.pelvebex.chat.bambu.activity.BambuBlackListAct;
import com.pelvebex.chat.bambu.activity.BambuCallListAct;
import com.pelvebex.chat.bambu.activity.BambuDiscoverListAct;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.activity.match.BambuMatchAct;
import com.pelvebex.chat.bambu.activity.personal.BambuUserDressedActivity;
import com.pelvebex.chat.bambu.activity.personal.BambuUserInfoAct;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuPreferenceEnum;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.pelvebex.chat.bambu.product_tool.BambuVipCenterAct;
import com.pelvebex.chat.bambu.service.BambuHeartService;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.bambu.api.UserInfoApi;
import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalFragment extends Fragment {

    public TextView nickNameView;// 昵称
    public BambuHeadImageView avatarView; // 头像
    public TextView diamondCountView; // 钻石数量
    public ImageView disturbIcon; // 是否开启免打扰
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch disturbSwitch;  // 免打扰开关按钮
    public TextView vipExpiredView; // 剩余VIP时间
    /**
     * Created once in the constructor and only cleared, not disposed, in onDestroyView, so the
     * same container keeps accepting requests when the view is created again.
     */
    public CompositeDisposable disposables; //Rxjava产生的订阅集合
    public View searchUserLayout;  // 搜索用户

    public UserInfoApi accountApi;  //请求用户信息的接口
    public CommonApi settingsApi;  //关联通用请求

    /**
     * Milliseconds from System.currentTimeMillis; starting at 0 lets the first refresh pass the
     * five-second check.
     */
    public long lastRefreshTime = 0; //上一次刷新的时间
    /**
     * Set in initApis from the global holder and then edited in place by the avatar and nickname
     * updates; fetchUserInfo writes only the global copy, not this field.
     */
    public BambuUserInfo userInfo; //用户资料

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    /**
     * The container exists before any view is created, so subscribe can be called from any
     * callback after construction.
     */
    public PersonalFragment() {
        disposables = new CompositeDisposable();
    }

    /**
     * Requires initApis to have run first, since userInfo is dereferenced immediately;
     * updateVipState and initDisturbSetting below rely on vipExpiredView and disturbIcon being
     * found at the top of this method.
     */
    public final void initViews(View root) {
        disturbIcon = root.findViewById(R.id.iv_disturb);
        diamondCountView = root.findViewById(R.id.tv_diamond_count);
        vipExpiredView = root.findViewById(R.id.tv_time);
        searchUserLayout = root.findViewById(R.id.layout_search_user);//点击进入搜索用户

        nickNameView = root.findViewById(R.id.tv_nickname);
        nickNameView.setText(userInfo.getNickName());// 昵称
        // The ID label reads the uid from the global holder rather than from userInfo; when called
        // from onCreateView both point at the same holder data.
        String userIdLabel = "ID：" + BambuGlobalDataUtil.getInstance().getUserInfo().getUid();  //用户 ID
        TextView userIdView = root.findViewById(R.id.tv_user_id);
        userIdView.setText(userIdLabel);
        avatarView = root.findViewById(R.id.iv_avatar);//头像
        // Writes the avatar and frame back into userInfo before drawing them, keeping the object
        // in step with the view.
        updateAvatarInfo(userInfo.getAvatar(), userInfo.getAvatarFrameId());

        // On a fresh fragment isVip is false, so a non-VIP user leaves vipExpiredView with its
        // layout text while a VIP user gets the formatted expiry date.
        updateVipState(userInfo.getVipMember(), userInfo.getVipExpiredDate());//更新会员信息

        //更新免打扰配置信息
        initDisturbSetting(root, BambuGlobalDataUtil.getInstance().getBasicData());

        // 搜索用户
        searchUserLayout.setOnClickListener(this::openSearchUser);
        //退出登录
        root.findViewById(R.id.layout_logout).setOnClickListener(this::onLogoutClick);
        //VIP会员中心
        root.findViewById(R.id.layout_vip).setOnClickListener(v -> {
            BambuVipCenterAct.launch();
        });
        //通话记录
        root.findViewById(R.id.layout_call_record).setOnClickListener(v -> {
            BambuCallListAct.launchCallList(0);
        });
        //匹配
        root.findViewById(R.id.layout_match).setOnClickListener(v -> {
            BambuMatchAct.launchMatch();
        });
        //关于我们
        root.findViewById(R.id.layout_about_us).setOnClickListener(v -> {
            BambuAboutUsAct.start();
        });
        //个人资料
        root.findViewById(R.id.layout_userinfo).setOnClickListener(v -> {
            BambuUserInfoAct.launch();
        });
        //WhatsApp
        root.findViewById(R.id.layout_whatsApp).setOnClickListener(this::openWhatsApp);
        //个人装扮
        root.findViewById(R.id.btn_dressed).setOnClickListener(v -> {
            BambuUserDressedActivity.launch();
        });
        //发现列表
        root.findViewById(R.id.btn_discover).setOnClickListener(this::openDiscover);
        //钻石充值
        root.findViewById(R.id.iv_diamond).setOnClickListener(v -> {
            BambuDiamondCenterAct.launch();
        });
        //黑名单
        root.findViewById(R.id.layout_black_list).setOnClickListener(v -> {
            BambuBlackListAct.launcher.launch();
        });
    }

    /**
     * 初始化免打扰开关
     */
    public final void initDisturbSetting(View root, BambuBasicData basicData) {
        // 默认免打扰模式
        String disturbMode = basicData.getDontDisturbMode();
        // TextUtils.isEmpty also covers null, so a missing mode is treated as closed.
        if (TextUtils.isEmpty(disturbMode)) {
            disturbMode = "closed";
        }
        disturbSwitch = root.findViewById(R.id.btn_dont_disturb);
        // Disabled so the user cannot flip it directly; taps go to the click_disturb view handled
        // by onDisturbClick, which changes the checked state in code.
        disturbSwitch.setEnabled(false);  //免打扰开关按钮禁掉
        // Any value other than "closed", such as "opened", shows the switch as on.
        if (disturbMode.equals("closed")) {  //免打扰关闭
            disturbSwitch.setChecked(false);
            disturbIcon.setImageResource(R.mipmap.bambu_ic_personal_dont_disturb_off);
        } else {  //开启
            disturbSwitch.setChecked(true);
            disturbIcon.setImageResource(R.mipmap.bambu_ic_personal_dont_disturb_on);

        }
        // 免打扰 开关事件监听
        disturbSwitch.setOnCheckedChangeListener(this::onDisturbChanged);
        //点击切换免打扰
        root.findViewById(R.id.click_disturb).setOnClickListener(this::onDisturbClick);
    }

    /**
     * 更新VIP 状态
     */
    public static void setVipState(PersonalFragment fragment, boolean vipMember, Date vipExpiredDate) {
        // Static bridge used by the inner observer in fetchUserInfo; it only forwards to
        // updateVipState.
        fragment.updateVipState(vipMember, vipExpiredDate);
    }

    /**
     * 初始化 API (关联通用的  账户 api)
     */
    public final void initApis() {
        // Copies the reference once per view creation; later replacements of the holder's user by
        // fetchUserInfo are not picked up here.
        userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
        // Both request interfaces are built from the Retrofit object returned by the shared
        // utility.
        accountApi = BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class);
        settingsApi = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
    }

    /**
     * 注册事件监听
     */
    public final void observeEvents() {
        // Observers are bound to the view, so a re-created view does not add a second set.
        LiveEventBus.get("bb_setting_nick_name_success", String.class).observe(getViewLifecycleOwner(), this::updateNickName);
        LiveEventBus.get("bb_setting_avatar_success", String.class).observe(getViewLifecycleOwner(), this::updateAvatar);
        LiveEventBus.get("bb_setting_avatar_frame_success", String.class).observe(getViewLifecycleOwner(), this::onAvatarFrameChanged);
        LiveEventBus.get("bb_order_payment_successful", Object.class).observe(getViewLifecycleOwner(), this::onOrderPaid);
        // onStart and onHiddenChanged both post to this key, so the five-second throttle in
        // refreshUserInfoThrottled stops them producing two requests when they fire close
        // together.
        LiveEventBus.get("bb_update_user_vip_member", String.class).observe(getViewLifecycleOwner(), this::refreshUserInfoThrottled);// 用于判断vip会员更新
        // Only makes the search entry visible; nothing in this class hides it again.
        LiveEventBus.get("bb_show_search_user", String.class).observe(getViewLifecycleOwner(), this::showSearchEntry);//显示搜索用户事件
    }

    /**
     * 显示搜索用户入口
     */
    private void showSearchEntry(String event) {
        searchUserLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开Whatsapp客服
     */
    private void openWhatsApp(View view) {
        AppUtils.openWhatsApp(getActivity());
    }

    /**
     * 发现列表
     */
    private void openDiscover(View view) {
        // Uses the fragment's userInfo, so a nickname changed through updateNickName is what gets
        // passed.
        BambuDiscoverListAct.startDiscoverList(userInfo.getUid(), userInfo.getNickName());
    }

    /**
     * 更新用户信息
     */
    public final void refreshUserInfoThrottled(String event) {
        // Example: a refresh at t=10000 stores 10000; a call at t=13000 gives 3000, which is below
        // 5000, and returns; a call at t=15000 gives 5000 and proceeds.
        long curTs = System.currentTimeMillis();
        //五秒内只更新一次用户信息
        if (curTs - lastRefreshTime < 5000) {
            return;
        }
        // The timestamp is stored before the request starts, so a failed or slow request still
        // blocks further refreshes for five seconds.
        lastRefreshTime = curTs;
        // fetchUserInfo only subscribes; errors from the request itself arrive later in its
        // observer, so this catch only sees exceptions thrown while setting the call up.
        try {
            fetchUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值完成监听
     */
    private void onOrderPaid(Object event) {
        // A completed payment refreshes at once, without the five-second throttle used by the VIP
        // event.
        try {
            fetchUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 头像框更换完成通知
     */
    private void onAvatarFrameChanged(String event) {
        try {
            // The event payload is the new frame id, handed straight to the avatar view; the frame
            // stored in userInfo is not changed here.
            avatarView.setFrame(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索User 界面
     */
    private void openSearchUser(View view) {
        showSearchDialog();
    }

    /**
     * 退出登录
     */
    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    /**
     * Posts the relogin event with a fixed payload and shows a success toast; the logout itself is
     * left to whatever observes that key.
     */
    private void notifyRelogin() {
        LiveEventBus.get("bb_re_login_event").post("relogin");
        AppUtils.showToast(getString(R.string.bambu_str_operate_success_tips));
    }

    /**
     * 确认退出登录提示
     */
    public final void showLogoutDialog() {
        // Cancel is placed on the positive button and logout on the negative one, so only the
        // negative listener triggers notifyRelogin.
        NormalDialog dialog = NormalDialog.create(getActivity());
        dialog.setTitleRes(R.string.bambu_str_logout_title);
        dialog.setMessageRes(R.string.bambu_str_logout_content);
        dialog.setPositiveRes(R.string.bambu_str_btn_cancel);
        dialog.setNegativeRes(R.string.bambu_str_sure_to_logout);
        dialog.setNegativeListener(() -> notifyRelogin());
    }

    /**
     * 免打扰开关状态变化
     */
    private void onDisturbChanged(CompoundButton sb, boolean check) {
        // Fires on every checked-state change after initDisturbSetting attaches it, whether
        // onDisturbClick turns it off or the confirmation dialog turns it on.
        String value;
        //服务开启免打扰模式
        if (check) {
            disturbIcon.setImageResource(R.mipmap.bambu_ic_personal_dont_disturb_on);
            value = "opened";
        }
        //服务关闭免打扰模式
        else {
            disturbIcon.setImageResource(R.mipmap.bambu_ic_personal_dont_disturb_off);
            value = "closed";
            // isAdded guards getActivity, which returns null while the fragment is detached;
            // turning the mode off starts the heart service.
            if (isAdded()) {
                getActivity().startService(new Intent(getActivity(), BambuHeartService.class));
            }
        }
        // The in-memory global copy is updated before the server save, so the local value stays
        // changed even if the save fails.
        BambuBasicData basicData = BambuGlobalDataUtil.getInstance().getBasicData();
        basicData.setDontDisturbMode(value);
        BambuGlobalDataUtil.getInstance().setBasicData(basicData);
        saveDisturbMode(value);
    }


    /**
     * 是否开启免打扰模式
     */
    private void onDisturbClick(View v) {
        // Turning the mode off happens at once without confirmation; turning it on needs the
        // dialog below.
        if (disturbSwitch.isChecked()) {
            disturbSwitch.setChecked(false);
            disturbIcon.setImageResource(R.mipmap.bambu_ic_personal_dont_disturb_off);
        }
        //展示确定开启免打扰提示信息
        else {
            NormalDialog dialog = NormalDialog.create(getActivity());
            dialog.setTitleRes(R.string.bambu_str_dont_disturb_title);  //免打扰标题
            dialog.setMessageRes(R.string.bambu_str_dont_disturb_content); //内容
            dialog.setPositiveRes(R.string.bambu_str_btn_cancel); //取消按钮
            dialog.setNegativeRes(R.string.bambu_str_sure_to_open);//开启按钮
            // Confirming only checks the switch; onDisturbChanged then sets the icon, updates the
            // global data and saves.
            dialog.setNegativeListener(() -> enableDisturbSwitch());//点击确认开启免打扰
        }
    }

    private void enableDisturbSwitch() {
        disturbSwitch.setChecked(true);
    }

    /**
     * Changes only the displayed head image; the avatar stored in userInfo is left as it was.
     */
    private void updateAvatar(String avatar) {
        try {
            avatarView.setHeadImage(avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户 头像信息
     */
    public final void updateAvatarInfo(String avatar, String frame) {
        userInfo.setAvatar(avatar);
        userInfo.setAvatarFrameId(frame);
        avatarView.setAvatar(avatar, frame);
    }

    /**
     * 更新昵称
     */
    private void updateNickName(String nickName) {
        try {
            // userInfo is updated before the view so that openDiscover passes the new nickname.
            userInfo.setNickName(nickName);
            nickNameView.setText(nickName);// 更新昵称文本
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新会员信息
     */
    public final void updateVipState(boolean vip, Date expiry) {
        // isVip holds the last shown state so the text changes only on transitions, except that an
        // active VIP always refreshes the date. Example: vip=true with isVip=false sets isVip and
        // shows the date; another vip=true refreshes the date; vip=false then shows the VIP-center
        // text; a further vip=false returns without touching the view.
        if (vip) {
            if (isVip) {
                // Locale.US keeps the day/month/year digits in the same form whatever the device
                // locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String formattedDate = simpleDateFormat.format(expiry);
                String _str = String.format(getString(R.string.bambu_str_personal_vip_expired_date), formattedDate);
                vipExpiredView.setText(_str);
                return;
            }
            isVip = true;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String formattedDate = simpleDateFormat.format(expiry);
            String _str = String.format(getString(R.string.bambu_str_personal_vip_expired_date), formattedDate);

            vipExpiredView.setText(_str);
        } else {
            if (!isVip) {
                return;
            }
            isVip = false;
            vipExpiredView.setText(R.string.bambu_str_personal_vip_center);
        }
    }

    /**
     * 设置用户ID 条件，搜索用户
     */
    public final void showSearchDialog() {
        // A new sheet is built on each tap; the search handler receives this instance so it can
        // read the input and dismiss the sheet on success.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.bambu_lyt_dialog_search_user);
        dialog.findViewById(R.id.btn_search).setOnClickListener(v -> onSearchUserClick(dialog, v));
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public boolean isVip = false;// 该用户是否为VIP

    /**
     * 根据用户ID搜索用户结果加载
     */
    private void onSearchUserClick(BottomSheetDialog searchDialog, View v) {
        // The id field lives in the sheet's layout, so it is looked up through the dialog, not the
        // fragment root.
        EditText idInput = searchDialog.findViewById(R.id.et_user_id);
        String enteredId = idInput.getText().toString().trim();
        // Input shorter than six characters is rejected: "12345" puts an error on the field and
        // stops, while "123456" goes on to the search.
        if (TextUtils.isEmpty(enteredId) || enteredId.length() < 6) {
            idInput.setError("user id is error");
            return;
        }
        long userId = Long.parseLong(enteredId);
        queryUserById(userId, searchDialog);
    }

    /**
     * 根据用户 ID搜索用户
     */
    public final void queryUserById(final Long userId, final BottomSheetDialog searchDialog) {
        // A success response closes the sheet even when its data is null; a failure response keeps
        // it open and shows the server message.
        subscribe(
                settingsApi.searchAnchor(userId),
                new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuUserInfo> obj) {
                        // 验证访问结果是否成功
                        if (obj.responseOk()) {
                            searchDialog.dismiss();
                            BambuUserInfo bean = obj.getData();
                            if (bean == null) {
                                AppUtils.showToast(getString(R.string.bambu_str_error_data));
                            } else {
                                //跳转进入该用户详情页
                                BambuUserIntroAct.startUserIntro(userId, bean.getOnline(), bean.getAvatar(), bean.getNickName(),
                                        bean.getCountry(), bean.getAvatarFrameId());
                            }
                        } else {
                            AppUtils.showToast(obj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reached only after the two retries in subscribe have also failed.
                        AppUtils.showToast(R.string.bambu_str_network_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 更新免打扰模式
     */
    public final void saveDisturbMode(String mode) {
        // The loading dialog is closed in onComplete or onError; for a call that emits once and
        // then completes, the toast from onNext shows before the dialog closes.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        // Saves under the DONT_DISTURB preference name with the "opened" or "closed" value chosen
        // in onDisturbChanged.
        subscribe(settingsApi.savePref(BambuPreferenceEnum.DONT_DISTURB.getName(), mode),
                new DisposableObserver<BambuBaseBean<Boolean>>() {
                    @Override
                    public void onNext(BambuBaseBean<Boolean> obj) {
                        String tips = obj.responseOk()
                                ? getString(R.string.bambu_str_operate_success_tips)
                                : obj.getMsg();
                        AppUtils.showToast(tips);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppUtils.dismissDialog(loadingDialog);
                        AppUtils.showToast(R.string.bambu_str_network_error);
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 更新用户通用基本信息
     */
    public final void fetchUserInfo() {
        // On success the new user goes into the global holder, the VIP text and diamond count are
        // updated and other screens are told through an event.
        subscribe(
                accountApi.loadBasicInfo(),
                new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuUserInfo> obj) {
                        //判断结果请求是否完成
                        if (obj.responseOk()) {
                            BambuUserInfo userInfo = obj.getData();
                            // A success code with no payload is ignored without any message.
                            if (userInfo == null) {
                                return;
                            }
                            //更新通用用户信息
                            BambuGlobalDataUtil.getInstance().setUserInfo(userInfo);
                            //更新VIP 会员信息
                            PersonalFragment.setVipState(
                                    PersonalFragment.this, userInfo.getVipMember(), userInfo.getVipExpiredDate()
                            );
                            //通知账户信息已更新
                            LiveEventBus.get("bb_after_update_user_account_info").post("");
                            //钻石数量
                            PersonalFragment.getDiamondCountView(PersonalFragment.this).setText(String.valueOf(userInfo.getBalance()));
                        } else if (obj.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                            NormalDialog.showReLoginDialog(getActivity());
                        } else {
                            AppUtils.showToast(obj.getMsg());
                        }
                    }

                    // Errors are dropped here, so a failed refresh leaves the current values on
                    // screen.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * 钻石数量文本
     */
    public static TextView getDiamondCountView(PersonalFragment fragment) {
        // Static accessor used by the inner observer to reach the balance view.
        return fragment.diamondCountView;
    }

    /**
     * subscribeOn(io) keeps the request off the main thread, observeOn(mainThread) lets observers
     * touch views, and retry(2) resubscribes up to two more times, so a request can be tried three
     * times before onError.
     */
    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        // Adding the observer lets onDestroyView's clear dispose it, so callbacks for a destroyed
        // view are dropped.
        disposables.add(observer);
    }

    /**
     * 个人资料界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bambu_frg_tab_personal, container, false);
        // Order matters: initViews reads the userInfo set here, and observeEvents runs once the
        // views it updates have been found.
        initApis();
        initViews(rootView);
        observeEvents();
        return rootView;
    }


    /**
     * Empty and with no super call, so nothing is written to the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes pending requests but leaves the container usable for the next view.
        disposables.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posting the event rather than calling fetchUserInfo directly routes the refresh through
        // the throttled listener.
        if (!hidden) {
            LiveEventBus.get("bb_update_user_vip_member").post("update user info via onHiddenChanged");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start posts the same event; together with onHiddenChanged, the throttle collapses
        // repeats within five seconds into one request.
        LiveEventBus.get("bb_update_user_vip_member").post("update user info via onStart");
    }
}
