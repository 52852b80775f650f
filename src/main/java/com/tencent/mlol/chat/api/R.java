package com.tencent.mlol.chat.api;

public final class R {
    private R() {
    }
    public static final class string {

        private string() {}

        public static final int page_scheme = 2131886793;
    }
}
