/*
 * Each helper builds its Intent or a fresh BaseCompat from getActivity(), so they are meant to be
 * called only while the fragment is attached to its activity, where the activity then does the
 * opening or the drawing.
 */
package com.calmeria.purchase.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calmeria.purchase.uitls.BaseCompat;

/**
 * Base of the app's fragments: shortcuts for starting screens and compound images.
 */
public class BaseFragment extends Fragment {

    /**
     * Opens cls with an intent that carries no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Opens cls with bundle as the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle just leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int size) {
        new BaseCompat(getActivity()).setDrawableLeft(view, resId, padding, size);
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int width, int height) {
        new BaseCompat(getActivity()).setDrawableLeft(view, resId, padding, width, height);
    }
}
