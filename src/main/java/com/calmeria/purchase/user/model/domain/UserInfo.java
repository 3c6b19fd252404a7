/*
 * Holds the parsed user-info answer and its user record. doQueryUserInfo parses this shape from
 * the raw answer and saves it to the local cache before notifying the screen, so the cached copy
 * and the screens share it. Only some record fields have setters, and those are the only ones that
 * can be changed in place.
 */
package com.calmeria.purchase.user.model.domain;

import com.calmeria.purchase.base.StatusEntity;

/**
 * Answer of Purchase/User/GetUserInfo.ashx: {"status":{...},"backinfo":{...}}. It is also cached
 * as JSON by LocalCacheUtils (pref "u1").
 */
public class UserInfo {

    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    /**
     * The user record: user_id, user_name, agent_name and user_type have getters only, and every
     * other field can be set.
     */
    public static class BackinfoBean {
        private String user_id;
        private String user_name;
        private String name;
        /** "男" or "女". */
        private String sex;
        private String mobile_phone;
        private String qq;
        private String wx;
        /**
         * The update request sends this value under the key contacts_name.
         */
        private String constacts_name;
        /**
         * The avatar upload answers with head_image and head_image_thum, so the full-size path
         * arrives under a different name than this field.
         */
        private String head_image_orig;
        private String head_image_thum;
        private String agent_name;
        /**
         * The balance is kept as text as received, not as a number.
         */
        private String money;
        /** 0 ordinary, 1 vip, 2 gold, 3 platinum. */
        private int user_type;
        /**
         * This flag and is_receive_message are the two values doChangeis_noCheck_payPassWord sends
         * together.
         */
        private int is_nocheck_paypassword;
        private int is_receive_message;
        private int isseted_paypassword;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        /**
         * The record holds sex as text, while doPostUpdteUserInfo sends it as an int, so a change
         * has to be converted between the two forms.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getConstacts_name() {
            return constacts_name;
        }

        public void setConstacts_name(String constacts_name) {
            this.constacts_name = constacts_name;
        }

        public String getHead_image_orig() {
            return head_image_orig;
        }

        public void setHead_image_orig(String head_image_orig) {
            this.head_image_orig = head_image_orig;
        }

        public String getHead_image_thum() {
            return head_image_thum;
        }

        public void setHead_image_thum(String head_image_thum) {
            this.head_image_thum = head_image_thum;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_nocheck_paypassword() {
            return is_nocheck_paypassword;
        }

        public void setIs_nocheck_paypassword(int is_nocheck_paypassword) {
            this.is_nocheck_paypassword = is_nocheck_paypassword;
        }

        public int getIs_receive_message() {
            return is_receive_message;
        }

        public void setIs_receive_message(int is_receive_message) {
            this.is_receive_message = is_receive_message;
        }

        public int getIsseted_paypassword() {
            return isseted_paypassword;
        }

        public void setIsseted_paypassword(int isseted_paypassword) {
            this.isseted_paypassword = isseted_paypassword;
        }
    }
}
