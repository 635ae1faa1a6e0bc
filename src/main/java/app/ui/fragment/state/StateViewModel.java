package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import j.e_2;
import j.f_2;

public abstract class StateViewModel extends ViewModel {

    /**
     * Each field is built from a shared INSTANCE whose b() returns a new MutableLiveData.
     */
    public final e_2 title = f_2.a(TitleLiveData.INSTANCE);
    public final e_2 count = f_2.a(CountLiveData.INSTANCE);
    public final e_2 loading = f_2.a(LoadingLiveData.INSTANCE);
    public final e_2 refreshing = f_2.a(RefreshingLiveData.INSTANCE);
    public final e_2 empty = f_2.a(EmptyLiveData.INSTANCE);

    public final MutableLiveData<Boolean> getLoading() {
        // Unchecked cast of getValue(); refreshing and empty have no typed getter.
        return (MutableLiveData) loading.getValue();
    }

    public final MutableLiveData<Integer> getCount() {
        return (MutableLiveData) count.getValue();
    }

    public final MutableLiveData<String> getTitle() {
        return (MutableLiveData) title.getValue();
    }
}
