package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import j.v.c.k_2;

public final class RefreshingLiveData extends k_2<MutableLiveData<Boolean>> implements j.v.b.a<MutableLiveData<Boolean>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Boolean> each call, whose value is null
     * until set.
     */
    public static final RefreshingLiveData INSTANCE = new RefreshingLiveData();

    public RefreshingLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> b() {
        return new MutableLiveData<>();
    }
}
