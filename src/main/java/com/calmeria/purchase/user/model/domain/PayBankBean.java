package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.io.Serializable;

/**
 * Answer of Restaurant/CMB/GetPayOrder.ashx: the form fields of the bank's pay page, under "data".
 */
public class PayBankBean {

    private StatusEntity status;
    private DataBean data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String ContractInfo_Key;
        private String Date;
        private String BranchID;
        private String CoNo;
        private String BillNo;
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

        public void setContractInfo_Key(String ContractInfo_Key) {
            this.ContractInfo_Key = ContractInfo_Key;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getBranchID() {
            return BranchID;
        }

        public void setBranchID(String BranchID) {
            this.BranchID = BranchID;
        }

        public String getCoNo() {
            return CoNo;
        }

        public void setCoNo(String CoNo) {
            this.CoNo = CoNo;
        }

        public String getBillNo() {
            return BillNo;
        }

        public void setBillNo(String BillNo) {
            this.BillNo = BillNo;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getMerchantPara() {
            return MerchantPara;
        }

        public void setMerchantPara(String MerchantPara) {
            this.MerchantPara = MerchantPara;
        }

        public String getMerchantUrl() {
            return MerchantUrl;
        }

        public void setMerchantUrl(String MerchantUrl) {
            this.MerchantUrl = MerchantUrl;
        }

        public String getContractInfo_PayerID() {
            return ContractInfo_PayerID;
        }

        public void setContractInfo_PayerID(String ContractInfo_PayerID) {
            this.ContractInfo_PayerID = ContractInfo_PayerID;
        }

        public String getContractInfo_PayeeID() {
            return ContractInfo_PayeeID;
        }

        public void setContractInfo_PayeeID(String ContractInfo_PayeeID) {
            this.ContractInfo_PayeeID = ContractInfo_PayeeID;
        }

        public String getContractInfo_ClientIP() {
            return ContractInfo_ClientIP;
        }

        public void setContractInfo_ClientIP(String ContractInfo_ClientIP) {
            this.ContractInfo_ClientIP = ContractInfo_ClientIP;
        }

        public String getContractInfo_GoodType() {
            return ContractInfo_GoodType;
        }

        public void setContractInfo_GoodType(String ContractInfo_GoodType) {
            this.ContractInfo_GoodType = ContractInfo_GoodType;
        }

        public String getContractInfo_Reserved() {
            return ContractInfo_Reserved;
        }

        public void setContractInfo_Reserved(String ContractInfo_Reserved) {
            this.ContractInfo_Reserved = ContractInfo_Reserved;
        }

        public String getExpireTimeSpan() {
            return ExpireTimeSpan;
        }

        public void setExpireTimeSpan(String ExpireTimeSpan) {
            this.ExpireTimeSpan = ExpireTimeSpan;
        }

        public String getMerchantRetUrl() {
            return MerchantRetUrl;
        }

        public void setMerchantRetUrl(String MerchantRetUrl) {
            this.MerchantRetUrl = MerchantRetUrl;
        }

        public String getMerchantRetPara() {
            return MerchantRetPara;
        }

        public void setMerchantRetPara(String MerchantRetPara) {
            this.MerchantRetPara = MerchantRetPara;
        }
    }
}
