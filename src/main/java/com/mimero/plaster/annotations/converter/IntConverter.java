/*
 * Parses a plain integer string and, only when that fails, tries the string as an integer resource
 * reference; otherwise returns null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.ResUtils;

public class IntConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Integer result = null;

        try {
            result = Integer.parseInt(rawValue);
        } catch (NumberFormatException ignored) {
            // Because parsing comes first, "12" never triggers a resource lookup.
            if (ResUtils.matchRes(rawValue, "integer")) {
                result = ResUtils.getInteger(ContextHolder.get(), rawValue);
            }
        }
        return (T) result;
    }
}
