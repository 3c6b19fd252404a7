/*
 * Models an order response as a serializable tree. A status part marks success only for code 200.
 * A data part holds receiver details, a signature, and lists of goods, invoice names, delivery
 * time options and defect entries. Most members are plain accessors; the logic sits in the goods
 * entry, which derives per-unit and line-total price ranges from its price, conversion rate,
 * weight bounds and count. Those price methods use 1 for an unset rate or weight, and the SVIP
 * variants also overwrite a zero SVIP price with the base price. Goods entries also carry view
 * flags, display strings and a position, which translate leaves untouched.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import com.commonslibrary.commons.utils.ArithUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Both parts start null until set, so a caller must check getStatus() for null before calling
 * isSuccess() on it.
 */
public class OrderInfo implements Serializable {

    private StatusBean Status;
    private DataBean Data;

    public StatusBean getStatus() {
        return Status;
    }

    public void setStatus(StatusBean Status) {
        this.Status = Status;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Code defaults to 0, so a status whose code was never set counts as a failure in isSuccess.
     */
    public static class StatusBean implements Serializable {
        /**
         * Code : 200
         * Message :
         */

        private int Code;
        private String Message;

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        /**
         * Only the exact value 200 returns true; any other code, including an unset 0, returns
         * false.
         */
        public boolean isSuccess(){
            return Code == 200;
        }
    }

    /**
     * Every list field stays null until its setter runs, so callers see an absent list as null
     * rather than as an empty list.
     */
    public static class DataBean implements Serializable {
        /**
         * InvoiceList : [{"InvoiceName":"增值票"}]
         * SendInfoList : [{"SendTimeID":"1","SendTimeName":"送货时间1"},{"SendTimeID":"2","SendTimeName":"送货时间2"},{"SendTimeID":"3","SendTimeName":"送货时间3"}]
         */

        private String ReceiveName;
        private String ReceivePhone;
        private String ReceiveAddress;
        private String Signature;
        /**
         * Each entry computes its own line totals through its price methods; nothing in this class
         * sums them across the list.
         */
        private List<GoodsListBean> GoodsList;
        private List<InvoiceListBean> InvoiceList;
        private List<SendInfoListBean> SendInfoList;
        private List<DefectListBean> DefectList;

        public List<DefectListBean> getDefectList() {
            return DefectList;
        }

        public void setDefectList(List<DefectListBean> defectList) {
            DefectList = defectList;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        public String getSignature() {
            return Signature;
        }

        public String getReceiveName() {
            return ReceiveName;
        }

        public void setReceiveName(String ReceiveName) {
            this.ReceiveName = ReceiveName;
        }

        public String getReceivePhone() {
            return ReceivePhone;
        }

        public void setReceivePhone(String ReceivePhone) {
            this.ReceivePhone = ReceivePhone;
        }

        public String getReceiveAddress() {
            return ReceiveAddress;
        }

        public void setReceiveAddress(String ReceiveAddress) {
            this.ReceiveAddress = ReceiveAddress;
        }

        public List<GoodsListBean> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsListBean> GoodsList) {
            this.GoodsList = GoodsList;
        }

        public List<InvoiceListBean> getInvoiceList() {
            return InvoiceList;
        }

        public void setInvoiceList(List<InvoiceListBean> InvoiceList) {
            this.InvoiceList = InvoiceList;
        }

        public List<SendInfoListBean> getSendInfoList() {
            return SendInfoList;
        }

        public void setSendInfoList(List<SendInfoListBean> SendInfoList) {
            this.SendInfoList = SendInfoList;
        }

        /**
         * Mixes order data, which translate copies, with view state that translate leaves alone:
         * the header, check and bottom flags, the two display strings and position.
         */
        public static class GoodsListBean implements Serializable {

            /**
             * isCheck starts true, so a newly built entry counts as selected until setCheck(false)
             * is called; isHeader and isBottom start false.
             */
            private boolean isHeader = false;
            private boolean isCheck = true;//是否选择
            private boolean isBottom = false;//是否是底部

            /**
             * GoodsId : 10002
             * GoodsName : 土豆
             * GoodsUnitSale : kd00001
             * GoodsPrice : 1
             * GoodsComprice : 3
             * GoodsVip : 2.5
             * GoodsGold : 2
             * GoodsSVip : 1.8
             * GoodsCount : 10
             * IsWeighing : 3 标品、称重品
             * SupplierId : u-00000000000000000000000000000004
             * MinWeight : 10
             * MaxWeight : 20
             * MiniBuyCount : 5
             * GoodsAttrId : 1,2,3
             * GoodsAttr : 黑色:M
             * SupplierMemo : 芒果
             * SupplierMiniBuyMoney : 100
             */
            private String GoodsId;//商品id
            private String GoodsName;//商品名称
            private String GoodsAttrId;//商品属性组合id
            private String GoodsAttr;//商品属性组合
            private String GoodsImage;//商品图片
            private String GoodsUnitSale;//销售单位
            private double GoodsPrice;//商品价格，标品、称重品有此项
            private double GoodsComprice;//优价
            private double GoodsVip;//会员价格
            private double GoodsGold;//黄金会员价
            private double GoodsSVip;//vip价
            /**
             * Held as a double so fractional quantities fit; each total method multiplies a
             * per-unit price by this count.
             */
            private double GoodsCount;//购物车数量
            private int IsWeighing;//是否称重
            private String SupplierId;//供应商id
            private String SupplierName;//供应商名称
            /**
             * Read by the price methods only when IsWeighing is 1, and there a value of 0 counts
             * as unset and is replaced by 1; MaxWeight is handled the same way.
             */
            private int MinWeight;
            private int MaxWeight;
            /**
             * Multiplies every price before any weight is applied; 0 counts as unset and the price
             * methods use 1 instead.
             */
            private double GoodsChangeRate;
            private String SupplierMemo;
            private String GoodsUnitBuy;
            /**
             * Stored and copied by translate but never read by any method here; the same holds for
             * SupplierMiniBuyMoney.
             */
            private double MiniBuyCount;// 商品最低采购量
            private double SupplierMiniBuyMoney;// 供应商起订金额，当为拆单时，拆单用
            /**
             * Display strings set from outside; nothing in this class derives them from the price
             * methods.
             */
            private String showPrice;
            private String showSvipPrice;
            private int position;

            /**
             * Lowest price for one unit: rate times GoodsPrice, then times MinWeight for weighed
             * goods. With GoodsPrice 1, GoodsChangeRate 0, IsWeighing 1 and MinWeight 10, this
             * gives 1 * 1 = 1, then 1 * 10 = 10. With IsWeighing 3, the weight stays 1 and the
             * result is 1.
             */
            public double getMinPrice() {
                double minWeight = 1f;
                double changeRate = 1f;
                // A rate of exactly zero counts as unset; without this fallback every derived
                // price would come out as 0.
                if (GoodsChangeRate != 0f){
                    changeRate = GoodsChangeRate;
                }
                // Weight bounds apply only when IsWeighing is 1; any other value prices a single
                // unit.
                if (IsWeighing == 1){
                    if (MinWeight != 0f){
                        minWeight = MinWeight;
                    }
                }
                double buyPrice = ArithUtils.mul(changeRate,GoodsPrice);
                return ArithUtils.mul(minWeight,buyPrice);
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * Mirrors getMinPrice using MaxWeight. With GoodsPrice 1, rate 0 (so 1), IsWeighing 1
             * and MaxWeight 20, it returns 20. Min and max therefore differ only for weighed goods
             * whose two bounds differ.
             */
            public double getMaxPrice() {
                double maxWeight = 1f;
                double changeRate = 1f;
                if (GoodsChangeRate != 0f){
                    changeRate = GoodsChangeRate;
                }
                if (IsWeighing == 1){
                    if (MaxWeight != 0f){
                        maxWeight = MaxWeight;
                    }
                }
                double buyPrice = ArithUtils.mul(changeRate,GoodsPrice);
                return ArithUtils.mul(maxWeight,buyPrice);
            }

            /**
             * Follows getMaxPrice but starts from GoodsSVip; it is private and reached only
             * through getSvipMaxTotalPrice.
             */
            private double getMaxSvipPrice() {
                double maxWeight = 1f;
                double changeRate = 1f;
                if (GoodsChangeRate != 0f){
                    changeRate = GoodsChangeRate;
                }
                if (IsWeighing == 1){
                    if (MaxWeight != 0f){
                        maxWeight = MaxWeight;
                    }
                }
                // A zero SVIP price is replaced by GoodsPrice in the field itself, not just in a
                // local. After any SVIP total call, getGoodsSVip returns the base price until
                // setGoodsSVip changes it again.
                if (GoodsSVip == 0f){
                    GoodsSVip = GoodsPrice;
                }
                double buyPrice = ArithUtils.mul(changeRate,GoodsSVip);
                return ArithUtils.mul(maxWeight,buyPrice);
            }

            /**
             * With GoodsSVip 1.8, rate 1, IsWeighing 1 and MinWeight 10, this gives 1.8 * 1 = 1.8,
             * then 1.8 * 10 = 18.
             */
            private double getMinSvipPrice() {
                double minWeight = 1f;
                double changeRate = 1f;
                if (GoodsChangeRate != 0f){
                    changeRate = GoodsChangeRate;
                }
                if (IsWeighing == 1){
                    if (MinWeight != 0f){
                        minWeight = MinWeight;
                    }
                }
                // Performs the same write-back as getMaxSvipPrice; whichever SVIP method runs
                // first fills the field for the other.
                if (GoodsSVip == 0f){
                    GoodsSVip = GoodsPrice;
                }
                double buyPrice = ArithUtils.mul(changeRate,GoodsSVip);
                return ArithUtils.mul(minWeight,buyPrice);
            }

            /**
             * Low-end line total: a per-unit minimum of 10 with GoodsCount 10 returns 100, and a
             * count of 0 returns 0.
             */
            public double getMinTotalPrice(){
                return ArithUtils.mul(getMinPrice(),GoodsCount);
            }

            /**
             * High-end line total: a per-unit maximum of 20 with GoodsCount 10 returns 200.
             */
            public double getMaxTotalPrice(){
                return ArithUtils.mul(getMaxPrice(),GoodsCount);
            }

            /**
             * Through getMinSvipPrice, this call can change GoodsSVip when it is zero; 18 per unit
             * with count 10 returns 180.
             */
            public double getSvipMinTotalPrice(){
                return ArithUtils.mul(getMinSvipPrice(),GoodsCount);
            }

            /**
             * Like the other SVIP total, this can rewrite a zero GoodsSVip before multiplying by
             * GoodsCount.
             */
            public double getSvipMaxTotalPrice(){
                return ArithUtils.mul(getMaxSvipPrice(),GoodsCount);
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

            public boolean isHeader() {
                return isHeader;
            }

            public void setHeader(boolean header) {
                isHeader = header;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public boolean isBottom() {
                return isBottom;
            }

            public void setBottom(boolean bottom) {
                isBottom = bottom;
            }

            public String getGoodsId() {
                return GoodsId;
            }

            public void setGoodsId(String GoodsId) {
                this.GoodsId = GoodsId;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public String getGoodsAttrId() {
                return GoodsAttrId;
            }

            public void setGoodsAttrId(String GoodsAttrId) {
                this.GoodsAttrId = GoodsAttrId;
            }

            public String getGoodsAttr() {
                return GoodsAttr;
            }

            public void setGoodsAttr(String GoodsAttr) {
                this.GoodsAttr = GoodsAttr;
            }

            public String getGoodsImage() {
                return GoodsImage;
            }

            public void setGoodsImage(String GoodsImage) {
                this.GoodsImage = GoodsImage;
            }

            public String getGoodsUnitSale() {
                return GoodsUnitSale;
            }

            public void setGoodsUnitSale(String GoodsUnitSale) {
                this.GoodsUnitSale = GoodsUnitSale;
            }

            public double getMiniBuyCount() {
                return MiniBuyCount;
            }

            public void setMiniBuyCount(double miniBuyCount) {
                MiniBuyCount = miniBuyCount;
            }

            public double getSupplierMiniBuyMoney() {
                return SupplierMiniBuyMoney;
            }

            public void setSupplierMiniBuyMoney(double supplierMiniBuyMoney) {
                SupplierMiniBuyMoney = supplierMiniBuyMoney;
            }

            public String getGoodsUnitBuy() {
                return GoodsUnitBuy;
            }

            public void setGoodsUnitBuy(String goodsUnitBuy) {
                GoodsUnitBuy = goodsUnitBuy;
            }

            public double getGoodsPrice() {
                return GoodsPrice;
            }

            public void setGoodsPrice(double GoodsPrice) {
                this.GoodsPrice = GoodsPrice;
            }

            public double getGoodsComprice() {
                return GoodsComprice;
            }

            public void setGoodsComprice(double GoodsComprice) {
                this.GoodsComprice = GoodsComprice;
            }

            public double getGoodsVip() {
                return GoodsVip;
            }

            public void setGoodsVip(double GoodsVip) {
                this.GoodsVip = GoodsVip;
            }

            public double getGoodsGold() {
                return GoodsGold;
            }

            public void setGoodsGold(double GoodsGold) {
                this.GoodsGold = GoodsGold;
            }

            public double getGoodsSVip() {
                return GoodsSVip;
            }

            public void setGoodsSVip(double GoodsSVip) {
                this.GoodsSVip = GoodsSVip;
            }

            public double getGoodsCount() {
                return GoodsCount;
            }

            public void setGoodsCount(double GoodsCount) {
                this.GoodsCount = GoodsCount;
            }

            public int getIsWeighing() {
                return IsWeighing;
            }

            public void setIsWeighing(int IsWeighing) {
                this.IsWeighing = IsWeighing;
            }

            public String getSupplierId() {
                return SupplierId;
            }

            public void setSupplierId(String SupplierId) {
                this.SupplierId = SupplierId;
            }

            public String getSupplierName() {
                return SupplierName;
            }

            public void setSupplierName(String SupplierName) {
                this.SupplierName = SupplierName;
            }

            public int getMinWeight() {
                return MinWeight;
            }

            public void setMinWeight(int MinWeight) {
                this.MinWeight = MinWeight;
            }

            public int getMaxWeight() {
                return MaxWeight;
            }

            public void setMaxWeight(int MaxWeight) {
                this.MaxWeight = MaxWeight;
            }

            public double getGoodsChangeRate() {
                return GoodsChangeRate;
            }

            public void setGoodsChangeRate(double GoodsChangeRate) {
                this.GoodsChangeRate = GoodsChangeRate;
            }

            public String getSupplierMemo() {
                return SupplierMemo;
            }

            public void setSupplierMemo(String SupplierMemo) {
                this.SupplierMemo = SupplierMemo;
            }

            /**
             * Copies the order fields of bean into this entry and returns this, so a call can be
             * chained. A null bean throws NullPointerException at the first getter. isHeader,
             * isCheck, isBottom, showPrice, showSvipPrice and position are not copied, so this
             * entry keeps its own view state.
             */
            public GoodsListBean translate(GoodsListBean bean){
                setGoodsId(bean.getGoodsId());
                setGoodsName(bean.getGoodsName());
                setGoodsAttrId(bean.getGoodsAttrId());
                setGoodsAttr(bean.getGoodsAttr());
                setGoodsImage(bean.getGoodsImage());
                setGoodsUnitSale(bean.getGoodsUnitSale());
                setGoodsUnitBuy(bean.getGoodsUnitBuy());
                setGoodsPrice(bean.getGoodsPrice());
                setGoodsComprice(bean.getGoodsComprice());
                setGoodsVip(bean.getGoodsVip());
                setGoodsGold(bean.getGoodsGold());
                // Copies GoodsSVip as currently stored: if the source already ran an SVIP price
                // method, a zero there has already become its GoodsPrice.
                setGoodsSVip(bean.getGoodsSVip());
                setGoodsCount(bean.getGoodsCount());
                setIsWeighing(bean.getIsWeighing());
                setSupplierId(bean.getSupplierId());
                setSupplierName(bean.getSupplierName());
                setMinWeight(bean.getMinWeight());
                setMaxWeight(bean.getMaxWeight());
                setGoodsChangeRate(bean.getGoodsChangeRate());
                setSupplierMemo(bean.getSupplierMemo());
                setSupplierMiniBuyMoney(bean.getSupplierMiniBuyMoney());
                setMiniBuyCount(bean.getMiniBuyCount());
                return this;
            }
        }

        /**
         * Holds one invoice option by name only, with no id or selection flag.
         */
        public static class InvoiceListBean implements Serializable {
            /**
             * InvoiceName : 增值票
             */
            private String InvoiceName;

            public String getInvoiceName() {
                return InvoiceName;
            }

            public void setInvoiceName(String InvoiceName) {
                this.InvoiceName = InvoiceName;
            }
        }

        /**
         * Pairs a delivery time id and name with an isChecked flag that starts false. Nothing here
         * keeps only one entry checked, so any single-choice rule is left to the caller.
         */
        public static class SendInfoListBean implements Serializable {
            /**
             * SendTimeID : 1
             * SendTimeName : 送货时间1
             */
            private String SendTimeID;
            private String SendTimeName;
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getSendTimeID() {
                return SendTimeID;
            }

            public void setSendTimeID(String SendTimeID) {
                this.SendTimeID = SendTimeID;
            }

            public String getSendTimeName() {
                return SendTimeName;
            }

            public void setSendTimeName(String SendTimeName) {
                this.SendTimeName = SendTimeName;
            }
        }

        /**
         * Identifies a goods item by GoodsID and GoodsName only. The id field is spelled GoodsID
         * here but GoodsId in GoodsListBean, so code matching defects to goods works across the
         * two accessor names.
         */
        public static class DefectListBean implements Serializable {

            /**
             * GoodsID	String	商品标识
             * GoodsName	String	商品名称
             */
            private String GoodsID;//商品标识
            private String GoodsName;//商品名称

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public String getGoodsID() {
                return GoodsID;
            }

            public void setGoodsID(String goodsID) {
                GoodsID = goodsID;
            }
        }
    }
}
