/*
 * Turns a flat list of orders into a sectioned list: header entries (itemType 0) hold a day and a
 * state, and item entries (itemType 1) hold one order plus a reference to their header's
 * OrderExpandHeader. Each order's day comes from a timestamp chosen by its state tag, cut to the
 * part before the first space. A new header starts when the day changes. For state-4 orders, a
 * money value is summed or copied onto the current header. originHeader lets a later page continue
 * the last header of the page before it, carrying over both its day and its money.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

import android.text.TextUtils;

import com.commonslibrary.commons.utils.ArithUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderConverter {

    /**
     * TYPE_2 is 3 and TYPE_3 is 2; convert tests the same numbers as literals, with 3 reading the
     * send time and 2 the receive time.
     */
    public static final int TYPE_1 = 1;//1 已提交
    public static final int TYPE_2 = 3;//2 已发货
    public static final int TYPE_3 = 2;//3 已收货
    public static final int TYPE_4 = 4;//4 已完成
    public static final int TYPE_5 = 5;//5 已取消

    /**
     * Returns the text before the first space: "day time" gives "day", while text with no space
     * comes back unchanged; a null argument throws NullPointerException.
     */
    public static String extractDay(String time) {
        if (time.contains(" ")) {
            String day = time.split(" ")[0];
            return day;
        }

        return time;
    }

    public static List<OrderExpand> convert(List<OrderList.BackinfoEntity> entities, OrderExpand originHeader, boolean caculateMoney) {
        List<OrderExpand> expands = new ArrayList<>();
        // A null or empty list gives an empty result, even when originHeader is passed.
        if (entities == null || entities.isEmpty()) {
            return expands;
        }
        int size = entities.size();
        String lastTime = "";
        double money = 0;
        OrderExpand lastOrderExpand = originHeader;
        for (int i = 0; i < size; i++) {
            OrderList.BackinfoEntity entity = entities.get(i);
            int dealStatus = entity.getDeal_stateTag();
            // Tags outside 1 to 5 keep this empty string, so such orders group under an empty day.
            String time = "";

            if (entity.getDeal_stateTag() == 1) {
                time = entity.getOperate_time();
            } else if (entity.getDeal_stateTag() == 3) {
                time = entity.getSend_time();
            } else if (entity.getDeal_stateTag() == 2) {
                time = entity.getReceive_time();
            } else if (entity.getDeal_stateTag() == 4) {
                // For state 4, a cash-pay flag of 1 takes the confirm-receive-money time; any
                // other value takes the pay time.
                if (entity.getIs_cash_pay()==1){
                    time = entity.getConfirm_receive_money_time();
                }else {
                    time = entity.getPay_time();
                }
            } else if (entity.getDeal_stateTag() == 5) {
                time = entity.getCancel_time();
            }
            time = extractDay(time);

            // On a continued page, the first order compares against the previous page's last day,
            // so a same-day order joins that header instead of creating a new one.
            if (originHeader != null && i == 0) {
                //对上一页分页面过来的，设置上一页过来的最后一个代表对应header
                lastTime = originHeader.header.time;
            }

            // Trace for days A, A, B: i=0 finds lastTime empty and adds header A; i=1 matches and
            // only adds an item; i=2 differs and adds header B.
            if (TextUtils.isEmpty(lastTime) || !lastTime.equals(time)) {
                //时间发生变化，且与上一个header的时间不同时，新增一个header
                if (lastOrderExpand == null || !lastOrderExpand.header.time.equals(time)) {
                    // When a later state-4 order opens a new day, the running sum goes onto the
                    // previous header before being reset.
                    if (entity.getDeal_stateTag() == 4 && lastOrderExpand != null && i > 0) {
                        lastOrderExpand.header.money = money;
                        money = 0;
                    }
                    OrderExpand header = new OrderExpand();
                    OrderExpandHeader expandHeader = new OrderExpandHeader();
                    expandHeader.time = time;
                    expandHeader.dealStatus = dealStatus;
                    header.header = expandHeader;
                    header.itemType = 0;
                    lastOrderExpand = header;
                    expands.add(header);
                }
                lastTime = time;
            }

            // With caculateMoney, state-4 totals 10 and 5 on the same day sum to 15; without it,
            // money holds only the latest total, 5.
            if (entity.getDeal_stateTag() == 4) {
                if (caculateMoney) {
                    //累加金额，分页时从上一页的header金额继续累加
                    if (originHeader != null && i == 0) {
                        // Restarts the running sum from the previous page's header money, so a
                        // day's total spans both pages.
                        money = originHeader.header.money;
                    }
                    money = ArithUtils.add(entity.getTotal_money(), money);
                } else {
                    money = entity.getTotal_money();
                }
                // The last entry writes money onto the current header, since no later day change
                // remains to do it.
                if (i == size - 1 && lastOrderExpand != null) {
                    lastOrderExpand.header.money = money;
                    money = 0;
                }
            }


            OrderExpand item = new OrderExpand();
            item.item = entity;
            if (lastOrderExpand != null) {
                // The item shares its header's object, so money written to the header later is
                // also seen through item.header.
                item.header = lastOrderExpand.header;
            }
            item.itemType = 1;
            expands.add(item);
        }

        return expands;
    }

    /**
     * First-page form: no carried-over header and no summing, so each header keeps the latest
     * state-4 total only.
     */
    public static List<OrderExpand> convert(List<OrderList.BackinfoEntity> entities) {
        return convert(entities, null, false);
    }
}
