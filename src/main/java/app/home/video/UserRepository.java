package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorVideoInfo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.api.HomeApi;

import h.b.f_2;

import j.a0.n_2;

import java.util.List;

import retrofit2.Retrofit;

public final class UserRepository {
    /**
     * Always sends the FOLLOW value; this method has no unfollow path. If any step returns null,
     * the method returns silently, so neither followData nor toastData is posted.
     */
    public final void follow(long userId, MutableLiveData<Long> followData, MutableLiveData<Integer> toastData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        // A new service proxy is created from the shared Retrofit on every call.
        HomeApi service = retrofit.create(HomeApi.class);
        if (service == null) {
            return;
        }
        f_2<BambuBaseBean<Boolean>> observable = service.followUser(userId, BambuFollowEnum.FOLLOW.getValue());
        if (observable == null) {
            return;
        }
        f_2<BambuBaseBean<Boolean>> observable2 = observable.q(h.b.r.a.b());
        if (observable2 == null) {
            return;
        }
        f_2<BambuBaseBean<Boolean>> observable3 = observable2.g(h.b.k.b.a.a());
        if (observable3 == null) {
            return;
        }
        f_2<BambuBaseBean<Boolean>> observable4 = observable3.i(2L);
        if (observable4 == null) {
            return;
        }
        observable4.a(new FollowObserver(toastData, followData, userId));
    }


    /**
     * If any step returns null, no observer is attached, so loadingData never receives the 1 that
     * marks the end of a load.
     */
    public final void loadUserShows(String typeId, MutableLiveData<Integer> loadingData, MutableLiveData<List<BambuUserShow>> listData, MutableLiveData<Boolean> showNotData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        HomeApi service = retrofit.create(HomeApi.class);
        if (service == null) {
            return;
        }
        // Any "id" variant of the type id is sent as plain "id"
        f_2<BambuBaseBean<BambuUserShowResult>> observable = service.getUserShows(!n_2.y(typeId, "id", false, 2, null) ? typeId : "id", 1, 50);
        if (observable == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable2 = observable.q(h.b.r.a.b());
        if (observable2 == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable3 = observable2.g(h.b.k.b.a.a());
        if (observable3 == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable4 = observable3.i(2L);
        if (observable4 == null) {
            return;
        }
        observable4.a(new UserShowObserver(loadingData, listData, showNotData));
    }


    /**
     * Errors and a null data object post nothing here. A null list is posted as null.
     */
    public final void loadRegionUsers(String region, MutableLiveData<List<BambuUserShow>> listData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        HomeApi service = retrofit.create(HomeApi.class);
        if (service == null) {
            return;
        }
        // Applies the same "id" substitution as loadUserShows, here to the region.
        f_2<BambuBaseBean<BambuUserShowResult>> observable = service.getRegionUserShows(!n_2.y(region, "id", false, 2, null) ? region : "id");
        if (observable == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable2 = observable.q(h.b.r.a.b());
        if (observable2 == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable3 = observable2.g(h.b.k.b.a.a());
        if (observable3 == null) {
            return;
        }
        f_2<BambuBaseBean<BambuUserShowResult>> observable4 = observable3.i(2L);
        if (observable4 == null) {
            return;
        }
        observable4.a(new UserListObserver(listData));
    }

    /**
     * Unlike the other three chains, this one has no i(2L) step before subscribing.
     */
    public final void loadVideoUrl(long userId, MutableLiveData<String> videoUrlData) {
        Retrofit retrofit = BambuRetrofitUtil.getRetrofit();
        if (retrofit == null) {
            return;
        }
        HomeApi service = retrofit.create(HomeApi.class);
        if (service == null) {
            return;
        }
        f_2<BambuBaseBean<BambuAnchorVideoInfo>> observable = service.getAnchorVideo(userId);
        if (observable == null) {
            return;
        }
        f_2<BambuBaseBean<BambuAnchorVideoInfo>> observable2 = observable.q(h.b.r.a.b());
        if (observable2 == null) {
            return;
        }
        f_2<BambuBaseBean<BambuAnchorVideoInfo>> observable3 = observable2.g(h.b.k.b.a.a());
        if (observable3 == null) {
            return;
        }
        observable3.a(new VideoUrlObserver(videoUrlData, userId));
    }

}
