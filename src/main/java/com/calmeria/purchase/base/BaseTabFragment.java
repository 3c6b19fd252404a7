package com.calmeria.purchase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs and their child pages: subclasses build their view once, in
 * onCreateView(inflater, container); it is kept in view (null until built) and shown again when
 * the tab host re-attaches the fragment, so what the subclass sets up there (bindings, EventBus
 * registration undone in onDestroy) happens once per fragment.
 */
public abstract class BaseTabFragment extends BaseFragment {

    protected View view;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = onCreateView(inflater, container);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
