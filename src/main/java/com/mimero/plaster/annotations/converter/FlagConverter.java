/*
 * Combines "|"-separated flag names into one integer by OR-ing the data values of matching Items
 * from a FlagForm annotation; returns null when no items are declared or the combined value is
 * zero.
 */
package com.mimero.plaster.annotations.converter;

import android.text.TextUtils;

import com.mimero.plaster.annotations.FlagForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.annotations.args.FlagArgs;

public class FlagConverter implements IConverter<FlagArgs, FlagForm> {

    @Override
    public FlagArgs getArgs(FlagForm form) {
        return new FlagArgs(form);
    }

    @Override
    public <T> T convert(String rawValue, FlagArgs args) {
        if (args.items == null || args.items.length == 0) {
            return null;
        }
        Integer result = null;

        // The split is on a literal pipe and each piece is trimmed, so "a | b" yields "a" and "b".
        String[] strArray = rawValue.split("\\|");

        Integer value = 0;
        String rawItem;
        for (int i = 0; i < strArray.length; i++) {
            rawItem = strArray[i].trim();
            if (!TextUtils.isEmpty(rawItem)) {
                for (int j = 0 ;j < args.items.length; j++) {
                    Item item = args.items[j];
                    if (TextUtils.equals(item.name(), rawItem)) {
                        value = value | item.data();
                    }
                }
            }
        }
        // A value of 0, whether from no matches or from items whose data is 0, is reported as
        // null; for example "a|b" with data 1 and 4 gives 5.
        if (value != 0) {
            result = value;
        }
        return (T) result;
    }

    @Override
    public int getType() {
        return 0;
    }
}
