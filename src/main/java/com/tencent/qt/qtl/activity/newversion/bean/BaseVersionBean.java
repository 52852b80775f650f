/*
 * Generic holder pairing one payload of type T with an extras Bundle.
 */
package com.tencent.qt.qtl.activity.newversion.bean;

import android.os.Bundle;

public class BaseVersionBean<T> {
    public static final String EVENT_SCROLL_TO_POSITION = "SCROLL_TO_POSITION";

    public T data;
    public Bundle extras;
}
