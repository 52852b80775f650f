package com.tencent.qt.module_information.view.viewbuild;

/**
 * A card that can stand in the two-column water-flow list. needFallback tells that the card
 * can't be shown there and the list shows its fallback instead.
 */
public interface WaterFlowItem {

    default boolean isWaterFlow() {
        return true;
    }

    default boolean needFallback() {
        return false;
    }
}
