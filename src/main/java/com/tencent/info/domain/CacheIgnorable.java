package com.tencent.info.domain;

/**
 * An entity that must not be shown from a cached page: it is left out when a list is filled
 * from cache.
 */
public interface CacheIgnorable {
    boolean shouldIgnoreCache();
}
