/*
 * Turns the paged user-show response into LiveData updates: the list when present, true on
 * showNotData when the payload has no list, and 1 on loadingData once the stream ends by
 * completion or error.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;

public final class UserShowObserver extends io.reactivex.observers.DisposableObserver<BambuBaseBean<BambuUserShowResult>> {
    public final MutableLiveData loadingData;
    public final MutableLiveData listData;
    public final MutableLiveData showNotData;

    public UserShowObserver(MutableLiveData loadingData, MutableLiveData listData, MutableLiveData showNotData) {
        this.loadingData = loadingData;
        this.listData = listData;
        this.showNotData = showNotData;
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        // Posting 1 here as well as in onComplete means the loading signal fires whether or not
        // the request succeeded.
        loadingData.postValue(1);
    }

    @Override
    public void onNext(BambuBaseBean<BambuUserShowResult> t) {
        BambuUserShowResult data = t.getData();
        // A null payload posts neither a list nor the flag.
        if (data != null) {
            if (data.getUserShows() != null) {
                listData.postValue(data.getUserShows());
            } else {
                showNotData.postValue(true);
            }
        }
    }

    @Override
    public void onComplete() {
        dispose();
        loadingData.postValue(1);
    }

}
