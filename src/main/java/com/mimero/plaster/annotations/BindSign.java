package com.mimero.plaster.annotations;

import com.mimero.plaster.binder.Binder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The binder that creates and updates the views of a cell class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindSign {
    Class<? extends Binder> clazz();
}
