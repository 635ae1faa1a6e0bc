/*
 * Loads the match page's initial settings from the server when loadInitMatch is called. The
 * request runs on the IO scheduler and its result arrives on the main thread. A usable reply goes
 * into initMatch. A refused or empty reply puts the server's message into the inherited toast
 * text, and a failed request puts a string resource id into toastRes, so the page has to watch
 * both toast channels. Each request is held in requests until the model is cleared.
 */
package app.chat.bambu.core.feature.match;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuInitMatchVo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CallApi;
import app.ui.fragment.state.StateViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/** The matching page's state: whether matching is open to this user and its price per minute. */
public class BambuMatchViewModel extends StateViewModel {

    /**
     * Set only when the server answers OK and also sends data; in every other case it keeps its
     * last value.
     */
    private final MutableLiveData<BambuInitMatchVo> initMatch = new MutableLiveData<>();
    /**
     * Holds a string resource id, not text, so the observer has to resolve it before showing it.
     */
    private final MutableLiveData<Integer> toastRes = new MutableLiveData<>();
    private final CompositeDisposable requests = new CompositeDisposable();

    public MutableLiveData<BambuInitMatchVo> getInitMatch() {
        return initMatch;
    }

    public MutableLiveData<Integer> getToastRes() {
        return toastRes;
    }

    public void loadInitMatch() {
        requests.add(BambuRetrofitUtil.getRetrofit().create(CallApi.class).matchInit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BambuBaseBean<BambuInitMatchVo>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuInitMatchVo> result) {
                        // A success code with null data counts as a failure, so the server's
                        // message is shown instead.
                        if (result.responseOk() && result.getData() != null) {
                            initMatch.setValue(result.getData());
                        } else {
                            getToastText().setValue(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastRes.setValue(R.string.bambu_str_network_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request, so no callback writes LiveData after the page is
        // gone; unlike dispose, it leaves the container able to take new requests.
        requests.clear();
    }
}
