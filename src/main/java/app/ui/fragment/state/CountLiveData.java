package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;

import j.v.c.k_2;

public final class CountLiveData extends k_2<MutableLiveData<Integer>> implements j.v.b.a<MutableLiveData<Integer>> {
    /**
     * Shared instance. b() returns a new MutableLiveData<Integer> each call, null until set.
     */
    public static final CountLiveData INSTANCE = new CountLiveData();

    public CountLiveData() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> b() {
        return new MutableLiveData<>();
    }
}
