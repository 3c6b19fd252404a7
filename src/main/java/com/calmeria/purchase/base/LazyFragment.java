package com.calmeria.purchase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A ViewPager page that builds its view only when it is first shown. Subclasses build it in
 * onCreateViewLazy with setContentView; onFragmentStartLazy runs each time the page becomes
 * visible (after the build), onPauseLazy when the host pauses after the build.
 */
public class LazyFragment extends BaseFragment {

    protected View contentView;
    protected LayoutInflater inflater;
    private ViewGroup container;
    /** Placeholder returned while the page is not yet shown; the real view goes into it. */
    private FrameLayout layout;
    private Bundle savedInstanceState;
    private boolean isInit = false;
    private boolean isStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        if (getUserVisibleHint()) {
            onCreateViewLazy(savedInstanceState);
            isInit = true;
        } else {
            layout = new FrameLayout(getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = layout;
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && contentView != null) {
            onCreateViewLazy(savedInstanceState);
            isInit = true;
        }
        if (isInit && contentView != null) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser) {
                isStart = false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStart = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is built from scratch the next time the page is shown.
        contentView = null;
        layout = null;
        isInit = false;
        isStart = false;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onPauseLazy() {
    }

    /**
     * Inflates the page's layout: into the placeholder when the page was deferred, else as the
     * fragment's view.
     */
    public void setContentView(int layoutResID) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(inflater.inflate(layoutResID, layout, false));
        } else {
            contentView = inflater.inflate(layoutResID, container, false);
        }
    }
}
