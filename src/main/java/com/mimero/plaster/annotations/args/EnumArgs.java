/*
 * Holds the name-and-data items an EnumForm lists, for the converter to match raw text against.
 */
package com.mimero.plaster.annotations.args;

import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.Item;

public class EnumArgs extends Args {
    public final Item[] items;

    public EnumArgs(EnumForm form) {
        items = form.oneOf();
    }
}
