package com.tencent.startrail.est;

/** Stand-in for the StarTrail security SDK (native, not available): the module update loader's hook. */
public interface ModuleUpdateInterface {
    void loadLibrary(String name);
}
