/*
 * Configures the inherited BaseWdFragment with a search tag of 3.
 */
package com.calmeria.purchase.user;

public class PctFragment extends BaseWdFragment {

    @Override
    public int getSearchTag() {

        return 3;
    }
}
