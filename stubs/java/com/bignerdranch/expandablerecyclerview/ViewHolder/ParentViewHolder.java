/*
 * Working replacement for com.bignerdranch.expandablerecyclerview (expandable RecyclerView
 * adapter), written from the app's callers: the holder of a parent row, which expands and
 * collapses its children. A tap on the row toggles it (onClick), unless a subclass overrides that.
 */
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told by the holder which adapter position to expand or collapse. */
    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener listener;
    private boolean expanded;
    private boolean compatibleXRecyclerView;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * true when the adapter sits inside an XRecyclerView, whose refresh header at position 0
     * makes getAdapterPosition() one more than this adapter's own position.
     */
    public void setmCompatibleXRecylerView(boolean compatible) {
        compatibleXRecyclerView = compatible;
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Called on every toggle with the state before it (false when expanding, true when
     * collapsing); subclasses animate from there.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(false);
        if (listener != null) {
            listener.onParentListItemExpanded(ownPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (listener != null) {
            listener.onParentListItemCollapsed(ownPosition());
        }
    }

    private int ownPosition() {
        return compatibleXRecyclerView ? getAdapterPosition() - 1 : getAdapterPosition();
    }
}
