/*
 * Shows the home layout; tapping its image asks an enclosing OneKeyTabFragment to go back to its
 * one-key screen, and under any other parent the tap does nothing.
 */
package com.calmeria.purchase.start.frgment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTabFragment;

public class HomeFragment extends BaseTabFragment {


    /**
     * Stays null until the first tap made while the parent is a OneKeyTabFragment.
     */
    OneKeyTabFragment parentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof OneKeyTabFragment) {
                    parentFragment = (OneKeyTabFragment) getParentFragment();
                    parentFragment.backToOnekeyFragment();
                }

            }
        });

        return view;
    }
}
