package com.tencent.info.data.entity;

/**
 * A list item whose look follows the dark mode of the card that holds it.
 */
public interface DarkModeItem {
    void setDarkMode(boolean isDarkMode);
}
