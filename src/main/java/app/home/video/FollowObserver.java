/*
 * Receives the follow request's response and turns it into a string-resource id posted to
 * toastData, plus, on an ok response, the followed user's id posted to followData.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;

public final class FollowObserver extends io.reactivex.observers.DisposableObserver<BambuBaseBean<Boolean>> {
    public final MutableLiveData toastData;
    public final MutableLiveData followData;
    public final long userId;

    public FollowObserver(MutableLiveData toastData, MutableLiveData followData, long userId) {
        this.toastData = toastData;
        this.followData = followData;
        this.userId = userId;
    }

    @Override
    public void onError(Throwable e) {
        // This runs only after the retries set in UserRepository.follow are used up; dispose
        // releases the subscription before the error message is posted.
        dispose();
        toastData.postValue(R.string.bambu_str_error_data);
    }

    @Override
    public void onNext(BambuBaseBean<Boolean> t) {
        if (t.responseOk()) {
            toastData.postValue(R.string.bambu_str_operate_success_tips);
            followData.postValue(userId);
        } else {
            toastData.postValue(R.string.bambu_str_error_data);
        }
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
