/*
 * Holds the strings an EnumStrForm allows, read once from the annotation.
 */
package com.mimero.plaster.annotations.args;

import com.mimero.plaster.annotations.EnumStrForm;

public class EnumStrArgs extends Args {
    public final String[] items;

    public EnumStrArgs(EnumStrForm form) {
        items = form.oneOf();
    }
}
