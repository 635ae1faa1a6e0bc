/*
 * Runs the account-and-password login screen and the sign-in that follows it. A login click trims
 * and checks both fields, then calls the login API behind a loading dialog; a successful reply
 * stores the auth token, and only then is the common data request made. That request fills the
 * BambuGlobalDataUtil singleton, sets region values on ThemeUtil and initialises the messaging
 * helper. On success it opens BambuMainActivity no sooner than two seconds after this activity was
 * created. The validated text reaches login() through the account and password fields, and both
 * requests' callbacks share loadingDialog.
 */
package com.pelvebex.chat.bambu.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.common.BambuCommonDataBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuLoginParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.CommonApi;
import app.bambu.api.UserInfoApi;
import app.dialog.LoadingDialog;
import app.dialog.NormalDialog;
import app.storage.PrefsStore;
import app.util.MessageTextFormatter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import app.util.asset.AssetCopier;
import app.chat.bambu.utils.RongMessageHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

/**
 * 用户登录页
 */
public class BambuUserSignActivity extends BambuBaseActivity {

    /**
     * Clear icons beside the two inputs; their visibility follows whether the matching field holds
     * any text.
     */
    public ImageView accountCloseView, passwordCloseView;
    public EditText accountEdit, passwordEdit;

    /**
     * Set only by validateAccount and validatePassword, holding the trimmed input that login()
     * sends.
     */
    public String account, password;
    /**
     * Replaced with a new dialog on each requestLogin call, so dismiss calls reach only the latest
     * one.
     */
    public LoadingDialog loadingDialog;
    /**
     * Captured when the instance is constructed, before onCreate; requestUserInfo measures the
     * two-second minimum stay from this moment.
     */
    public final long startTime = System.currentTimeMillis();

    /**
     * 关闭页面
     */
    private void closeActivity(View v) {
        finish();
    }

    private void clearAccount(View v) {
        accountEdit.setText("");
    }

    private void clearPassword(View v) {
        passwordEdit.setText("");
    }

    /**
     * Password is checked before account, so with an empty password the account field is not read
     * at all; an empty field just returns with no message shown.
     */
    private void onLoginClick(View v) {
        if (!validatePassword()) {
            return;
        }
        if (!validateAccount()) {
            return;
        }
        login();
    }


    /**
     * Starts from the application context, which is not an Activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK here.
     */
    public static void startSignActivity() {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuUserSignActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads the account and password fields, so it relies on both validate methods having
     * succeeded first, as onLoginClick ensures.
     */
    public final void login() {
        BambuLoginParams loginParams = new BambuLoginParams();
        loginParams.setSource(3);
        loginParams.setNickName(account);
        loginParams.setPassword(password);
        loginParams.setLang(AppUtils.getLanguage());
        loginParams.setToken("bambu");
        requestLogin(loginParams);
    }

    /**
     * 验证账号
     */
    public final boolean validateAccount() {
        // Trimming means input of only spaces counts as empty; for example "  " fails while " bob
        // " is stored as "bob".
        String etAccount = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(etAccount)) {
            return false;
        }
        account = etAccount;
        return true;
    }

    /**
     * 验证密码
     */
    public final boolean validatePassword() {
        String etPassword = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(etPassword)) {
            return false;
        }
        password = etPassword;
        return true;
    }

    /**
     * 清除登录凭证并关闭页面
     */
    public final void logoutAndFinish() {
        // Used as the dismiss action of the failure dialogs, so any stored token, such as one
        // saved by a login whose user data then failed, is cleared before the page closes.
        PrefsStore.clearAuthToken();
        finish();
    }

    /**
     * Dereferences the four view fields, so it must run after onCreate has looked them up. The
     * watchers toggle each clear icon on every edit; an empty field hides it with GONE, so it
     * takes no layout space.
     */
    public final void setupListeners() {
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    accountCloseView.setVisibility(View.VISIBLE);
                } else {
                    accountCloseView.setVisibility(View.GONE);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordCloseView.setVisibility(View.VISIBLE);
                } else {
                    passwordCloseView.setVisibility(View.GONE);
                }
            }
        });

        accountCloseView.setOnClickListener(v -> clearAccount(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> closeActivity(v));
        findViewById(R.id.btn_login).setOnClickListener(v -> onLoginClick(v));
        passwordCloseView.setOnClickListener(v -> clearPassword(v));
    }

    public final void initRongCloud(String rongAppKey) {
        // An empty or null key skips initialisation entirely, leaving the messaging helper as it
        // was.
        if (TextUtils.isEmpty(rongAppKey)) {
            return;
        }
        RongMessageHelper.init(BambuApp.appContext, rongAppKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_user_sign);
        accountCloseView = findViewById(R.id.iv_account_close);
        passwordCloseView = findViewById(R.id.iv_pwd_close);
        accountEdit = findViewById(R.id.edit_account);
        passwordEdit = findViewById(R.id.edit_pwd);

        // Called last because the listeners need the views found just above.
        setupListeners();
    }

    /**
     * 请求用户数据
     */
    public final void requestUserInfo() {
        // Runs only from requestLogin's onComplete after a token was stored; the loading dialog
        // from requestLogin stays up until this request's onComplete.
        String language = AppUtils.getLanguage();
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(CommonApi.class).loadBasicData(language), new DisposableObserver<BambuBaseBean<BambuCommonDataBean>>() {
            // Starts true, so only an error reply other than TOKEN_INVALID, or a transport error,
            // makes onComplete take the failure branch.
            public boolean isSuccess = true;

            @Override
            public void onNext(BambuBaseBean<BambuCommonDataBean> data) {
                if (data.responseOk()) {
                    BambuCommonDataBean commonData = data.getData();
                    BambuUserInfo userInfo = commonData.getUserInfo();
                    String region = commonData.getCountryInfo().getRegion();
                    // Region values are set before the data is stored globally, and the messaging
                    // helper is initialised last from the same basic data.
                    applyRegionConfig(region, commonData.getBasicData());
                    BambuGlobalDataUtil.getInstance().setProductInfo(commonData.getProductInfo());
                    BambuGlobalDataUtil.getInstance().setUserInfo(userInfo);
                    BambuGlobalDataUtil.getInstance().setBasicData(commonData.getBasicData());
                    BambuGlobalDataUtil.getInstance().setCountryInfo(commonData.getCountryInfo());
                    BambuGlobalDataUtil.getInstance().setGifts(commonData.getGifts());
                    BambuGlobalDataUtil.getInstance().setBanners(commonData.getBanners());
                    MessageTextFormatter.init();
                    initRongCloud(commonData.getBasicData().getRongAppKey());
                } else {
                    // A TOKEN_INVALID reply shows no toast and leaves isSuccess true.
                    if (data.getCode() != BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        isSuccess = false;
                        AppUtils.showToast(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                isSuccess = false;
                onComplete();
            }

            @Override
            public void onComplete() {
                // Runs whatever the outcome (onError hands on to it). This is where the loading
                // dialog created in requestLogin gets dismissed.
                AssetCopier.copySvgaFromAssets();
                AppUtils.dismissDialog(loadingDialog);
                if (isSuccess) {
                    // 登录页至少停留 2 秒后再进入主页
                    long endTime = System.currentTimeMillis();
                    // For example, if this runs 500 ms after startTime, diff is 1500 and the timer
                    // waits 1.5 s; after 3000 ms diff is -1000 and Math.max makes the wait 0.
                    long diff = 2000 - (endTime - startTime);
                    // Observable.timer emits on a background scheduler, so observeOn moves the
                    // callback to the main thread, where startActivity and finish must run.
                    Disposable timer = Observable.timer(Math.max(diff, 0), TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                Intent intent = new Intent(BambuUserSignActivity.this, BambuMainActivity.class);
                                startActivity(intent);
                                finish();
                                LiveEventBus.get("bb_login_success_close").post("finish");
                            });
                    // Kept in the base class's compositeDisposable so the timer is held with this
                    // activity's other disposables.
                    compositeDisposable.add(timer);
                } else {
                    // Dismissing this dialog clears the stored token and closes the page.
                    NormalDialog.showWithGotIt(BambuUserSignActivity.this, R.string.bambu_str_login_error, () -> logoutAndFinish());
                }
            }
        });
    }

    /**
     * 请求登录
     */
    public final void requestLogin(BambuLoginParams bambuLoginParams) {
        // A new dialog is created per login request. requestUserInfo's onComplete dismisses it, or
        // this request's own failure.
        loadingDialog = new LoadingDialog(BambuUserSignActivity.this);
        loadingDialog.show();
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(UserInfoApi.class).login(bambuLoginParams), new DisposableObserver<BambuBaseBean<BambuAuthToken>>() {
            // Defaults to false, so if onNext never runs, onComplete treats the login as failed
            // and only dismisses the dialog.
            public boolean isSuccess;

            @Override
            public void onNext(BambuBaseBean<BambuAuthToken> data) {
                // Any non-OK reply leaves isSuccess false; only the two codes below show a dialog,
                // and others just end with the dialog dismissed in onComplete.
                isSuccess = data.responseOk();
                if (data.responseOk()) {
                    BambuAuthToken token = data.getData();
                    // An OK reply with null data stores nothing; onComplete checks the store
                    // itself, not only isSuccess, before moving on.
                    if (token != null) {
                        PrefsStore.saveAuthToken(token);
                    }
                } else {
                    if (data.getCode() == BambuErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                        NormalDialog.showMessageText(BambuUserSignActivity.this, BambuErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(), () -> logoutAndFinish());
                    } else if (data.getCode() == BambuErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
                        NormalDialog.showWithGotIt(BambuUserSignActivity.this, R.string.bambu_str_account_login_error_tips, () -> logoutAndFinish());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava a transport error ends the stream without onComplete, so the dialog is
                // dismissed here rather than there.
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.bambu_str_network_error);
            }

            @Override
            public void onComplete() {
                // Loads user data only when this login succeeded and a token is stored; else the
                // loading dialog goes.
                if (isSuccess && PrefsStore.getAuthToken() != null) {
                    requestUserInfo();
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * 应用区域相关配置（区域编码与 WhatsApp 信息）
     */
    public final void applyRegionConfig(String region, BambuBasicData basicData) {
        // region must not be null, since a switch on a null String throws NullPointerException.
        // Any code not listed, including upper-case forms like "TR", falls to the default values.
        switch (region) {
            case "tr":
                ThemeUtil.regionCode = "100007";
                ThemeUtil.whatsApp = basicData.getWhatsAppTr();
                break;
            case "ar":
                ThemeUtil.regionCode = "100008";
                ThemeUtil.whatsApp = basicData.getWhatsAppAr();
                break;
            case "in":
                ThemeUtil.regionCode = "100005";
                ThemeUtil.whatsApp = basicData.getWhatsAppIn();
                break;
            case "id":
                ThemeUtil.regionCode = "100006";
                ThemeUtil.whatsApp = basicData.getWhatsAppId();
                break;
            case "es":
                ThemeUtil.regionCode = "100010";
                ThemeUtil.whatsApp = basicData.getWhatsAppEs();
                break;
            default:
                ThemeUtil.regionCode = "100002";
                ThemeUtil.whatsApp = basicData.getWhatsAppAll();
                break;
        }
    }
}
