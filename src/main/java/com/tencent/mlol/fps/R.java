package com.tencent.mlol.fps;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int fps_a_grade = 2131689479;
        public static final int fps_d_grade = 2131689480;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int fps_layout = 2131558821;

        private layout() {
        }
    }

    public static final class id {
        public static final int fps_tv = 2131363264;

        private id() {
        }
    }
}
