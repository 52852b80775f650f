package com.tencent.app.base.praise;

public final class R {
	private R(){}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] PraiseLayout = new int[]{
			R.attr.plAnimHeight,
			R.attr.plAnimWidth,
			R.attr.plContentOrientation,
			R.attr.plEnableAnim,
			R.attr.plNumMargin,
			R.attr.plNumTextSize,
			R.attr.plPraiseAnim,
			R.attr.plPraiseImgSelector,
			R.attr.plThumbHeight,
			R.attr.plThumbWidth};

		public static final int PraiseLayout_plAnimHeight = 0x00000000;
		public static final int PraiseLayout_plAnimWidth = 0x00000001;
		public static final int PraiseLayout_plContentOrientation = 0x00000002;
		public static final int PraiseLayout_plEnableAnim = 0x00000003;
		public static final int PraiseLayout_plNumMargin = 0x00000004;
		public static final int PraiseLayout_plNumTextSize = 0x00000005;
		public static final int PraiseLayout_plPraiseAnim = 0x00000006;
		public static final int PraiseLayout_plPraiseImgSelector = 0x00000007;
		public static final int PraiseLayout_plThumbHeight = 0x00000008;
		public static final int PraiseLayout_plThumbWidth = 0x00000009;
	}

	public static final class string {
		private string() {
		}

		public static final int page_scheme = 0x7f1202c9;
	}

	public static final class layout {
		private layout() {
		}

		public static final int comment_item_praise_layout = 0x7f0d0119;
	}

	public static final class id {
		private id() {
		}

		public static final int comment_item_iv_praise_anim = 0x7f0a036a;
		public static final int comment_item_praise_area = 0x7f0a036e;
		public static final int comment_item_praise_count = 0x7f0a036f;
		public static final int comment_item_zan_icon = 0x7f0a0396;
	}

	public static final class drawable {
		private drawable() {
		}
		public static final int anim_praise_in_list = 0x7f080103;
		public static final int anim_praise_in_list_arcane = 0x7f080104;
		public static final int anim_praise_in_list_match = 0x7f080105;
		public static final int anim_praise_white = 0x7f080106;
		public static final int anim_praise_in_comment = 0x7f080101;
		public static final int anim_praise_in_comment_list = 0x7f080102;
		public static final int anim_praise_comment_banner = 0x7f0800ff;
		public static final int comment_commit_btn = 0x7f08032f;
		public static final int comment_input_banner_text_banner = 0x7f08033a;
		public static final int comment_input_bg = 0x7f08033c;
		public static final int comment_input_edit_background = 0x7f08033f;
		public static final int comment_praise_drawable = 0x7f08036c;
		public static final int comment_praise_normal_black = 0x7f08036e;
		public static final int comment_praise_normal_gray = 0x7f08036f;
		public static final int comment_praise_normal_white = 0x7f080370;
		public static final int comment_praise_pressed_gray = 0x7f080371;
		public static final int comment_praise_pressed_white = 0x7f080372;
		public static final int comment_praise_solid_gray_selector = 0x7f080373;
		public static final int comment_praise_solid_gray_selector_arcane = 0x7f080374;
		public static final int comment_praise_solid_gray_selector_match = 0x7f080375;
		public static final int comment_praise_solid_normal_gray = 0x7f080376;
		public static final int comment_praise_solid_pressed_gray = 0x7f080377;
		public static final int praise_animation_gray_00000 = 0x7f08099e;
		public static final int praise_animation_gray_00001 = 0x7f08099f;
		public static final int praise_animation_gray_00002 = 0x7f0809a0;
		public static final int praise_animation_gray_00003 = 0x7f0809a1;
		public static final int praise_animation_gray_00004 = 0x7f0809a2;
		public static final int praise_animation_gray_00005 = 0x7f0809a3;
		public static final int praise_animation_gray_00006 = 0x7f0809a4;
		public static final int praise_animation_gray_00007 = 0x7f0809a5;
		public static final int praise_animation_gray_00008 = 0x7f0809a6;
		public static final int praise_animation_gray_00009 = 0x7f0809a7;
		public static final int praise_animation_gray_00010 = 0x7f0809a8;
		public static final int praise_animation_gray_00011 = 0x7f0809a9;
		public static final int praise_animation_gray_00012 = 0x7f0809aa;
		public static final int praise_animation_gray_00013 = 0x7f0809ab;
		public static final int praise_animation_gray_00014 = 0x7f0809ac;
		public static final int praise_animation_gray_00015 = 0x7f0809ad;
		public static final int praise_animation_gray_00016 = 0x7f0809ae;
		public static final int praise_animation_gray_00017 = 0x7f0809af;
		public static final int praise_animation_gray_00018 = 0x7f0809b0;
		public static final int praise_animation_gray_00019 = 0x7f0809b1;
		public static final int praise_animation_gray_00020 = 0x7f0809b2;
		public static final int praise_animation_gray_00021 = 0x7f0809b3;
		public static final int praise_animation_gray_00022 = 0x7f0809b4;
		public static final int praise_animation_gray_00023 = 0x7f0809b5;
		public static final int praise_animation_gray_00024 = 0x7f0809b6;
		public static final int praise_animation_gray_00025 = 0x7f0809b7;
		public static final int praise_animation_gray_00026 = 0x7f0809b8;
		public static final int praise_animation_gray_00027 = 0x7f0809b9;
		public static final int praise_animation_gray_00028 = 0x7f0809ba;
		public static final int praise_animation_gray_00029 = 0x7f0809bb;
		public static final int praise_animation_gray_00030 = 0x7f0809bc;
		public static final int praise_animation_gray_00031 = 0x7f0809bd;
		public static final int praise_animation_gray_00032 = 0x7f0809be;
		public static final int praise_animation_gray_00033 = 0x7f0809bf;
		public static final int praise_animation_in_comment_00000 = 0x7f0809c0;
		public static final int praise_animation_in_comment_00001 = 0x7f0809c1;
		public static final int praise_animation_in_comment_00002 = 0x7f0809c2;
		public static final int praise_animation_in_comment_00003 = 0x7f0809c3;
		public static final int praise_animation_in_comment_00004 = 0x7f0809c4;
		public static final int praise_animation_in_comment_00005 = 0x7f0809c5;
		public static final int praise_animation_in_comment_00006 = 0x7f0809c6;
		public static final int praise_animation_in_comment_00007 = 0x7f0809c7;
		public static final int praise_animation_in_comment_00008 = 0x7f0809c8;
		public static final int praise_animation_in_comment_00009 = 0x7f0809c9;
		public static final int praise_animation_in_comment_00010 = 0x7f0809ca;
		public static final int praise_animation_in_comment_00011 = 0x7f0809cb;
		public static final int praise_animation_in_comment_00012 = 0x7f0809cc;
		public static final int praise_animation_in_comment_00013 = 0x7f0809cd;
		public static final int praise_animation_in_comment_00014 = 0x7f0809ce;
		public static final int praise_animation_in_comment_00015 = 0x7f0809cf;
		public static final int praise_animation_in_comment_00016 = 0x7f0809d0;
		public static final int praise_animation_in_comment_00017 = 0x7f0809d1;
		public static final int praise_animation_in_comment_00018 = 0x7f0809d2;
		public static final int praise_animation_in_comment_00019 = 0x7f0809d3;
		public static final int praise_animation_in_comment_00020 = 0x7f0809d4;
		public static final int praise_animation_in_comment_00021 = 0x7f0809d5;
		public static final int praise_animation_in_comment_00022 = 0x7f0809d6;
		public static final int praise_animation_in_comment_00023 = 0x7f0809d7;
		public static final int praise_animation_in_comment_00024 = 0x7f0809d8;
		public static final int praise_animation_in_comment_00025 = 0x7f0809d9;
		public static final int praise_animation_in_comment_00026 = 0x7f0809da;
		public static final int praise_animation_in_comment_00027 = 0x7f0809db;
		public static final int praise_animation_in_comment_00028 = 0x7f0809dc;
		public static final int praise_animation_in_comment_00029 = 0x7f0809dd;
		public static final int praise_animation_in_comment_00030 = 0x7f0809de;
		public static final int praise_animation_in_comment_00031 = 0x7f0809df;
		public static final int praise_animation_in_comment_00032 = 0x7f0809e0;
		public static final int praise_animation_in_comment_00033 = 0x7f0809e1;
		public static final int praise_animation_in_list_00000 = 0x7f0809e2;
		public static final int praise_animation_in_list_00001 = 0x7f0809e3;
		public static final int praise_animation_in_list_00002 = 0x7f0809e4;
		public static final int praise_animation_in_list_00003 = 0x7f0809e5;
		public static final int praise_animation_in_list_00004 = 0x7f0809e6;
		public static final int praise_animation_in_list_00005 = 0x7f0809e7;
		public static final int praise_animation_in_list_00006 = 0x7f0809e8;
		public static final int praise_animation_in_list_00007 = 0x7f0809e9;
		public static final int praise_animation_in_list_00008 = 0x7f0809ea;
		public static final int praise_animation_in_list_00009 = 0x7f0809eb;
		public static final int praise_animation_in_list_00010 = 0x7f0809ec;
		public static final int praise_animation_in_list_00011 = 0x7f0809ed;
		public static final int praise_animation_in_list_00012 = 0x7f0809ee;
		public static final int praise_animation_in_list_00013 = 0x7f0809ef;
		public static final int praise_animation_in_list_00014 = 0x7f0809f0;
		public static final int praise_animation_in_list_00015 = 0x7f0809f1;
		public static final int praise_animation_in_list_00016 = 0x7f0809f2;
		public static final int praise_animation_in_list_00017 = 0x7f0809f3;
		public static final int praise_animation_in_list_00018 = 0x7f0809f4;
		public static final int praise_animation_in_list_00019 = 0x7f0809f5;
		public static final int praise_animation_in_list_00020 = 0x7f0809f6;
		public static final int praise_animation_in_list_00021 = 0x7f0809f7;
		public static final int praise_animation_in_list_00022 = 0x7f0809f8;
		public static final int praise_animation_in_list_00023 = 0x7f0809f9;
		public static final int praise_animation_in_list_00024 = 0x7f0809fa;
		public static final int praise_animation_in_list_00025 = 0x7f0809fb;
		public static final int praise_animation_in_list_00026 = 0x7f0809fc;
		public static final int praise_animation_in_list_00027 = 0x7f0809fd;
		public static final int praise_animation_in_list_00028 = 0x7f0809fe;
		public static final int praise_animation_in_list_00029 = 0x7f0809ff;
		public static final int praise_animation_in_list_00030 = 0x7f080a00;
		public static final int praise_animation_white_00000 = 0x7f080a01;
		public static final int praise_animation_white_00001 = 0x7f080a02;
		public static final int praise_animation_white_00002 = 0x7f080a03;
		public static final int praise_animation_white_00003 = 0x7f080a04;
		public static final int praise_animation_white_00004 = 0x7f080a05;
		public static final int praise_animation_white_00005 = 0x7f080a06;
		public static final int praise_animation_white_00006 = 0x7f080a07;
		public static final int praise_animation_white_00007 = 0x7f080a08;
		public static final int praise_animation_white_00008 = 0x7f080a09;
		public static final int praise_animation_white_00009 = 0x7f080a0a;
		public static final int praise_animation_white_00010 = 0x7f080a0b;
		public static final int praise_animation_white_00011 = 0x7f080a0c;
		public static final int praise_animation_white_00012 = 0x7f080a0d;
		public static final int praise_animation_white_00013 = 0x7f080a0e;
		public static final int praise_animation_white_00014 = 0x7f080a0f;
		public static final int praise_animation_white_00015 = 0x7f080a10;
		public static final int praise_animation_white_00016 = 0x7f080a11;
		public static final int praise_animation_white_00017 = 0x7f080a12;
		public static final int praise_animation_white_00018 = 0x7f080a13;
		public static final int praise_animation_white_00019 = 0x7f080a14;
		public static final int praise_animation_white_00020 = 0x7f080a15;
		public static final int praise_animation_white_00021 = 0x7f080a16;
		public static final int praise_animation_white_00022 = 0x7f080a17;
		public static final int praise_animation_white_00023 = 0x7f080a18;
		public static final int praise_animation_white_00024 = 0x7f080a19;
		public static final int praise_animation_white_00025 = 0x7f080a1a;
		public static final int praise_animation_white_00026 = 0x7f080a1b;
		public static final int praise_animation_white_00027 = 0x7f080a1c;
		public static final int praise_animation_white_00028 = 0x7f080a1d;
		public static final int praise_animation_white_00029 = 0x7f080a1e;
		public static final int praise_animation_white_00030 = 0x7f080a1f;
		public static final int praise_animation_white_00031 = 0x7f080a20;
		public static final int praise_animation_white_00032 = 0x7f080a21;
		public static final int praise_animation_white_00033 = 0x7f080a22;
		public static final int praise_in_comment_banner_normal = 0x7f080a23;
		public static final int praise_in_comment_banner_selected = 0x7f080a24;
		public static final int praise_praise_pressed_white = 0x7f080a25;
	}

	public static final class attr {
		private attr() {
		}

		public static final int plAnimHeight = 0x7f04046d;
		public static final int plAnimWidth = 0x7f04046e;
		public static final int plContentOrientation = 0x7f04046f;
		public static final int plEnableAnim = 0x7f040470;
		public static final int plNumMargin = 0x7f040471;
		public static final int plNumTextSize = 0x7f040472;
		public static final int plPraiseAnim = 0x7f040473;
		public static final int plPraiseImgSelector = 0x7f040474;
		public static final int plThumbHeight = 0x7f040475;
		public static final int plThumbWidth = 0x7f040476;
	}
}
