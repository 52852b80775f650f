package com.mimero.plaster.cells.reference;

/**
 * A group of attributes that belongs to one cell field, e.g. a text's markdown.
 */
public class Reference {
}
