package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import j.v.c.k_2;

public final class TitleLiveData extends k_2<MutableLiveData<String>> implements j.v.b.a<MutableLiveData<String>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<String> each call, null until set.
     */
    public static final TitleLiveData INSTANCE = new TitleLiveData();

    public TitleLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<String> b() {
        return new MutableLiveData<>();
    }
}
