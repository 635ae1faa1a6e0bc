package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class LoadingDataInitializer extends Lambda<MutableLiveData<Boolean>> implements kotlin.jvm.functions.Function0<MutableLiveData<Boolean>> {
    /**
     * Shared instance. invoke() returns a new MutableLiveData<Boolean> each call, null until set.
     */
    public static final LoadingDataInitializer INSTANCE = new LoadingDataInitializer();

    public LoadingDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
