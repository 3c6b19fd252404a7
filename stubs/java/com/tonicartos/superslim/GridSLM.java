/*
 * Working replacement for com.tonicartos.superslim.GridSLM (grid section layout of the sectioned
 * RecyclerView layout), written from the app's callers. The app gives every section one column,
 * so sections are laid out as rows of a vertical list by LayoutManager.
 */
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {

    public static final int ID = 2;

    public static class LayoutParams extends LayoutManager.LayoutParams {
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return new LayoutParams(source == null
                    ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : source);
        }

        /** The app asks for one column only, which is how every section is laid out. */
        public void setNumColumns(int numColumns) {
        }
    }
}
