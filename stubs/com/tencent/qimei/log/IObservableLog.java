package com.tencent.qimei.log;

/** Stand-in for the device-id (Qimei) SDK's log sink. */
public interface IObservableLog {
    void onLog(String log);
}
