/*
 * Carries a parsed pay-order answer: the status and, under data, the field values of the bank pay
 * form, each kept as the string it arrived as.
 */
package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.io.Serializable;

/**
 * Answer of Restaurant/CMB/GetPayOrder.ashx: the form fields of the bank's pay page, under "data".
 */
public class PayBankBean {

    private StatusEntity status;
    /**
     * Stays null when the answer carries no data object.
     */
    private DataBean data;

    public StatusEntity getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, so the form values can travel in an Intent extra or a Bundle. Every field is a
     * String with only a getter, so the object is read-only after parsing.
     */
    public static class DataBean implements Serializable {
        /**
         * The field names match the answer's keys, including their capital letters; a renamed
         * field would no longer be filled from the answer.
         */
        private String ContractInfo_Key;
        private String Date;
        private String BranchID;
        private String CoNo;
        private String BillNo;
        /**
         * The amount stays text, exactly as the answer gave it, with no number parsing.
         */
        private String Amount;
        private String MerchantPara;
        private String MerchantUrl;
        private String ContractInfo_PayerID;
        private String ContractInfo_PayeeID;
        private String ContractInfo_ClientIP;
        private String ContractInfo_GoodType;
        private String ContractInfo_Reserved;
        private String ExpireTimeSpan;
        private String MerchantRetUrl;
        private String MerchantRetPara;

        public String getContractInfo_Key() {
            return ContractInfo_Key;
        }

        public String getDate() {
            return Date;
        }

        public String getBranchID() {
            return BranchID;
        }

        public String getCoNo() {
            return CoNo;
        }

        public String getBillNo() {
            return BillNo;
        }

        public String getAmount() {
            return Amount;
        }

        public String getMerchantPara() {
            return MerchantPara;
        }

        public String getMerchantUrl() {
            return MerchantUrl;
        }

        public String getContractInfo_PayerID() {
            return ContractInfo_PayerID;
        }

        public String getContractInfo_PayeeID() {
            return ContractInfo_PayeeID;
        }

        public String getContractInfo_ClientIP() {
            return ContractInfo_ClientIP;
        }

        public String getContractInfo_GoodType() {
            return ContractInfo_GoodType;
        }

        public String getContractInfo_Reserved() {
            return ContractInfo_Reserved;
        }

        public String getExpireTimeSpan() {
            return ExpireTimeSpan;
        }

        public String getMerchantRetUrl() {
            return MerchantRetUrl;
        }

        public String getMerchantRetPara() {
            return MerchantRetPara;
        }
    }
}
