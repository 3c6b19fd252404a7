/*
 * Plain mutable data holder for a response made of a status, a total block carrying a user id, and
 * a backinfo block with three lists: banners, goods categories and newest preferences. The nested
 * static classes form a tree that callers walk from getBackinfo() down to each list element, and
 * none of them validates or copies anything. Unset object fields stay null, ints 0 and doubles
 * 0.0, so callers must handle a missing block or list. Each toString builds its text by
 * concatenating its children's toString output.
 */
package com.calmeria.purchase.start.model.domain;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class IndexDataEntity {
    /**
     * Null until set, in which case toString prints status=null rather than failing.
     */
    private StatusEntity status;
    private TotalEntity total;
    /**
     * Holds the three lists, so any list lookup through getBackinfo() must first check this block
     * for null.
     */
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    @Override
    public String toString() {
        // String concatenation calls each child's toString, so the whole tree down to every list
        // element is rendered in one string, and null children print as null.
        return "IndexDataEntity{" +
                "status=" + status +
                ", total=" + total +
                ", backinfo=" + backinfo +
                '}';
    }

    /**
     * Wraps a single user_id string. Its toString quotes the value, e.g. user_id='42', or prints
     * user_id='null' when unset.
     */
    public static class TotalEntity {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "TotalEntity{" +
                    "user_id='" + user_id + '\'' +
                    '}';
        }
    }

    /**
     * Container for the three lists. The getters hand back the same List objects the setters
     * stored, so a caller that adds or removes elements changes this entity's contents.
     */
    public static class BackinfoEntity {
        private List<BannersEntity> banners;
        private List<GoodsCategorysEntity> goods_categorys;
        private List<NewestPreferencesEntity> newest_preferences;

        public List<BannersEntity> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersEntity> banners) {
            this.banners = banners;
        }

        public List<GoodsCategorysEntity> getGoods_categorys() {
            return goods_categorys;
        }

        public void setGoods_categorys(List<GoodsCategorysEntity> goods_categorys) {
            this.goods_categorys = goods_categorys;
        }

        public List<NewestPreferencesEntity> getNewest_preferences() {
            return newest_preferences;
        }

        public void setNewest_preferences(List<NewestPreferencesEntity> newest_preferences) {
            this.newest_preferences = newest_preferences;
        }

        @Override
        public String toString() {
            // Relies on List.toString, which prints elements in order inside brackets, e.g.
            // banners=[BannersEntity{...}, ...]. A null list prints as null and an empty one as
            // [].
            return "BackinfoEntity{" +
                    "banners=" + banners +
                    ", goods_categorys=" + goods_categorys +
                    ", newest_preferences=" + newest_preferences +
                    '}';
        }

        /**
         * One banner: a caption, an action key/value pair, a picture URL and a link URL, all kept
         * as strings.
         */
        public static class BannersEntity {
            private String caption;
            private String action_key;
            private String action_value;
            private String picture_url;
            private String link_url;

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public String getAction_key() {
                return action_key;
            }

            public void setAction_key(String action_key) {
                this.action_key = action_key;
            }

            public String getAction_value() {
                return action_value;
            }

            public void setAction_value(String action_value) {
                this.action_value = action_value;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            @Override
            public String toString() {
                // Prints only picture_url and link_url, so caption, action_key and action_value
                // never appear in this output or in any log line built from it.
                return "BannersEntity{" +
                        "picture_url='" + picture_url + '\'' +
                        ", link_url='" + link_url + '\'' +
                        '}';
            }
        }

        /**
         * One goods category: an id, a caption, an int orders value and an image string.
         */
        public static class GoodsCategorysEntity {
            private String goods_category_id;
            private String category_caption;
            /**
             * Primitive int, so a category that never had it set reads as 0 rather than null.
             */
            private int orders;
            private String category_image;

            public String getGoods_category_id() {
                return goods_category_id;
            }

            public void setGoods_category_id(String goods_category_id) {
                this.goods_category_id = goods_category_id;
            }

            public String getCategory_caption() {
                return category_caption;
            }

            public void setCategory_caption(String category_caption) {
                this.category_caption = category_caption;
            }

            public int getOrders() {
                return orders;
            }

            public void setOrders(int orders) {
                this.orders = orders;
            }

            public String getCategory_image() {
                return category_image;
            }

            public void setCategory_image(String category_image) {
                this.category_image = category_image;
            }

            @Override
            public String toString() {
                // Unlike BannersEntity, prints every field. orders appears unquoted because it is
                // an int, e.g. orders=3.
                return "GoodsCategorysEntity{" +
                        "goods_category_id='" + goods_category_id + '\'' +
                        ", category_caption='" + category_caption + '\'' +
                        ", orders=" + orders +
                        ", category_image='" + category_image + '\'' +
                        '}';
            }
        }

        /**
         * One item in the newest-preferences list: identifiers, name, attribute, image, four
         * prices held as doubles and two int flags.
         */
        public static class NewestPreferencesEntity {
            private String TFlashSaleCategoryID;
            private String goods_id;
            private String goods_name;
            private String goods_attr_id;
            private String goods_attr;
            private String goods_image;
            /**
             * As a double, an unset price reads 0.0. String concatenation in toString prints whole
             * values with a trailing .0, so a price of 12 shows as goods_price=12.0.
             */
            private double goods_price;

            /**
             * Three more price fields alongside goods_price. The class stores each one
             * independently and derives none of them from another.
             */
            private double goods_price_vip;
            private double goods_price_gold;
            private double goods_price_platinum;

            /**
             * Both flags are ints defaulting to 0, so an item that arrives with neither set reads
             * as 0 for both.
             */
            private int is_defect;//缺货 0(正常) 1(缺货)
            private int is_weighing;//是否是称重商品 1(是) 0(不是)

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

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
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

            public String getTFlashSaleCategoryID() {
                return TFlashSaleCategoryID;
            }

            public void setTFlashSaleCategoryID(String TFlashSaleCategoryID) {
                this.TFlashSaleCategoryID = TFlashSaleCategoryID;
            }

            @Override
            public String toString() {
                // Prints all twelve fields in declaration order, with strings quoted and numbers
                // bare.
                return "NewestPreferencesEntity{" +
                        "TFlashSaleCategoryID='" + TFlashSaleCategoryID + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_name='" + goods_name + '\'' +
                        ", goods_attr_id='" + goods_attr_id + '\'' +
                        ", goods_attr='" + goods_attr + '\'' +
                        ", goods_image='" + goods_image + '\'' +
                        ", goods_price=" + goods_price +
                        ", goods_price_vip=" + goods_price_vip +
                        ", goods_price_gold=" + goods_price_gold +
                        ", goods_price_platinum=" + goods_price_platinum +
                        ", is_defect=" + is_defect +
                        ", is_weighing=" + is_weighing +
                        '}';
            }

            /**
             * These accessors for the extra price fields sit after toString. They read and write
             * the fields declared above without any conversion.
             */
            public double getGoods_price_vip() {
                return goods_price_vip;
            }

            public void setGoods_price_vip(double goods_price_vip) {
                this.goods_price_vip = goods_price_vip;
            }

            public double getGoods_price_gold() {
                return goods_price_gold;
            }

            public void setGoods_price_gold(double goods_price_gold) {
                this.goods_price_gold = goods_price_gold;
            }

            public double getGoods_price_platinum() {
                return goods_price_platinum;
            }

            public void setGoods_price_platinum(double goods_price_platinum) {
                this.goods_price_platinum = goods_price_platinum;
            }
        }
    }
}
