/*
 * Zero-argument factory for the lazily created LiveData that holds the user-show list;
 * loadUserShows and loadRegionUsers both post into this one instance through the view model.
 */
package app.home.video;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class UserListDataInitializer extends Lambda<MutableLiveData<List<? extends BambuUserShow>>> implements Function0<MutableLiveData<List<? extends BambuUserShow>>> {
    public static final UserListDataInitializer INSTANCE = new UserListDataInitializer();

    public UserListDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<? extends BambuUserShow>> invoke() {
        return new MutableLiveData<>();
    }
}
