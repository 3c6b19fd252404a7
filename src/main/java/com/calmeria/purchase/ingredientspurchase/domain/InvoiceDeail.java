/*
 * A plain mutable holder of five fields, each with a getter and setter and no checks, so nothing
 * ties unitName, invoiceContent or remark to the chosen type or head.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

/**
 * The invoice chosen on InvoiceInfoActivity, posted on EventBus. invoiceType 0 = no invoice,
 * 1 = paper invoice (增值税普通发票); invoiceHead "个人" or "单位".
 */
public class InvoiceDeail {
    /**
     * No rule limits this to 0 or 1; an object that was never set reads 0, meaning no invoice.
     */
    private int invoiceType;
    /**
     * Null until set, and it is not checked against the two heads.
     */
    private String invoiceHead;
    private String unitName;
    private String invoiceContent;
    private String remark;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
