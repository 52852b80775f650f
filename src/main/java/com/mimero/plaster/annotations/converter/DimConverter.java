/*
 * Converts a dimension string to an integer pixel count: "px" values are rounded, "dp" values go
 * through DensityUtil.dp2px, and dimen resource references are resolved through ResUtils; other
 * input yields null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.DensityUtil;
import com.mimero.plaster.util.LogUtils;
import com.mimero.plaster.util.ResUtils;

public class DimConverter extends BaseConverter {
    private static final String TAG = DimConverter.class.getSimpleName();
    @Override
    public <T> T convert(String rawValue, Args args) {
        Integer result = null;
        try {
            if (rawValue.endsWith("px")) {
                // The last two characters are the unit suffix, so "12.6px" parses 12.6 and rounds
                // to 13.
                result = Math.round(Float.parseFloat(rawValue.substring(0,rawValue.length() - 2)));
            } else if (rawValue.endsWith("dp")) {
                result = DensityUtil.dp2px(Float.parseFloat(rawValue.substring(0, rawValue.length() - 2)));
            } else if (ResUtils.matchRes(rawValue, "dimen")) {
                result = ResUtils.getDimen(ContextHolder.get(), rawValue);
            }
        } catch (NumberFormatException ignored) {
            // A bad number such as "abcpx" is logged and null is returned.
            LogUtils.e(TAG, "convert error for rawValue = " + rawValue);
        }

        return (T) result;
    }


}
