package com.tencent.qt.alg;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f1200c7;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f130020;
        public static final int AppTheme = 0x7f130021;

        private style() {
        }
    }
}
