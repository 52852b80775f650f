package com.mimero.plaster.model;

/** Where a cell was written: the layout file and the element's tag. */
public class Source {
    public final String layout;
    public final String tag;

    public Source(String layout, String tag) {
        this.layout = layout;
        this.tag = tag;
    }
}
