/*
 * Zero-argument factory that the view model's lazy toast delegate calls to create its initially
 * empty Integer LiveData.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToastDataInitializer extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final ToastDataInitializer INSTANCE = new ToastDataInitializer();

    public ToastDataInitializer() {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
