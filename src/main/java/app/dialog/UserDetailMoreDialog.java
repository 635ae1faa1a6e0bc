/*
 * Offers a bottom sheet of actions on another user, namely unsubscribe, report, block and cancel.
 * It also keeps a static, periodically reloaded copy of blocked users that list screens use to
 * filter out their entries. showMore adapts the sheet's UserDetailActions to the simpler
 * UserDetailListener: unsubscribe and cancel notify and dismiss, and report opens a
 * BlockConfirmDialog and dismisses the sheet. The sheet handles block itself in addToBlacklist,
 * which calls the server through subscribeTo and, on success, updates the local cache, posts an
 * event and shows a BlackDialog whose callback leads into the cancel action. The static helpers
 * reload blackList from CacheStore at most every two seconds and drop matching uids from discover
 * and user-show lists.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.user.BambuViolationUserInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.storage.CacheStore;
import app.bambu.api.UserShowApi;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserDetailMoreDialog extends BottomSheetDialog {

    public UserDetailActions actionCallback;
    /**
     * Boxed id; addToBlacklist calls toString on it, so it must be non-null when block is tapped.
     */
    public Long userId;
    /**
     * Cleared but kept on dismiss, so the sheet can start new requests if shown again.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Epoch milliseconds of the last reload, stored as a double and shared by all callers; the
     * starting 0 makes the first refreshBlackList reload.
     */
    public static double lastRefreshTime = 0;
    /**
     * Static and shared; only refreshBlackList changes its contents.
     */
    public static final List<BambuViolationUserInfo> blackList = new ArrayList<>();

    public interface UserDetailActions {
        void onUnsubscribe();
        void onReport();
        void onCancel();
    }

    /**
     * 显示更多.
     * */
    public static UserDetailMoreDialog showMore(Context context,
                       Long userId,boolean showUnsubscribe,
                       UserDetailListener listener) {
        // listener may be null; each action below checks it before notifying.
        UserDetailMoreDialog dialog = new UserDetailMoreDialog(context,userId,showUnsubscribe);
        dialog.setActionCallback(new UserDetailActions() {
            @Override
            public void onUnsubscribe() {
                if (listener != null) {
                    listener.onUnsubscribed();
                }
                dialog.dismiss();
            }

            @Override
            public void onReport() {
                new BlockConfirmDialog(context, userId, new BlockConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                }).show();
                // The sheet closes right after the confirmation opens; the confirmation keeps its
                // own callback, which still reaches listener.
                dialog.dismiss();

            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    // Cancel reports through onConfirmed, the same method the report confirmation
                    // calls.
                    listener.onConfirmed();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public UserDetailMoreDialog(@NonNull Context context, Long userId, boolean showUnsubscribe) {
        super(context);
        setContentView(R.layout.bambu_lyt_bottom_dialog_user_detail_more);
        this.userId = userId;
        // Hiding the unsubscribe row leaves its click listener in place, but a gone view receives
        // no taps.
        findViewById(R.id.tv_unsubscribe).setVisibility(showUnsubscribe?View.VISIBLE:View.GONE);
        findViewById(R.id.tv_unsubscribe).setOnClickListener(this::onUnsubscribeClicked);
        findViewById(R.id.tv_report).setOnClickListener(this::onReportClicked);
        findViewById(R.id.tv_black).setOnClickListener(this::onBlackClicked);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onUnsubscribeClicked(View view) {
        if (actionCallback != null) {
            actionCallback.onUnsubscribe();
        }
    }

    private void onReportClicked(View view) {
        if (actionCallback != null) {
            actionCallback.onReport();
        }
    }

    private void onBlackClicked(View view) {
        addToBlacklist();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setActionCallback(UserDetailActions callback) {
        this.actionCallback = callback;
    }

    public final void addToBlacklist() {
        // A user already cached as a violation user gets a toast and a closed sheet, with no
        // network call.
        if (CacheStore.findViolationUser(userId.toString()) != null) {
            String text = getContext().getString(R.string.bambu_str_user_has_report_violation);
            AppUtils.showToast(text);
            dismiss();
            return;
        }
        UserShowApi api = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        subscribeTo(api.updateBlackList(userId, 0), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> response) {
                // Drops results that arrive after the sheet is no longer showing.
                if (!isShowing() || getContext() == null) return;
                if (response.responseOk()) {
                    CacheStore.putViolationUser(getUserId(UserDetailMoreDialog.this));
                    LiveEventBus.get("bb_black_list_success")
                            .post(getUserId(UserDetailMoreDialog.this));
                    // The sheet stays open behind BlackDialog; its callback runs cancelAction,
                    // which notifies and dismisses through showMore's wiring, or does nothing if
                    // no action callback is set.
                    new BlackDialog(getContext(), () -> cancelAction()).show();
                } else {
                    int resid = R.string.bambu_str_error_data;
                    NormalDialog.showWithGotIt(getContext(),resid, () -> dismissAfterFailure());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isShowing() || getContext() == null) return;
                int resid = R.string.bambu_str_error_data;
                NormalDialog.showWithGotIt(getContext(),resid, () -> dismissAfterError());
            }

            @Override
            public void onComplete() {

            }

            private void cancelAction() {
                // actionCallback is null after dismiss or when the sheet was not created through
                // showMore.
                if (getActionCallback(UserDetailMoreDialog.this) != null) {
                    getActionCallback(UserDetailMoreDialog.this).onCancel();
                }
            }

            private void dismissAfterFailure() {
                UserDetailMoreDialog.this.dismiss();
            }

            private void dismissAfterError() {
                UserDetailMoreDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing disposes any pending block request, so its observer gets no further events.
        if (subscriptions != null) subscriptions.clear();
        // Dropping the callback makes later cancelAction calls do nothing.
        actionCallback = null;
    }

    /**
     * Each subscriber is added to subscriptions so dismiss can release it.
     */
    public <T> void subscribeTo(Observable<T> flowable, DisposableObserver<T> subscriber) {
        // Work runs on the io scheduler and results arrive on the main thread; retry(2) allows up
        // to three attempts before onError.
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(subscriber);
        subscriptions.add(subscriber);
    }

    public static Long getUserId(UserDetailMoreDialog dialog) {
        return dialog.userId;
    }

    public static UserDetailActions getActionCallback(UserDetailMoreDialog dialog) {
        return dialog.actionCallback;
    }

    public interface UserDetailListener {
        void onConfirmed();
        void onUnsubscribed();
    }

    public static void showBlockedNotice(Context context, Long userId,NormalDialog.ClickListener listener) {
        // String.valueOf turns a null userId into "null", which is looked up like any other key.
        BambuViolationUserInfo userInfo = CacheStore.findViolationUser(String.valueOf(userId));
        // When the user is not cached, no notice appears and listener is not called.
        if (userInfo != null) {
            String text = blackListGoneMessage(context);
            NormalDialog.showMessageText(context, text,()->listener.onClick());
        }
    }

    public static List<BambuDiscoverBean> filterDiscover(List<BambuDiscoverBean> discoverList) {
        // Reloads first so the filter sees recent blocks; this happens at most every two seconds.
        refreshBlackList();
        if (AppUtils.isEmpty(blackList) ||  AppUtils.isEmpty(discoverList)) {
            // The input list itself is returned, not a copy, when there is nothing to filter.
            return discoverList;
        }
        // Otherwise a new list is built and the input list is left unchanged.
        List<BambuDiscoverBean> resultList = new ArrayList<>();
        int size = discoverList.size();
        for (int i = 0;i < size;i++) {
            BambuDiscoverBean item = discoverList.get(i);
            if (!isBlocked(item.getUid())) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public static List<BambuUserShow> filterUserShows(List<BambuUserShow> showList) {
        refreshBlackList();
        if (AppUtils.isEmpty(blackList) ||  AppUtils.isEmpty(showList)) {
            return showList;
        }
        List<BambuUserShow> resultList = new ArrayList<>();
        int size = showList.size();
        for (int i = 0;i < size;i++) {
            BambuUserShow show = showList.get(i);
            if (!isBlocked(show.getUid())) {
                resultList.add(show);
            }
        }
        return resultList;
    }

    /**
     * Uses whatever blackList holds without reloading; for example, userId 42 matches an entry
     * whose uid is "42".
     */
    public static boolean isBlocked(Long userId) {
        int size = blackList.size();
        for (int i = 0;i < size;i++) {
            BambuViolationUserInfo info = blackList.get(i);
            if (info.getUid().equals(String.valueOf(userId))) return true;
        }
        return false;
    }

    // Reloads the cached blacklist at most once every two seconds.
    public static synchronized void refreshBlackList() {
        double now = System.currentTimeMillis();
        // For example, with the last reload at 10000, now 11500 differs by 1500 and keeps the
        // list, while now 12001 reloads it.
        if (now - lastRefreshTime > 2000) {
            blackList.clear();
            blackList.addAll(CacheStore.getViolationUsers());
            lastRefreshTime = now;
        }
    }

    public static String blackListGoneMessage(Context context) {
        // Joins the two resource strings with a newline.
        return context.getString(R.string.bambu_str_black_list_gone)+"\n"+context.getString(R.string.bambu_str_black_list_out_tips);
    }
}
