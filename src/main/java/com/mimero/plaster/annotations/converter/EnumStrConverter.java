/*
 * Accepts a string only if it is one of the allowed strings that EnumStrArgs holds from an
 * EnumStrForm annotation, and returns that string or null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.EnumStrForm;
import com.mimero.plaster.annotations.args.EnumStrArgs;

public class EnumStrConverter implements IConverter<EnumStrArgs, EnumStrForm> {


    @Override
    public EnumStrArgs getArgs(EnumStrForm form) {
        return new EnumStrArgs(form);
    }

    @Override
    public <T> T convert(String rawValue, EnumStrArgs args) {
        if (args.items == null) {
            return null;
        }
        String result = null;

        // Comparison is exact and case-sensitive, so "Left" does not match "left".
        for (String item : args.items) {
            if (item.equals(rawValue)) {
                result = item;
                break;
            }
        }
        return (T) (result);
    }

    @Override
    public int getType() {
        return 0;
    }
}
