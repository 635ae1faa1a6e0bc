package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class CountDataInitializer extends Lambda<MutableLiveData<Integer>> implements kotlin.jvm.functions.Function0<MutableLiveData<Integer>> {
    /**
     * Shared instance. invoke() returns a new MutableLiveData<Integer> each call, null until set.
     */
    public static final CountDataInitializer INSTANCE = new CountDataInitializer();

    public CountDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
