package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

public final class TitleDataInitializer extends Lambda<MutableLiveData<String>> implements kotlin.jvm.functions.Function0<MutableLiveData<String>> {
    /**
     * Shared instance. invoke() returns a new MutableLiveData<String> each call, null until set.
     */
    public static final TitleDataInitializer INSTANCE = new TitleDataInitializer();

    public TitleDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
