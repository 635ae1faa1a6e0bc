/*
 * Edits the user's chat interests. launch passes the current interests as an extra, and onCreate
 * keeps them as the baseline. One checkable item is built per entry in the string-array resource,
 * with icon and color cycling every four positions. Each toggle calls refreshSaveState, which
 * joins the checked interests with "#" and enables save only when that string is non-empty and
 * differs from the baseline joined the same way. Saving sends the joined string as the CHAT_TOPIC
 * preference; on success it posts that string on the event bus and finishes.
 */
package com.pelvebex.chat.bambu.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuPreferenceEnum;
import com.pelvebex.chat.bambu.bb_model.user.BambuSettingInterest;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import app.chat.bambu.core.ui.item.InterestBinder;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.MultiTypeAdapter;

public class BambuInterestAct extends BambuBaseActivity {
    //全局参数记录
    public ArrayList<String> oldInterestList;
    /**
     * Holds only BambuSettingInterest items, built in setupList; collectSelectedInterests relies
     * on that when it casts the list.
     */
    public MultiTypeAdapter adapter;
    /**
     * The title bar's right text, which acts as the save button; setSaveEnabled changes its color
     * and enabled state together.
     */
    public TextView saveView;

    private void onTitleBarAction(View view, int action, String value) {
        if (action == BambuTitleBar.ACTION_BACK) {
            confirmExit();
        } else if (action == BambuTitleBar.ACTION_RIGHT_TEXT) {
            saveInterests();
        }
    }

    public static void launch(List<String> list) {
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        ArrayList<String> arrayList = new ArrayList<>(list);
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuInterestAct.class)
                .putStringArrayListExtra("bambu_key_interest", arrayList).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Lays the interest tags out in rows that wrap, aligned to the start.
     */
    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    /**
     * Joins the baseline with "#" and drops the trailing separator: ["music","travel"] becomes
     * "music#travel", and an empty list becomes "". The result is changed when this differs from
     * the given string.
     */
    public final boolean isChanged(String interest) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.oldInterestList.size(); i++) {
            builder.append(this.oldInterestList.get(i));
            builder.append("#");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return !builder.toString().equals(interest);
    }

    public final void refreshSaveState() {
        String interest = collectSelectedInterests();
        // An empty selection keeps save disabled even when it differs from the baseline.
        boolean can = TextUtils.isEmpty(interest) ? false : isChanged(interest);
        setSaveEnabled(can);
    }

    /**
     * Joins the checked interests in adapter order, that is, in resource-array order, using the
     * same "#" format as isChanged.
     */
    public final String collectSelectedInterests() {
        List modelList = adapter.getItems();
        StringBuilder builder = new StringBuilder();
        for (BambuSettingInterest interest : (List<BambuSettingInterest>) modelList) {
            if (interest.isCheck()) {
                builder.append(interest.getInterest());
                builder.append("#");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Picks a color by pos % 4: for example pos 6 gives 2, which is colorAccent. A negative pos
     * gives a negative remainder and falls through to the grey color.
     */
    public final int getColorForIndex(int pos) {
        int value = pos % 4;
        if (value == 0) {
            return R.color.bambuColorYellow;
        }
        if (value == 1) {
            return R.color.bambuColorPurpleMale;
        }
        if (value == 2) {
            return R.color.colorAccent;
        }
        if (value != 3) {
            return R.color.bambuColorTv999999;
        }
        return R.color.bambuColorPinkFemale;
    }

    /**
     * Picks the unselected icon by pos % 4: for example pos 5 gives 1, which is label_01. A
     * negative pos keeps the label_01 default.
     */
    public final int getIconForIndex(int pos) {
        int value = pos % 4;
        int resourceId = R.drawable.bambu_my_favorite_label_01_no;
        if (value == 0) {
            resourceId = R.drawable.bambu_my_favorite_label_05_no;
        } else if (value == 1) {
            resourceId = R.drawable.bambu_my_favorite_label_01_no;
        } else if (value == 2) {
            resourceId = R.drawable.bambu_my_favorite_label_02_no;
        } else if (value == 3) {
            resourceId = R.drawable.bambu_my_favorite_label_04_no;
        }

        return resourceId;
    }

    public final void setSaveEnabled(boolean enabled) {
        saveView.setTextColor(getResources().getColor(
                enabled ? R.color.bambuColorTv333333 : R.color.bambuColorTv40333333));
        saveView.setEnabled(enabled);
    }

    /**
     * With no change, goes straight back. Otherwise it builds a dialog whose positive button
     * discards and goes back and whose negative button saves.
     */
    public final void confirmExit() {
        boolean isChanged = isChanged(collectSelectedInterests());
        if (!isChanged) {
            onBackPressed();
            return;
        }

        NormalDialog dialog = NormalDialog.create(this);
        dialog.setTitleRes(R.string.bambu_str_content_is_dif_title);
        dialog.setMessageRes(R.string.bambu_str_content_is_dif_content);
        dialog.setPositiveRes(R.string.bambu_str_content_is_dif_pos);
        dialog.setPositiveListener(this::onBackPressed);
        dialog.setNegativeRes(R.string.bambu_str_setting_save);
        dialog.setNegativeListener(() -> saveInterests());
    }

    public final void setupList() {
        // The resource array sets both the items and their order, and the index picks each item's
        // icon and color.
        String[] resInterests = this.getResources().getStringArray(R.array.bambu_str_interest_list);
        ArrayList<BambuSettingInterest> modelList = new ArrayList<BambuSettingInterest>();
        for (int position = 0; position < resInterests.length; position++) {
            String interest = resInterests[position];
            BambuSettingInterest bean = new BambuSettingInterest();
            bean.setNormalIcon(getIconForIndex(position));

            bean.setNormalColor(getColorForIndex(position));

            bean.setInterest(interest);
            // Exact string match against the baseline; baseline entries missing from the array get
            // no item but still take part in isChanged.
            bean.setCheck(oldInterestList.contains(interest));
            modelList.add(bean);
        }

        adapter = new MultiTypeAdapter(modelList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter.register(BambuSettingInterest.class,
                new InterestBinder(() -> refreshSaveState()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(this));
    }

    public final void saveInterests() {
        String newInterest = collectSelectedInterests();
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        String prefName = BambuPreferenceEnum.CHAT_TOPIC.getName();
        // The loading dialog is dismissed in onError or onComplete; a response that is not OK only
        // shows its message and leaves the screen open.
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(CommonApi.class).savePref(prefName, newInterest), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(dialog);
            }

            @Override
            public void onNext(BambuBaseBean<Boolean> bambuBaseBean) {
                if (bambuBaseBean.responseOk()) {
                    AppUtils.showToast(R.string.bambu_str_setting_success_tips);
                    // Posts the joined string so other screens can pick up the new interests.
                    LiveEventBus.get("bb_setting_interest_success").post(newInterest);
                    finish();
                    return;
                }
                AppUtils.showToast(bambuBaseBean.getMsg());
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_setting_interest);
        // Must be set before setupList, which reads it to mark the initial checks.
        oldInterestList = getIntent().getStringArrayListExtra("bambu_key_interest");
        setupList();
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((view, action, extra) -> onTitleBarAction(view, action, extra));
        this.saveView = titleBar.getRightText();
        // Starts disabled, since the initial selection equals the baseline.
        setSaveEnabled(false);
    }

}
