/*
 * Builds price strings for display: the yuan sign is prepended, the integer part is enlarged with
 * an AbsoluteSizeSpan, and a min–max pair is joined into a range. The formatPrice overloads all
 * delegate to the five-argument form with a 60-pixel default, and convertDp scales that size for
 * the screen.
 */
package com.calmeria.purchase.uitls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * @Description: 价格样式工具集合
 */
public class PriceFormatUtils {

    /**
     * 在价格前加上人民币符号
     */
    @NonNull
    public static SpannableString getBigPriceValue(String price,int size) {
        // The result is the fullwidth yuan sign followed by the price, as a SpannableString with
        // no span added.
        String contentPrice = "\uffe5" + price;
        if (contentPrice.indexOf(".") != -1) {
            int start = contentPrice.indexOf(".");
        } else {
            int start = contentPrice.length();
        }
        SpannableString s = new SpannableString(contentPrice);
        return s;
    }

    @NonNull
    public static String componetPrice(double minTotalPrice, double maxTotalPrice) {
        String shopPrice = null;
        // Equal bounds give a single value, so 9.9 and 9.9 give "9.9". Otherwise the result is a
        // range such as "9.9-19.9".
        if (minTotalPrice == maxTotalPrice) {
            shopPrice = String.valueOf(minTotalPrice);
        } else {
            shopPrice = minTotalPrice + "-" + maxTotalPrice;
        }
        return shopPrice;
    }

    /**
     * 放大价格整数部分的字号
     * @param context
     * @param showPrice
     */
    public static SpannableString formatPrice(Context context, String showPrice) {
        return formatPrice("","",context,showPrice,60);
    }

    public static SpannableString formatPrice(String sbuf,String ebuf, Context context, String showPrice) {
        return formatPrice(sbuf,ebuf,context,showPrice,60);
    }

    @NonNull
    public static SpannableString formatPrice(String sbuf, String ebuf, Context context, String showPrice,int pxSize) {
        String contentPrice = sbuf + "¥" + showPrice + ebuf;
        SpannableString s = new SpannableString(contentPrice);
        // Skips the prefix and the "¥", so enlarging starts at the first digit.
        int start = sbuf.length() + 1;
        // Splits a range into two pieces. For example, "¥10-20" gives "¥10" and "20".
        String[] array = contentPrice.split("-");
        for (int i = 0; i < array.length; i++) {
            String price = array[i];
            if(i == 0){
                int index;
                if(price.contains(".")){
                    index = price.indexOf(".");
                }else{
                    // For a single piece with no decimal point, the suffix is excluded from the
                    // enlarged part. For "¥12元" with ebuf "元", the index is 4 - 1 = 3, which
                    // enlarges "12".
                    index = array.length == 1 ? price.length() - ebuf.length() : price.length();
                }
                s.setSpan(new AbsoluteSizeSpan(convertDp(context,pxSize)), start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(i ==1){
                start = contentPrice.indexOf("-");
                int index;
                if(price.contains(".")){
                    index = price.indexOf(".");
                }else if(!TextUtils.isEmpty(ebuf)){
                    index = price.indexOf(ebuf);
                }else{
                    index = price.length();
                }
                // The offsets are measured inside the second piece, so they are added to the dash
                // position. For "¥10-20", the start is 3 and the index is 2, so the span 3 to 6
                // enlarges "-20".
                s.setSpan(new AbsoluteSizeSpan(convertDp(context,pxSize)), start, start+index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * 使用默认字号格式化价格
     */
    public static SpannableString getBigPriceValue(String price) {
        return getBigPriceValue(price,50);
    }

    /**
     * 将按三倍密度设计的像素值换算为当前屏幕像素
     *
     * @param context Context上下文
     * @param px      单位：PX
     */
    public static int convertDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The size is treated as a pixel value at density 3 and rescaled. For example, 60 at
        // density 2.0 becomes 40, and at density 3.0 it stays 60.
        return (int) ((px / 3.0) * scale);
    }

}
