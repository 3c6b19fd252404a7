// Stands in for the commons library's ArithUtils (com.commonslibrary.commons.utils): exact decimal arithmetic
// on doubles through BigDecimal of their shortest text.
package com.commonslibrary.commons.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithUtils {

    public static double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /** Two decimals, rounded half up: 12.3 gives "12.30". */
    public static String convertTwoDecimal(double value) {
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal decimal(double value) {
        return new BigDecimal(String.valueOf(value));
    }
}
