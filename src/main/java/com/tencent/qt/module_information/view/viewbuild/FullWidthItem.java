package com.tencent.qt.module_information.view.viewbuild;

/**
 * A card that spans the whole width of a multi-column list.
 */
public interface FullWidthItem {
    boolean isFullWidth();
}
