package com.tencent.startrail.est;

/** Stand-in for the StarTrail security SDK (native, not available): no module update loader is registered. */
public class Utils {
    public static ModuleUpdateInterface getModuleUpdateInterface() {
        return null;
    }
}
