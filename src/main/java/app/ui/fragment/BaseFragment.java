/*
 * Base for fragments that inflate the layout from getLayoutId, let subclasses wire up views in
 * initView, and run loadData at most once per view lifetime through tryLoadData. onViewCreated
 * sets viewCreated and tries to load. onDestroyView resets both flags and clears the RxJava
 * subscriptions, so a recreated view loads again. getViewModel lazily builds one ViewModelProvider
 * scoped to this fragment.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 初始化view,例如recyclerview/listview 的adapter设置等
     */
    public abstract void initView(View rootView);

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 是否已经加载过数据
     */
    public boolean dataLoaded;

    public ViewModelProvider viewModelProvider = null; //ViewModel集合

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (viewModelProvider == null) {
            // Needs the fragment to be attached, because getActivity() returns null before attach
            // and after detach. The provider is built once and reused for every model class.
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    /**
     * 视图是否已创建
     */
    public volatile boolean viewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params; the fragment manager
        // adds the view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        // clear() disposes the current subscriptions but leaves the container usable, so
        // subscriptions made after the view is recreated are still tracked.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    /**
     * 满足条件时，再去加载数据
     */
    public void tryLoadData() {
        // Any call made before the view exists, or after the first load, does nothing. dataLoaded
        // is set only after loadData returns.
        if (viewCreated && !dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }
}
