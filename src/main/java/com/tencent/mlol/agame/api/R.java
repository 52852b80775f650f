package com.tencent.mlol.agame.api;

public final class R {
    private R() {
    }

    /**
     * String ID
     */
    public static final class string {
        public static final int page_scheme = 2131886793;

        private string() {
        }
    }
}
