package com.tencent.container.zone;

/** The game zone the user is in now, set by the zone home page and read where a zone is needed. */
public class ZoneContext {
    private static volatile String currentZone;

    public static void setCurrentZone(String zone) {
        currentZone = zone;
    }

    /** The current zone, or null before a zone page set one. */
    public static String getCurrentZone() {
        return currentZone;
    }
}
