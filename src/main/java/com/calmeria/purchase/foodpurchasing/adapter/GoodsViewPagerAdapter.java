package com.calmeria.purchase.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The goods pages of the hall, one fragment per first-level category. The hall builds a new adapter
 * with new fragments on the same child FragmentManager whenever the category list is reloaded; a
 * state adapter removes the pages of the old adapter instead of re-attaching them by tag.
 */
public class GoodsViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public GoodsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
