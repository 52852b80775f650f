package com.tencent.wgx.utils.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formats counts for display: below 10000 as they are, from 10000 in units of W (10000), e.g. 12345 gives "1.2W". */
public class CountFormatter {

    public static String format(int count) {
        return format((long) count);
    }

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal w = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        return w.stripTrailingZeros().toPlainString() + "W";
    }
}
