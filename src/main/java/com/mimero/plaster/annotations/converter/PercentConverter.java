/*
 * Returns the string unchanged if it ends with "%" and has at least one character before it, else
 * null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

public class PercentConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {

        if (rawValue.length() < 2 || (!rawValue.endsWith("%"))) {
            return null;
        }
        return (T) rawValue;
    }
}
