package com.tencent.app.setting.api;

public final class R {
    private R(){}
    public static final class string {
        public static final int page_scheme = 0x7f1202c9;
        private string() {
        }
    }
}
