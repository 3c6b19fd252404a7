/*
 * Working replacement for com.bignerdranch.expandablerecyclerview (expandable RecyclerView
 * adapter), written from the app's callers: a parent row whose children can be shown or hidden.
 */
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public interface ParentListItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
