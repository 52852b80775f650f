package com.tencent.wegamex.service;

/** Marks a service interface that is registered on and looked up through {@link ServiceLocator}. */
public interface WegameService {
}
