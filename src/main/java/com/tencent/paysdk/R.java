package com.tencent.paysdk;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int dialog_close_btn = 2131231761;

        private drawable() {
        }
    }

    public static final class id {
        public static final int close_dialog;
        public static final int dialog_loading;
        public static final int tencent_video_pay_panel_web_id;
        public static final int tencent_video_toast_web_id;
        public static final int tencent_video_top_buy_btn_web_id;
        public static final int webview_container;

        static {
            close_dialog = 2131362580;
            dialog_loading = 2131362938;
            tencent_video_pay_panel_web_id = 2131365388;
            tencent_video_toast_web_id = 2131365389;
            tencent_video_top_buy_btn_web_id = 2131365390;
            webview_container = 2131366343;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_full_screen_container;

        static {
            layout_full_screen_container = 2131559064;
        }

        private layout() {
        }
    }

    public static final class style {
        public static final int TransparentDialogTheme;

        static {
            TransparentDialogTheme = 2131952454;
        }

        private style() {
        }
    }
}
