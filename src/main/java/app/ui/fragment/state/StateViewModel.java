/*
 * Base ViewModel holding page state as LiveData. title, count, loading, refreshing and empty are
 * Lazy values, so each LiveData is created from its initializer on first access. toastText is
 * created eagerly.
 */
package app.ui.fragment.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class StateViewModel extends ViewModel {

    /**
     * Each field is built from a shared INSTANCE whose invoke() returns a new MutableLiveData.
     */
    public final Lazy title = LazyKt.lazy(TitleDataInitializer.INSTANCE);
    public final Lazy count = LazyKt.lazy(CountDataInitializer.INSTANCE);
    public final Lazy loading = LazyKt.lazy(LoadingDataInitializer.INSTANCE);
    /**
     * refreshing and empty have no typed getter here; callers read them through the Lazy fields.
     */
    public final Lazy refreshing = LazyKt.lazy(RefreshingDataInitializer.INSTANCE);
    public final Lazy empty = LazyKt.lazy(EmptyDataInitializer.INSTANCE);

    public final MutableLiveData<Boolean> getLoading() {
        // The raw cast is needed because Lazy is untyped. kotlin's default lazy is synchronized,
        // so the first call creates the LiveData and every later call returns that same one.
        return (MutableLiveData) loading.getValue();
    }

    public final MutableLiveData<Integer> getCount() {
        return (MutableLiveData) count.getValue();
    }

    public final MutableLiveData<String> getTitle() {
        return (MutableLiveData) title.getValue();
    }

    private final MutableLiveData<String> toastText = new MutableLiveData<>();

    /** Text the page shows as a toast. */
    public final MutableLiveData<String> getToastText() {
        return toastText;
    }
}
