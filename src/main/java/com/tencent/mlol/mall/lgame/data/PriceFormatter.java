package com.tencent.mlol.mall.lgame.data;

import java.util.Locale;

/** Formats a money price given in fen as yuan with two decimals (1234 gives "12.34"). */
public class PriceFormatter {
    public static String format(int price) {
        return String.format(Locale.US, "%.2f", price / 100.0);
    }
}
