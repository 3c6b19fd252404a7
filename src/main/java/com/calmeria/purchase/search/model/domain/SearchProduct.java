/*
 * Holds one search response: a status, paging details, a total block and the list of matched
 * goods, each in its own nested type. Every field is private, with a plain getter and setter and
 * no checks. Unset objects read as null and unset numbers as 0. The getters return the stored
 * objects themselves, so a caller that changes the list from getBackinfo changes this response
 * too.
 */
package com.calmeria.purchase.search.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class SearchProduct {

    /**
     * Shared status type from the base package; null until set.
     */
    private StatusEntity status;
    /**
     * Paging details for this page of results; null until set.
     */
    private PageinfoEntity pageinfo;
    /**
     * Its type declares no members, so it holds no values here.
     */
    private TotalEntity total;
    /**
     * Matched goods in response order; null, not empty, until set.
     */
    private List<BackinfoEntity> backinfo;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setPageinfo(PageinfoEntity pageinfo) {
        this.pageinfo = pageinfo;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    /**
     * Stores the list reference as given, null included.
     */
    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public PageinfoEntity getPageinfo() {
        return pageinfo;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    /**
     * Declares no members, so an instance holds nothing.
     */
    public static class TotalEntity {
    }

    /**
     * Four page counters as plain ints, each 0 until set; no code here checks one against another.
     */
    public static class PageinfoEntity {

        private int thispage;
        private int alldata;
        private int pagination;
        private int allpage;

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public int getAlldata() {
            return alldata;
        }

        public int getPagination() {
            return pagination;
        }

        public int getAllpage() {
            return allpage;
        }
    }

    /**
     * One matched goods item. Ids and sort ids are strings and the price is a double. is_collect,
     * is_defect and is_weighing are ints that no code here limits to 0 or 1.
     */
    public static class BackinfoEntity {

        /**
         * Whole-number count, 0 until set.
         */
        private int num;
        private String goods_sn;
        private String supplier_id;
        private String goods_sort_id;
        private String supplier_name;
        private String goods_name;
        private String goods_unit_sale;
        private String goods_unit_buy;
        private String goods_image;
        private int is_collect;
        private String goods_attr;
        /**
         * A double, so prices are kept as binary fractions and printing or summing them can show
         * rounding.
         */
        private double goods_price;
        private String goods_attr_id;
        private int is_defect;
        private String goods_id;
        private String goods_synopsis;
        private int is_weighing;
        private String goods_thumb;
        private String goods_sort_name;
        /**
         * Named with leading capitals; its getter and setter keep that exact spelling and sit last
         * in the class.
         */
        private String TFlashSaleCategoryID;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setGoods_sort_id(String goods_sort_id) {
            this.goods_sort_id = goods_sort_id;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_unit_sale(String goods_unit_sale) {
            this.goods_unit_sale = goods_unit_sale;
        }

        public void setGoods_unit_buy(String goods_unit_buy) {
            this.goods_unit_buy = goods_unit_buy;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public void setIs_defect(int is_defect) {
            this.is_defect = is_defect;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_synopsis(String goods_synopsis) {
            this.goods_synopsis = goods_synopsis;
        }

        public void setIs_weighing(int is_weighing) {
            this.is_weighing = is_weighing;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public void setGoods_sort_name(String goods_sort_name) {
            this.goods_sort_name = goods_sort_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_unit_sale() {
            return goods_unit_sale;
        }

        public String getGoods_unit_buy() {
            return goods_unit_buy;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public int getIs_defect() {
            return is_defect;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_synopsis() {
            return goods_synopsis;
        }

        public int getIs_weighing() {
            return is_weighing;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_sort_name() {
            return goods_sort_name;
        }

        /**
         * Returns null unless the setter below has been called.
         */
        public String getTFlashSaleCategoryID() {
            return TFlashSaleCategoryID;
        }

        public void setTFlashSaleCategoryID(String TFlashSaleCategoryID) {
            this.TFlashSaleCategoryID = TFlashSaleCategoryID;
        }
    }
}
