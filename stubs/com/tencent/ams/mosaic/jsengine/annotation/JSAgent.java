package com.tencent.ams.mosaic.jsengine.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the mosaic ad JS engine's marker of interfaces that scripts may call. The JS engine
 * can't run here; the mark carries no behaviour.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JSAgent {
}
