package com.mimero.plaster.cells.theme;

/** A named colour of a layout theme. */
public interface IColorStyle {
    Object getStyleValue();

    String getName();
}
