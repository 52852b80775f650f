package com.mimero.plaster.binder.compose;

/**
 * Work on a view that needs several of a cell's attributes together (compound drawables, an image
 * load), done once after all changed attributes are set.
 */
public abstract class Compose<Src> {
    public void init() {
    }

    public abstract void composeView(Object cell, Object view);
}
