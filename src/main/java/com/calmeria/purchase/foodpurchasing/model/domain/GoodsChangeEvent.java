package com.calmeria.purchase.foodpurchasing.model.domain;

import android.support.v4.app.Fragment;

public class GoodsChangeEvent {
    /**
     * Starts true, so a new event has it set unless cleared.
     */
    public boolean isUpdateList = true;
    /**
     * Stays null unless assigned.
     */
    public Fragment fragment;//切换到产品库

}
