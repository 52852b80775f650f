package com.tencent.base.route.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The uris (scheme://host[/path], any query is an example) that open the annotated page. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteInfo {
    String value() default "";

    String[] values() default {};
}
