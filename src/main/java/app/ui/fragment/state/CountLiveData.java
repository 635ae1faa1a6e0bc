package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class CountLiveData extends Lambda<MutableLiveData<Integer>> implements kotlin.jvm.functions.Function0<MutableLiveData<Integer>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Integer> each call, null until set.
     */
    public static final CountLiveData INSTANCE = new CountLiveData();

    public CountLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
