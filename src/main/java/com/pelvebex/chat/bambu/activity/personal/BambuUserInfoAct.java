/*
 * Shows the current user's avatar and nickname from the globally held user info, and the
 * introduction and interests from an extra-info request. Tapping a row opens its editor with the
 * value currently shown. The editors report back on three LiveEventBus channels that refresh the
 * views and the intro and interests fields, so the next tap passes the edited value. Interests are
 * handed to the editor as a list but come back as one string joined with '#'.
 */
package com.pelvebex.chat.bambu.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserExtraBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bambu.api.UserInfoApi;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import io.reactivex.observers.DisposableObserver;

/**
 * The user's own profile: nickname, introduction and interests, each row opening its editor.
 */
public class BambuUserInfoAct extends BambuBaseActivity {

    public TextView nickNameView;
    public TextView introView;
    public TextView interestView;
    /**
     * Kept beside the view so the intro editor opens with the stored text. It stays empty until
     * the request or the editor fills it.
     */
    public String intro = "";
    /**
     * Replaced by a fresh ArrayList on every update in this class rather than edited, so a list
     * already handed to the interest editor is not changed here afterwards.
     */
    public List<String> interests = new ArrayList<>();

    public static void launch() {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuUserInfoAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_user_info);
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterText().setText(R.string.bambu_str_user_info_title);
        titleBar.getRightImage().setVisibility(View.GONE);
        titleBar.setListener((view, action, extra) -> {
            if (action == BambuTitleBar.ACTION_BACK) {
                onBackPressed();
            }
        });
        BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
        BambuHeadImageView avatarView = findViewById(R.id.iv_avatar);
        avatarView.setAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        nickNameView = findViewById(R.id.tv_nickname);
        nickNameView.setText(userInfo.getNickName());
        introView = findViewById(R.id.tv_intro);
        interestView = findViewById(R.id.tv_interest);

        // The nickname is read back from the view, because no other copy is kept. The nickname
        // channel also writes straight to that view.
        findViewById(R.id.layout_nickname).setOnClickListener(v -> BambuNicknameAct.launch(nickNameView.getText().toString()));
        findViewById(R.id.layout_intro).setOnClickListener(v -> BambuIntroductionAct.launch(intro));
        findViewById(R.id.layout_interest).setOnClickListener(v -> BambuInterestAct.launch(interests));

        LiveEventBus.get("bb_setting_nick_name_success", String.class).observe(this, nickNameView::setText);
        LiveEventBus.get("bb_setting_introduction_success", String.class).observe(this, this::showIntro);
        // For example, "music#travel" becomes [music, travel] and is shown as "music, travel". An
        // empty or null string gives no interests. The fixed-size list from Arrays.asList is
        // copied by showInterests.
        LiveEventBus.get("bb_setting_interest_success", String.class)
                .observe(this, joined -> showInterests(TextUtils.isEmpty(joined) ? new ArrayList<>() : Arrays.asList(joined.split("#"))));
        loadExtraInfo();
    }

    public final void loadExtraInfo() {
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class).loadExtraInfo(),
                new DisposableObserver<BambuBaseBean<BambuUserExtraBean>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuUserExtraBean> result) {
                        // Data is applied only on success with a non-null body. Success without
                        // data does nothing, and a failure shows the server message as a toast.
                        if (result.responseOk() && result.getData() != null) {
                            showIntro(result.getData().getIntro());
                            showInterests(result.getData().getTopics());
                        } else if (!result.responseOk()) {
                            AppUtils.showToast(result.getMsg());
                        }
                    }

                    // Network errors are ignored, which leaves the intro and interests blank.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showIntro(String intro) {
        // Null is stored as an empty string, so neither the view nor the launched editor receives
        // null.
        this.intro = intro == null ? "" : intro;
        introView.setText(this.intro);
    }

    private void showInterests(List<String> topics) {
        // Copies the given list rather than keeping it. With no topics, TextUtils.join leaves the
        // view blank.
        interests = topics == null ? new ArrayList<>() : new ArrayList<>(topics);
        interestView.setText(TextUtils.join(", ", interests));
    }
}
