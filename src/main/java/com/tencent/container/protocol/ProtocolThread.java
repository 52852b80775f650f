package com.tencent.container.protocol;

/**
 * The thread a protocol's callback runs on.
 */
public enum ProtocolThread {
    MainThread,
    NetworkThread
}
