package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import j.v.c.k_2;

public final class LoadingLiveData extends k_2<MutableLiveData<Boolean>> implements j.v.b.a<MutableLiveData<Boolean>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Boolean> each call, null until set.
     */
    public static final LoadingLiveData INSTANCE = new LoadingLiveData();

    public LoadingLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> b() {
        return new MutableLiveData<>();
    }
}
