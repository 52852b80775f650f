package com.tencent.gametalkai;

public final class R {
    private R() {
    }
}
