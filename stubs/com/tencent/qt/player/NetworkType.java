package com.tencent.qt.player;

/** Stand-in for the QT player SDK's network kinds, each with the code the SDK's requests take. */
public enum NetworkType {
    NotReachable(0), WIFI(1), _4G(4);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
