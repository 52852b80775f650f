package com.tencent.wegamex.components.keyboard;

/** A layout that tells a listener when the soft keyboard opens and closes. */
public interface KeyboardObserver {
    void setKeyboardObserver(KeyboardObserverListener listener);
}
