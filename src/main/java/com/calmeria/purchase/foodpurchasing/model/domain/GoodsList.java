/*
 * Holds one page of a goods listing: a status object, an empty total placeholder, paging counters
 * and a list of goods items. Each BackinfoBean item repeats the goods fields of a single record
 * and adds values that only callers set and read, such as a holder reference, tab and section
 * positions, a title flag, a quantity and a per-item limit. Getters and setters store and return
 * values unchanged, except the svip price getter, which falls back to the base price when the
 * stored svip price is zero. Items are Serializable, so the holder they reference must be
 * serializable or null when Java serialization is used.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsList {


    private StatusEntity status;
    private TotalBean total;
    private PageinfoBean pageinfo;
    /**
     * Null until setBackinfo is called. The getter returns the stored list itself, so additions or
     * removals made through it change this page's contents.
     */
    private List<BackinfoBean> backinfo;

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

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoBean> backinfo) {
        this.backinfo = backinfo;
    }

    public static class TotalBean {
    }

    /**
     * Four page counters that default to 0 and are stored as given; nothing keeps thispage within
     * allpage or relates alldata to pagination.
     */
    public static class PageinfoBean {

        private int allpage;
        private int thispage;
        private int alldata;
        private int pagination;

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public int getPagination() {
            return pagination;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public int getAlldata() {
            return alldata;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }
    }

    /**
     * Implements Serializable, so when an item is written with Java serialization, every
     * non-transient instance field is written too. Because holder is typed Object, it must then
     * refer to a Serializable object or be null; otherwise a NotSerializableException is thrown.
     */
    public static class BackinfoBean implements Serializable {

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
         * Base price, and the value getGoods_svip returns while goods_svip is zero.
         */
        private double goods_price;
        private double goods_vip;
        private double goods_gold;
        /**
         * A zero here makes the svip getter report goods_price rather than this field.
         */
        private double goods_svip;

        /**
         * is_soldout and is_offline are ints that default to 0; this class does not interpret
         * their values.
         */
        private int is_soldout;

        public int getIs_soldout() {
            return is_soldout;
        }

        public void setIs_soldout(int is_soldout) {
            this.is_soldout = is_soldout;
        }

        public int getIs_offline() {
            return is_offline;
        }

        public void setIs_offline(int is_offline) {
            this.is_offline = is_offline;
        }

        private int is_offline;

        public Object getHolder() {
            return holder;
        }

        /**
         * Untyped reference that only setHolder and getHolder touch; no other method of the item
         * uses it.
         */
        private Object holder;

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        private double supplier_mini_buy_money;

        public void setHolder(Object holder) {
            this.holder = holder;
        }


        /**
         * tabPosition and sectionFirstPosition default to 0 and are plain stored ints with no
         * range checks.
         */
        private int tabPosition;

        public int getTabPosition() {
            return tabPosition;
        }

        public void setTabPosition(int tabPosition) {
            this.tabPosition = tabPosition;
        }

        public int getSectionFirstPosition() {
            return sectionFirstPosition;
        }

        public void setSectionFirstPosition(int sectionFirstPosition) {
            this.sectionFirstPosition = sectionFirstPosition;
        }

        private int sectionFirstPosition;


        private String TFlashSaleID;

        public String getTFlashSaleID() {
            return TFlashSaleID;
        }

        public void setTFlashSaleID(String TFlashSaleID) {
            this.TFlashSaleID = TFlashSaleID;
        }

        /**
         * The field name starts with a capital letter, so the setter assigns it without this.,
         * because the parameter goodsHaveCount differs only in case.
         */
        private double GoodsHaveCount;

        public double getGoodsHaveCount() {
            return GoodsHaveCount;
        }

        public void setGoodsHaveCount(double goodsHaveCount) {
            GoodsHaveCount = goodsHaveCount;
        }

        /**
         * Starts at 1000000000 instead of 0, so an item whose limit is never set reports that
         * number from getLimits_count; the GoodsEntity counterpart has no initializer.
         */
        private int limits_count = 1000000000;

        public int getLimits_count() {
            return limits_count;
        }

        public void setLimits_count(int limits_count) {
            this.limits_count = limits_count;
        }

        /**
         * Held as a double and starts at 0; setGoods_num accepts any value, including negatives.
         */
        private double goods_num = 0;

        public double getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(double goods_num) {
            this.goods_num = goods_num;
        }

        /**
         * Starts false; it is read through is_Title() and changed only through setIs_Title.
         */
        private boolean is_Title = false;

        public boolean is_Title() {
            return is_Title;
        }

        public void setIs_Title(boolean is_Title) {
            this.is_Title = is_Title;
        }

        private int is_defect;
        private int is_weighing;
        /**
         * min_weight and max_weight default to 0.0, with no check that the minimum stays at or
         * below the maximum.
         */
        private double min_weight;
        private double max_weight;
        private String supplier_id;
        private String supplier_name;
        private int is_collect;
        private String goods_synopsis;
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

        public String getGoods_sort_id_parent() {
            return goods_sort_id_parent;
        }

        public void setGoods_sort_id_parent(String goods_sort_id_parent) {
            this.goods_sort_id_parent = goods_sort_id_parent;
        }

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public void setGoods_sort_id(String goods_sort_id) {
            this.goods_sort_id = goods_sort_id;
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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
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

        /**
         * Unlike getGoods_svip, this getter has no fallback, so an unset vip price reads 0.0.
         */
        public double getGoods_vip() {
            return goods_vip;
        }

        public void setGoods_vip(double goods_vip) {
            this.goods_vip = goods_vip;
        }

        public double getGoods_gold() {
            return goods_gold;
        }

        public void setGoods_gold(double goods_gold) {
            this.goods_gold = goods_gold;
        }

        /**
         * Returns goods_price when goods_svip is exactly 0.0: with goods_price 8.0 and goods_svip
         * 0 the result is 8.0, and with goods_svip 7.5 it is 7.5. The base price is read at call
         * time, so setting it after goods_svip still affects the fallback.
         */
        public double getGoods_svip() {
            return goods_svip == 0 ? goods_price : goods_svip;
        }

        public void setGoods_svip(double goods_svip) {
            if (goods_svip == 0) {
                this.goods_svip = goods_price;
            }
            this.goods_svip = goods_svip;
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
