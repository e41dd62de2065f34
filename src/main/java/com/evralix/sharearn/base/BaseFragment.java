/*
 * Base for the tab fragments. It inflates the subclass layout, binds its annotated views with
 * ButterKnife, runs a fixed series of empty hooks that subclasses override, and releases the
 * bindings when the view is destroyed. Subclasses also get the shared preferences and the account
 * manager as ready-made fields.
 */
package com.evralix.sharearn.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.sharearn.acc.model.AccountMgr;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab fragments. onCreateView inflates getLayoutId(), binds the views and calls the
 * hooks: first those that read state, then those that set up views, then onLoadData().
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Both fields are fetched once, when the fragment object is constructed, not each time its
     * view is created.
     */
    protected SharedPreferences gPref = BaseApplication.prefs();
    protected AccountMgr accMgr = AccountMgr.getInstance();
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before every hook, so bound view fields are already set when the hooks
        // run. getView() still returns null until this method returns, so the hooks should use the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        onCreateView(savedInstanceState);
        onInit(savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        initViews();
        onInitView();
        initData();
        onLoadData();
        return view;
    }

    /**
     * Subclasses return the layout resource that onCreateView inflates.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void onInitView() {
    }

    protected void initData() {
    }

    protected void onLoadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView harmless, since an Unbinder throws
        // when it is unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
