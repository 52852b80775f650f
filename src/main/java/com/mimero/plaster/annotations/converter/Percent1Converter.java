/*
 * Turns a percent string into a fraction, so "50%" becomes 0.5f; input without a trailing "%" or
 * with a bad number returns null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

public class Percent1Converter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Float result = null;
        try {
            if (rawValue.endsWith("%")) {
                result = Float.parseFloat(rawValue.substring(0, rawValue.length() - 1)) / 100;
            }
        } catch (NumberFormatException ignored) {

        }
        return (T) result;
    }
}
