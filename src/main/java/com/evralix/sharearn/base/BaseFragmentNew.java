/*
 * Base for the recommend pages. It keeps the attaching context, then inflates and binds the layout
 * named by the subclass. It runs initData before initWidget, so widgets can be set up from data
 * already prepared, and releases the bindings when the view is destroyed.
 */
package com.evralix.sharearn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the recommend pages: getContentView() is inflated and bound, then initData() (the
 * pages' data, e.g. the home's list of channel pages) and initWidget() run. getTitle() names the
 * page in its pager.
 */
public abstract class BaseFragmentNew extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so mContext is already available to initData and initWidget, which run
        // later inside onCreateView.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initWidget();
        return view;
    }

    protected abstract int getContentView();

    public String getTitle() {
        return "";
    }

    protected void initWidget() {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and cleared so the unbinder is released once for each created view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
