package com.tencent.qt;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int Grey_100 = 0x7f06009b;
        public static final int Grey_200 = 0x7f06009c;
        public static final int Grey_300 = 0x7f06009d;
        public static final int Grey_400 = 0x7f06009e;
        public static final int Grey_50 = 0x7f06009f;
        public static final int Grey_500 = 0x7f0600a0;
        public static final int Grey_600 = 0x7f0600a1;
        public static final int Grey_700 = 0x7f0600a2;
        public static final int Grey_800 = 0x7f0600a3;
        public static final int Grey_900 = 0x7f0600a4;

        private color() {
        }
    }

    public static final class string {
        public static final int N_A = 0x7f120001;
        public static final int a_cache = 0x7f120002;
        public static final int app_name = 0x7f1200c7;
        public static final int bit_rate = 0x7f1200e0;
        public static final int can_not_play = 0x7f12010e;
        public static final int close = 0x7f120148;
        public static final int exit = 0x7f1201ab;
        public static final int fps = 0x7f1201e6;
        public static final int giraffe_player_url_empty = 0x7f1201ef;
        public static final int ijkplayer_dummy = 0x7f12020b;
        public static final int load_cost = 0x7f12024e;
        public static final int media_information = 0x7f12026d;
        public static final int not_support = 0x7f1202c0;
        public static final int pref_key_enable_background_play = 0x7f1202dd;
        public static final int pref_key_enable_detached_surface_texture = 0x7f1202de;
        public static final int pref_key_enable_no_view = 0x7f1202df;
        public static final int pref_key_enable_surface_view = 0x7f1202e0;
        public static final int pref_key_enable_texture_view = 0x7f1202e1;
        public static final int pref_key_last_directory = 0x7f1202e2;
        public static final int pref_key_media_codec_handle_resolution_change = 0x7f1202e4;
        public static final int pref_key_pixel_format = 0x7f1202e5;
        public static final int pref_key_player = 0x7f1202e7;
        public static final int pref_key_using_android_player = 0x7f1202e8;
        public static final int pref_key_using_media_codec = 0x7f1202e9;
        public static final int pref_key_using_media_codec_auto_rotate = 0x7f1202ea;
        public static final int pref_key_using_mediadatasource = 0x7f1202eb;
        public static final int pref_key_using_opensl_es = 0x7f1202ec;
        public static final int recent = 0x7f12035f;
        public static final int sample = 0x7f120374;
        public static final int seek_cost = 0x7f12037b;
        public static final int seek_load_cost = 0x7f12037c;
        public static final int settings = 0x7f120381;
        public static final int show_info = 0x7f120388;
        public static final int tcp_speed = 0x7f1203b9;
        public static final int toggle_player = 0x7f1203c7;
        public static final int toggle_ratio = 0x7f1203c8;
        public static final int toggle_render = 0x7f1203c9;
        public static final int tracks = 0x7f1203ce;
        public static final int v_cache = 0x7f120422;
        public static final int vdec = 0x7f120423;

        private string() {
        }
    }
}
