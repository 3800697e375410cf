package com.nortator.commonutils;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f020062;
        public static final int font = 0x7f02007f;
        public static final int fontProviderAuthority = 0x7f020081;
        public static final int fontProviderCerts = 0x7f020082;
        public static final int fontProviderFetchStrategy = 0x7f020083;
        public static final int fontProviderFetchTimeout = 0x7f020084;
        public static final int fontProviderPackage = 0x7f020085;
        public static final int fontProviderQuery = 0x7f020086;
        public static final int fontStyle = 0x7f020087;
        public static final int fontWeight = 0x7f020088;
        public static final int keylines = 0x7f020098;
        public static final int layout_anchor = 0x7f02009b;
        public static final int layout_anchorGravity = 0x7f02009c;
        public static final int layout_behavior = 0x7f02009d;
        public static final int layout_dodgeInsetEdges = 0x7f02009e;
        public static final int layout_insetEdge = 0x7f02009f;
        public static final int layout_keyline = 0x7f0200a0;
        public static final int statusBarBackground = 0x7f0200f2;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f030000;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f040050;
        public static final int notification_icon_bg_color = 0x7f040051;
        public static final int notification_material_background_media_default_color = 0x7f040052;
        public static final int primary_text_default_material_dark = 0x7f040057;
        public static final int ripple_material_light = 0x7f04005c;
        public static final int secondary_text_default_material_dark = 0x7f04005d;
        public static final int secondary_text_default_material_light = 0x7f04005e;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f05004c;
        public static final int compat_button_inset_vertical_material = 0x7f05004d;
        public static final int compat_button_padding_horizontal_material = 0x7f05004e;
        public static final int compat_button_padding_vertical_material = 0x7f05004f;
        public static final int compat_control_corner_material = 0x7f050050;
        public static final int notification_action_icon_size = 0x7f05007c;
        public static final int notification_action_text_size = 0x7f05007d;
        public static final int notification_big_circle_margin = 0x7f05007e;
        public static final int notification_content_margin_start = 0x7f05007f;
        public static final int notification_large_icon_height = 0x7f050080;
        public static final int notification_large_icon_width = 0x7f050081;
        public static final int notification_main_column_padding_top = 0x7f050082;
        public static final int notification_media_narrow_margin = 0x7f050083;
        public static final int notification_right_icon_size = 0x7f050084;
        public static final int notification_right_side_padding_top = 0x7f050085;
        public static final int notification_small_icon_background_padding = 0x7f050086;
        public static final int notification_small_icon_size_as_large = 0x7f050087;
        public static final int notification_subtext_size = 0x7f050088;
        public static final int notification_top_pad = 0x7f050089;
        public static final int notification_top_pad_large_text = 0x7f05008a;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f06007f;
        public static final int notification_bg = 0x7f060080;
        public static final int notification_bg_low = 0x7f060081;
        public static final int notification_bg_low_normal = 0x7f060082;
        public static final int notification_bg_low_pressed = 0x7f060083;
        public static final int notification_bg_normal = 0x7f060084;
        public static final int notification_bg_normal_pressed = 0x7f060085;
        public static final int notification_icon_background = 0x7f060086;
        public static final int notification_template_icon_bg = 0x7f060087;
        public static final int notification_template_icon_low_bg = 0x7f060088;
        public static final int notification_tile_bg = 0x7f060089;
        public static final int notify_panel_notification_icon_bg = 0x7f06008a;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 0x7f070006;
        public static final int action_container = 0x7f07000e;
        public static final int action_divider = 0x7f070010;
        public static final int action_image = 0x7f070011;
        public static final int action_text = 0x7f070017;
        public static final int actions = 0x7f070018;
        public static final int async = 0x7f07001e;
        public static final int blocking = 0x7f070020;
        public static final int bottom = 0x7f070021;
        public static final int cancel_action = 0x7f070023;
        public static final int chronometer = 0x7f07002b;
        public static final int end = 0x7f070119;
        public static final int end_padder = 0x7f07011a;
        public static final int forever = 0x7f070127;
        public static final int icon = 0x7f07012e;
        public static final int icon_group = 0x7f07012f;
        public static final int info = 0x7f070135;
        public static final int italic = 0x7f070136;
        public static final int left = 0x7f07013c;
        public static final int line1 = 0x7f07013d;
        public static final int line3 = 0x7f07013e;
        public static final int media_actions = 0x7f07014a;
        public static final int none = 0x7f070151;
        public static final int normal = 0x7f070152;
        public static final int notification_background = 0x7f070153;
        public static final int notification_main_column = 0x7f070154;
        public static final int notification_main_column_container = 0x7f070155;
        public static final int right = 0x7f070165;
        public static final int right_icon = 0x7f070166;
        public static final int right_side = 0x7f070167;
        public static final int start = 0x7f07018d;
        public static final int status_bar_latest_event_content = 0x7f07018e;
        public static final int tag_transition_group = 0x7f070194;
        public static final int text = 0x7f070195;
        public static final int text2 = 0x7f070196;
        public static final int time = 0x7f07019b;
        public static final int title = 0x7f07019c;
        public static final int top = 0x7f07019f;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f080002;
        public static final int status_bar_notification_info_maxnum = 0x7f080004;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f09004b;
        public static final int notification_action_tombstone = 0x7f09004c;
        public static final int notification_media_action = 0x7f09004d;
        public static final int notification_media_cancel_action = 0x7f09004e;
        public static final int notification_template_big_media = 0x7f09004f;
        public static final int notification_template_big_media_custom = 0x7f090050;
        public static final int notification_template_big_media_narrow = 0x7f090051;
        public static final int notification_template_big_media_narrow_custom = 0x7f090052;
        public static final int notification_template_custom_big = 0x7f090053;
        public static final int notification_template_icon_group = 0x7f090054;
        public static final int notification_template_lines_media = 0x7f090055;
        public static final int notification_template_media = 0x7f090056;
        public static final int notification_template_media_custom = 0x7f090057;
        public static final int notification_template_part_chronometer = 0x7f090058;
        public static final int notification_template_part_time = 0x7f090059;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0a005d;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0c004b;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0d00e7;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00e8;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d00e9;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00ea;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d00eb;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d00ec;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00ed;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d00ee;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00ef;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d00f0;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d015c;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d015d;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0d015e;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_keylines = 0x00000000;
        public static final int CoordinatorLayout_statusBarBackground = 0x00000001;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000003;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000006;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_font = 0x00000003;
        public static final int FontFamilyFont_fontStyle = 0x00000004;
        public static final int FontFamilyFont_fontWeight = 0x00000005;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;

        public static final int[] CoordinatorLayout = {
                0x7f020098, 0x7f0200f2
        };
        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3,
                0x7f02009b, 0x7f02009c, 0x7f02009d, 0x7f02009e,
                0x7f02009f, 0x7f0200a0
        };

        public static final int[] FontFamily = {
                0x7f020081, 0x7f020082, 0x7f020083,
                0x7f020084, 0x7f020085, 0x7f020086
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f,
                0x7f02007f, 0x7f020087, 0x7f020088
        };

        private styleable() {
        }
    }
}
