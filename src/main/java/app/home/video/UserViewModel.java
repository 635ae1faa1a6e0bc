/*
 * Exposes the video-home user data to the UI as lazily created LiveData and forwards each request
 * to one lazily created UserRepository, which writes results back into these same LiveData
 * instances. Callers observe the getters and call follow, loadUserShows, loadRegionUsers or
 * loadVideoUrl; no request method returns a result directly.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;

import app.ui.fragment.state.StateViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

public final class UserViewModel extends StateViewModel {
    /**
     * Each delegate builds its value on the first getValue and returns that same instance
     * afterwards, so observers and the repository share one LiveData of each kind.
     */
    public final Lazy toastData$delegate = LazyKt.lazy(ToastDataInitializer.INSTANCE);
    public final Lazy videoUrlData$delegate = LazyKt.lazy(VideoUrlDataInitializer.INSTANCE);
    public final Lazy followData$delegate = LazyKt.lazy(FollowDataInitializer.INSTANCE);
    public final Lazy repository$delegate = LazyKt.lazy(RepositoryInitializer.INSTANCE);
    public final Lazy userListData$delegate = LazyKt.lazy(UserListDataInitializer.INSTANCE);

    public final void follow(long userId) {
        // The followed id lands in followData, while FollowObserver's string-resource messages go
        // to the LiveData from the inherited getCount.
        getRepository().follow(userId, getFollowData(), getCount());
    }


    public final MutableLiveData<Long> getFollowData() {
        return (MutableLiveData) this.followData$delegate.getValue();
    }

    public final MutableLiveData<List<BambuUserShow>> getUserListData() {
        return (MutableLiveData) this.userListData$delegate.getValue();
    }

    public final MutableLiveData<Integer> getToastData() {
        return (MutableLiveData) this.toastData$delegate.getValue();
    }

    public final UserRepository getRepository() {
        return (UserRepository) this.repository$delegate.getValue();
    }

    public final MutableLiveData<String> getVideoUrlData() {
        return (MutableLiveData) this.videoUrlData$delegate.getValue();
    }

    public final void loadUserShows(String typeId) {
        // By argument order, toastData fills the repository's loading slot and receives 1 when the
        // load ends, and the inherited getLoading fills its no-list flag slot.
        getRepository().loadUserShows(typeId, getToastData(), getUserListData(), getLoading());
    }

    public final void loadRegionUsers(String region) {
        getRepository().loadRegionUsers(region, getUserListData());
    }

    public final void loadVideoUrl(long userId) {
        getRepository().loadVideoUrl(userId, getVideoUrlData());
    }


}
