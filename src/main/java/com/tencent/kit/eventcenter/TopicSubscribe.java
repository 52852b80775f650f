package com.tencent.kit.eventcenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered with {@link EventCenter} as a receiver of a topic. The
 * method takes no parameter, or one that receives the value posted with the topic.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TopicSubscribe {
    String topic();
}
