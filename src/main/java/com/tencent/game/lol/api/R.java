package com.tencent.game.lol.api;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }

        public static final int page_scheme = 0x7f1202c9;
    }
}
