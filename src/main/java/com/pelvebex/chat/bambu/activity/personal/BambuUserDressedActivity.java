/*
 * Shows the avatar frame screen: the current avatar with its frame and a one-column list of seven
 * frame levels built from the user's total spend, which is fetched from the server. frameList
 * backs dressAdapter. loadDressedInfo refills it with createFrame results, and the
 * AvatarFrameAdapter callback calls wearAvatarFrame. A successful wear stores the frame id
 * globally and posts it on "bb_setting_avatar_frame_success". The activity observes that same
 * channel, so its own post also refreshes the header through updateHeadImage.
 */
package com.pelvebex.chat.bambu.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.decoration.BambuUserDecorationVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuAvatarFrame;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.LoadingDialog;
import app.ui.item.AvatarFrameAdapter;
import app.bambu.api.DecorationApi;
import app.util.BambuGlobalDataUtil;
import app.util.AppUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.rx.observer.BaseObserver;

/**
 * 个人中心 - 装扮中心
 */
public class BambuUserDressedActivity extends BambuBaseActivity {

    /**
     * The same list object is shared with dressAdapter, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called, rather than being replaced.
     */
    public final Items frameList = new Items();
    public DecorationApi avatarApi;
    public MultiTypeAdapter dressAdapter;
    public AvatarFrameAdapter frameAdapter;

    public static void launch() {
        Context context = BambuApp.appContext;
        Intent intent = new Intent(context, BambuUserDressedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the back action is handled; other title bar actions do nothing.
     */
    private void onTitleBarClick(View v, int action, String extra) {
        switch (action) {
            case BambuTitleBar.ACTION_BACK:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_personality_dressed);
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarClick);
        // 设置监听
        LiveEventBus.get("bb_setting_avatar_frame_success", String.class)
                .observe(this, this::updateHeadImage);
        // 初始化RecycleView
        BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
        BambuHeadImageView headView = findViewById(R.id.header_layout);
        // The header starts from the locally held user info, not from the server response.
        headView.setAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        dressAdapter = new MultiTypeAdapter(frameList);
        frameAdapter = new AvatarFrameAdapter(frameId -> {
            BambuUserDressedActivity.this.wearAvatarFrame(frameId);
        });
        // Maps each BambuAvatarFrame item in frameList to frameAdapter for binding.
        dressAdapter.register(BambuAvatarFrame.class, frameAdapter);
        RecyclerView dressedList = findViewById(R.id.recyCle_dressed);
        dressedList.setLayoutManager(createLayoutManager());
        dressedList.setAdapter(dressAdapter);
        // 查询数据
        avatarApi = BambuRetrofitUtil.getRetrofit().create(DecorationApi.class);
        loadDressedInfo();
    }

    /**
     * 更新选中头像框
     */
    private void updateHeadImage(String frameId) {
        BambuHeadImageView headView = findViewById(R.id.header_layout);
        headView.setFrame(frameId);
    }

    public final GridLayoutManager createLayoutManager() {
        // One span, with every item one span wide, lays the frames out as a single vertical
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * 构建头像框
     */
    public final BambuAvatarFrame createFrame(String avatar, int level, Long totalCost) {
        // Level L runs from COST[L-1] to COST[L], so level must be 1 to 7: level 3 spans 58 to
        // 138, and level 7 spans 588 to 588.
        long[] COST = {0, 10, 58, 138, 208, 388, 588, 588};
        BambuAvatarFrame frameVm = new BambuAvatarFrame();
        frameVm.setLV("LV." + level);
        frameVm.setAvatar(avatar);
        // Gives two-digit ids only for single-digit levels, for example level 3 becomes
        // "avatar_frame_03".
        frameVm.setAvatarFrameId("avatar_frame_0" + level);
        frameVm.setCostMin(COST[level - 1]);
        frameVm.setCostMax(COST[level]);
        // Level 1 has minimum 0, so it counts as reached for any non-negative total.
        frameVm.setArrive(totalCost >= frameVm.getCostMin());
        int percent = computePercent(frameVm.getCostMin(), frameVm.getCostMax(), totalCost);
        frameVm.setPercent(percent);
        return frameVm;
    }

    /**
     * 计算百分比
     */
    public final int computePercent(double min, double max, double total) {
        // A total at or above max gives 100, below min gives -1, and otherwise the floored share
        // of the range. For min 58, max 138 and total 100: 42*100/80 = 52.5, so 52. For level 7,
        // min equals max, so the first two checks catch every total and the division is never
        // reached with a zero range.
        if (total >= max) {
            return 100;
        }
        if (total < min) {
            return -1;
        }
        int percent = (int) ((total - min) * 100 / (max - min));
        return percent;
    }

    /**
     * 加载装扮数据
     */
    public final void loadDressedInfo() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Only an OK response updates the spend text and list; any other response leaves the
        // previous list as it was.
        subscribeRequest(avatarApi.loadUserDecoration(), new BaseObserver<BambuBaseBean<BambuUserDecorationVo>>() {
            @Override
            public void onSuccess(BambuBaseBean<BambuUserDecorationVo> result) {
                if (result.responseOk()) {
                    BambuUserDecorationVo infoVo = result.getData();
                    TextView textCost = findViewById(R.id.tv_cost);
                    textCost.setText(getString(R.string.bambu_my_dressed_current_consumption) + ":" + infoVo.getTotalCost() + "$");
                    frameList.clear();
                    // The selection is set before the items are rebuilt, so the single refresh
                    // below draws both together.
                    frameAdapter.setSelectedId(infoVo.getAvatarFrameSelected());
                    // Levels 1 to 7 match the eight entries of the COST table in createFrame.
                    for (int level = 1; level < 8; level++) {
                        frameList.add(createFrame(infoVo.getAvatarUrl(), level, infoVo.getTotalCost()));
                    }
                    dressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 佩带指定头像框
     */
    public final void wearAvatarFrame(final String frameId) {
        // An empty id gets an error toast and no request.
        if (TextUtils.isEmpty(frameId)) {
            AppUtils.showToast(R.string.bambu_str_error_data);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeRequest(avatarApi.updateUserDecoration(frameId), new BaseObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onSuccess(BambuBaseBean<Boolean> result) {
                // Requires both an OK response and a true data flag before storing the id,
                // notifying listeners, moving the selection and redrawing the list.
                if (result.responseOk() && result.getData()) {
                    AppUtils.showToast(R.string.bambu_str_setting_success_tips);
                    BambuGlobalDataUtil.getInstance().setAvatarFrameId(frameId);
                    LiveEventBus.get("bb_setting_avatar_frame_success").post(frameId);
                    frameAdapter.setSelectedId(frameId);
                    dressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

}
