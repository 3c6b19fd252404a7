/*
 * Shows the favourites screen by placing a CollectedHallTabFragment into the layout's container.
 */
package com.calmeria.purchase.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.start.frgment.CollectedHallTabFragment;

/**
 *
 *    我的收藏Activity
 */
public class CollectedHallActivity extends BaseActivity {

    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        CollectedHallTabFragment collectedHallFragment = new CollectedHallTabFragment();

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the one already added, and a second add would stack a copy. A state-loss commit
        // lets the add go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, collectedHallFragment, "我的收藏")
                    .commitAllowingStateLoss();
        }
    }

}
