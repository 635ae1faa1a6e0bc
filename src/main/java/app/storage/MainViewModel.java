/*
 * Activity-scoped ViewModel that holds LiveData for an official message and two boolean flags,
 * published through a static field. init must run with the main activity before instance is read.
 * The provider returns the same ViewModel across that activity's configuration changes, and each
 * call to init reassigns the field.
 */
package app.storage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

public class MainViewModel extends ViewModel {

    /**
     * Null until init runs.
     */
    public static MainViewModel instance;

    public static void init(BambuMainActivity activity){
        instance = new ViewModelProvider(
                activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())
        ).get(MainViewModel.class);
    }

    /**
     * Starts with no value, so observers receive nothing until one is set.
     */
    public MutableLiveData<BambuOfficialMessage> officialMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> firstFlag = new MutableLiveData<>();
    public MutableLiveData<Boolean> secondFlag = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFirstFlag() {
        return firstFlag;
    }

    public MutableLiveData<Boolean> getSecondFlag() {
        return secondFlag;
    }

    public MutableLiveData<BambuOfficialMessage> getOfficialMessage(){

        // Only takes effect if the public field has been set to null from outside.
        if (officialMessage == null) officialMessage = new MutableLiveData<>();
        return officialMessage;
    }
}
