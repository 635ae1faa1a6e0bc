/*
 * Converts the video-info response into one String on videoUrlData: the user id and URL joined by
 * '#', or an empty string when the call fails or yields no URL.
 */
package app.home.video;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorVideoInfo;

public final class VideoUrlObserver extends io.reactivex.observers.DisposableObserver<BambuBaseBean<BambuAnchorVideoInfo>> {

    public final long userId;

    public final MutableLiveData videoUrlData;

    public VideoUrlObserver(MutableLiveData videoUrlData, long userId) {
        this.videoUrlData = videoUrlData;
        this.userId = userId;
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        videoUrlData.postValue("");
    }

    @Override
    public void onNext(BambuBaseBean<BambuAnchorVideoInfo> t) {
        // A non-ok status, missing data, or a null or empty URL all fall to the empty-string
        // branch.
        if (t.responseOk() && t.getData() != null && !TextUtils.isEmpty(t.getData().getVideoUrl())) {
            // For userId 42 and URL "v.mp4" this posts "42#v.mp4"; the id prefix ties the URL to
            // the requested user.
            videoUrlData.postValue(userId + "#" + t.getData().getVideoUrl());
        } else {
            videoUrlData.postValue("");
        }
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
