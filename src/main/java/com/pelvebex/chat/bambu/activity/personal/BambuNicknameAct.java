/*
 * Lets the user edit their nickname: it is launched with the current name as an intent extra and
 * pre-fills an input with it. The input's watcher keeps a clear button, a character counter and
 * the title bar's right text in step with what is typed. Submitting trims the text and rejects
 * empty input. If the name is unchanged it saves locally without a request; otherwise it sends an
 * edit request and saves only when the server accepts it. Saving updates the globally held user
 * info, posts the name on the "bb_setting_nick_name_success" channel and finishes.
 */
package com.pelvebex.chat.bambu.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuUserInfoParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import app.bambu.api.UserInfoApi;
import app.util.BambuGlobalDataUtil;
import app.util.AppUtils;

import net.rx.observer.BaseObserver;

public class BambuNicknameAct extends BambuBaseActivity {

    public TextView rightText;
    public EditText nickInput;
    public ImageView clearButton;
    public TextView countText;
    public String nickName;

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires it when the caller is not an activity.
     */
    public static void launch(String nickName) {
        Context context = BambuApp.appContext;
        Intent intent = new Intent(context, BambuNicknameAct.class)
                .putExtra("bambu_key_nick_name", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The right text submits and back goes through confirmExit, so leaving with edits is never
     * silent; other actions are ignored.
     */
    private void onTitleBarClick(View v, int action, String extra) {
        switch (action) {
            case BambuTitleBar.ACTION_RIGHT_TEXT:
                submitNickName();
                break;

            case BambuTitleBar.ACTION_BACK:
                confirmExit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_setting_nickname);
        // Kept unchanged as the original name, which confirmExit and submitNickName compare the
        // input against.
        nickName = getIntent().getStringExtra("bambu_key_nick_name");
        // 标题栏
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        rightText = titleBar.getRightText();
        titleBar.setListener(this::onTitleBarClick);

        clearButton = findViewById(R.id.iv_rc_status);
        countText = findViewById(R.id.tv_chat_count);
        nickInput = findViewById(R.id.et_input);
        // Only afterTextChanged does work, and it also runs for programmatic changes such as the
        // setText calls below.
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                countText.setText(String.valueOf(s.length()));
                // The right text is only dimmed to 0.4 when empty, not disabled, so submitNickName
                // still has to reject empty input itself.
                if (nickInput.getText() != null && nickInput.getText().toString().length() > 0) {
                    rightText.setAlpha(1.0f);
                    clearButton.setAlpha(0.5f);
                } else {
                    rightText.setAlpha(0.4f);
                }
            }
        });
        // Set after the watcher is registered so the counter, clear button and right text alpha
        // start out matching the pre-filled name.
        nickInput.setText(nickName);
        // Puts the cursor at the end of the name, capped at 15: a 6-character name gives 6, a
        // 20-character name gives 15.
        nickInput.setSelection(Math.min(nickName.length(), 15));
        clearButton.setOnClickListener(this::clearInput);
    }

    /**
     * 清空输入框
     */
    private void clearInput(View v) {
        // Going through setText fires the watcher, which hides the clear button, shows 0 and dims
        // the right text.
        nickInput.setText("");
    }

    /**
     * 确认退出?
     */
    public final void confirmExit() {
        // Compared without trimming, unlike submitNickName, so "Bob " against "Bob" counts as
        // changed here.
        String input = nickInput.getText().toString();
        if (input.equals(nickName)) {
            onBackPressed();
        } else {
            // The positive button leaves without saving and the negative one runs submitNickName.
            NormalDialog dialog = NormalDialog.create(this);
            dialog.setTitleRes(R.string.bambu_str_content_is_dif_title);
            dialog.setMessageRes(R.string.bambu_str_content_is_dif_content);
            dialog.setPositiveRes(R.string.bambu_str_content_is_dif_pos);
            dialog.setPositiveListener(this::onBackPressed);
            dialog.setNegativeRes(R.string.bambu_str_setting_save);
            dialog.setNegativeListener(this::submitNickName);
        }
    }

    /**
     * 提交昵称
     */
    public final void submitNickName() {
        // Trimming first makes whitespace-only input count as empty.
        String input = nickInput.getText().toString().trim();
        if (input.length() <= 0) {
            AppUtils.showToast(R.string.bambu_str_setting_nickname_cannot_empty);
            return;
        }
        // An unchanged name skips the request but still goes through saveNickName, so the user
        // sees the same success toast and the screen closes.
        if (input.equals(nickName)) {
            saveNickName(input);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        BambuUserInfoParams params = new BambuUserInfoParams();
        params.setNickName(input);
        UserInfoApi api = BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class);
        // A response that is not OK is split by code: duplicate name gives a message dialog, an
        // invalid token a re-login dialog, anything else a toast of the server's message. The
        // loading dialog is dismissed in onError or onComplete.
        subscribeRequest(api.editUserInfo(params), new BaseObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onSuccess(BambuBaseBean<Boolean> result) {
                if (result.responseOk()) {
                    saveNickName(input);
                } else if (result.getCode() == BambuErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                    NormalDialog.showMessage(BambuNicknameAct.this, R.string.bambu_str_personal_edit_nickname);
                } else if (result.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuNicknameAct.this);
                } else {
                    AppUtils.showToast(result.getMsg());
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
     * 昵称保存成功
     */
    public final void saveNickName(String nickName) {
        // The parameter shadows the field. The global user info object is modified and then stored
        // back, and the event lets other screens pick up the new name before this one finishes.
        AppUtils.showToast(R.string.bambu_str_setting_success_tips);
        BambuUserInfo userInfo = BambuGlobalDataUtil.getInstance().getUserInfo();
        userInfo.setNickName(nickName);
        BambuGlobalDataUtil.getInstance().setUserInfo(userInfo);
        LiveEventBus.get("bb_setting_nick_name_success").post(nickName);
        finish();
    }
}
