/*
 * Returns an integer for either a numeric string or a raw resource reference resolved through
 * ResUtils with the compat context; otherwise returns null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.ResUtils;

public class RawConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Integer result = null;

        try {
            // A numeric string is taken as the id itself, with no lookup.
            result = Integer.parseInt(rawValue);
        } catch (NumberFormatException ignored) {
            if (ResUtils.matchRes(rawValue, "raw")) {
                result = ResUtils.getRaw(ContextHolder.getCompatContext(), rawValue);
            }
        }
        return (T) result;
    }

}
