/*
 * Working replacement for com.bignerdranch.expandablerecyclerview (expandable RecyclerView
 * adapter), written from the app's callers. The rows are the parents of getParentItemList(), each
 * followed by its children while it is expanded; view type 0 is a parent row, 1 a child row.
 */
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's adapter, this one has no expandParent or collapseParent calls, no
 * onSaveInstanceState or onRestoreInstanceState, and only notifyParentItemInserted among the
 * parent and child change notices. Its rows change only through a tap on a parent row or
 * notifyParentItemInserted, and which parents are expanded is not kept across a saved instance
 * state.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    public interface ExpandCollapseListener {
        /** parentPosition is the index in getParentItemList(). */
        void onListItemExpanded(int parentPosition);

        void onListItemCollapsed(int parentPosition);
    }

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ParentListItem> parentItemList;
    /** One entry per row: a Parent for a parent row, the child object for a child row. */
    private final List<Object> rows = new ArrayList<>();
    private ExpandCollapseListener expandCollapseListener;

    private static final class Parent {
        final ParentListItem item;
        boolean expanded;

        Parent(ParentListItem item) {
            this.item = item;
            expanded = item.isInitiallyExpanded();
        }
    }

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        this.parentItemList = parentItemList;
        for (ParentListItem item : parentItemList) {
            addRows(rows.size(), item);
        }
    }

    /** Adds the rows of one parent at row index; returns how many were added. */
    private int addRows(int index, ParentListItem item) {
        Parent parent = new Parent(item);
        rows.add(index, parent);
        int count = 1;
        if (parent.expanded) {
            List<?> children = item.getChildItemList();
            rows.addAll(index + 1, children);
            count += children.size();
        }
        return count;
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    public List<? extends ParentListItem> getParentItemList() {
        return parentItemList;
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof Parent ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(parent);
            holder.setParentListItemExpandCollapseListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Parent) {
            PVH parentHolder = (PVH) holder;
            parentHolder.setExpanded(((Parent) row).expanded);
            onBindParentViewHolder(parentHolder, position, ((Parent) row).item);
        } else {
            onBindChildViewHolder((CVH) holder, position, row);
        }
    }

    @Override
    public void onParentListItemExpanded(int position) {
        Object row = position >= 0 && position < rows.size() ? rows.get(position) : null;
        if (!(row instanceof Parent) || ((Parent) row).expanded) {
            return;
        }
        Parent parent = (Parent) row;
        parent.expanded = true;
        List<?> children = parent.item.getChildItemList();
        rows.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
        if (expandCollapseListener != null) {
            expandCollapseListener.onListItemExpanded(parentIndex(position));
        }
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object row = position >= 0 && position < rows.size() ? rows.get(position) : null;
        if (!(row instanceof Parent) || !((Parent) row).expanded) {
            return;
        }
        Parent parent = (Parent) row;
        parent.expanded = false;
        int count = parent.item.getChildItemList().size();
        rows.subList(position + 1, position + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
        if (expandCollapseListener != null) {
            expandCollapseListener.onListItemCollapsed(parentIndex(position));
        }
    }

    private int parentIndex(int rowPosition) {
        int index = -1;
        for (int i = 0; i <= rowPosition; i++) {
            if (rows.get(i) instanceof Parent) {
                index++;
            }
        }
        return index;
    }

    /** The parent at parentPosition was added to getParentItemList(): add its rows. */
    public void notifyParentItemInserted(int parentPosition) {
        int rowPosition = rows.size();
        int parents = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Parent && ++parents == parentPosition) {
                rowPosition = i;
                break;
            }
        }
        int count = addRows(rowPosition, parentItemList.get(parentPosition));
        notifyItemRangeInserted(rowPosition, count);
    }
}
