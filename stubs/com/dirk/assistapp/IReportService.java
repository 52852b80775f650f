package com.dirk.assistapp;

import android.os.IBinder;
import android.os.RemoteException;

/** Stand-in for the report service of a companion assist app (another app's binder interface, not in this code). */
public interface IReportService {
    void report(String eventId, String modId, String json) throws RemoteException;

    class Stub {
        /** The companion app is never installed here, so no binder reaches this; a given one takes no reports. */
        public static IReportService wrap(IBinder binder) {
            return (eventId, modId, json) -> {
            };
        }
    }
}
