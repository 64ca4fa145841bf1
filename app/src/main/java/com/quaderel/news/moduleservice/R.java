package com.quaderel.news.moduleservice;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130968870, 2130969092};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968874, 2130968875, 2130968876, 2130968920, 2130968932, 2130968933};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968821, 2130968829, 2130968830};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820903;
        public static final int TextAppearance_Compat_Notification_Info = 2131820904;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820905;
        public static final int TextAppearance_Compat_Notification_Time = 2131820906;
        public static final int TextAppearance_Compat_Notification_Title = 2131820907;
        public static final int Widget_Compat_NotificationActionContainer = 2131821110;
        public static final int Widget_Compat_NotificationActionText = 2131821111;
        public static final int Widget_Support_CoordinatorLayout = 2131821123;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755058;
        public static final int status_bar_notification_info_overflow = 2131755610;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427658;
        public static final int notification_action_tombstone = 2131427659;
        public static final int notification_template_custom_big = 2131427664;
        public static final int notification_template_icon_group = 2131427665;
        public static final int notification_template_part_chronometer = 2131427666;
        public static final int notification_template_part_time = 2131427667;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296279;
        public static final int action_divider = 2131296281;
        public static final int action_image = 2131296282;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296290;
        public static final int async = 2131296323;
        public static final int blocking = 2131296358;
        public static final int bottom = 2131296360;
        public static final int chronometer = 2131296406;
        public static final int end = 2131296533;
        public static final int forever = 2131296613;
        public static final int icon = 2131296658;
        public static final int icon_group = 2131296664;
        public static final int info = 2131296705;
        public static final int italic = 2131296713;
        public static final int left = 2131296789;
        public static final int line1 = 2131296797;
        public static final int line3 = 2131296799;
        public static final int none = 2131296996;
        public static final int normal = 2131296997;
        public static final int notification_background = 2131296998;
        public static final int notification_main_column = 2131297002;
        public static final int notification_main_column_container = 2131297003;
        public static final int right = 2131297130;
        public static final int right_icon = 2131297132;
        public static final int right_side = 2131297134;
        public static final int start = 2131297260;
        public static final int tag_transition_group = 2131297288;
        public static final int text = 2131297315;
        public static final int text2 = 2131297318;
        public static final int time = 2131297398;
        public static final int title = 2131297408;
        public static final int top = 2131297440;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231258;
        public static final int notification_bg = 2131231259;
        public static final int notification_bg_low = 2131231260;
        public static final int notification_bg_low_normal = 2131231261;
        public static final int notification_bg_low_pressed = 2131231262;
        public static final int notification_bg_normal = 2131231263;
        public static final int notification_bg_normal_pressed = 2131231264;
        public static final int notification_icon_background = 2131231265;
        public static final int notification_template_icon_bg = 2131231266;
        public static final int notification_template_icon_low_bg = 2131231267;
        public static final int notification_tile_bg = 2131231268;
        public static final int notify_panel_notification_icon_bg = 2131231269;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int notification_action_icon_size = 2131165391;
        public static final int notification_action_text_size = 2131165392;
        public static final int notification_big_circle_margin = 2131165393;
        public static final int notification_content_margin_start = 2131165394;
        public static final int notification_large_icon_height = 2131165395;
        public static final int notification_large_icon_width = 2131165396;
        public static final int notification_main_column_padding_top = 2131165397;
        public static final int notification_media_narrow_margin = 2131165398;
        public static final int notification_right_icon_size = 2131165399;
        public static final int notification_right_side_padding_top = 2131165400;
        public static final int notification_small_icon_background_padding = 2131165401;
        public static final int notification_small_icon_size_as_large = 2131165402;
        public static final int notification_subtext_size = 2131165403;
        public static final int notification_top_pad = 2131165404;
        public static final int notification_top_pad_large_text = 2131165405;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099871;
        public static final int notification_icon_bg_color = 2131099872;
        public static final int primary_text_default_material_dark = 2131099890;
        public static final int ripple_material_light = 2131099904;
        public static final int secondary_text_default_material_dark = 2131099905;
        public static final int secondary_text_default_material_light = 2131099906;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968733;
        public static final int font = 2130968821;
        public static final int fontProviderAuthority = 2130968823;
        public static final int fontProviderCerts = 2130968824;
        public static final int fontProviderFetchStrategy = 2130968825;
        public static final int fontProviderFetchTimeout = 2130968826;
        public static final int fontProviderPackage = 2130968827;
        public static final int fontProviderQuery = 2130968828;
        public static final int fontStyle = 2130968829;
        public static final int fontWeight = 2130968830;
        public static final int keylines = 2130968870;
        public static final int layout_anchor = 2130968874;
        public static final int layout_anchorGravity = 2130968875;
        public static final int layout_behavior = 2130968876;
        public static final int layout_dodgeInsetEdges = 2130968920;
        public static final int layout_insetEdge = 2130968932;
        public static final int layout_keyline = 2130968933;
        public static final int statusBarBackground = 2130969092;

        private attr() {
        }
    }
}
