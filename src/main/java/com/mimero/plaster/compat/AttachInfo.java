package com.mimero.plaster.compat;

import com.mimero.plaster.cells.Cell;

/** A layout attached to a view: its cell tree and what is to be bound on it. */
public class AttachInfo {
    public final Cell cell;
    public final BindGroup bindGroup = new BindGroup();

    public AttachInfo(Cell cell) {
        this.cell = cell;
    }
}
