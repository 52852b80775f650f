/*
 * Resolves a view id from an id resource reference through ResUtils, and falls back to
 * ViewIdUtils.getId on the raw string when that yields no id.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.ResUtils;
import com.mimero.plaster.util.ViewIdUtils;

public class IdConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Integer id = null;
        if (ResUtils.matchRes(rawValue, "id")) {
            id = ResUtils.getId(ContextHolder.get(), rawValue);
        }

        if (id == null) {
            return (T) ViewIdUtils.getId(rawValue);
        }

        return (T) id;
    }
}
