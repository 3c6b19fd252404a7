/*
 * Holds one goods line's pricing fields, which convert copies from an order-detail goods entry,
 * and multiplies them out into totals. Each total is the unit price times the change rate, the
 * weight and the count. The discounted variants use the SVIP price instead of the regular price
 * when the SVIP price is nonzero. calculatePrice passes the SVIP minimum-weight total and the
 * regular maximum-weight total to PriceFormatUtils.componetPrice and prefixes "￥". Until convert
 * runs, the fields default to rate 1, count 1 and price 0.
 */
package com.calmeria.purchase.foodpurchasing;

import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.uitls.PriceFormatUtils;

public class CalculateGoodsPrice {
    public double GoodsChangeRate = 1;
    public int IsWeighing = 1;
    public double MinWeight = 0;
    public double MaxWeight = 0;
    public double GoodsPrice = 0;
    public double GoodsCount = 1;
    public double GoodsSVip=0;
    public double GoodsVip=0;
    public double GoodsGold=0;
    /**
     * Overwrites every pricing field from the entity, so call it before calculatePrice for the
     * totals to reflect that goods line.
     */
    public void convert(OrderDetail.BackinfoEntity.GoodsListEntity goodsListEntity){
        GoodsChangeRate=goodsListEntity.getGoodsChangeRate();
        IsWeighing=goodsListEntity.getIs_weighing();
        MinWeight=goodsListEntity.getMinWeight();
        MaxWeight=goodsListEntity.getMaxWeight();
        GoodsPrice=goodsListEntity.getGoods_price();
        GoodsCount=goodsListEntity.getGoods_count();
        GoodsSVip=goodsListEntity.getGoods_svip();
        GoodsVip=goodsListEntity.getGoods_vip();
        GoodsGold=goodsListEntity.getGoods_gold();
    }
    public String calculatePrice(){
        String showPrice;
        double maxTotalPrice=0;
        double minTotalSvipPrice=0;
        // The lower bound is the SVIP price at minimum weight and the upper bound is the regular
        // price at maximum weight; adding each to 0 through ArithUtils.add just yields the value.
        maxTotalPrice = ArithUtils.add(maxTotalPrice, getMaxTotalPrice());

        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, getSvipMinTotalPrice());
        showPrice = PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalPrice);
        showPrice="￥" + showPrice;
        return showPrice;
    }
    public double getMinTotalPrice(){
        return getTotalPrice(
                GoodsChangeRate, IsWeighing, MinWeight, GoodsPrice, GoodsCount
        );
    }
    public double getMaxTotalPrice(){
        return getTotalPrice(
                GoodsChangeRate, IsWeighing, MaxWeight, GoodsPrice, GoodsCount
        );
    }
    /**
     * The parameters shadow the fields. A zero change rate falls back to 1, and the weight applies
     * only when the weighing flag is 1 and the weight is nonzero. For example, rate 2, weight 0.5,
     * price 10 and count 3 give 2*10=20, then 20*0.5=10, then 10*3=30.
     */
    public double getTotalPrice(double GoodsChangeRate, int IsWeighing, double Weight, double GoodsPrice, double GoodsCount){
        double weight = 1;
        double trans = 1;
        if (GoodsChangeRate != 0) {
            trans = GoodsChangeRate;
        }
        if (IsWeighing == 1 && Weight != 0) {
            weight = Weight;
        }
        double oneTotalPrice;
        double totalPrice;
        oneTotalPrice = ArithUtils.mul(trans, GoodsPrice);
        oneTotalPrice = ArithUtils.mul(weight, oneTotalPrice);
        totalPrice = ArithUtils.mul(oneTotalPrice, GoodsCount);
        return totalPrice;
    }
    public double getSvipMinTotalPrice(){
        return getDiscountTotalPrice(

                GoodsChangeRate, IsWeighing, MinWeight, GoodsPrice, GoodsCount, GoodsSVip);
    }
    public double getSvipMaxTotalPrice(){
        return getDiscountTotalPrice(
                GoodsChangeRate, IsWeighing, MaxWeight, GoodsPrice, GoodsCount, GoodsSVip);
    }
    public double getDiscountTotalPrice(double GoodsChangeRate, int IsWeighing, double Weight, double GoodsPrice, double GoodsCount, double DiscountPrice){
        double weight = 1;
        double trans = 1;
        if (GoodsChangeRate != 0) {
            trans = GoodsChangeRate;
        }
        if (IsWeighing == 1 && Weight != 0) {
            weight = Weight;
        }
        double oneTotalPrice;
        double totalPrice;
        // Zero means no discount price, so the regular price is used; e.g. SVIP price 8, rate 1,
        // weighing with weight 0 (so weight 1), count 2 gives 16.
        oneTotalPrice = ArithUtils.mul(trans, DiscountPrice == 0 ? GoodsPrice : DiscountPrice);
        oneTotalPrice = ArithUtils.mul(weight, oneTotalPrice);
        totalPrice = ArithUtils.mul(oneTotalPrice, GoodsCount);
        return totalPrice;
    }
}
