package com.huawei.ads;

public final class R {

    public static final class attr {
        public static int alpha = 2130903091;
        public static int coordinatorLayoutStyle = 2130903375;
        public static int font = 2130903552;
        public static int fontProviderAuthority = 2130903554;
        public static int fontProviderCerts = 2130903555;
        public static int fontProviderFetchStrategy = 2130903557;
        public static int fontProviderFetchTimeout = 2130903558;
        public static int fontProviderPackage = 2130903559;
        public static int fontProviderQuery = 2130903560;
        public static int fontStyle = 2130903562;
        public static int fontVariationSettings = 2130903563;
        public static int fontWeight = 2130903564;
        public static int keylines = 2130903671;
        public static int layout_anchor = 2130903846;
        public static int layout_anchorGravity = 2130903847;
        public static int layout_behavior = 2130903848;
        public static int layout_dodgeInsetEdges = 2130903897;
        public static int layout_insetEdge = 2130903907;
        public static int layout_keyline = 2130903908;
        public static int statusBarBackground = 2130904358;
        public static int ttcIndex = 2130904564;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131035084;
        public static int notification_icon_bg_color = 2131035085;
        public static int primary_text_default_material_dark = 2131035151;
        public static int ripple_material_light = 2131035161;
        public static int secondary_text_default_material_dark = 2131035162;
        public static int secondary_text_default_material_light = 2131035163;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099782;
        public static int compat_button_inset_vertical_material = 2131099783;
        public static int compat_button_padding_horizontal_material = 2131099784;
        public static int compat_button_padding_vertical_material = 2131099785;
        public static int compat_control_corner_material = 2131099786;
        public static int compat_notification_large_icon_max_height = 2131099787;
        public static int compat_notification_large_icon_max_width = 2131099788;
        public static int notification_action_icon_size = 2131100722;
        public static int notification_action_text_size = 2131100723;
        public static int notification_big_circle_margin = 2131100724;
        public static int notification_content_margin_start = 2131100725;
        public static int notification_large_icon_height = 2131100726;
        public static int notification_large_icon_width = 2131100727;
        public static int notification_main_column_padding_top = 2131100728;
        public static int notification_media_narrow_margin = 2131100729;
        public static int notification_right_icon_size = 2131100730;
        public static int notification_right_side_padding_top = 2131100731;
        public static int notification_small_icon_background_padding = 2131100732;
        public static int notification_small_icon_size_as_large = 2131100733;
        public static int notification_subtext_size = 2131100734;
        public static int notification_top_pad = 2131100735;
        public static int notification_top_pad_large_text = 2131100736;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131166225;
        public static int notification_bg = 2131166226;
        public static int notification_bg_low = 2131166227;
        public static int notification_bg_low_normal = 2131166228;
        public static int notification_bg_low_pressed = 2131166229;
        public static int notification_bg_normal = 2131166230;
        public static int notification_bg_normal_pressed = 2131166231;
        public static int notification_icon_background = 2131166234;
        public static int notification_template_icon_bg = 2131166238;
        public static int notification_template_icon_low_bg = 2131166239;
        public static int notification_tile_bg = 2131166240;
        public static int notify_panel_notification_icon_bg = 2131166241;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131296338;
        public static int action_divider = 2131296340;
        public static int action_image = 2131296341;
        public static int action_text = 2131296347;
        public static int actions = 2131296348;
        public static int async = 2131296649;
        public static int blocking = 2131296664;
        public static int bottom = 2131296666;
        public static int chronometer = 2131296713;
        public static int end = 2131296853;
        public static int forever = 2131296885;
        public static int icon = 2131296917;
        public static int icon_group = 2131296918;
        public static int info = 2131296932;
        public static int italic = 2131296936;
        public static int left = 2131297667;
        public static int line1 = 2131297672;
        public static int line3 = 2131297673;
        public static int none = 2131298244;
        public static int normal = 2131298245;
        public static int notification_background = 2131298247;
        public static int notification_main_column = 2131298249;
        public static int notification_main_column_container = 2131298250;
        public static int right = 2131298338;
        public static int right_icon = 2131298340;
        public static int right_side = 2131298341;
        public static int start = 2131298520;
        public static int tag_transition_group = 2131298542;
        public static int tag_unhandled_key_event_manager = 2131298543;
        public static int tag_unhandled_key_listeners = 2131298544;
        public static int text = 2131298553;
        public static int text2 = 2131298554;
        public static int time = 2131298571;
        public static int title = 2131298574;
        public static int top = 2131298582;

        private id() {
        }
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131361796;
        public static int status_bar_notification_info_maxnum = 2131361861;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131493446;
        public static int notification_action_tombstone = 2131493447;
        public static int notification_template_custom_big = 2131493449;
        public static int notification_template_icon_group = 2131493450;
        public static int notification_template_part_chronometer = 2131493451;
        public static int notification_template_part_time = 2131493452;

        private layout() {
        }
    }

    public static final class string {
        public static int identifier_hiad_str_2 = 2131886349;
        public static int identifier_hiad_str_3 = 2131886350;
        public static int status_bar_notification_info_overflow = 2131886787;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952106;
        public static int TextAppearance_Compat_Notification_Info = 2131952107;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952108;
        public static int TextAppearance_Compat_Notification_Time = 2131952109;
        public static int TextAppearance_Compat_Notification_Title = 2131952110;
        public static int Widget_Compat_NotificationActionContainer = 2131952480;
        public static int Widget_Compat_NotificationActionText = 2131952481;
        public static int Widget_Support_CoordinatorLayout = 2131952790;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130903835};
        public static int ColorStateListItem_lStar = 4;
        public static int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130903556, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130903561};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;

        private styleable() {
        }
    }

    private R() {
    }
}
