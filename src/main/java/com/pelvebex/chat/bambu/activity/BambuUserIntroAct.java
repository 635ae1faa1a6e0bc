/*
 * Shows another user's profile page and the actions reached from it: follow, message, video call,
 * photo viewing and a "more" dialog. Header data (id, nickname, avatar, frame, online state,
 * country) comes from the Intent built by startUserIntro, or from the saved state after
 * recreation, and is drawn at once. If CacheStore holds a detail bean for this user, it is bound
 * next. Then loadUserDetail fetches fresh detail, rebinds everything and caches the result. The
 * bind methods write the shared fields userDetail, followStatus, onlineStatus, nickName and
 * country, and the click handlers read them.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.chatbox.BambuAssistantChatAct;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.bb_model.user.BambuInterestTopicBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.module_view.BambuOnlineView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.pelvebex.chat.bambu.view.BambuMultiImageView;

import app.bambu.api.UserShowApi;
import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.storage.CacheStore;
import app.ui.item.InterestTopicAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.MultiTypeAdapter;

public class BambuUserIntroAct extends BambuBaseActivity {

    /**
     * userId is loaded with a default of 0 when neither the intent nor the saved state carries it.
     * It is used for every request, the cache lookup and the self check.
     */
    public Long userId;
    public String nickName;
    public String country;
    public TextView momentContent;
    public String avatarUrl;
    public String avatarFrameId;
    public int onlineStatus;
    public int followStatus;
    public AppBarLayout appBarLayout;
    public BambuTitleBar titleBar;
    public BambuOnlineView onlineView;
    public BambuOnlineView onlineDetailView;
    /**
     * This starts true to match the center text that initViews hides. updateTitleBar flips it so
     * visibility changes only when the collapsed state actually changes.
     */
    public boolean titleHidden = true;
    public UserShowApi apiService;
    public ImageView followButton;
    public BambuMultiImageView albumImages;
    public BambuMultiImageView momentImages;
    public ConstraintLayout albumLayout;
    public ConstraintLayout momentLayout;
    public LinearLayout messageButton;
    /**
     * userDetail stays null until a cached or fetched bean passes through bindUserDetail.
     * bindFansCount and requestFollow dereference it, and onVideoCallClick falls back to defaults
     * when it is null.
     */
    public BambuUserDetailBean userDetail;
    public TextView publishTime;
    public ImageView reportIcon;

    public static void startUserIntro(long viewedId, int onlineStatus, String avatarUrl, String nickName,
                                      String country, String avatarFrameId) {
        // An empty or null country is stored as "". The extra keys are the same ones loadArguments
        // and onSaveInstanceState use.
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuUserIntroAct.class)
                .putExtra("bb_user_viewedId", viewedId)
                .putExtra("bb_user_nickName", nickName)
                .putExtra("bb_user_onLine", onlineStatus)
                .putExtra("bb_user_avatar", avatarUrl)
                .putExtra("bb_user_avatarFrameId", avatarFrameId)
                .putExtra("bb_user_country", TextUtils.isEmpty(country) ? "" : country)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved keys mirror the intent extras, so loadArguments can read either source the
        // same way.
        outState.putLong("bb_user_viewedId", userId);
        outState.putInt("bb_user_onLine", onlineStatus);
        outState.putString("bb_user_avatar", avatarUrl);
        outState.putString("bb_user_nickName", nickName);
        outState.putString("bb_user_avatarFrameId", avatarFrameId);
        outState.putString("bb_user_country", TextUtils.isEmpty(country) ? "" : country);
        super.onSaveInstanceState(outState);
    }

    public final void loadArguments(Bundle savedInstanceState) {
        String intentCountry;
        // A null bundle means a first launch, so the values come from the Intent; otherwise they
        // come from the state written in onSaveInstanceState.
        if (savedInstanceState == null) {
            avatarUrl = getIntent().getStringExtra("bb_user_avatar");
            nickName = getIntent().getStringExtra("bb_user_nickName");
            avatarFrameId = getIntent().getStringExtra("bb_user_avatarFrameId");
            userId = getIntent().getLongExtra("bb_user_viewedId", 0L);
            onlineStatus = getIntent().getIntExtra("bb_user_onLine", BambuOnlineEnum.OFFLINE.getValue());
            intentCountry = getIntent().getStringExtra("bb_user_country");
        } else {
            avatarUrl = savedInstanceState.getString("bb_user_avatar");
            nickName = savedInstanceState.getString("bb_user_nickName");
            avatarFrameId = savedInstanceState.getString("bb_user_avatarFrameId");
            userId = savedInstanceState.getLong("bb_user_viewedId", 0L);
            onlineStatus = savedInstanceState.getInt("bb_user_onLine", BambuOnlineEnum.OFFLINE.getValue());
            intentCountry = savedInstanceState.getString("bb_user_country");
        }
        // This first value is what fetchUserDetail sends. bindCountry later overwrites it with the
        // country code from the detail, and that value is what gets saved on recreation.
        country = intentCountry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_user_self);

        // Block screenshots and screen recording of this page
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // loadArguments must run before initViews, because the views, the cache lookup and the
        // request all read userId, nickName and the avatar fields.
        loadArguments(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserDetailMoreDialog.showBlockedNotice(this, userId, this::refreshOnResume);
    }

    private void refreshOnResume() {
        closeActivity();
    }

    // UserDetail display
    public final void initViews() {
        // apiService is created first, because both fetchUserDetail and requestFollow use it.
        apiService = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        findViewById(R.id.iv_assistant).setOnClickListener(view -> BambuAssistantChatAct.start());

        appBarLayout = findViewById(R.id.layout_app_bar);
        titleBar = findViewById(R.id.title_bar);
        // The center text starts invisible, which matches titleHidden being true, and shows only
        // once the app bar is fully collapsed.
        titleBar.getCenterText().setVisibility(View.INVISIBLE);
        titleBar.getCenterText().setText(nickName);

        titleBar.setListener(this::onTitleBarAction);
        appBarLayout.addOnOffsetChangedListener(this::updateTitleBar);

        onlineView = findViewById(R.id.bov_online);
        onlineDetailView = findViewById(R.id.bov_online_detail);

        followButton = findViewById(R.id.tv_follow);
        albumLayout = findViewById(R.id.cl_album);
        albumImages = findViewById(R.id.multi_album);

        momentLayout = findViewById(R.id.cl_moment);
        momentImages = findViewById(R.id.multi_moment);
        momentContent = findViewById(R.id.tv_moment_content);
        reportIcon = findViewById(R.id.iv_report_violation);

        // loadHeader must run before fetchUserDetail. It assigns publishTime and may bind cached
        // detail, and the network result then overwrites that cached binding.
        loadHeader();
        initChatActions();

        fetchUserDetail();

        // The header values are saved to CacheStore under the id as a string.
        CacheStore.saveRemoteUser(String.valueOf(userId), nickName, avatarUrl, avatarFrameId);
    }

    public final void initChatActions() {
        LinearLayout chatVideoLayout = findViewById(R.id.lv_chat_video);
        chatVideoLayout.setOnClickListener(this::onVideoCallClick);

        messageButton = findViewById(R.id.lv_chat_message);
        // Both ids are compared as strings. For example, a uid of 42 and a userId of 42 both give
        // "42", so the chat bar, the follow button and the right title image are hidden.
        String self_uid = String.valueOf(BambuGlobalDataUtil.getInstance().getUserInfo().getUid());
        String viewed_uid = String.valueOf(userId);
        if (viewed_uid.equals(self_uid)) {
            findViewById(R.id.lv_layout).setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            titleBar.getRightImage().setVisibility(View.GONE);
        }
        messageButton.setOnClickListener(this::onMessageClick);
    }

    public final void fetchUserDetail() {
        subscribeRequest(apiService.loadUserDetail(userId, country), new DisposableObserver<BambuBaseBean<BambuUserDetailBean>>() {
            @Override
            public void onNext(BambuBaseBean<BambuUserDetailBean> bambuBaseBean) {
                // On success the bean is bound as topics, detail and then online state. It is then
                // cached, so loadHeader finds it the next time this user is opened.
                if (bambuBaseBean.responseOk()) {
                    BambuUserDetailBean userDetailBean = bambuBaseBean.getData();

                    bindInterestTopics(userDetailBean.getTopics());
                    bindUserDetail(userDetailBean);
                    bindOnlineStatus(userDetailBean.getOnline());

                    CacheStore.saveUserDetail(userDetailBean);
                } else {
                    // An invalid token opens the re-login dialog; any other failure code shows the
                    // server message as a toast.
                    if (bambuBaseBean.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(BambuUserIntroAct.this);
                    } else {
                        AppUtils.showToast(bambuBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure only a toast is shown, and whatever was bound from the
                // cache stays on screen.
                AppUtils.showToast(R.string.bambu_str_network_error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void bindAlbum(long uid, List<String> albumResUrls) {
        // An empty list hides the whole album section. Otherwise the images are shown, and a tap
        // opens BambuPhotoViewAct at that position with the uid, so that page shows its more
        // button unless the uid is "0".
        if (AppUtils.isEmpty(albumResUrls)) {
            albumLayout.setVisibility(View.GONE);
        } else {
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_my_album_more).setOnClickListener(view -> {
                BambuPhotoAlbumAct.startPhotoAlbum(uid);
            });
            albumImages.setList(new ArrayList<>(albumResUrls));
            albumImages.setOnItemClickListener((view, imageInfos, position) -> {
                BambuPhotoViewAct.startPhotoView(imageInfos, position, String.valueOf(uid));
            });
        }
    }

    public final void bindMoment(long uid, String nickName, BambuUserDetailBean userDetailBean) {
        if (AppUtils.isEmpty(userDetailBean.getFeeds())) {
            momentLayout.setVisibility(View.GONE);
        } else {
            momentLayout.setVisibility(View.VISIBLE);

            // Only the first feed entry is shown in the moment section, even when there are
            // several.
            BambuDiscoverBean bambuDiscoverBean = userDetailBean.getFeeds().get(0);
            momentContent.setText(bambuDiscoverBean.getContent());

            reportIcon.setOnClickListener(view -> onMomentReportClick(uid, nickName, view));

            if (TextUtils.isEmpty(bambuDiscoverBean.getResUrl())) {
                momentImages.setVisibility(View.GONE);
            } else {
                momentImages.setVisibility(View.VISIBLE);
                // resUrl holds "#"-separated URLs. For example, "a.jpg#b.jpg" gives two images,
                // and an empty value hides the image grid.
                ArrayList<String> photoPaths = new ArrayList<>(Arrays.asList(bambuDiscoverBean.getResUrl().split("#")));
                momentImages.setList(photoPaths);
                momentImages.setOnItemClickListener((view, imageInfos, position) -> {
                    BambuPhotoViewAct.startPhotoView(imageInfos, position, String.valueOf(uid));
                });
            }
            //进入我的动态
            findViewById(R.id.tv_my_moment_more).setOnClickListener(view -> {
                BambuDiscoverListAct.startDiscoverList(uid, nickName);
            });

            // publishTime is assigned in loadHeader, which runs before any call to bindMoment.
            publishTime.setText(TimeFormatUtils.formatTime(this, bambuDiscoverBean.getPublishTime()));
        }
    }

    private void onMomentReportClick(long uid, String nickName, View v) {
        // record is true whenever the bound follow status differs from the FOLLOW value. It is
        // passed on to UserDetailMoreDialog.showMore.
        boolean record = followStatus != BambuFollowEnum.FOLLOW.getValue();
        showMoreDialog(uid, nickName, record);
    }

    public final void bindUserDetail(BambuUserDetailBean userDetailBean) {
        // The field is assigned first because bindFansCount reads userDetail rather than a
        // parameter.
        this.userDetail = userDetailBean;

        bindNickName(userDetailBean.getNickName());
        bindGenderAge(userDetailBean.getGender(), userDetailBean.getAge());
        bindCountry(userDetailBean.getCountryCode(), userDetailBean.getRegion());
        bindFansCount();
        bindSelfIntro(userDetailBean.getIntro());
        bindFollowState(userDetailBean.getFollowed(), userId);
        bindAlbum(userId, userDetailBean.getAlbumResUrls());
        // bindMoment receives the detail's nickname, which bindNickName has just stored in the
        // field as well.
        bindMoment(userId, userDetailBean.getNickName(), userDetailBean);
    }

    public final void bindOnlineStatus(int online) {
        this.onlineStatus = online;
        onlineView.setOnline(online);
        onlineDetailView.setOnline(online);
    }

    public final FlexboxLayoutManager createTopicLayoutManager(Context context) {
        // Flexbox layout for the interest topic chips
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        return layoutManager;
    }

    public final void bindInterestTopics(List<String> topics) {
        // An empty list falls back to a "#"-separated string resource that is split into default
        // topics.
        if (AppUtils.isEmpty(topics)) {
            String content = getString(R.string.bambu_str_default_interest_topics);
            String[] split = content.split("#");
            topics = new ArrayList<>(Arrays.asList(split));
        }

        RecyclerView rvInterestTopic = findViewById(R.id.rv_interest_topic);
        // Each call creates a new layout manager and adapter, so the cached bind followed by the
        // fetched bind replaces the chips rather than adding to them.
        rvInterestTopic.setLayoutManager(createTopicLayoutManager(this));
        rvInterestTopic.setNestedScrollingEnabled(false);
        // Each topic is wrapped in a bean carrying its list index, and InterestTopicAdapter
        // renders those beans.
        List<BambuInterestTopicBean> topicInfos = new ArrayList<>(topics.size());
        for (int i = 0; i < topics.size(); i++) {
            BambuInterestTopicBean topicInfo = new BambuInterestTopicBean();
            topicInfo.setIndex(i);
            topicInfo.setContent(topics.get(i));
            topicInfos.add(topicInfo);
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(topicInfos);
        adapter.register(BambuInterestTopicBean.class, new InterestTopicAdapter());
        rvInterestTopic.setAdapter(adapter);
    }

    public final void bindGenderAge(int gender, int age) {
        BambuGenderAgeView gender_age = findViewById(R.id.bgn_gender_age);
        BambuGenderAgeView gender_age_new = findViewById(R.id.bga_user_gender_age);
        gender_age.setGenderAndAge(gender, age);
        gender_age_new.setGenderAndAge(gender, age);
    }

    public final void bindCountry(String countryCode, String regionCode) {
        // The country field is replaced with the detail's country code, while the visible text
        // comes from the region code through AppUtils.getRegionName.
        country = countryCode;
        TextView tvCountry = findViewById(R.id.tv_country);
        String region = AppUtils.getRegionName(regionCode);
        tvCountry.setText(region);
    }

    public final void bindFansCount() {
        TextView tvFans = findViewById(R.id.tv_fans_info);
        tvFans.setText(String.valueOf(userDetail.getFansNumber()));
    }

    public final void bindSelfIntro(String selfIntro) {
        TextView description = findViewById(R.id.tv_self_intro_content);
        if (TextUtils.isEmpty(selfIntro)) {
            selfIntro = getString(R.string.bambu_str_detail_self_intro_content);
        }
        description.setText(selfIntro);
    }

    public final void loadHeader() {
        int windowWidth = BambuApp.screenWidth;
        ImageView portrait = findViewById(R.id.iv_main);
        // The large portrait is requested at screen width, while the small avatar uses the
        // original URL together with the frame id.
        String new_avatar_url = AppUtils.getResizedImageUrl(avatarUrl, windowWidth);
        BambuImageLoadUtil.loadImageUrl(this, new_avatar_url, portrait);

        BambuHeadImageView ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.setAvatar(avatarUrl, avatarFrameId);
        publishTime = findViewById(R.id.tv_publish_time);

        // 查询本地缓存...
        BambuUserDetailBean detailBean = CacheStore.findUserDetail(userId);
        bindNickName(nickName);
        bindOnlineStatus(onlineStatus);

        String aid = "ID:" + userId;
        TextView tvUserId = findViewById(R.id.tv_user_id);
        tvUserId.setText(aid);

        // Cached detail is bound only when it exists, so the page can show the full profile before
        // the request returns.
        if (detailBean != null) {
            bindUserDetail(detailBean);
        }
    }

    public final void bindNickName(String nickName) {
        this.nickName = nickName;

        TextView tvNickname = findViewById(R.id.tv_nickname);
        tvNickname.setText(nickName);

        TextView tvNickNameDetail = findViewById(R.id.tv_nickname_detail);
        tvNickNameDetail.setText(nickName);
    }

    private void updateTitleBar(AppBarLayout appBarLayout, int verticalOffset) {
        // The title appears only when the offset reaches the full scroll range. For example, with
        // a range of 600, an offset of -600 shows it and -599 hides it.
        if (Math.abs(verticalOffset) < this.appBarLayout.getTotalScrollRange()) {
            if (!titleHidden) {
                titleBar.getCenterText().setVisibility(View.INVISIBLE);
                titleBar.getBackgroundView().setVisibility(View.INVISIBLE);
                titleHidden = true;
            }
        } else {
            if (titleHidden) {
                titleBar.getCenterText().setVisibility(View.VISIBLE);
                titleBar.getBackgroundView().setVisibility(View.VISIBLE);
                // The themed background is set each time the title becomes visible.
                titleBar.getBackgroundView().setBackgroundColor(getResources().getColor(R.color.bambuColorThemeBg));
                titleHidden = false;
            }
        }
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // Both action codes lead to onBackPressed, which pops fragments first.
        if (action == 1 || action == BambuTitleBar.ACTION_BACK) {
            onBackPressed();
        } else if (action == BambuTitleBar.ACTION_RIGHT_IMAGE) {
            // Uses the same record rule as onMomentReportClick, with the page's own userId and
            // nickName.
            boolean record = followStatus != BambuFollowEnum.FOLLOW.getValue();
            showMoreDialog(userId, nickName, record);
        }
    }

    public final void showMoreDialog(Long uid, String nickName, boolean record) {
        // The dialog is not shown once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        UserDetailMoreDialog.showMore(BambuUserIntroAct.this, uid, record, new UserDetailMoreDialog.UserDetailListener() {
            @Override
            public void onUnsubscribed() {
                // The dialog's unsubscribe callback goes through showUnfollowDialog, which leads
                // to an UNFOLLOW request.
                showUnfollowDialog(uid, nickName);
            }

            @Override
            public void onConfirmed() {
                // Confirmation closes the page only while it is still alive.
                if (!isDestroyed() && !isFinishing()) {
                    exitSelf(BambuUserIntroAct.this);
                }
            }
        });
    }

    public static void exitSelf(BambuUserIntroAct act) {
        act.closeActivity();
    }

    /**
     * The message is the unfollow tip formatted with the nickname. The cancel label goes on the
     * positive button and the ok label on the negative one, and only the negative button has a
     * listener, which sends the unfollow request.
     */
    public void showUnfollowDialog(long targetId, String nickName) {
        String text = getString(R.string.bambu_str_user_unfollow_tips);
        String ok = getString(R.string.bambu_str_btn_ok);
        String cancel = getString(R.string.bambu_str_btn_cancel);

        NormalDialog normalDialog = NormalDialog.create(BambuUserIntroAct.this);
        normalDialog.setMessage(String.format(text, nickName));
        normalDialog.setPositiveText(cancel);
        normalDialog.setNegativeText(ok);
        normalDialog.setNegativeListener(
                () -> unfollowUser(targetId)
        );
    }

    private void onFollowClick(int followType, long targetId, View v) {
        // The click acts only when the bound follow type equals FOLLOW. It disables the button
        // until requestFollow gets an answer, which blocks repeated taps.
        if (followType == BambuFollowEnum.FOLLOW.getValue()) {
            followButton.setEnabled(false);
            requestFollow(targetId, BambuFollowEnum.FOLLOW.getValue());
        }
    }

    private void unfollowUser(long targetId) {
        requestFollow(targetId, BambuFollowEnum.UNFOLLOW.getValue());
    }

    public final void requestFollow(long targetId, int followType) {
        subscribeRequest(apiService.setFollow(targetId, followType), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> result) {
                // The button is re-enabled in onNext, onError and onComplete, so every outcome
                // undoes the disable from onFollowClick.
                followButton.setEnabled(true);
                String msg;
                if (result.responseOk()) {
                    long oldFans = userDetail.getFansNumber();
                    long newFans;
                    if (followType == BambuFollowEnum.FOLLOW.getValue()) {
                        // On success the button is rebound with the other follow value, and the
                        // fan count moves by one in the matching direction.
                        applyFollowState(BambuUserIntroAct.this, BambuFollowEnum.UNFOLLOW.getValue(), targetId);
                        newFans = oldFans + 1;
                    } else {
                        applyFollowState(BambuUserIntroAct.this, BambuFollowEnum.FOLLOW.getValue(), targetId);
                        newFans = oldFans - 1;
                    }

                    // The count never drops below zero. For example, unfollowing at 0 fans
                    // computes -1, which is stored as 0 before bindFansCount redraws it.
                    if (newFans < 0) newFans = 0;
                    userDetail.setFansNumber(newFans);
                    refreshFansCount(BambuUserIntroAct.this);

                    msg = getString(R.string.bambu_str_operate_success_tips);
                } else {
                    if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        NormalDialog.showReLoginDialog(BambuUserIntroAct.this);
                        // An invalid token returns early, so no toast appears over the re-login
                        // dialog.
                        return;
                    }
                    msg = result.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                followButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                followButton.setEnabled(true);
            }
        });
    }

    private void onMessageClick(View view) {
        BambuMessageChatAct.startChat(String.valueOf(userId), nickName, avatarUrl, avatarFrameId);
    }

    public final void bindFollowState(int followType, long targetId) {
        this.followStatus = followType;

        // The lambda captures followType at bind time, so each rebind replaces the listener and
        // the value it carries.
        followButton.setOnClickListener(view -> {
            onFollowClick(followType, targetId, view);
        });
        // The FOLLOW value gets the "followed_no" image; any other value gets the "followed_yes"
        // image.
        followButton.setImageResource(followType == BambuFollowEnum.FOLLOW.getValue() ?
                R.mipmap.bambu_ic_user_detail_followed_no
                : R.mipmap.bambu_ic_user_detail_followed_yes);
    }

    public static void applyFollowState(BambuUserIntroAct act, int followType, long targetId) {
        act.bindFollowState(followType, targetId);
    }

    public static void refreshFansCount(BambuUserIntroAct act) {
        act.bindFansCount();
    }

    private void onVideoCallClick(View v) {
        int age;
        int gender;
        // Before any detail is bound, the call falls back to AppUtils.getDefaultAge and the FEMALE
        // gender value.
        if (userDetail == null) {
            age = AppUtils.getDefaultAge();
            gender = BambuGenderEnum.FEMALE.getValue();
        } else {
            age = userDetail.getAge();
            gender = userDetail.getGender();
        }

        // onlineStatus is the latest value from bindOnlineStatus, or the one from the launch
        // arguments if no detail has been bound yet.
        BambuVideoCallerAct.startVideoCaller(this, onlineStatus, userId, avatarUrl, nickName, age, gender, avatarFrameId);
    }

    @Override
    public void onBackPressed() {
        // Pushed fragments are popped one at a time; the activity itself closes only when the back
        // stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
