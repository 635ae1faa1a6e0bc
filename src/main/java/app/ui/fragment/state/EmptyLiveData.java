package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class EmptyLiveData extends Lambda<MutableLiveData<Boolean>> implements kotlin.jvm.functions.Function0<MutableLiveData<Boolean>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Boolean> each call, null until set.
     */
    public static final EmptyLiveData INSTANCE = new EmptyLiveData();

    public EmptyLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
