package com.mimero.plaster.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A name written in a layout and the value it stands for. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Item {
    String name();

    int data();
}
