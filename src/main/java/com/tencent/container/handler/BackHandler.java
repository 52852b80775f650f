package com.tencent.container.handler;

/** A page part that may take the back press: returns true when it did. */
public interface BackHandler {
    boolean canHandleBackPress();
}
