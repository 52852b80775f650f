package com.cpiz.android.bubbleview;

/**
 * Stand-in for the BubbleView library's bubble style (not served by any registry): the side the bubble's arrow
 * points to.
 */
public interface BubbleStyle {
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }
}
