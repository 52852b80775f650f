/*
 * Holds the items a FlagForm lists; the data of the items that are named get ORed together.
 */
package com.mimero.plaster.annotations.args;

import com.mimero.plaster.annotations.FlagForm;
import com.mimero.plaster.annotations.Item;

public class FlagArgs extends Args {
    public final Item[] items;

    public FlagArgs(FlagForm form) {
        items = form.someOf();
    }
}
