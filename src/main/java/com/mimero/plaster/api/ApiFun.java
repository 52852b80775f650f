package com.mimero.plaster.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The functions a native module offers to layouts: called "classModule.name", or "name" alone when
 * the module has no class name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiFun {
    String classModule() default "";

    String[] names();
}
