/*
 * Working replacement for com.bignerdranch.expandablerecyclerview (expandable RecyclerView
 * adapter), written from the app's callers: the holder of a child row.
 */
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
