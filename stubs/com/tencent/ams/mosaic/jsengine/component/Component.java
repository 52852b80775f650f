package com.tencent.ams.mosaic.jsengine.component;

/**
 * Stand-in for the mosaic ad JS engine's base interface of its view components. The engine can't
 * be had here; nothing calls members of it.
 */
public interface Component {
}
