/*
 * Mutable data holder for a login result: a status, a total block whose h_username is typed
 * Object, and a backinfo block with the user's account fields. Callers reach account data through
 * getBackinfo(), which returns null until it is set. No class here overrides toString, so printing
 * one yields only the class name and hash code.
 */
package com.calmeria.purchase.start.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class LoginEntity {


    private StatusEntity status;
    private TotalBean total;
    private BackinfoBean backinfo;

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

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoBean backinfo) {
        this.backinfo = backinfo;
    }

    public static class TotalBean {

        /**
         * Typed Object, so whatever value is stored comes back unchanged, and callers must cast it
         * or check its type themselves.
         */
        private Object h_username;

        public Object getH_username() {
            return h_username;
        }

        public void setH_username(Object h_username) {
            this.h_username = h_username;
        }
    }

    /**
     * Account details. String fields stay null and the int fields user_type and is_receive_message
     * stay 0 until set, so a 0 cannot be told apart from a missing value.
     */
    public static class BackinfoBean {

        private String user_id;
        private String agent_id;
        private String area_caption;
        /**
         * Kept as a String, so any numeric comparison needs the caller to parse it first, and
         * parsing null or a non-numeric string throws.
         */
        private String minimum;
        private int user_type;
        private String user_card;
        private String JPush_Alias;
        private String mobile;
        private String security_key;
        private int is_receive_message;
        private List<String> JPush_Tags;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(String agent_id) {
            this.agent_id = agent_id;
        }

        public String getArea_caption() {
            return area_caption;
        }

        public void setArea_caption(String area_caption) {
            this.area_caption = area_caption;
        }

        public String getMinimum() {
            return minimum;
        }

        public void setMinimum(String minimum) {
            this.minimum = minimum;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getUser_card() {
            return user_card;
        }

        public void setUser_card(String user_card) {
            this.user_card = user_card;
        }

        public String getJPush_Alias() {
            return JPush_Alias;
        }

        public void setJPush_Alias(String JPush_Alias) {
            this.JPush_Alias = JPush_Alias;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSecurity_key() {
            return security_key;
        }

        public void setSecurity_key(String security_key) {
            this.security_key = security_key;
        }

        public int getIs_receive_message() {
            return is_receive_message;
        }

        public void setIs_receive_message(int is_receive_message) {
            this.is_receive_message = is_receive_message;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this bean.
         */
        public List<String> getJPush_Tags() {
            return JPush_Tags;
        }

        public void setJPush_Tags(List<String> JPush_Tags) {
            this.JPush_Tags = JPush_Tags;
        }
    }
}
