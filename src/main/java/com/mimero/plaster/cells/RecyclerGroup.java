package com.mimero.plaster.cells;

/**
 * The group a recycled view's layout is bound under: a list row, or one view that shows a layout.
 */
public class RecyclerGroup extends Box {
}
