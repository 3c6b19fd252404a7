/*
 * Keeps the ExpandableListView API, and its two "WithAnimation" methods call the platform's
 * expandGroup and collapseGroup directly. Adapters extend the nested base class and implement
 * getRealChildView and getRealChildrenCount, which the platform reaches through getChildView and
 * getChildrenCount.
 */
package com.calmeria.purchase.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The expandable list of the purchase lists. Its adapters give their children through
 * getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        // Passes true as the platform's animate argument; returns false when the group was already
        // expanded.
        return expandGroup(groupPosition, true);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        // Returns false when the group was already collapsed.
        return collapseGroup(groupPosition);
    }

    /**
     * Subclasses supply only the two abstract methods; the overrides below forward the platform's
     * child queries to them unchanged.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
