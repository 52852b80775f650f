package com.mimero.plaster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cell's layout element set: the codes of the attributes given as plain values, and the
 * attributes given as expressions, bound later.
 */
public class XmlAttributes {
    private final ArrayInt codes = new ArrayInt();
    private final List<BindAttribute> bindAttributes = new ArrayList<>();

    public ArrayInt getCodes() {
        return codes;
    }

    public List<BindAttribute> getBindAttributes() {
        return bindAttributes;
    }
}
