/*
 * Shows the summary screen after a video call ends. onCreate reads the peer's details and an
 * optional JSON call detail from the intent, and writes the balance from that detail into the
 * global user info. It then builds the views and starts two requests, one for recommended anchors
 * and one for the follow state, and both responses update views that initViews has already bound.
 * With a call detail, the screen shows time, cost and balance, may schedule a rating dialog and
 * sends call-ended messages according to the caller and callee flags; without one it shows a tip
 * and hides the follow button.
 */
package com.pelvebex.chat.bambu.bbcall;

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
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.RatingDialog;
import app.dialog.UserDetailMoreDialog;
import app.home.list.UserShowAdapter;
import app.bambu.api.UserShowApi;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.TimeFormatUtils;
import app.chat.bambu.utils.MessageSender;
import app.storage.PrefsStore;
import app.util.AppUtils;
import app.ui.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 文件名: BambuVideoFinishAct
 * 描 述 : 视频通话结束
 */
public class BambuVideoFinishAct extends BambuBaseActivity implements View.OnClickListener {

    public String nickName, avatarUrl;
    public Long viewedId;
    public ImageView followedView;
    public RecyclerView recyclerView;
    public LinearLayout listLayout;
    public TextView listTitleView, tipsView;
    public UserShowApi userApi;
    public BambuCallDetail callDetail;

    /**
     * Read from the intent extra "isCaller" and used only to choose which call-ended message
     * initViews sends.
     */
    public boolean isCaller = false;

    /**
     * Checked before isCaller in initViews, so if both flags are true only the callee messages are
     * sent.
     */
    public boolean isCallee = false;

    /**
     * Stays null until the recommend response arrives; showRecommendAnchors checks it with
     * AppUtils.isEmpty before building the grid.
     */
    public List<BambuUserShow> recommendUsers;

    public String avatarFrameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_video_chat_finish);
        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        // Defaults to 0 when the extra is absent; used as the peer id for the follow, report and
        // message calls.
        viewedId = getIntent().getLongExtra("viewedId", 0L);
        userApi = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        isCallee = getIntent().getBooleanExtra("isCallee", false);
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        // A missing or empty "callDetailBean" extra means no billing data, and initViews treats
        // the null callDetail as the no-detail case.
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = JsonUtils.getGson().fromJson(getIntent().getStringExtra("callDetailBean"), BambuCallDetail.class);

            //更新用户余额
            BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
            // The global user info is replaced with a copy carrying the post-call balance from the
            // server detail, so screens reading the global data see the new balance.
            userInfo.setBalance(callDetail.getBalance());
            BambuGlobalDataUtil.getInstance().setUserInfo(userInfo);
        }
        // callDetail must be parsed before initViews, which branches on it, and initViews must run
        // before the requests so their callbacks find bound views.
        initViews();
        loadRecommendAnchors();
        loadFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setupStatusBar(this);
    }

    public final void initViews() {
        followedView = findViewById(R.id.iv_followed);
        listLayout = findViewById(R.id.lv_list);
        listTitleView = findViewById(R.id.tv_listTitle);
        recyclerView = findViewById(R.id.v_recycler);
        tipsView = findViewById(R.id.tv_tips);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        followedView.setOnClickListener(this);
        BambuHeadImageView avatarImageView = findViewById(R.id.iv_avatar);
        avatarImageView.setAvatar(avatarUrl, avatarFrameId);

        ImageView headerImageView = findViewById(R.id.iv_main);
        // The same avatar URL is also drawn as the large header image, with a corner radius of 10.
        BambuImageLoadUtil.loadRoundedImage(this, avatarUrl, headerImageView, 10);

        ((TextView) findViewById(R.id.tv_id)).setText("ID：" + viewedId);
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickName);
        LinearLayout costLayout = findViewById(R.id.cv_cost);
        // Without a call detail there is nothing to bill or follow, so the cost block and follow
        // button are hidden and the tips line is shown; showRecommendAnchors later sets its text.
        if (callDetail == null) {
            costLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            followedView.setVisibility(View.GONE);
        } else {
            TextView timeView = findViewById(R.id.tv_time);
            TextView costView = findViewById(R.id.tv_cost_video);
            TextView balanceView = findViewById(R.id.tv_balance);
            costLayout.setVisibility(View.VISIBLE);
            followedView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            costView.setText(String.valueOf(callDetail.getCallDiamond()));
            timeView.setText(AppUtils.formatDuration(callDetail.getDuration()));
            balanceView.setText(String.valueOf(callDetail.getBalance()));

            // Passes the call duration on so the rating dialog can be shown for this call.
            showRatingIfNeeded(callDetail.getDuration());

            //发送通话结束的IM消息
            if (isCallee) {
                // The callee sends two messages, both with PICK_UP status and the formatted
                // duration; the caller sends a single message; if neither flag is set, nothing is
                // sent.
                MessageSender.sendVideoCallInternal(String.valueOf(viewedId),AppUtils.formatDuration(callDetail.getDuration()), BambuVideoCallStatusMessage.Status.PICK_UP.getStatus(), true);
                MessageSender.sendVideoCallStatus(String.valueOf(viewedId),BambuVideoCallStatusMessage.Status.PICK_UP.getStatus(),  AppUtils.formatDuration(callDetail.getDuration()), 1);
            } else {
               if (isCaller) {
                    MessageSender.sendVideoCall(String.valueOf(viewedId),AppUtils.formatDuration(callDetail.getDuration()), BambuVideoCallStatusMessage.Status.PICK_UP.getStatus());
               }
            }
        }
    }

    /**
     * Invoked by the timer in showRatingIfNeeded; passes the call duration to
     * RatingDialog.showAfterCall.
     */
    private void showRatingDialog(long duration, Long delay) throws Exception {
        RatingDialog.showAfterCall(this, duration);
    }

    /**
     * Returns without scheduling when the stored count pref is above 0 or when the stored pop time
     * falls on today. Otherwise it shows the dialog after 1500 ms on the main thread. The
     * subscription goes into compositeDisposable so it is cleared with the activity's other
     * subscriptions. This method does not write either pref itself.
     */
    public final void showRatingIfNeeded(long duration) {
        int count = PrefsStore.getIntPref(this, "bm_rating_dialog_count");
        if (count > 0) return;

        long oldTime = PrefsStore.getLongPref(this, "bm_rating_dialog_pop_today");
        boolean isSameDay = TimeFormatUtils.isToday(oldTime);
        if (isSameDay) return;

        Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showRatingDialog(duration, aLong));
        compositeDisposable.add(disposable);
    }

    public final void loadFollowState() {
        // On a successful response the integer status drives the follow icon; a failed response
        // shows the server message, and network errors are ignored.
        subscribeRequest(userApi.checkFollow(viewedId), new DisposableObserver<BambuBaseBean<Integer>>() {

            @Override
            public void onNext(BambuBaseBean<Integer> bean) {
                if (bean.responseOk()) {
                    setFollowIcon(bean.getData());
                } else {
                    AppUtils.showToast(bean.getMsg());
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

    public final void loadRecommendAnchors() {
        // Hidden until a response arrives; if the call fails or returns no data, the list stays
        // hidden and the tips text is left as is.
        listLayout.setVisibility(View.GONE);
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserShowApi.class).loadRecommendAnchors(), new DisposableObserver<BambuBaseBean<BambuRecomdAnchorVo>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BambuBaseBean<BambuRecomdAnchorVo> bean) {
                BambuRecomdAnchorVo vo = bean.getData();
                if (vo != null) {
                    recommendUsers = vo.getAnchors();
                    showRecommendAnchors();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void showRecommendAnchors() {
        // With no anchors, the tip says the user is busy now; otherwise it shows a different busy
        // tip above a two-column grid of the anchors.
        if (AppUtils.isEmpty(recommendUsers)) {
            listLayout.setVisibility(View.GONE);
            tipsView.setText(R.string.bambu_str_call_user_busy_now);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.bambu_str_dialog_video_busy_with_person);
            listTitleView.setText(R.string.bambu_str_more_anchors);
            MultiTypeAdapter adapter = new MultiTypeAdapter(recommendUsers);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            UserShowAdapter showAdapter = new UserShowAdapter();
            // The item listener closes this screen, so opening an anchor from the grid does not
            // leave the summary screen behind.
            showAdapter.setListener(this::finish);
            adapter.register(BambuUserShow.class, showAdapter);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public final void setFollowIcon(Integer status) {
        // 0 means not followed and any other value means followed. A followed state disables the
        // button, so a follow request cannot be sent again from this screen.
        boolean followed = status != 0;
        followedView.setImageResource(followed ? R.mipmap.bambu_ic_user_detail_follow_yes : R.mipmap.bambu_ic_user_detail_follow_no);
        followedView.setEnabled(!followed);
    }

    public final void followUser() {
        subscribeRequest(userApi.setFollow(viewedId, BambuFollowEnum.FOLLOW.getValue()), new DisposableObserver<BambuBaseBean<Boolean>>() {

            @Override
            public void onNext(BambuBaseBean<Boolean> bean) {
                String msg;
                if (bean.responseOk()) {
                    // A successful follow updates the icon locally with status 1 rather than
                    // querying the follow state again.
                    setFollowIcon(1);
                    msg = getString(R.string.bambu_str_operate_success_tips);
                } else {
                    msg = bean.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(getString(R.string.bambu_str_network_error));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_followed:
                followUser();
                break;
            case R.id.btn_report:
                UserDetailMoreDialog.showMore(this, viewedId, false, null);
                break;
            case R.id.btn_open:
                // Posts an empty payload on this key before closing, so observers can refresh the
                // account info that the call changed.
                LiveEventBus.get("bb_after_update_user_account_info").post("");
                finish();
                break;
        }
    }
}
