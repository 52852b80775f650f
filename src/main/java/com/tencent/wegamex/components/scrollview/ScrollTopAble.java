package com.tencent.wegamex.components.scrollview;

/** A page or list that can scroll back to its top. */
public interface ScrollTopAble {
    void scrollToTop();
}
