/*
 * Holds one goods record together with a status object and an empty total placeholder. The nested
 * BackinfoBean groups identifiers, category, images, sale and purchase units, tiered prices,
 * weighing bounds, supplier details and descriptive text as plain fields, with getters and setters
 * that store and return values unchanged. The only derived value is the platinum-tier price: its
 * getter substitutes the base price whenever the stored tier is exactly zero. Instances share no
 * state. Because that fallback reads the base price at call time, the order in which the setters
 * run does not change what the getter reports.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import com.calmeria.purchase.base.StatusEntity;

public class GoodsEntity {

    /**
     * Null until setStatus is called; the getter hands back the same StatusEntity reference that
     * was stored.
     */
    private StatusEntity status;
    private TotalBean total;
    private BackinfoBean backinfo;


    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoBean backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Declares no fields or methods, so a TotalBean instance carries no data; getTotal returns
     * null until setTotal stores one.
     */
    public static class TotalBean {
    }

    /**
     * Mutable holder with no validation: every setter accepts any value, including null strings,
     * negative prices and reversed weight bounds.
     */
    public static class BackinfoBean {

        private String goods_id;
        private String goods_name;
        private String goods_attr_id;
        private String goods_attr;
        private String goods_sn;
        private String goods_sort_id_parent;
        private String goods_sort_id;
        private String goods_sort_name;
        private String goods_image;
        private String goods_thumb;
        private String goods_unit_sale;
        private String goods_unit_buy;
        /**
         * Base price; besides its own getter, it is the value getGoods_price_platinum returns when
         * goods_price_platinum is zero.
         */
        private double goods_price;
        private double goods_price_vip;
        private double goods_price_gold;

        /**
         * A stored value of exactly 0.0 (or -0.0) makes the platinum getter report goods_price
         * instead of this field.
         */
        private double goods_price_platinum;
        private double supplier_mini_buy_money;

        /**
         * These accessors come before the limits_count field they use, which Java allows. Here the
         * field has no initializer, so it reads 0 until set, unlike the item type in GoodsList,
         * which starts at 1000000000.
         */
        public int getLimits_count() {
            return limits_count;
        }

        public void setLimits_count(int limits_count) {
            this.limits_count = limits_count;
        }

        private int limits_count;

        private String TFlashSaleID;

        /**
         * Both flags are ints rather than booleans and default to 0; no code in this class
         * interprets their values.
         */
        private int is_defect;
        private int is_weighing;
        /**
         * min_weight and max_weight default to 0.0, and nothing here checks that the minimum stays
         * at or below the maximum.
         */
        private double min_weight;

        public String getTFlashSaleID() {
            return TFlashSaleID;
        }

        public void setTFlashSaleID(String TFlashSaleID) {
            this.TFlashSaleID = TFlashSaleID;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        private double max_weight;
        private String supplier_id;
        private String supplier_name;
        private int is_collect;
        private String goods_synopsis;
        private String goods_content;
        /**
         * Defaults to 0.0 and is stored as given; this class never compares it with
         * supplier_mini_buy_money or the weight bounds.
         */
        private double user_minimum;
        private double goods_change_rate;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public void setGoods_sort_id(String goods_sort_id) {
            this.goods_sort_id = goods_sort_id;
        }

        public String getGoods_sort_id_parent() {
            return goods_sort_id_parent;
        }

        public void setGoods_sort_id_parent(String goods_sort_id_parent) {
            this.goods_sort_id_parent = goods_sort_id_parent;
        }

        public String getGoods_sort_name() {
            return goods_sort_name;
        }

        public void setGoods_sort_name(String goods_sort_name) {
            this.goods_sort_name = goods_sort_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_unit_sale() {
            return goods_unit_sale;
        }

        public void setGoods_unit_sale(String goods_unit_sale) {
            this.goods_unit_sale = goods_unit_sale;
        }

        public String getGoods_unit_buy() {
            return goods_unit_buy;
        }

        public void setGoods_unit_buy(String goods_unit_buy) {
            this.goods_unit_buy = goods_unit_buy;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public double getGoods_price_vip() {
            return goods_price_vip;
        }

        public void setGoods_price_vip(double goods_price_vip) {
            this.goods_price_vip = goods_price_vip;
        }

        public double getGoods_price_gold() {
            return goods_price_gold;
        }

        public void setGoods_price_gold(double goods_price_gold) {
            this.goods_price_gold = goods_price_gold;
        }

        /**
         * Substitutes the base price when no platinum price is recorded: with goods_price 12.5 and
         * goods_price_platinum 0 it returns 12.5, and with goods_price_platinum 11.0 it returns
         * 11.0. The test is an exact double comparison, so a value such as 0.0001 is returned as
         * is.
         */
        public double getGoods_price_platinum() {
            return goods_price_platinum == 0 ? goods_price : goods_price_platinum;
        }

        public void setGoods_price_platinum(double goods_price_platinum) {
            if (goods_price_platinum == 0) {
                this.goods_price_platinum = goods_price;
            }
            this.goods_price_platinum = goods_price_platinum;
        }

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        /**
         * Stored without checks, so a zero or negative amount is accepted.
         */
        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        public int getIs_defect() {
            return is_defect;
        }

        public void setIs_defect(int is_defect) {
            this.is_defect = is_defect;
        }

        public int getIs_weighing() {
            return is_weighing;
        }

        public void setIs_weighing(int is_weighing) {
            this.is_weighing = is_weighing;
        }

        public double getMin_weight() {
            return min_weight;
        }

        public void setMin_weight(double min_weight) {
            this.min_weight = min_weight;
        }

        public double getMax_weight() {
            return max_weight;
        }

        public void setMax_weight(double max_weight) {
            this.max_weight = max_weight;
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

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getGoods_synopsis() {
            return goods_synopsis;
        }

        public void setGoods_synopsis(String goods_synopsis) {
            this.goods_synopsis = goods_synopsis;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public void setGoods_content(String goods_content) {
            this.goods_content = goods_content;
        }

        public double getUser_minimum() {
            return user_minimum;
        }

        public void setUser_minimum(double user_minimum) {
            this.user_minimum = user_minimum;
        }

        public double getGoods_change_rate() {
            return goods_change_rate;
        }

        /**
         * Only the parameter name differs from the field; the value is stored in goods_change_rate
         * unchanged.
         */
        public void setGoods_change_rate(double changeRate) {
            this.goods_change_rate = changeRate;
        }
    }
}
