/*
 * Maps a name to an integer through the Item list of an EnumForm annotation, which EnumArgs
 * captures in getArgs before convert runs.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.annotations.args.EnumArgs;

public class EnumConverter implements IConverter<EnumArgs, EnumForm> {
    @Override
    public EnumArgs getArgs(EnumForm form) {
        return new EnumArgs(form);
    }

    @Override
    public <T> T convert(String rawValue, EnumArgs args) {
        if (args.items == null) {
            return null;
        }
        Integer result = null;

        // Names are compared exactly and the first match wins; no match returns null rather than a
        // default.
        for (Item item : args.items) {
            if (item.name().equals(rawValue)) {
                result = item.data();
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
