/*
 * Starts the network requests behind the video-home screen. Each method builds the UserShowApi
 * service from the shared Retrofit instance, runs the call on the RxJava io scheduler, delivers
 * results on the Android main thread and hands them to an observer that writes into the caller's
 * LiveData. Nothing is returned, and a null at any step makes the method return before subscribe,
 * so no request is made. The follow and the two list calls retry twice, so up to three attempts
 * run before the observer's onError fires.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorVideoInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.UserShowApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

import java.util.List;

import retrofit2.Retrofit;

public final class UserRepository {
    /**
     * Marks userId as followed using the follow enum's value; the observer posts userId to
     * followData on an ok response and a string-resource id to toastData in every outcome.
     */
    public final void follow(long userId, MutableLiveData<Long> followData, MutableLiveData<Integer> toastData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        UserShowApi service = retrofit.create(UserShowApi.class);
        if (service == null) {
            return;
        }
        Observable<BambuBaseBean<Boolean>> observable = service.setFollow(userId, BambuFollowEnum.FOLLOW.getValue());
        if (observable == null) {
            return;
        }
        // subscribeOn moves the request off the main thread; observeOn then makes the observer's
        // callbacks run on the main thread, where the UI reads the LiveData.
        Observable<BambuBaseBean<Boolean>> observable2 = observable.subscribeOn(Schedulers.io());
        if (observable2 == null) {
            return;
        }
        Observable<BambuBaseBean<Boolean>> observable3 = observable2.observeOn(AndroidSchedulers.mainThread());
        if (observable3 == null) {
            return;
        }
        // retry(2) resubscribes after an error up to twice, so a request that keeps failing makes
        // three attempts before FollowObserver.onError runs.
        Observable<BambuBaseBean<Boolean>> observable4 = observable3.retry(2L);
        if (observable4 == null) {
            return;
        }
        observable4.subscribe(new FollowObserver(toastData, followData, userId));
    }


    /**
     * Requests page 1 with 50 users for the type id; UserShowObserver posts the list, flags a
     * payload without a list through showNotData, and posts 1 to loadingData when the stream ends.
     */
    public final void loadUserShows(String typeId, MutableLiveData<Integer> loadingData, MutableLiveData<List<BambuUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        UserShowApi service = retrofit.create(UserShowApi.class);
        if (service == null) {
            return;
        }
        // Any "id" variant of the type id is sent as plain "id"
        Observable<BambuBaseBean<BambuUserShowResult>> observable = service.loadAnchorList(!StringsKt.startsWith(typeId, "id", false) ? typeId : "id", 1, 50);
        if (observable == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable2 = observable.subscribeOn(Schedulers.io());
        if (observable2 == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable3 = observable2.observeOn(AndroidSchedulers.mainThread());
        if (observable3 == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable4 = observable3.retry(2L);
        if (observable4 == null) {
            return;
        }
        observable4.subscribe(new UserShowObserver(loadingData, listData, showNotData));
    }


    /**
     * Loads active users for a region with no paging; UserListObserver forwards the list and
     * leaves listData unchanged on errors.
     */
    public final void loadRegionUsers(String region, MutableLiveData<List<BambuUserShow>> listData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        UserShowApi service = retrofit.create(UserShowApi.class);
        if (service == null) {
            return;
        }
        // Same prefix rule as loadUserShows: region "id_x" is sent as "id", "en" stays "en", and
        // the check is case-sensitive, so "ID" is sent unchanged.
        Observable<BambuBaseBean<BambuUserShowResult>> observable = service.loadActiveAnchors(!StringsKt.startsWith(region, "id", false) ? region : "id");
        if (observable == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable2 = observable.subscribeOn(Schedulers.io());
        if (observable2 == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable3 = observable2.observeOn(AndroidSchedulers.mainThread());
        if (observable3 == null) {
            return;
        }
        Observable<BambuBaseBean<BambuUserShowResult>> observable4 = observable3.retry(2L);
        if (observable4 == null) {
            return;
        }
        observable4.subscribe(new UserListObserver(listData));
    }

    /**
     * Unlike the other three chains, this one has no retry(2L) step before subscribing.
     */
    public final void loadVideoUrl(long userId, MutableLiveData<String> videoUrlData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        UserShowApi service = retrofit.create(UserShowApi.class);
        if (service == null) {
            return;
        }
        // Fetches video info for userId; VideoUrlObserver posts "userId#url" or an empty string
        // into videoUrlData.
        Observable<BambuBaseBean<BambuAnchorVideoInfo>> observable = service.loadAnchorVideo(userId);
        if (observable == null) {
            return;
        }
        Observable<BambuBaseBean<BambuAnchorVideoInfo>> observable2 = observable.subscribeOn(Schedulers.io());
        if (observable2 == null) {
            return;
        }
        Observable<BambuBaseBean<BambuAnchorVideoInfo>> observable3 = observable2.observeOn(AndroidSchedulers.mainThread());
        if (observable3 == null) {
            return;
        }
        // Without a retry step, a single failed attempt goes straight to VideoUrlObserver.onError,
        // which posts an empty string.
        observable3.subscribe(new VideoUrlObserver(videoUrlData, userId));
    }

}
