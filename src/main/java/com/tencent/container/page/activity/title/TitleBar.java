package com.tencent.container.page.activity.title;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The title bar of an activity page, declared on its class: the title, whether the bar lies over
 * the content, whether it has a back button, and dark status bar icons (light mode).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TitleBar {
    String title() default "";

    boolean overlapping() default false;

    boolean needBack() default true;

    boolean lightMode() default true;
}
