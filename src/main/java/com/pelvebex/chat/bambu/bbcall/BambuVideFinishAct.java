/*
 * Shows the summary screen after a video call ends. onCreate reads the values that start puts in
 * the intent, and it copies the post-call balance from the call-detail JSON into the global user
 * info. initViews then shows either the cost panel or a tip line, sends call-record chat messages,
 * and may schedule a rating dialog. After that, two requests fill in the recommended-anchor grid
 * and the follow button. onCreate must read the extras before initViews, because initViews reads
 * callDetail, avatar and the flags, and the two loaders need the views that initViews finds.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallDetail;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.user.BambuRecomdAnchorVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.RatingDialog;
import app.dialog.UserDetailMoreDialog;
import app.home.list.UserShowAdapter;
import app.bambu.api.UserShowApi;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.TimeFormatUtils;
import app.chat.bambu.utils.MessageSender;
import app.storage.PrefsStore;
import app.ui.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BambuVideFinishAct extends BambuBaseActivity implements View.OnClickListener {

    /**
     * Stays null until loadRecommendAnchors gets a response with non-null data, and
     * showRecommendList reads it only after that.
     */
    public List<BambuUserShow> recommendUsers;
    public RecyclerView recyclerView;
    public LinearLayout listLayout;
    public TextView titleView;
    public TextView tipsView;
    public ImageView followedView;
    public String avatar;
    public String nickName;
    public String avatarFrameId;
    /**
     * Id of the other party in the call; it is 0 when the extra is absent. The follow, report and
     * chat-message calls all use it.
     */
    public Long viewedId;
    public UserShowApi followApi;
    /**
     * Null when the call-detail extra is missing or empty. initViews then hides the cost panel and
     * the follow button and shows the tip line.
     */
    public BambuCallDetail callDetail;
    /**
     * caller and isAib only choose which chat messages initViews sends, and only when callDetail
     * is present.
     */
    public boolean caller = false;
    public boolean isAib = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_chat_finish);

        nickName = getIntent().getStringExtra("nickName");
        avatar = getIntent().getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId", 0);
        followApi = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        caller = getIntent().getBooleanExtra("isCaller", false);
        isAib = getIntent().getBooleanExtra("isAib", false);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        // TextUtils.isEmpty covers both a missing extra and an empty string, so Gson only parses a
        // non-empty value.
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = JsonUtils.getGson().fromJson(getIntent().getStringExtra("callDetailBean"), BambuCallDetail.class);
            // The cached user is fetched, given the balance reported for this call, and stored
            // back, so later reads of the global user info see the post-call balance.
            BambuUserInfo user = BambuGlobalDataUtil.getInstance().getUserInfo();
            user.setBalance(callDetail.getBalance());
            BambuGlobalDataUtil.getInstance().setUserInfo(user);
        }
        initViews();
        loadRecommendAnchors();
        loadFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setupStatusBar(this);
    }

    /**
     * Starts from the application context instead of an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. The callDetail argument is the JSON that onCreate parses.
     */
    public static void start(String callDetail, Long viewedId, boolean isAib, String avatar, String nickName, boolean caller, String avatarFrameId) {
        Intent intent = new Intent(BambuApp.appContext, BambuVideFinishAct.class);
        intent.putExtra("callDetailBean", callDetail);
        intent.putExtra("viewedId", viewedId);
        intent.putExtra("isAib", isAib);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        intent.putExtra("isCaller", caller);
        // A null or empty frame id is stored as "", so the extra is never null.
        intent.putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    public final void initViews() {
        followedView = findViewById(R.id.iv_followed);
        listLayout = findViewById(R.id.lv_list);
        titleView = findViewById(R.id.tv_listTitle);
        recyclerView = findViewById(R.id.v_recycler);
        tipsView = findViewById(R.id.tv_tips);

        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        followedView.setOnClickListener(this);
        ((BambuHeadImageView) findViewById(R.id.iv_avatar)).setAvatar(avatar, avatarFrameId);

        ImageView ivMain = findViewById(R.id.iv_main);
        BambuImageLoadUtil.loadRoundedImage(this, avatar, ivMain, 10);

        ((TextView) findViewById(R.id.tv_id)).setText("ID：" + viewedId);
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickName);

        LinearLayout costPanel = findViewById(R.id.cv_cost);
        TextView durationText = findViewById(R.id.tv_time);
        TextView costText = findViewById(R.id.tv_cost_video);
        TextView balanceAfterText = findViewById(R.id.tv_balance);
        // No call detail means nothing to bill, so the screen shows the tip line, and
        // showRecommendList later sets that line's text.
        if (callDetail == null) {
            costPanel.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            followedView.setVisibility(View.GONE);
        } else {
            costPanel.setVisibility(View.VISIBLE);
            followedView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            // Shows the raw diamond cost and balance numbers, while the duration passes through
            // AppUtils.formatDuration.
            costText.setText(String.valueOf(callDetail.getCallDiamond()));
            durationText.setText(AppUtils.formatDuration(callDetail.getDuration()));
            balanceAfterText.setText(String.valueOf(callDetail.getBalance()));

            // The rating prompt is considered only for calls that have a call detail.
            showRatingDialogIfNeeded(callDetail.getDuration());

            // isAib is checked first, so when both flags are true the caller branch is skipped.
            // When both are false, no chat message is sent. The isAib branch sends two messages,
            // an internal call record and a PICK_UP status message.
            if (isAib) {
                //发送聊天信息
                MessageSender.sendVideoCallInternal(String.valueOf(viewedId), AppUtils.formatDuration(callDetail.getDuration()),
                        BambuVideoCallStatusMessage.Status.PICK_UP.getStatus(), true);

                MessageSender.sendVideoCallStatus(String.valueOf(viewedId), BambuVideoCallStatusMessage.Status.PICK_UP.getStatus(), AppUtils.formatDuration(callDetail.getDuration()), 1);
            } else if (caller) {
                //发送聊天信息

                MessageSender.sendVideoCall(String.valueOf(viewedId) ,
                        AppUtils.formatDuration(callDetail.getDuration()),
                        BambuVideoCallStatusMessage.Status.PICK_UP.getStatus());
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                UserDetailMoreDialog.showMore(this, viewedId, false, null);
                break;
            case R.id.iv_followed:
                followUser();
                break;
            case R.id.btn_open:
                // Posts an empty payload on the "bb_after_update_user_account_info" channel before
                // closing, so subscribers can refresh the account info after the call.
                LiveEventBus.get("bb_after_update_user_account_info").post("");
                finish();
                break;
        }
    }

    /**
     * Asks the server to follow viewedId. On a successful response applyFollowState(1) shows the
     * followed icon and disables the button. A failed response shows the server's message.
     */
    public final void followUser() {
        // Errors show a message, and the button stays enabled so the user can tap again.
        subscribeRequest(followApi.setFollow(viewedId, BambuFollowEnum.FOLLOW.getValue()), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
            }

            @Override
            public void onNext(BambuBaseBean<Boolean> bambuBaseResponse) {
                String tips;
                if (bambuBaseResponse.responseOk()) {
                    //关注成功，更新状态
                    applyFollowState(1);
                    tips = getString(R.string.bambu_str_operate_success_tips);
                } else {
                    tips = bambuBaseResponse.getMsg();
                }
                AppUtils.showToast(tips);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks whether viewedId is already followed and applies the integer the server returns.
     * Network errors are ignored, so the button keeps its layout icon and stays enabled.
     */
    public final void loadFollowState() {
        subscribeRequest(followApi.checkFollow(viewedId), new DisposableObserver<BambuBaseBean<Integer>>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(BambuBaseBean<Integer> bambuBaseResponse) {
                if (bambuBaseResponse.responseOk()) {
                    applyFollowState(bambuBaseResponse.getData());
                } else {
                    AppUtils.showToast(bambuBaseResponse.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 0 means not followed: the "no" icon is shown and the button stays enabled. Any other value
     * shows the followed icon and disables the button. For example, followUser passes 1, so after
     * a successful follow a second tap is impossible.
     */
    public final void applyFollowState(Integer state) {
        followedView.setImageResource(state == 0 ? R.mipmap.bambu_ic_user_detail_follow_no : R.mipmap.bambu_ic_user_detail_follow_yes);
        followedView.setEnabled(state == 0);
    }

    /**
     * Reads two preferences. A stored count above 0, or a last-pop time that falls today, skips
     * the prompt. Otherwise the dialog opens 1.5 s later on the main thread. This method only
     * reads the preferences and never writes them.
     */
    public final void showRatingDialogIfNeeded(long callDuration) {
        //if not rated before, then pop the rating dialog
        int rating = PrefsStore.getIntPref(this, "bm_rating_dialog_count");
        if (rating > 0) {
            return;
        }
        boolean popedThisDay = TimeFormatUtils.isToday(PrefsStore.getLongPref(this, "bm_rating_dialog_pop_today"));
        if (popedThisDay) {
            return;
        }

        // Observable.timer emits a single 0L after 1500 ms, and observeOn moves the dialog call
        // onto the main thread.
        Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestRating(callDuration, aLong));

        // The disposable goes into the inherited compositeDisposable instead of being dropped.
        compositeDisposable.add(disposable);
    }

    /**
     * The timer value aLong is ignored; only the call duration reaches RatingDialog.
     */
    private void requestRating(long callDuration, Long aLong) throws Exception {
        RatingDialog.showAfterCall(this, callDuration);
    }

    /**
     * Hides the list first, so it appears only when a non-empty list arrives. Errors and a null
     * data field leave the list hidden and the tip text unchanged.
     */
    public final void loadRecommendAnchors() {
        listLayout.setVisibility(View.GONE);
        // Builds its own UserShowApi from the Retrofit instance instead of using followApi.
        this.subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserShowApi.class).loadRecommendAnchors(), new DisposableObserver<BambuBaseBean<BambuRecomdAnchorVo>>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(BambuBaseBean<BambuRecomdAnchorVo> response) {
                BambuRecomdAnchorVo anchorVo = response.getData();
                if (anchorVo != null) {
                    recommendUsers = anchorVo.getAnchors();
                    showRecommendList();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An empty or null list keeps the list hidden and sets the "user busy" tip. Otherwise it shows
     * a titled grid and a different tip text. The tip line is visible only when initViews found no
     * call detail.
     */
    public final void showRecommendList() {
        if (AppUtils.isEmpty(recommendUsers)) {
            listLayout.setVisibility(View.GONE);
            tipsView.setText(R.string.bambu_str_call_user_busy_now);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.bambu_str_dialog_video_busy_with_person);
            titleView.setText(R.string.bambu_str_more_anchors);
            // MultiTypeAdapter renders each BambuUserShow with UserShowAdapter, two items per row.
            MultiTypeAdapter adapter = new MultiTypeAdapter(recommendUsers);
            // GridLayout 布局，spanCount 表示行或者列
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

            UserShowAdapter videoListAdapter = new UserShowAdapter();
            // Passes finish as the item listener, so choosing a recommended anchor also closes
            // this screen.
            videoListAdapter.setListener(this::finish);
            adapter.register(BambuUserShow.class, videoListAdapter);

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

}
