/*
 * Sends two call requests through a Retrofit-built CallApi and reports each outcome through
 * LiveData passed in by the caller: cancelling a call for a group target id, and starting a paid
 * match. Both methods build the same chain. The request runs on the io scheduler, results arrive
 * on the main thread, and failures are retried before an observer posts the outcome. If the
 * Retrofit instance, the API proxy or any chain stage is null, the method returns quietly and no
 * LiveData receives a value. Each observer disposes itself on completion or error, so the caller
 * keeps no handle to the subscription.
 */
package app.call.repo;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallMatchVo;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallTypeEnum;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CallApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public final class CallRepository {

    public final void cancelCall(
            long groupTargetId,
            MutableLiveData<Boolean> cancelCallData,
            MutableLiveData<Integer> toastInt
    ) {

        // Gets the shared Retrofit instance from the util. A null result ends the call with
        // nothing posted, so the caller's LiveData stays unchanged.
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }

        CallApi bambuCallApi = retrofit.create(CallApi.class);
        if (bambuCallApi == null) {
            return;
        }

        Observable<BambuBaseBean<Boolean>> observable = bambuCallApi.cancelCall(groupTargetId);
        if (observable == null) {
            return;
        }

        Observable<BambuBaseBean<Boolean>> disposableObservable =
                observable.subscribeOn(Schedulers.io());

        if (disposableObservable == null) {
            return;
        }

        disposableObservable = disposableObservable.observeOn(AndroidSchedulers.mainThread());

        if (disposableObservable == null) {
            return;
        }

        // retry(2) resubscribes after an error up to two more times, so the request can be sent up
        // to three times. The observer's onError runs only after the third failure.
        disposableObservable = disposableObservable.retry(2);

        if (disposableObservable == null) {
            return;
        }

        // The returned subscription isn't kept; the observer itself is the disposable and ends it
        // in onComplete or onError.
        disposableObservable.subscribe(new CancelCallObserver(cancelCallData, toastInt));

    }


    /**
     * Turns a cancel response into a Boolean on cancelCallData. On any failure it also posts the
     * error string resource id to toastInt.
     */
    public static final class CancelCallObserver extends DisposableObserver<BambuBaseBean<Boolean>> {

        private final MutableLiveData<Boolean> cancelCallData;
        private final MutableLiveData<Integer> toastInt;


        public CancelCallObserver(
                MutableLiveData<Boolean> cancelCallData,
                MutableLiveData<Integer> toastInt
        ) {
            this.cancelCallData = cancelCallData;
            this.toastInt = toastInt;
        }

        @Override
        public void onError(Throwable e) {

            // Disposing here releases the subscription, since no other holder disposes it after an
            // error.
            dispose();
            // postValue delivers asynchronously on the main thread. The toast id is posted before
            // the false result.
            toastInt.postValue(R.string.bambu_str_error_data);
            cancelCallData.postValue(false);

        }

        @Override
        public void onNext(BambuBaseBean<Boolean> t) {

            // Only responseOk() is checked; the Boolean payload in the bean isn't read, so a
            // successful response posts true whatever its data holds.
            if (t.responseOk()) {
                cancelCallData.postValue(true);
            } else {
                toastInt.postValue(R.string.bambu_str_error_data);
                cancelCallData.postValue(false);
            }

        }

        @Override
        public void onComplete() {
            dispose();
        }
    }




    /**
     * Asks the server to start a match of type MATCH_PAID and posts the match data to initMatchVo,
     * or false to showNotData when no usable match comes back.
     */
    public final void loadMatchPaid(
            MutableLiveData<BambuCallMatchVo> initMatchVo,
            MutableLiveData<Boolean> showNotData
    ) {

        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }

        CallApi bambuCallApi = retrofit.create(CallApi.class);
        if (bambuCallApi == null) {
            return;
        }

        Observable<BambuBaseBean<BambuCallMatchVo>> observable =
                bambuCallApi.matchStart(BambuCallTypeEnum.MATCH_PAID.getValue());
        if (observable == null) {
            return;
        }

        Observable<BambuBaseBean<BambuCallMatchVo>> disposableObservable =
                observable.subscribeOn(Schedulers.io());

        if (disposableObservable == null) {
            return;
        }

        disposableObservable = disposableObservable.observeOn(AndroidSchedulers.mainThread());

        if (disposableObservable == null) {
            return;
        }

        disposableObservable = disposableObservable.retry(2);

        if (disposableObservable == null) {
            return;
        }

        disposableObservable.subscribe(new MatchObserver(initMatchVo, showNotData));

    }


    /**
     * Posts a usable match to initMatchVo; every failure path posts false to showNotData. No path
     * in this class posts true.
     */
    public static final class MatchObserver extends DisposableObserver<BambuBaseBean<BambuCallMatchVo>> {

        private final MutableLiveData<BambuCallMatchVo> initMatchVo;
        private final MutableLiveData<Boolean> showNotData;


        public MatchObserver(
                MutableLiveData<BambuCallMatchVo> initMatchVo,
                MutableLiveData<Boolean> showNotData
        ) {
            this.initMatchVo = initMatchVo;
            this.showNotData = showNotData;
        }

        @Override
        public void onError(Throwable e) {

            dispose();

            showNotData.postValue(false);
        }

        @Override
        public void onNext(BambuBaseBean<BambuCallMatchVo> t) {

            if (t.responseOk()) {
                BambuCallMatchVo bambuCallMatchVo = t.getData();

                // A match counts as usable only when the response is ok, data is present and its
                // errorCode is 0. For example, an ok response whose data has errorCode 5 falls to
                // the else branch and posts false.
                if ((bambuCallMatchVo != null)
                        && (bambuCallMatchVo.getErrorCode() == 0)
                ) {
                    // t.getData() is the same object just checked as bambuCallMatchVo.
                    initMatchVo.postValue(t.getData());
                } else {
                    showNotData.postValue(false);
                }

            } else {
                showNotData.postValue(false);
            }

        }

        @Override
        public void onComplete() {
            dispose();
        }
    }

}
