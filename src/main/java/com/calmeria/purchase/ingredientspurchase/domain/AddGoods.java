package com.calmeria.purchase.ingredientspurchase.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

/**
 * Answer of Purchase/Cart/addbuy.ashx: the goods of an earlier order, to buy again. The rows carry
 * the cart fields (ShopCartTable.translate copies them).
 */
public class AddGoods {

    private StatusEntity status;
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    public static class BackinfoEntity {
        private String goods_id;
        private String goods_name;
        private String goods_attr_id;
        private String goods_attr;
        private String goods_sort_id;
        private String goods_sort_id_parent;
        private String goods_sort_name;
        private String goods_image;
        private String goods_unit_sale;
        private String goods_unit_buy;
        private double goods_price;
        private double goods_vip;
        private double goods_gold;
        private double goods_svip;
        private int is_defect;
        private int is_weighing;
        private String supplier_id;
        private String supplier_name;
        private double supplier_mini_buy_money;
        private String TFlashSaleID;
        private double goods_num;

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

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        public String getTFlashSaleID() {
            return TFlashSaleID;
        }

        public void setTFlashSaleID(String TFlashSaleID) {
            this.TFlashSaleID = TFlashSaleID;
        }

        public double getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(double goods_num) {
            this.goods_num = goods_num;
        }
    }
}
