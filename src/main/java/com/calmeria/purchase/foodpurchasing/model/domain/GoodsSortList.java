/*
 * Holds a two-level category tree: a status object, an empty total placeholder and a list of
 * first-level categories, each owning a list of second-level children. The child type adds
 * caller-managed values such as a count, a selection flag, a position and an untyped holder. It
 * implements Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and holder is not part
 * of that exchange.
 */
package com.calmeria.purchase.foodpurchasing.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmeria.purchase.base.StatusEntity;

import java.util.List;

public class GoodsSortList {


    private StatusEntity status;
    private TotalEntity total;
    /**
     * Null until setBackinfo is called; the getter returns the stored list itself rather than a
     * copy.
     */
    private List<BackinfoEntity> backinfo;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }


    /**
     * Has no members, so it carries no data.
     */
    public static class TotalEntity {
    }

    public static class BackinfoEntity {

        private String first_category_id;
        private String first_category_caption;
        /**
         * Stored as given; nothing in this class sorts categories by it.
         */
        private int first_category_orders;
        /**
         * The children list is stored by reference and stays null if never set.
         */
        private List<FirstCategoryChildrensEntity> first_category_childrens;

        public void setFirst_category_id(String first_category_id) {
            this.first_category_id = first_category_id;
        }

        public void setFirst_category_caption(String first_category_caption) {
            this.first_category_caption = first_category_caption;
        }

        public void setFirst_category_orders(int first_category_orders) {
            this.first_category_orders = first_category_orders;
        }

        public void setFirst_category_childrens(List<FirstCategoryChildrensEntity> first_category_childrens) {
            this.first_category_childrens = first_category_childrens;
        }

        public String getFirst_category_id() {
            return first_category_id;
        }

        public String getFirst_category_caption() {
            return first_category_caption;
        }

        public int getFirst_category_orders() {
            return first_category_orders;
        }

        public List<FirstCategoryChildrensEntity> getFirst_category_childrens() {
            return first_category_childrens;
        }

        public static class FirstCategoryChildrensEntity implements Parcelable {

            /**
             * Not written by writeToParcel, so a child rebuilt through CREATOR always has a null
             * holder.
             */
            private Object holder;

            public Object getHolder() {
                return holder;
            }

            public void setHolder(Object holder) {
                this.holder = holder;
            }

            private String second_category_id;
            private String second_category_caption;
            private int second_category_orders;
            /**
             * countNumber, isSelect and position default to 0 and false, and unlike holder they
             * survive a round trip through a Parcel.
             */
            private int countNumber;
            private boolean isSelect;
            private int position;
            public void setSecond_category_id(String second_category_id) {
                this.second_category_id = second_category_id;
            }

            public void setSecond_category_caption(String second_category_caption) {
                this.second_category_caption = second_category_caption;
            }

            public void setSecond_category_orders(int second_category_orders) {
                this.second_category_orders = second_category_orders;
            }

            public int getCountNumber() {
                return countNumber;
            }

            public void setCountNumber(int countNumber) {
                this.countNumber = countNumber;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getSecond_category_id() {
                return second_category_id;
            }

            public String getSecond_category_caption() {
                return second_category_caption;
            }

            public int getSecond_category_orders() {
                return second_category_orders;
            }

            /**
             * Returns 0 because no field written to the Parcel is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is id, caption, orders, countNumber, position, then the
                // selection flag. The Parcel constructor reads in exactly this order, and changing
                // one side without the other shifts every later value.
                dest.writeString(this.second_category_id);
                dest.writeString(this.second_category_caption);
                dest.writeInt(this.second_category_orders);
                dest.writeInt(this.countNumber);
                dest.writeInt(this.position);
                // The flag travels as a single byte, 1 for true and 0 for false.
                dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            }

            /**
             * Public no-argument constructor for building children directly; every field keeps its
             * default.
             */
            public FirstCategoryChildrensEntity() {
            }

            protected FirstCategoryChildrensEntity(Parcel in) {
                this.second_category_id = in.readString();
                this.second_category_caption = in.readString();
                this.second_category_orders = in.readInt();
                this.countNumber = in.readInt();
                this.position = in.readInt();
                // Any non-zero byte reads as true, so the 1 written for a selected child becomes
                // true again.
                this.isSelect = in.readByte() != 0;
            }

            /**
             * Android finds this factory through the static field named CREATOR, so the name and
             * its public static final modifiers must stay as they are.
             */
            public static final Parcelable.Creator<FirstCategoryChildrensEntity> CREATOR = new Parcelable.Creator<FirstCategoryChildrensEntity>() {
                @Override
                public FirstCategoryChildrensEntity createFromParcel(Parcel source) {
                    return new FirstCategoryChildrensEntity(source);
                }

                @Override
                public FirstCategoryChildrensEntity[] newArray(int size) {
                    // Returns a new array whose elements are all null.
                    return new FirstCategoryChildrensEntity[size];
                }
            };
        }

    }
}
