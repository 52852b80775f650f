package com.tencent.qgame.animplayer.util;

/** How the VAP animation player fits its frames into the view (see AnimView stand-in). */
public enum ScaleType {
    FIT_XY,
    FIT_CENTER
}
