/*
 * Edits the user's self-introduction. launch passes the current text, which becomes both the
 * baseline and the initial field content. A text watcher updates the character counter and dims
 * the save text while the field is empty. saveIntro trims the input, rejects empty text with a
 * toast, and treats text equal to the baseline as saved without a request; otherwise it sends the
 * edit-user-info request. Success posts the new text on the event bus and finishes; an invalid
 * token opens the re-login dialog.
 */
package com.pelvebex.chat.bambu.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuUserInfoParams;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.observers.DisposableObserver;

import app.bambu.api.UserInfoApi;
import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import app.util.AppUtils;

public class BambuIntroductionAct extends BambuBaseActivity {
    public EditText inputView;
    public TextView saveView;
    /**
     * Baseline from the intent, used both as the initial field text and for change detection.
     */
    public String initialIntro;
    public TextView countView;

    /**
     * Back goes through confirmExit; the right text saves.
     */
    private void onTitleBarAction(View view, int action, String value) {
        if (action == BambuTitleBar.ACTION_BACK) {
            confirmExit();
        } else if (action == BambuTitleBar.ACTION_RIGHT_TEXT) {
            saveIntro();
        }
    }

    public static void launch(String intro) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuIntroductionAct.class).putExtra("bambu_key_intro", intro).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Compares the untrimmed input: with a baseline of "hi", input "hi " counts as changed here,
     * although saveIntro would trim it and find it unchanged.
     */
    public final void confirmExit() {
        String input = inputView.getText().toString();
        boolean isChanged = !input.equals(initialIntro);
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
        dialog.setNegativeListener(() -> saveIntro());
    }

    public final void saveIntro() {
        String intro = inputView.getText().toString().trim();
        if (intro.length() <= 0) {
            AppUtils.showToast(R.string.bambu_str_setting_nickname_cannot_empty);
            return;
        }

        // Trimmed text equal to the baseline skips the network request and goes straight to the
        // success path.
        if (intro.equals(initialIntro)) {
            onSaveSuccess(intro);
            return;
        }

        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        // Only the intro field is set on the params.
        BambuUserInfoParams params = new BambuUserInfoParams();
        params.setIntro(intro);

        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class).editUserInfo(params), new DisposableObserver<BambuBaseBean<Boolean>>() {

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed here or in onComplete, whichever ends the request.
                AppUtils.dismissDialog(dialog);
            }

            @Override
            public void onNext(BambuBaseBean<Boolean> bambuBaseBean) {
                if (bambuBaseBean.responseOk()) {
                    onSaveSuccess(intro);
                } else if (bambuBaseBean.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(BambuIntroductionAct.this);
                } else {
                    AppUtils.showToast(bambuBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Shared by the unchanged path and the server-success path, so both show the same toast, post
     * the same event and finish.
     */
    public final void onSaveSuccess(String newIntro) {
        AppUtils.showToast(R.string.bambu_str_setting_success_tips);
        LiveEventBus.get("bb_setting_introduction_success").post(newIntro);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bambu_act_setting_introduction);

        this.initialIntro = getIntent().getStringExtra("bambu_key_intro");
        this.saveView = ((BambuTitleBar) findViewById(R.id.title_bar)).getRightText();
        this.countView = findViewById(R.id.tv_chat_count);
        this.inputView = findViewById(R.id.et_input);
        this.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, spaces included.
                countView.setText(String.valueOf(s.length()));
                // Only the alpha changes; save stays clickable, and saveIntro itself rejects empty
                // text.
                if (inputView.getText() == null || inputView.getText().toString().length() <= 0) {
                    saveView.setAlpha(0.4f);
                } else {
                    saveView.setAlpha(1.0f);
                }
            }
        });
        // Set after the watcher is added, so the counter and alpha reflect the initial text;
        // setSelection then puts the cursor at its end.
        this.inputView.setText(this.initialIntro);
        this.inputView.setSelection(this.initialIntro.length());
        ((BambuTitleBar) findViewById(R.id.title_bar)).setListener((view, action, extra) -> onTitleBarAction(view, action, extra));
    }

}
