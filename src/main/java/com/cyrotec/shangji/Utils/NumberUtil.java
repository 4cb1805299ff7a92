package com.cyrotec.shangji.Utils;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * v1 / v2 rounded half-up to scale decimals; a zero divisor gives 0.
     */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        // valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its binary expansion.
        // div(2, 3, 2) gives 0.67.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
