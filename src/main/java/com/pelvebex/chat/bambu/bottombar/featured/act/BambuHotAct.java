/*
 * Shows a scrolling list of recommended users fetched over the network, above a header that plays
 * one intro video or falls back to a static image. onCreate wires the title bar, a collapsing app
 * bar that toggles the title background, pull-to-refresh and a MultiTypeAdapter, then shows the
 * spinner and starts the first load. Each load result goes to startVideo, which acts only on its
 * first call, and to submitUsers, which rebuilds the adapter items. Block-list events remove a
 * user by uid and resubmit the list. Lifecycle callbacks pause or release the player, and onStop
 * swaps the header to the static image.
 */
package com.pelvebex.chat.bambu.bottombar.featured.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.google.android.material.appbar.AppBarLayout;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.user.BambuRecomdAnchorVo;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.UserShowApi;
import app.featured.online.card.OnlineUserAdapter;
import app.chat.main.core.helper.CommonUtils;
import app.dialog.DiamondPackageDialog;
import app.home.holder.EmptyViewDelegate;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.ui.adapter.LoadingProgressAdapter;
import app.util.AdapterUpdater;
import app.util.AppUtils;
import app.util.ThemeUtil;
import app.video.player.module.cache.proxy.ProxyCacheProvider;

import cn.jzvd.JZDataSource;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class BambuHotAct extends BambuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list of the adapter; submitUsers passes old and new contents to
     * AdapterUpdater.update before overwriting it, so the old items are still present during that
     * call.
     */
    public final Items items = new Items();
    /**
     * These three marker items are single instances reused on every submit, so the same objects
     * appear again at the head, tail or in place of the list.
     */
    public final BambuEmptyViewBean emptyItem = new BambuEmptyViewBean();
    public final BambuPlaceholderBean placeholderItem = new BambuPlaceholderBean(5);
    public final BambuFooterTipsBean footerItem = new BambuFooterTipsBean();
    /**
     * Last list passed to submitUsers; null or empty means the empty-view item is shown, and
     * removeUser edits it in place.
     */
    public List<BambuUserShow> users;
    /**
     * Tracks whether the title bar background is hidden, so the offset listener only touches the
     * view when the state flips.
     */
    public boolean titleBarHidden = true;
    /**
     * Set by the first startVideo call and never cleared here, so later refreshes neither restart
     * the video nor reshow the poster.
     */
    public boolean videoStarted;
    public MultiTypeAdapter adapter;
    public HashMap<Integer, View> viewCache;

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Starts the screen from the application context, which is not an Activity, hence the
         * FLAG_ACTIVITY_NEW_TASK flag.
         */
        public final void launch(){
            BambuApp.appContext.startActivity(
                    new Intent(BambuApp.appContext, BambuHotAct.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    // Looks a view up once and keeps it for later calls.
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing view is stored as null, and get cannot tell that from an absent key, so it is
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_hot);
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ((BambuTitleBar) findView(R.id.title_bar)).setListener((view, actionId, msg) -> {
            if (actionId == BambuTitleBar.ACTION_BACK) {
                onBackPressed();
            }
        });
        ((AppBarLayout) findView(R.id.appbar)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
            // collapses. With a scroll range of 300, an offset of -120 hides the title background
            // and -300 shows it in the theme colour.
            int offset = Math.abs(verticalOffset);
            if (offset < ((AppBarLayout) findView(R.id.appbar)).getTotalScrollRange()) {
                if (!titleBarHidden) {
                    ((BambuTitleBar) findView(R.id.title_bar)).getBackgroundView().setVisibility(View.INVISIBLE);
                    titleBarHidden = true;
                }
            } else {
                if (titleBarHidden) {
                    ((BambuTitleBar) findView(R.id.title_bar)).getBackgroundView().setVisibility(View.VISIBLE);
                    ((BambuTitleBar) findView(R.id.title_bar)).getBackgroundView().setBackgroundColor(getResources().getColor(R.color.bambuColorThemeBg));
                    titleBarHidden = false;
                }
            }
            // Pull-to-refresh is only enabled while the app bar is fully expanded, so a downward
            // drag on a collapsed bar expands it instead of reloading.
            findView(R.id.refresh_layout).setEnabled(verticalOffset >= 0);
        });
        ((SwipeRefreshLayout) findView(R.id.refresh_layout)).setColorSchemeColors(ThemeUtil.getRefreshColors());
        ((SwipeRefreshLayout) findView(R.id.refresh_layout)).setOnRefreshListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(BambuUserShow.class, new OnlineUserAdapter());
        adapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        adapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate(false));
        // The empty view's retry action reloads through onRefresh.
        adapter.register(BambuEmptyViewBean.class, new EmptyViewDelegate(this::onRefresh));
        adapter.register(BambuLoadingBean.class, new LoadingProgressAdapter());
        ((RecyclerView) findView(R.id.recycler_view)).setLayoutManager(createVerticalLayoutManager());
        ((RecyclerView) findView(R.id.recycler_view)).setAdapter(adapter);
        // Posted to the refresh layout so the spinner is set after layout; onError or onComplete
        // clears it.
        startRefreshing();
        loadHotUsers();
        findView(R.id.vip_layout).setOnClickListener(v -> {
            DiamondPackageDialog.open(this, R.string.bambu_str_open_vip_bottom_subtitle, null);
        });
        // The event payload is a uid, matched in removeUser against each user's uid as a string.
        LiveEventBus
                .get("bb_black_list_success")
                .observe(this, msg -> {
                    if (msg == null) return;
                    removeUser(msg.toString());
                });
    }

    public final LinearLayoutManager createVerticalLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        return llm;
    }

    public final void removeUser(String uid) {
        if (AppUtils.isEmpty(users)) return;
        int index = -1;
        for (int i = 0, count = users.size(); i < count; ++i) {
            // Uids are compared as decimal strings, so uid 1024L matches "1024"; only the first
            // match is removed.
            if (!String.valueOf(users.get(i).getUid().longValue()).equals(uid)) continue;
            index = i;
            break;
        }
        // An unknown uid leaves the list and adapter untouched.
        if (index == -1) return;
        users.remove(index);
        // Resubmitting rebuilds the items, so removing the last user switches to the empty view.
        submitUsers(users);
    }

    public final void loadHotUsers() {
        subscribeRequest(BambuRetrofitUtil
                        .getRetrofit()
                        .create(UserShowApi.class)
                        .loadRecommendAnchors(),
                new DisposableObserver<BambuBaseBean<BambuRecomdAnchorVo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow an error, so this path shows the poster (if
                        // nothing started yet), shows the empty view and stops the spinner itself.
                        startVideo("");
                        submitUsers(null);
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(BambuBaseBean<BambuRecomdAnchorVo> hotResponse) {
                        BambuRecomdAnchorVo hotAnchors;
                        List<BambuUserShow> userData;
                        boolean success;

                        success = hotResponse.responseOk();
                        hotAnchors = hotResponse.getData();
                        userData = null;
                        // Only a successful response with data supplies a video URL and anchors;
                        // anything else shows the poster and the empty view.
                        if (success && hotAnchors != null) {
                            startVideo(hotAnchors.getVideoUrl());
                            userData = CommonUtils.toUserShows(hotAnchors.getAnchors());
                        } else {
                            startVideo("");
                        }
                        submitUsers(userData);
                    }

                    @Override
                    public void onComplete() {
                        // Stops the spinner on the success path.
                        stopRefreshing();
                    }
                });
    }

    public final void submitUsers(List<BambuUserShow> userData) {
        users = userData;
        Items newItems = new Items();
        // For 3 users the new list is placeholder, 3 users, footer, which is 5 items; for null or
        // no users it is the single empty item.
        if (users == null || users.isEmpty()) {
            newItems.add(emptyItem);
        } else {
            newItems.add(placeholderItem);
            newItems.addAll(users);
            newItems.add(footerItem);
        }
        AdapterUpdater.update(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public final void stopRefreshing() {
        findView(R.id.refresh_layout).post(() -> {
            ((SwipeRefreshLayout) findView(R.id.refresh_layout))
                    .setRefreshing(false);
        });
    }

    public final void startRefreshing() {
        findView(R.id.refresh_layout).post(() -> {
            ((SwipeRefreshLayout) findView(R.id.refresh_layout))
                    .setRefreshing(true);
        });
    }

    /**
     * Runs when the video completes or fails: releases players, fades out the player, fades in the
     * same image showPosterImage uses and hides the video container.
     */
    public final void onVideoEnded() {
        Jzvd.releaseAllVideos();
        Animation finishAnimOut = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_out_home_video);
        findView(R.id.video_player).setAnimation(finishAnimOut);
        findView(R.id.video_player).setVisibility(View.GONE);
        Animation webPAnimIn = AnimationUtils.loadAnimation(this, R.anim.bambu_anim_fade_in_webp);
        findView(R.id.bottom_anim_image).setAnimation(webPAnimIn);
        findView(R.id.bottom_anim_image).setVisibility(View.VISIBLE);
        BambuImageLoadUtil.loadResource(this, (ImageView) findView(R.id.bottom_anim_image), R.mipmap.bambu_ic_mock_bottom_anim);
        findView(R.id.v_layout).setVisibility(View.INVISIBLE);
    }

    public final void startVideo(String url) {
        // Only the first call acts, whether it plays a video or shows the poster.
        if (videoStarted) return;
        videoStarted = true;
        // A null or empty URL goes straight to the static image.
        if (TextUtils.isEmpty(url)) {
            showPosterImage();
            return;
        }
        findView(R.id.v_layout).setVisibility(View.VISIBLE);
        findView(R.id.video_player).setVisibility(View.VISIBLE);
        ((JzStdAssert) findView(R.id.video_player)).setStateCallBack(new JzStdAssert.StateCallback() {
            @Override
            public void onStateStart() {

            }

            @Override
            public void onStateComplete() {
                onVideoEnded();
            }

            @Override
            public void onStateError() {
                onVideoEnded();
            }
        });
        // Playback is routed through the local HttpProxyCacheServer URL so the video is fetched
        // through its cache.
        com.danikula.videocache.HttpProxyCacheServer httpProxyCacheServer = ProxyCacheProvider.getProxy(this);
        String proxyUrl = httpProxyCacheServer.getProxyUrl(url);
        ((JzStdAssert) findView(R.id.video_player)).setUp(
                new JZDataSource(proxyUrl, ""),
                0,
                JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        JZDataSource jzDataSource = ((JzStdAssert) findView(R.id.video_player)).jzDataSource;
        // Looping is off so the video plays once and reaches onStateComplete, which swaps in the
        // image.
        jzDataSource.looping = false;
        findView(R.id.video_player).setEnabled(false);
        ((JzStdAssert) findView(R.id.video_player)).startVideo();
    }

    public final void showPosterImage() {
        // Unlike onVideoEnded, this switches to the image immediately, without animations.
        Jzvd.releaseAllVideos();
        findView(R.id.bottom_anim_image).setVisibility(View.VISIBLE);
        BambuImageLoadUtil.loadResource(this, (ImageView) findView(R.id.bottom_anim_image), R.mipmap.bambu_ic_mock_bottom_anim);
        findView(R.id.v_layout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Reloads users only; since videoStarted stays true, the header is not touched.
        loadHotUsers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen always replaces the video with the image, and it is not restarted on
        // return.
        showPosterImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player while the screen is paused.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player so none keeps running after the screen is gone.
        Jzvd.releaseAllVideos();
    }
}
