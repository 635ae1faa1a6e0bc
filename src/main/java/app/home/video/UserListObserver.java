/*
 * Observer for the region user request that forwards the returned user-show list, or null when the
 * payload has no list, to listData.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;

import java.util.List;

public final class UserListObserver extends io.reactivex.observers.DisposableObserver<BambuBaseBean<BambuUserShowResult>> {
    public final MutableLiveData listData;

    public UserListObserver(MutableLiveData listData) {
        this.listData = listData;
    }

    @Override
    public void onError(Throwable e) {
        // Errors post nothing, so listData keeps whatever list it held before.
        dispose();
    }

    @Override
    public void onNext(BambuBaseBean<BambuUserShowResult> t) {
        BambuUserShowResult data = t.getData();
        // A response without a data payload posts nothing at all, unlike a payload whose list is
        // missing.
        if (data == null) return;
        List<BambuUserShow> userShows = data.getUserShows();
        if (userShows != null)
            listData.postValue(data.getUserShows());
        else
            listData.postValue(null);
    }


    @Override
    public void onComplete() {
        dispose();
    }
}
