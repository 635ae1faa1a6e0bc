/*
 * Each request passed to subscribeRequest is subscribed on the io scheduler, observed on the main
 * thread, and held in one CompositeDisposable that onDestroy disposes.
 */
package com.pelvebex.chat.bambu.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's screens: runs requests off the main thread, delivers them on it and disposes
 * them with the screen.
 */
public class BambuBaseActivity extends AppCompatActivity {

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public <T> void subscribeRequest(Observable<T> observable, DisposableObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void closeActivity() {
        finish();
    }

    public <T extends ViewModel> T getActivityViewModel(Class<T> modelClass) {
        // Models come from this activity's store through the application factory, so repeated
        // calls for one class return the same instance while the activity lives.
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so pending callbacks stop first. A request added after
        // this point is disposed as soon as it is added.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
