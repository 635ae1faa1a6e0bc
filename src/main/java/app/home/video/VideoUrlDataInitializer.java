/*
 * Zero-argument factory for the lazily created String LiveData that receives "userId#url" values
 * or an empty string from VideoUrlObserver.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoUrlDataInitializer extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {
    public static final VideoUrlDataInitializer INSTANCE = new VideoUrlDataInitializer();

    public VideoUrlDataInitializer() {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
    }

    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
