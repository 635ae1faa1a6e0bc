/*
 * Holds the blacklist screen's data and runs its two server calls, each fetched on the IO
 * scheduler and delivered on the main thread. loadBlackList posts the result into blackListResult
 * and then marks loadFinished, whether the reply is a success, a server refusal or a network
 * error, so the screen can end its loading state in every case. removeFromBlackList posts the uid
 * into removedUid only after the server accepts it, and the screen then drops that row itself. All
 * requests share one CompositeDisposable, which is disposed when the model is cleared.
 */
package app.chat.core.main.module.user.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListResult;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.UserShowApi;
import app.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The blacklist screen's data: loads the user's blacklist from the server and removes users from it.
 */
public class BlackListViewModel extends ViewModel {

    private final MutableLiveData<BambuBlackListResult> blackListResult = new MutableLiveData<>();
    /**
     * Only ever set to true; it means a load attempt has ended, not that it succeeded.
     */
    private final MutableLiveData<Boolean> loadFinished = new MutableLiveData<>();
    private final MutableLiveData<Long> removedUid = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<BambuBlackListResult> getBlackListResult() {
        return blackListResult;
    }

    public MutableLiveData<Boolean> getLoadFinished() {
        return loadFinished;
    }

    /** Receives the uid once the server has removed it from the blacklist. */
    public MutableLiveData<Long> getRemovedUid() {
        return removedUid;
    }

    public void loadBlackList() {
        disposables.add(api().loadBlackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BambuBaseBean<BambuBlackListResult>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuBlackListResult> response) {
                        // On a refused reply, blackListResult keeps the previous list and the
                        // server's message is shown as a toast.
                        if (response.responseOk()) {
                            blackListResult.setValue(response.getData());
                        } else {
                            AppUtils.showToast(response.getMsg());
                        }
                        loadFinished.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFinished.setValue(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Each call starts its own request, so two calls for the same uid send two requests and can
     * post the uid twice.
     */
    public void removeFromBlackList(long uid) {
        // The observer captures uid and posts it unchanged on success, which tells the screen
        // which row to remove.
        disposables.add(api().updateBlackList(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BambuBaseBean<Boolean>>() {
                    @Override
                    public void onNext(BambuBaseBean<Boolean> response) {
                        if (response.responseOk()) {
                            removedUid.setValue(uid);
                        } else {
                            AppUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Builds a new UserShowApi proxy from the shared Retrofit instance on every call.
     */
    private static UserShowApi api() {
        return BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
    }

    @Override
    protected void onCleared() {
        // dispose cancels pending requests, and any request added to the container afterwards is
        // disposed at once, so the model cannot be reused after this.
        disposables.dispose();
    }
}
