package com.tencent.game.common;

/** A tab page that shares its content itself when the battle home's share is tapped. */
public interface CustomShareHandler {
    void share();
}
