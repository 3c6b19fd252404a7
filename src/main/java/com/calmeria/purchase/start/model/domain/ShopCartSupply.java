/*
 * Mutable holder for one purchase supplier's row: a name, current and limit amounts kept as
 * strings, and an int position.
 */
package com.calmeria.purchase.start.model.domain;

/**
 * 功能：采购供应商模型
 */
public class ShopCartSupply {
    private String supplyName;
    /**
     * Both amounts are Strings, so comparing them as text misorders numbers, e.g. "9" sorts after
     * "10". Parse them before comparing.
     */
    private String currentMoney;
    private String limitMoney;
    private int position;

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(String currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
