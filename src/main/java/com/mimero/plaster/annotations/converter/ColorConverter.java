/*
 * Resolves a color string to an Integer, either by parsing a "#"-prefixed literal with
 * Color.parseColor or by looking up a color resource reference through ResUtils.
 */
package com.mimero.plaster.annotations.converter;

import android.graphics.Color;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.ResUtils;

public class ColorConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Integer color = null;
        if (rawValue == null) {
            return null;
        }

        if (rawValue.startsWith("#")) {
            try {
                // A malformed literal such as "#zz" throws IllegalArgumentException, which is
                // swallowed so null is returned.
                color = Color.parseColor(rawValue);
            } catch (IllegalArgumentException ignored) {
            }
        } else if (ResUtils.matchRes(rawValue, "color")) {
            color = ResUtils.getColor(ContextHolder.getCompatContext(), rawValue);
        }
        return (T) color;
    }

    @Override
    public int getType() {
        return 1;
    }
}
