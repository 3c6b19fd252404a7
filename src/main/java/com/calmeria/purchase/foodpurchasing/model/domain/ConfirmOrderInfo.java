/*
 * Holds a confirm-order response in three parts: a status with a numeric code and message, an
 * empty total, and a backinfo body. The body carries money amounts in min, max and plain forms for
 * four price tiers. It also holds the receiver's name, phone and address, plus lists of invoices,
 * send times and goods lines. Every getter returns the stored field directly, so unset numbers
 * read as 0 and unset strings and lists as null. The only logic lives in StatusEntity, where
 * isSuccess tests the code and getMessage builds a display string.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderInfo {

    /**
     * Null until setStatus is called; getStatus creates no default, so calling
     * getStatus().isSuccess() on an object without a status throws.
     */
    private StatusEntity status;
    /**
     * TotalEntity has no fields, so this part carries no data whatever object it is set to.
     */
    private TotalEntity total;

    private BackinfoEntity backinfo;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    /**
     * Response status. The code and message are private and are reached only through the accessors
     * below.
     */
    public static class StatusEntity {
        private String message;
        private int code;
        private String name;
        /**
         * Kept as text exactly as received; nothing here parses it as a time.
         */
        private String request_time;

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRequest_time() {
            return request_time;
        }

        /**
         * Success means the code equals 200 exactly. Any other value counts as failure, including
         * other 2xx codes and the default 0 when no code was set.
         */
        public boolean isSuccess() {
            return code == 200;
        }

        /**
         * Returns a formatted string, not the raw message: code 500 with message "busy" gives
         * "错误：500:busy". The prefix is added even when isSuccess is true, and a null message
         * becomes the text null.
         */
        public String getMessage() {
            return "错误：" + code + ":" + message;
        }
    }

    /**
     * Has no members, so it holds nothing.
     */
    public static class TotalEntity {
    }

    /**
     * Order body. Its amount fields come in four tiers (com, vip, gold, svip), each with min, max
     * and plain totals, plus three overall amounts.
     */
    public static class BackinfoEntity {

        /**
         * Amounts are doubles, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004 unless
         * it is formatted for display.
         */
        private double goods_total_money;
        private double goods_total_minGeneralMoney;
        private double goods_total_maxGeneralMoney;
        /**
         * Max tier totals spell the name maxtotalMoney, while the plain tier totals further down
         * use lower-case totalmoney. Each accessor follows its own field's casing.
         */
        private double goods_com_maxtotalMoney;
        private double goods_vip_maxtotalMoney;
        private double goods_gold_maxtotalMoney;
        private double goods_svip_maxtotalMoney;
        private double goods_com_mintotalMoney;
        private double goods_vip_mintotalMoney;
        private double goods_gold_mintotalMoney;
        private double goods_svip_mintotalMoney;
        /**
         * Receiver details are plain strings with setters and getters only; nothing here checks
         * their format or emptiness.
         */
        private String receive_address;
        private String receive_name;
        private String receive_phone;
        private double goods_com_totalmoney;
        private double goods_vip_totalmoney;
        private double goods_gold_totalmoney;
        private double goods_svip_totalmoney;

        /**
         * Null until set. getInvoice_list and the other list getters return the stored list
         * itself, so a caller that edits it edits this object's list.
         */
        private List<InvoiceEntity> invoice_list;//发票

        /**
         * Selectable delivery slots. Selection state lives in each entry's isChecked flag, and
         * nothing here limits how many entries are checked at once.
         */
        private List<SendTimeListEntity> send_time_list;

        /**
         * Goods lines of the order, each carrying its supplier, attribute, units, count and tier
         * prices.
         */
        private List<GoodsInfoListEntity> goods_info_list;

        public List<InvoiceEntity> getInvoice_list() {
            return invoice_list;
        }

        public void setInvoice_list(List<InvoiceEntity> invoice_list) {
            this.invoice_list = invoice_list;
        }

        /**
         * This is the only nested type here that implements Serializable, so invoice entries can
         * be passed in an Intent or Bundle on their own.
         */
        public static class InvoiceEntity implements Serializable {
            private String invoice_name;

            public String getInvoice_name() {
                return invoice_name;
            }

            public void setInvoice_name(String invoice_name) {
                this.invoice_name = invoice_name;
            }

        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public void setReceive_phone(String receive_phone) {
            this.receive_phone = receive_phone;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        public double getGoods_com_mintotalMoney() {
            return goods_com_mintotalMoney;
        }

        public void setGoods_com_mintotalMoney(double goods_com_mintotalMoney) {
            this.goods_com_mintotalMoney = goods_com_mintotalMoney;
        }

        public double getGoods_vip_mintotalMoney() {
            return goods_vip_mintotalMoney;
        }

        public void setGoods_vip_mintotalMoney(double goods_vip_mintotalMoney) {
            this.goods_vip_mintotalMoney = goods_vip_mintotalMoney;
        }

        public double getGoods_gold_mintotalMoney() {
            return goods_gold_mintotalMoney;
        }

        public void setGoods_gold_mintotalMoney(double goods_gold_mintotalMoney) {
            this.goods_gold_mintotalMoney = goods_gold_mintotalMoney;
        }

        public double getGoods_svip_mintotalMoney() {
            return goods_svip_mintotalMoney;
        }

        public void setGoods_svip_mintotalMoney(double goods_svip_mintotalMoney) {
            this.goods_svip_mintotalMoney = goods_svip_mintotalMoney;
        }

        public double getGoods_com_maxtotalMoney() {
            return goods_com_maxtotalMoney;
        }

        public void setGoods_com_maxtotalMoney(double goods_com_maxtotalMoney) {
            this.goods_com_maxtotalMoney = goods_com_maxtotalMoney;
        }

        public double getGoods_vip_maxtotalMoney() {
            return goods_vip_maxtotalMoney;
        }

        public void setGoods_vip_maxtotalMoney(double goods_vip_maxtotalMoney) {
            this.goods_vip_maxtotalMoney = goods_vip_maxtotalMoney;
        }

        public double getGoods_gold_maxtotalMoney() {
            return goods_gold_maxtotalMoney;
        }

        public void setGoods_gold_maxtotalMoney(double goods_gold_maxtotalMoney) {
            this.goods_gold_maxtotalMoney = goods_gold_maxtotalMoney;
        }

        public double getGoods_svip_maxtotalMoney() {
            return goods_svip_maxtotalMoney;
        }

        public void setGoods_svip_maxtotalMoney(double goods_svip_maxtotalMoney) {
            this.goods_svip_maxtotalMoney = goods_svip_maxtotalMoney;
        }

        /**
         * These setters store the overall amounts exactly as given, with no rounding or range
         * check; their getters sit near the end of the class.
         */
        public void setGoods_total_money(double goods_total_money) {
            this.goods_total_money = goods_total_money;
        }

        public void setGoods_total_minGeneralMoney(double goods_total_minGeneralMoney) {
            this.goods_total_minGeneralMoney = goods_total_minGeneralMoney;
        }

        public void setGoods_total_maxGeneralMoney(double goods_total_maxGeneralMoney) {
            this.goods_total_maxGeneralMoney = goods_total_maxGeneralMoney;
        }

        /**
         * Stores the caller's list reference, so later edits to that list show through
         * getSend_time_list.
         */
        public void setSend_time_list(List<SendTimeListEntity> send_time_list) {
            this.send_time_list = send_time_list;
        }

        public void setGoods_info_list(List<GoodsInfoListEntity> goods_info_list) {
            this.goods_info_list = goods_info_list;
        }

        /**
         * Plain tier totals, unlike the min and max tier totals above, have both a getter and a
         * setter next to each other and use the lower-case totalmoney spelling.
         */
        public double getGoods_com_totalmoney() {
            return goods_com_totalmoney;
        }

        public void setGoods_com_totalmoney(double goods_com_totalmoney) {
            this.goods_com_totalmoney = goods_com_totalmoney;
        }

        public double getGoods_vip_totalmoney() {
            return goods_vip_totalmoney;
        }

        public void setGoods_vip_totalmoney(double goods_vip_totalmoney) {
            this.goods_vip_totalmoney = goods_vip_totalmoney;
        }

        public double getGoods_gold_totalmoney() {
            return goods_gold_totalmoney;
        }

        public void setGoods_gold_totalmoney(double goods_gold_totalmoney) {
            this.goods_gold_totalmoney = goods_gold_totalmoney;
        }

        public double getGoods_svip_totalmoney() {
            return goods_svip_totalmoney;
        }

        public void setGoods_svip_totalmoney(double goods_svip_totalmoney) {
            this.goods_svip_totalmoney = goods_svip_totalmoney;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getReceive_phone() {
            return receive_phone;
        }

        public String getReceive_address() {
            return receive_address;
        }

        /**
         * Returns 0 when no value was ever set, which cannot be told apart from a real zero total.
         */
        public double getGoods_total_money() {
            return goods_total_money;
        }

        public double getGoods_total_minGeneralMoney() {
            return goods_total_minGeneralMoney;
        }

        public double getGoods_total_maxGeneralMoney() {
            return goods_total_maxGeneralMoney;
        }

        public List<SendTimeListEntity> getSend_time_list() {
            return send_time_list;
        }

        public List<GoodsInfoListEntity> getGoods_info_list() {
            return goods_info_list;
        }

        /**
         * One delivery-time option, made of an id, a display name and a checked flag kept on this
         * object.
         */
        public static class SendTimeListEntity {
            private String send_time_id;
            private String send_time_name;
            /**
             * Starts false. Its accessors are setChecked and isChecked, not names built from the
             * field name like the others.
             */
            private boolean isChecked;

            public void setSend_time_id(String send_time_id) {
                this.send_time_id = send_time_id;
            }

            public void setSend_time_name(String send_time_name) {
                this.send_time_name = send_time_name;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getSend_time_id() {
                return send_time_id;
            }

            public String getSend_time_name() {
                return send_time_name;
            }

        }

        /**
         * One goods line in the order, with its supplier, goods and attribute ids and names,
         * image, units, weight bounds, count, weighing mode, change rate and four tier prices.
         */
        public static class GoodsInfoListEntity {
            private String supplier_id;
            private String supplier_name;
            private String goods_id;
            private String goods_name;
            private String goods_attr_id;
            private String goods_attr;
            private String goods_image;
            private String goods_unit_sale;//最小单位
            private String goods_unit_buy;//采购单位
            /**
             * Weight bounds are stored as given; nothing here checks that min_weight is at most
             * max_weight.
             */
            private double min_weight;
            private double max_weight;
            private double goods_price;//市场价
            /**
             * A double, so counts can be fractional, the same as goods_count in ConfirmOrder.
             */
            private double goods_count;
            /**
             * The field starts with a capital I, while its setter takes is_weighing. Values other
             * than the noted 1 and 2, including the default 0, are stored unchanged.
             */
            private int IsWeighing;//1称重2定重

            /**
             * Stored and returned as given; nothing in this class multiplies or divides by it.
             */
            private double goods_change_rate;//货转比例

            /**
             * Four tier prices, each with its own getter and setter; no code here links them or
             * checks their order.
             */
            private double goods_comprice;//普通用户最低购买价
            private double goods_vip;
            private double goods_gold;
            private double goods_svip;

            public double getGoods_change_rate() {
                return goods_change_rate;
            }

            public void setGoods_change_rate(double goods_change_rate) {
                this.goods_change_rate = goods_change_rate;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_attr_id(String goods_attr_id) {
                this.goods_attr_id = goods_attr_id;
            }

            public void setGoods_attr(String goods_attr) {
                this.goods_attr = goods_attr;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setGoods_unit_sale(String goods_unit_sale) {
                this.goods_unit_sale = goods_unit_sale;
            }

            public double getGoods_comprice() {
                return goods_comprice;
            }

            public void setGoods_comprice(double goods_comprice) {
                this.goods_comprice = goods_comprice;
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

            public void setGoods_unit_buy(String goods_unit_buy) {
                this.goods_unit_buy = goods_unit_buy;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_count(double goods_count) {
                this.goods_count = goods_count;
            }

            /**
             * Copies the value into IsWeighing without checking that it is 1 or 2.
             */
            public void setIsWeighing(int is_weighing) {
                this.IsWeighing = is_weighing;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public void setMin_weight(double min_weight) {
                this.min_weight = min_weight;
            }

            public void setMax_weight(double max_weight) {
                this.max_weight = max_weight;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getGoods_attr() {
                return goods_attr;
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

            public double getGoods_count() {
                return goods_count;
            }

            public int getIsWeighing() {
                return IsWeighing;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public double getMin_weight() {
                return min_weight;
            }

            public double getMax_weight() {
                return max_weight;
            }
        }
    }
}
