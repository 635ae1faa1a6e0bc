package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class EmptyDataInitializer extends Lambda<MutableLiveData<Boolean>> implements kotlin.jvm.functions.Function0<MutableLiveData<Boolean>> {
    /**
     * Shared instance. invoke() returns a new MutableLiveData<Boolean> each call, null until set.
     */
    public static final EmptyDataInitializer INSTANCE = new EmptyDataInitializer();

    public EmptyDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
