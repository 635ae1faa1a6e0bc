package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import j.v.c.k_2;

public final class EmptyLiveData extends k_2<MutableLiveData<Boolean>> implements j.v.b.a<MutableLiveData<Boolean>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Boolean> each call, null until set.
     */
    public static final EmptyLiveData INSTANCE = new EmptyLiveData();

    public EmptyLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> b() {
        return new MutableLiveData<>();
    }
}
