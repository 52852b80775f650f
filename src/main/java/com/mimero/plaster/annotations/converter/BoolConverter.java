/*
 * Turns the exact lowercase strings "true" and "false" into Boolean values; anything else, such as
 * "True" or "1", yields null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

public class BoolConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        if (rawValue.equals("true")) {
            return (T) Boolean.valueOf(true);
        } else if (rawValue.equals("false")) {
            return (T) Boolean.valueOf(false);
        } else {
            return null;
        }
    }
}
