package com.tencent.wegamex.components.keyboard;

/** Told when the soft keyboard opens (with its height in pixels) and closes. */
public interface KeyboardObserverListener {
    void onKeyboardShown(int keyboardHeight);

    void onKeyboardHidden();
}
