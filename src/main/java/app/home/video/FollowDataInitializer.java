/*
 * Zero-argument factory that the view model's lazy follow delegate calls to create the initially
 * empty LiveData that receives followed user ids.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FollowDataInitializer extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final FollowDataInitializer INSTANCE = new FollowDataInitializer();

    public FollowDataInitializer() {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
