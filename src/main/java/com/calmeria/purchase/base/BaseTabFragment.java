package com.calmeria.purchase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs and their child pages: subclasses build their view in
 * onCreateView(inflater, container), which is kept in view (null until built).
 */
public abstract class BaseTabFragment extends BaseFragment {

    protected View view;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = onCreateView(inflater, container);
        return view;
    }
}
