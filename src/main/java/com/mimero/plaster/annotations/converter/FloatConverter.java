/*
 * Parses the string as a Float and returns null when it is not a valid number.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

public class FloatConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        Float result = null;
        try {
            result = Float.parseFloat(rawValue);
        } catch (NumberFormatException ignored) {

        }
        return (T) result;
    }
}
