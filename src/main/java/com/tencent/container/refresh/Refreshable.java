package com.tencent.container.refresh;

/** A page or view that reloads its content on refresh(); returns whether it did. */
public interface Refreshable {
    boolean refresh();
}
