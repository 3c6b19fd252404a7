/*
 * Holds one parsed response for the enquiry lists: a status, page counters and a list of goods
 * rows. Each row in backinfo is a BackinfoBean. It serves as a parent item for the expandable
 * recycler view and returns itself as its only child, so one row type feeds both the header and
 * the detail. A few getters turn stored values into display text instead of returning them raw,
 * while every setter stores its value unchanged. The presenter fills these objects with fromJson
 * and later flips is_conc on a row after an observe request.
 */
package com.calmeria.purchase.enquiry.model.domain;

import android.text.TextUtils;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.calmeria.purchase.base.StatusEntity;

import java.util.ArrayList;
import java.util.List;

public class EnquiryGoods {

    /**
     * Checked by the presenter before any data is used: isSuccess decides whether the view gets
     * this whole object or only the status message.
     */
    private StatusEntity status;
    private TotalBean total;
    private PageinfoBean pageinfo;
    /**
     * Goods rows of the current page, null until set; the getter hands back this same list, not a
     * copy.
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
     * Paging counters of a list response; no check ties them together, so each value is kept
     * exactly as it is set.
     */
    public static class PageinfoBean {

        private int allpage;
        private int thispage;
        private int pagination;
        private int alldata;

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
     * One goods row, flattened so that category, price tiers, weighing, supplier and observation
     * fields all sit on a single object; numeric fields stay 0 and strings null until set.
     */
    public static class BackinfoBean implements ParentListItem {

        private String goods_sort_id_parent;
        private String goods_sort_id;
        private String goods_sort_name;

        private double goods_price;
        private double goods_vip;
        private double goods_gold;
        private double goods_svip;
        private int is_defect;
        private int is_weighing;
        private double min_weight;
        private double max_weight;
        private double goods_change_rate;
        private int limits_count;
        private String supplier_id;
        private String supplier_name;
        private String flash_sale_id;
        private double supplier_mini_buy_money;
        /**
         * Observation flag. The presenter sets it to 1 after a successful add or a failed cancel,
         * and to 0 after a successful cancel or a failed add, so it tracks the last reply seen.
         */
        private int is_conc;

        private String goods_id;
        private String goods_name;
        private String goods_attr_id;
        private String goods_attr;
        private double goods_average_price;
        private String goods_image;
        private String goods_thumb;
        private String goods_unit_sale;
        private String goods_unit_buy;
        /**
         * Dated quote points for this row, null until set.
         */
        private List<GoodsPriceIntervalListBean> goods_price_interval_list;

        /**
         * Builds a fresh one-element list holding this row on each call, so the expandable adapter
         * shows the same object as both parent and its single child; a change made through the
         * child is a change to the parent.
         */
        @Override
        public List<?> getChildItemList() {
            List<BackinfoBean> list = new ArrayList<>(1);
            list.add(this);
            return list;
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

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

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

        public double getGoods_svip() {
            return goods_svip;
        }

        public void setGoods_svip(double goods_svip) {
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

        public double getGoods_change_rate() {
            return goods_change_rate;
        }

        public void setGoods_change_rate(double goods_change_rate) {
            this.goods_change_rate = goods_change_rate;
        }

        public int getLimits_count() {
            return limits_count;
        }

        public void setLimits_count(int limits_count) {
            this.limits_count = limits_count;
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

        public String getFlash_sale_id() {
            return flash_sale_id;
        }

        public void setFlash_sale_id(String flash_sale_id) {
            this.flash_sale_id = flash_sale_id;
        }

        public int getIs_conc() {
            return is_conc;
        }

        public void setIs_conc(int is_conc) {
            this.is_conc = is_conc;
        }

        /**
         * Every row starts collapsed in the expandable list.
         */
        @Override
        public boolean isInitiallyExpanded() {
            return false;
        }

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

        /**
         * Prefixes the stored spec with the literal "规格:". Null or empty text gives the fixed
         * fallback "规格:暂无规格" instead, so callers always get a non-null display string.
         */
        public String getGoods_attr() {
            return !TextUtils.isEmpty(goods_attr) ? "规格:" + goods_attr : "规格:暂无规格";
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        /**
         * Returns text, not the stored double. String concatenation uses Double.toString, so 12.5
         * yields "12.5", 3 yields "3.0", and values of ten million or more use exponent form such
         * as "1.0E7".
         */
        public String getGoods_average_price() {
            return "" + goods_average_price;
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

        /**
         * Adds the prefix "单位：" with no null check, so an unset unit reads as "单位：null".
         */
        public String getGoods_unit_buy() {
            return "单位：" + goods_unit_buy;
        }

        public void setGoods_unit_buy(String goods_unit_buy) {
            this.goods_unit_buy = goods_unit_buy;
        }

        /**
         * The setter takes a double, but no getter returns the raw number; the only read of
         * goods_average_price is the text form above.
         */
        public void setGoods_average_price(double goods_average_price) {
            this.goods_average_price = goods_average_price;
        }

        public List<GoodsPriceIntervalListBean> getGoods_price_interval_list() {
            return goods_price_interval_list;
        }

        public void setGoods_price_interval_list(List<GoodsPriceIntervalListBean> goods_price_interval_list) {
            this.goods_price_interval_list = goods_price_interval_list;
        }

        /**
         * One dated quote in the row's interval list; quot_price reaches callers only as text.
         */
        public static class GoodsPriceIntervalListBean {

            private String quot_datetime;
            private double quot_price;
            private int price_trend;

            public String getQuot_datetime() {
                return quot_datetime;
            }

            public void setQuot_datetime(String quot_datetime) {
                this.quot_datetime = quot_datetime;
            }

            /**
             * Same Double.toString conversion as getGoods_average_price, so 8.0 becomes "8.0".
             */
            public String getQuot_price() {
                return "" + quot_price;
            }

            public void setQuot_price(double quot_price) {
                this.quot_price = quot_price;
            }

            public int getPrice_trend() {
                return price_trend;
            }

            public void setPrice_trend(int price_trend) {
                this.price_trend = price_trend;
            }
        }
    }
}
