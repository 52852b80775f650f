/*
 * Copies a LayoutForm's type so the converter knows how to read the raw value.
 */
package com.mimero.plaster.annotations.args;

import com.mimero.plaster.annotations.LayoutForm;

public class LayoutArgs extends Args {
    public final int type;

    public LayoutArgs(LayoutForm form) {
        type = form.type();
    }
}
