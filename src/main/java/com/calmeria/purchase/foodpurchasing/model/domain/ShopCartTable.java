/*
 * Four translate overloads copy a backend goods entry (goods list, earlier order, goods detail or
 * enquiry goods) into this row and return it for chaining; the goods-list path and its buy-again
 * variant split the copy into identity fields and updateTranslate's price and state fields, while
 * the detail and enquiry paths copy both at once. Quantity, user and check state come from
 * setters, except buy-again, which also copies the quantity. The four total getters rebuild a
 * CalculateGoodsPrice from the current fields on every call.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;


import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.ingredientspurchase.domain.AddGoods;
import com.calmeria.purchase.foodpurchasing.CalculateGoodsPrice;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A row of the local shopping cart (LitePal table shopcarttable; each column is the lower-cased
 * field name). The cart lists also use it for display-only header and bottom rows of a supplier
 * group (isHeader / isBottom, showPrice / showSvipPrice).
 */
public class ShopCartTable extends DataSupport implements Serializable {

    /**
     * Primary key column for LitePal; no translate method writes it, so re-translating a saved row
     * keeps its identity.
     */
    private long id;
    private String goods_id;
    private String goods_attr_id;
    private String goods_attr;
    private String goods_name;
    private String goods_sort_id;
    private String goods_parent_sort_id;
    private String goods_sort_name;
    private String goods_image;
    private String goods_unit_sale;
    private String goods_unit_buy;
    /**
     * Unit prices per tier; a goods_svip of 0 is read back as goods_price by getGoods_svip, though
     * calculator() passes the raw 0.
     */
    private double goods_price;
    private double goods_vip;
    private double goods_gold;
    private double goods_svip;
    private int is_defect;
    private int is_weighing;
    /**
     * The weighing range and change rate have no getters; only calculator() reads them.
     */
    private double min_weight;
    private double max_weight;
    private double goods_change_rate;
    /** 1000000000 or <= 0: no purchase limit. */
    private int limits_count = 1000000000;
    private String supplier_id;
    private String supplier_name;
    /** The supplier's minimum order amount. */
    private double supplier_money;
    /**
     * Only setGoods_num and the buy-again translate write the quantity, so refreshing prices keeps
     * the amount already in the cart.
     */
    private double goods_num;
    private String TFlashSaleID;
    /**
     * Left untouched by every translate; set through setUser_id.
     */
    private String user_id;
    /**
     * Written by both setCheck and setIsCheck.
     */
    private boolean isCheck;
    private boolean isHeader;
    private boolean isBottom;
    private String showPrice;
    private String showSvipPrice;

    /**
     * Fills the goods identity, supplier and limit fields here, then hands off to updateTranslate
     * for prices and state, so a new row and a refreshed row read prices the same way; quantity,
     * user and check state are not touched.
     */
    public ShopCartTable translate(GoodsList.BackinfoBean bean) {
        goods_id = bean.getGoods_id();
        goods_attr_id = bean.getGoods_attr_id();
        goods_attr = bean.getGoods_attr();
        goods_name = bean.getGoods_name();
        goods_sort_id = bean.getGoods_sort_id();
        goods_parent_sort_id = bean.getGoods_sort_id_parent();
        goods_sort_name = bean.getGoods_sort_name();
        goods_image = bean.getGoods_image();
        goods_unit_sale = bean.getGoods_unit_sale();
        goods_unit_buy = bean.getGoods_unit_buy();
        TFlashSaleID = bean.getTFlashSaleID();
        supplier_id = bean.getSupplier_id();
        supplier_name = bean.getSupplier_name();
        supplier_money = bean.getSupplier_mini_buy_money();
        // Overwrites the 1000000000 default with whatever limit the bean carries.
        limits_count = bean.getLimits_count();
        return updateTranslate(bean);
    }

    /**
     * Refreshes the price and state fields from a fresh goods row; id, quantity and check stay.
     */
    public ShopCartTable updateTranslate(GoodsList.BackinfoBean bean) {
        goods_price = bean.getGoods_price();
        goods_vip = bean.getGoods_vip();
        goods_gold = bean.getGoods_gold();
        goods_svip = bean.getGoods_svip();
        is_defect = bean.getIs_defect();
        is_weighing = bean.getIs_weighing();
        min_weight = bean.getMin_weight();
        max_weight = bean.getMax_weight();
        goods_change_rate = bean.getGoods_change_rate();
        return this;
    }

    /**
     * Copies a goods row of an earlier order (buy again) with its quantity.
     */
    public ShopCartTable translate(AddGoods.BackinfoEntity bean) {
        // The cast selects the goods-list overload above, which copies everything but the
        // quantity; goods_num from the earlier order is added after it.
        translate((GoodsList.BackinfoBean) bean);
        goods_num = bean.getGoods_num();
        return this;
    }

    /**
     * Copies every field in one pass without updateTranslate; detail entries name their tier
     * prices goods_price_vip, goods_price_gold and goods_price_platinum, and platinum fills
     * goods_svip.
     */
    public ShopCartTable translate(GoodsEntity.BackinfoBean bean) {
        goods_id = bean.getGoods_id();
        goods_attr_id = bean.getGoods_attr_id();
        goods_attr = bean.getGoods_attr();
        goods_name = bean.getGoods_name();
        goods_sort_id = bean.getGoods_sort_id();
        goods_parent_sort_id = bean.getGoods_sort_id_parent();
        goods_sort_name = bean.getGoods_sort_name();
        goods_image = bean.getGoods_image();
        goods_unit_sale = bean.getGoods_unit_sale();
        goods_unit_buy = bean.getGoods_unit_buy();
        goods_price = bean.getGoods_price();
        goods_vip = bean.getGoods_price_vip();
        goods_gold = bean.getGoods_price_gold();
        goods_svip = bean.getGoods_price_platinum();
        is_defect = bean.getIs_defect();
        is_weighing = bean.getIs_weighing();
        min_weight = bean.getMin_weight();
        max_weight = bean.getMax_weight();
        goods_change_rate = bean.getGoods_change_rate();
        limits_count = bean.getLimits_count();
        TFlashSaleID = bean.getTFlashSaleID();
        supplier_id = bean.getSupplier_id();
        supplier_name = bean.getSupplier_name();
        supplier_money = bean.getSupplier_mini_buy_money();
        return this;
    }

    public ShopCartTable translate(EnquiryGoods.BackinfoBean bean) {
        goods_id = bean.getGoods_id();
        goods_attr_id = bean.getGoods_attr_id();
        // The enquiry bean prefixes its attribute and unit for display; the cart adds its own.
        goods_attr = bean.getGoods_attr().replaceFirst("^规格:", "");
        // Each prefix is dropped only at the start, and the two differ in their colon: the
        // attribute's is ASCII, the unit's full-width, so 规格:500g gives 500g and 单位：箱 gives 箱,
        // while text without the prefix passes unchanged. Both getters must return non-null text.
        goods_unit_buy = bean.getGoods_unit_buy().replaceFirst("^单位：", "");
        goods_name = bean.getGoods_name();
        goods_sort_id = bean.getGoods_sort_id();
        goods_parent_sort_id = bean.getGoods_sort_id_parent();
        goods_sort_name = bean.getGoods_sort_name();
        goods_image = bean.getGoods_image();
        goods_unit_sale = bean.getGoods_unit_sale();
        goods_price = bean.getGoods_price();
        goods_vip = bean.getGoods_vip();
        goods_gold = bean.getGoods_gold();
        goods_svip = bean.getGoods_svip();
        is_defect = bean.getIs_defect();
        is_weighing = bean.getIs_weighing();
        min_weight = bean.getMin_weight();
        max_weight = bean.getMax_weight();
        goods_change_rate = bean.getGoods_change_rate();
        limits_count = bean.getLimits_count();
        // Enquiry goods carry the flash-sale id as flash_sale_id.
        TFlashSaleID = bean.getFlash_sale_id();
        supplier_id = bean.getSupplier_id();
        supplier_name = bean.getSupplier_name();
        supplier_money = bean.getSupplier_mini_buy_money();
        return this;
    }

    /**
     * This row's price rule in CalculateGoodsPrice's terms, counted by goods_num.
     */
    private CalculateGoodsPrice calculator() {
        // Built anew on each call, so every total reflects the quantity and prices at that moment;
        // nothing is cached.
        CalculateGoodsPrice calculate = new CalculateGoodsPrice();
        calculate.GoodsChangeRate = goods_change_rate;
        calculate.IsWeighing = is_weighing;
        calculate.MinWeight = min_weight;
        calculate.MaxWeight = max_weight;
        calculate.GoodsPrice = goods_price;
        calculate.GoodsCount = goods_num;
        // Passes the raw goods_svip, not getGoods_svip's fallback, so a zero svip price reaches
        // the calculator as 0.
        calculate.GoodsSVip = goods_svip;
        calculate.GoodsVip = goods_vip;
        calculate.GoodsGold = goods_gold;
        return calculate;
    }

    /**
     * Each total getter builds its own calculator, so two calls in a row give different totals
     * only if fields changed in between.
     */
    public double getMinTotalPrice() {
        return calculator().getMinTotalPrice();
    }

    public double getMaxTotalPrice() {
        return calculator().getMaxTotalPrice();
    }

    public double getSvipMinTotalPrice() {
        return calculator().getSvipMinTotalPrice();
    }

    public double getSvipMaxTotalPrice() {
        return calculator().getSvipMaxTotalPrice();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sort_id() {
        return goods_sort_id;
    }

    public String getGoods_parent_sort_id() {
        return goods_parent_sort_id;
    }

    public String getGoods_sort_name() {
        return goods_sort_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_unit_sale() {
        return goods_unit_sale;
    }

    public String getGoods_unit_buy() {
        return goods_unit_buy;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getGoods_vip() {
        return goods_vip;
    }

    public double getGoods_gold() {
        return goods_gold;
    }

    /**
     * A zero svip price falls back to the regular price, as in GoodsList.
     */
    public double getGoods_svip() {
        // With goods_svip 0 and goods_price 12.5 this returns 12.5; any nonzero value, negative
        // included, is returned unchanged.
        return goods_svip == 0 ? goods_price : goods_svip;
    }

    public int getIs_defect() {
        return is_defect;
    }

    public int getIs_weighing() {
        return is_weighing;
    }

    public int getLimits_count() {
        // Reads 1000000000 on a row that no translate has filled yet.
        return limits_count;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public double getSupplier_money() {
        return supplier_money;
    }

    public void setSupplier_money(double supplier_money) {
        this.supplier_money = supplier_money;
    }

    public double getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(double goods_num) {
        // Stores the value as given; limits_count and the weight range are not applied here.
        this.goods_num = goods_num;
    }

    public String getTFlashSaleID() {
        return TFlashSaleID;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Same effect as setCheck; both write isCheck.
     */
    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * No translate method sets this or isBottom, so rows built from goods entries are never header
     * or bottom rows.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getShowSvipPrice() {
        return showSvipPrice;
    }

    public void setShowSvipPrice(String showSvipPrice) {
        this.showSvipPrice = showSvipPrice;
    }
}
