/*
 * Holds one order's full detail as plain data: a status object and a BackinfoEntity carrying the
 * order's identifiers, five money totals, state fields, supplier, invoice, delivery, timing,
 * receiver and sender fields, plus a list of GoodsListEntity line items. Apart from
 * getShowStateMessage, which picks one of two fixed messages from HasNoPayOrder, no method
 * computes anything; callers write values through the setters and read the same values back
 * through the getters. No setter checks its argument, so null strings, null lists and zero or
 * negative numbers are stored as given. The invoice and delivery-time lists reuse element types
 * nested inside ConfirmOrderInfo instead of declaring their own.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import android.widget.TextView;

import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.foodpurchasing.model.domain.ConfirmOrderInfo;

import java.util.List;

/**
 * Both top-level fields are null until their setters run, so a reader must check status and
 * backinfo before dereferencing them.
 */
public class OrderDetail {
   private StatusEntity status;
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Static nested class, so it can be created without an enclosing OrderDetail. Several fields
     * (dealState, invoice_memo, operate_time, dealGoods_count, the two general-money totals, the
     * receiver, timing and sender fields, and goods_list) are declared further down beside their
     * accessors; where a field is declared has no effect on behaviour.
     */
    public static class BackinfoEntity {
        private String deal_id;
        private String user_id;
        private String deal_sn;
        private String RealName;
        /**
         * The five order totals sit side by side; no method derives one from another or sums them
         * from goods_list, so each holds only what was last set, 0.0 by default.
         */
        private double dealGoods_total_money;
        private double dealGoods_com_totalmoney;
        private double dealGoods_vip_totalmoney;
        private double dealGoods_gold_totalmoney;
        private double dealGoods_svip_totalmoney;
        /**
         * Separate from the int dealState declared below and from dealState_name; each has its own
         * getter and setter and nothing here copies one into another.
         */
        private int dealState_int;
        private String dealState_name;
        private String supplier_name;
        private String supplier_phone;
        private String memo;
        private String invoice;
        private String invoice_content;
        private String sendTime_type_name;
        private String send_time;
        private String confirm_receive_money_time;
        private String pay_type;
        private String invoice_head;
        /**
         * An int code rather than text, 0 until set; invoice_head and invoice_content are
         * independent String fields and nothing here ties them to this value.
         */
        private int invoice_type;
        private double SupplierMinMoney;
        private double RestaurantMinMoney;
        private int is_cash_pay;
        /**
         * Read by getShowStateMessage; its default of 0 selects the awaiting-review message until
         * setHasNoPayOrder stores another value.
         */
        private int HasNoPayOrder;

        /**
         * Both lists take their element types from ConfirmOrderInfo.BackinfoEntity, so changing
         * those nested classes changes what these lists hold; both are null until their setters
         * run.
         */
        private  List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity> invoice_list;
        private  List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> send_time_list;
        public void setTvPrice(TextView tvPrice){
        }

        /**
         * Overloaded by an int version further down: Java picks that one for an int argument and
         * this one for a double, and both write the same double field.
         */
        public void setDealGoods_count(double dealGoods_count) {
            this.dealGoods_count = dealGoods_count;
        }

        /**
         * Same overload pattern as setDealGoods_count: an int argument goes to the int version
         * below, a double argument comes here, and both store into one double field.
         */
        public void setDealGoods_totalMinGeneralMoney(double dealGoods_totalMinGeneralMoney) {
            this.dealGoods_totalMinGeneralMoney = dealGoods_totalMinGeneralMoney;
        }

        public void setDealGoods_totalMaxGeneralMoney(double dealGoods_totalMaxGeneralMoney) {
            this.dealGoods_totalMaxGeneralMoney = dealGoods_totalMaxGeneralMoney;
        }

        public double getDealGoods_com_totalmoney() {
            return dealGoods_com_totalmoney;
        }

        public void setDealGoods_com_totalmoney(double dealGoods_com_totalmoney) {
            this.dealGoods_com_totalmoney = dealGoods_com_totalmoney;
        }

        public double getDealGoods_vip_totalmoney() {
            return dealGoods_vip_totalmoney;
        }

        public void setDealGoods_vip_totalmoney(double dealGoods_vip_totalmoney) {
            this.dealGoods_vip_totalmoney = dealGoods_vip_totalmoney;
        }

        public double getDealGoods_gold_totalmoney() {
            return dealGoods_gold_totalmoney;
        }

        public void setDealGoods_gold_totalmoney(double dealGoods_gold_totalmoney) {
            this.dealGoods_gold_totalmoney = dealGoods_gold_totalmoney;
        }

        public double getDealGoods_svip_totalmoney() {
            return dealGoods_svip_totalmoney;
        }

        public void setDealGoods_svip_totalmoney(double dealGoods_svip_totalmoney) {
            this.dealGoods_svip_totalmoney = dealGoods_svip_totalmoney;
        }

        public String getSupplier_phone() {
            return supplier_phone;
        }

        public void setSupplier_phone(String supplier_phone) {
            this.supplier_phone = supplier_phone;
        }

        public List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity>  getInvoice_list() {
            return invoice_list;
        }

        public void setInvoice_list(List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity>  invoice_list) {
            this.invoice_list = invoice_list;
        }

        public List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity>  getSend_time_list() {
            return send_time_list;
        }

        public void setSend_time_list(List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity>  send_time_list) {
            this.send_time_list = send_time_list;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Computed on every call rather than stored: when HasNoPayOrder is exactly 0 it returns
         * the text saying the chef has placed the order and it awaits merchant review; for any
         * other value, such as 1 or -1, it returns the text saying there is an unpaid order to pay
         * first. Changing the wording means editing these literals.
         */
        public String getShowStateMessage(){
            return HasNoPayOrder==0?"大厨已下单，等待商家审核!":"您还有未支付的订单,请先支付!";
        }
        public int getHasNoPayOrder() {
            return HasNoPayOrder;
        }

        /**
         * Because getShowStateMessage reads this field on each call, setting it changes that
         * method's next result immediately; for example setting 1 switches it to the unpaid-order
         * text.
         */
        public void setHasNoPayOrder(int hasNoPayOrder) {
            HasNoPayOrder = hasNoPayOrder;
        }

        public double getSupplierMinMoney() {
            return SupplierMinMoney;
        }

        public void setSupplierMinMoney(double supplierMinMoney) {
            SupplierMinMoney = supplierMinMoney;
        }

        /**
         * Reads dealState only; dealState_int and dealState_name are not consulted.
         */
        public int getDealState() {
            return dealState;
        }

        public void setDealState(int dealState) {
            this.dealState = dealState;
        }

        /**
         * Declared after its accessors; like the other int fields it starts at 0.
         */
        private int dealState;

        public double getRestaurantMinMoney() {
            return RestaurantMinMoney;
        }

        public void setRestaurantMinMoney(double restaurantMinMoney) {
            RestaurantMinMoney = restaurantMinMoney;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        /**
         * invoice_memo is a separate String from memo and invoice_content, and is null until set.
         */
        public String getInvoice_memo() {
            return invoice_memo;
        }

        public void setInvoice_memo(String invoice_memo) {
            this.invoice_memo = invoice_memo;
        }

        private String invoice_memo;

        /**
         * Lower-case duplicate of the getInvoice_content and setInvoice_content pair: all four
         * methods use the same invoice_content field, so a value set through either pair is
         * returned by both getters.
         */
        public String getinvoice_content() {
            return invoice_content;
        }

        public void setinvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        /**
         * Timing values in this class are kept as Strings; nothing here parses, formats or
         * compares them.
         */
        public String getConfirm_receive_money_time() {
            return confirm_receive_money_time;
        }

        public void setConfirm_receive_money_time(String confirm_receive_money_time) {
            this.confirm_receive_money_time = confirm_receive_money_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public int getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(int invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getInvoice_head() {
            return invoice_head;
        }

        public void setInvoice_head(String invoice_head) {
            this.invoice_head = invoice_head;
        }

        public int getIs_cash_pay() {
            return is_cash_pay;
        }

        public void setIs_cash_pay(int is_cash_pay) {
            this.is_cash_pay = is_cash_pay;
        }

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getDeal_sn() {
            return deal_sn;
        }

        public void setDeal_sn(String deal_sn) {
            this.deal_sn = deal_sn;
        }

        /**
         * Returns dealState_int, which may differ from getDealState since the two fields are set
         * independently.
         */
        public int getDealState_int() {
            return dealState_int;
        }

        public void setDealState_int(int dealState_int) {
            this.dealState_int = dealState_int;
        }

        public String getDealState_name() {
            return dealState_name;
        }

        public void setDealState_name(String dealState_name) {
            this.dealState_name = dealState_name;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        public String getSendTime_type_name() {
            return sendTime_type_name;
        }

        public void setSendTime_type_name(String sendTime_type_name) {
            this.sendTime_type_name = sendTime_type_name;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /**
         * Declared after its accessors; null until setOperate_time runs.
         */
        private String operate_time;

        /**
         * Returns double whichever overload set it; a value of 3 set through the int setter is
         * returned as 3.0.
         */
        public double getDealGoods_count() {
            return dealGoods_count;
        }

        /**
         * An int argument is widened to double on assignment, so 3 becomes 3.0; a fractional count
         * such as 1.5 must go through the double overload above.
         */
        public void setDealGoods_count(int dealGoods_count) {
            this.dealGoods_count = dealGoods_count;
        }

        /**
         * Returns the stored total as set, with no rounding; it is not recomputed from goods_list.
         */
        public double getDealGoods_total_money() {
            return dealGoods_total_money;
        }

        public void setDealGoods_total_money(double dealGoods_total_money) {
            this.dealGoods_total_money = dealGoods_total_money;
        }

        public double getDealGoods_totalMinGeneralMoney() {
            return dealGoods_totalMinGeneralMoney;
        }

        /**
         * The int parameter is widened into the double field, so this overload can only store
         * whole amounts; the double overload above accepts fractions such as 12.5.
         */
        public void setDealGoods_totalMinGeneralMoney(int dealGoods_totalMinGeneralMoney) {
            this.dealGoods_totalMinGeneralMoney = dealGoods_totalMinGeneralMoney;
        }

        public double getDealGoods_totalMaxGeneralMoney() {
            return dealGoods_totalMaxGeneralMoney;
        }

        /**
         * Same widening as the minimum counterpart: 20 is stored as 20.0, and fractional values
         * need the double overload.
         */
        public void setDealGoods_totalMaxGeneralMoney(int dealGoods_totalMaxGeneralMoney) {
            this.dealGoods_totalMaxGeneralMoney = dealGoods_totalMaxGeneralMoney;
        }

        /**
         * These three double fields default to 0.0 and are written by both the double and int
         * setter overloads.
         */
        private double dealGoods_count;
        private double dealGoods_totalMinGeneralMoney;
        private double dealGoods_totalMaxGeneralMoney;

        public String getReceiveUser_name() {
            return receiveUser_name;
        }

        public void setReceiveUser_name(String receiveUser_name) {
            this.receiveUser_name = receiveUser_name;
        }

        public String getReceiveUser_phone() {
            return receiveUser_phone;
        }

        public void setReceiveUser_phone(String receiveUser_phone) {
            this.receiveUser_phone = receiveUser_phone;
        }

        public String getReceiveUser_address() {
            return receiveUser_address;
        }

        public void setReceiveUser_address(String receiveUser_address) {
            this.receiveUser_address = receiveUser_address;
        }

        /**
         * Receiver name, phone and address are three independent Strings, each null until set.
         */
        private String receiveUser_address;
        private String receiveUser_phone;
        private String receiveUser_name;

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        /**
         * Returns an int here, while OrderList.BackinfoEntity stores a field of the same name as a
         * String, so copying between the two needs a conversion.
         */
        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        /**
         * Receive, pay and cancel times are stored as Strings with no parsing; is_delete defaults
         * to 0.
         */
        private String receive_time;
        private String pay_time;
        private String cancel_time;
        private int is_delete;

        public String getSendUser_name() {
            return sendUser_name;
        }

        public void setSendUser_name(String sendUser_name) {
            this.sendUser_name = sendUser_name;
        }

        public String getSendUser_phone() {
            return sendUser_phone;
        }

        public void setSendUser_phone(String sendUser_phone) {
            this.sendUser_phone = sendUser_phone;
        }

        /**
         * Sender name and phone are separate from supplier_name and supplier_phone; nothing here
         * fills one pair from the other.
         */
        private String sendUser_name;
        private String sendUser_phone;

        /**
         * Returns the stored list reference itself, so changes a caller makes to the returned list
         * are seen by this object; null until set.
         */
        public List<GoodsListEntity> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListEntity> goods_list) {
            this.goods_list = goods_list;
        }

        private List<GoodsListEntity> goods_list;

        /**
         * One line item. Price, count and total are separate fields and nothing multiplies
         * goods_price by goods_count, so with a price of 2.5 and a count of 4, goods_totalPrice
         * still holds only what was set, not 10.0.
         */
        public static class GoodsListEntity {
            private String dealDetail_id;
            private String goods_id;
            private String goods_name;
            private String goods_unitSale;
            private double goods_price;
            private double goods_count;
            private double goods_totalPrice;
            /**
             * Per-tier unit prices, parallel to the order-level tier totals but not linked to them
             * by any code here.
             */
            private double goods_comprice;
            private double goods_vip;
            private double goods_gold;
            private double goods_svip;
            /**
             * goods_property and goods_property_id are independent Strings; nothing checks that
             * they describe the same value.
             */
            private String goods_property;

            public String getGoods_property_id() {
                return goods_property_id;
            }

            public void setGoods_property_id(String goods_property_id) {
                this.goods_property_id = goods_property_id;
            }

            private String goods_property_id;

            public double getMinWeight() {
                return MinWeight;
            }

            public void setMinWeight(double minWeight) {
                MinWeight = minWeight;
            }

            public double getMaxWeight() {
                return MaxWeight;
            }

            public void setMaxWeight(double maxWeight) {
                MaxWeight = maxWeight;
            }

            /**
             * goods_unitBuy is separate from goods_unitSale; no conversion between the two units
             * happens in this class.
             */
            public String getGoods_unitBuy() {
                return goods_unitBuy;
            }

            public void setGoods_unitBuy(String goods_unitBuy) {
                this.goods_unitBuy = goods_unitBuy;
            }

            private String goods_unitBuy;

            /**
             * Both weights default to 0.0; nothing here checks that MinWeight does not exceed
             * MaxWeight.
             */
            private double MinWeight;
            private double MaxWeight;

            public double getGoodsChangeRate() {
                return GoodsChangeRate;
            }

            public void setGoodsChangeRate(double goodsChangeRate) {
                GoodsChangeRate = goodsChangeRate;
            }

            /**
             * Stored as a plain double with no method applying it to counts, weights or prices.
             */
            private double GoodsChangeRate;


            /**
             * Int flag defaulting to 0, with its getter and setter at the end of the class; no
             * code here relates it to MinWeight, MaxWeight or GoodsChangeRate.
             */
            private int is_weighing;

            public double getGoods_svip() {
                return goods_svip;
            }

            public void setGoods_svip(double goods_svip) {
                this.goods_svip = goods_svip;
            }

            public String getGoods_property() {
                return goods_property;
            }

            public void setGoods_property(String goods_property) {
                this.goods_property = goods_property;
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

            public String getDealDetail_id() {
                return dealDetail_id;
            }

            public void setDealDetail_id(String dealDetail_id) {
                this.dealDetail_id = dealDetail_id;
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

            public String getGoods_unitSale() {
                return goods_unitSale;
            }

            public void setGoods_unitSale(String goods_unitSale) {
                this.goods_unitSale = goods_unitSale;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            /**
             * Double, so fractional quantities such as 1.5 are held exactly as given.
             */
            public double getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(double goods_count) {
                this.goods_count = goods_count;
            }

            /**
             * Returns the stored total without recalculation from goods_price and goods_count.
             */
            public double getGoods_totalPrice() {
                return goods_totalPrice;
            }

            public void setGoods_totalPrice(double goods_totalPrice) {
                this.goods_totalPrice = goods_totalPrice;
            }

            public int getIs_weighing() {
                return is_weighing;
            }

            public void setIs_weighing(int is_weighing) {
                this.is_weighing = is_weighing;
            }
        }
    }
}
