package com.peldetro.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int openup_ad_anim_inspect_scale = 2130771982;

        private anim() {
        }
    }

    public static final class color {
        public static final int ad_bg_color_green = 2130968602;
        public static final int ad_inner_color_gray_dark = 2130968603;
        public static final int ad_inner_color_gray_light = 2130968604;
        public static final int ad_inner_color_line = 2130968605;
        public static final int debug_color_gray = 2130968634;
        public static final int debug_color_green = 2130968635;
        public static final int debug_text_color_blue = 2130968636;
        public static final int debug_text_color_dark = 2130968637;
        public static final int debug_text_color_gray = 2130968638;
        public static final int debug_text_color_light = 2130968639;
        public static final int debug_text_color_white = 2130968640;
        public static final int up_ad_debug_color_black_1 = 2130968709;
        public static final int up_ad_debug_color_card_background = 2130968710;
        public static final int up_ad_debug_color_common_line_gray = 2130968711;
        public static final int up_ad_debug_color_common_text_black = 2130968712;
        public static final int up_ad_debug_color_error_bg = 2130968713;
        public static final int up_ad_debug_color_green_background = 2130968714;
        public static final int up_ad_debug_color_line_gray = 2130968715;
        public static final int up_ad_debug_color_line_red = 2130968716;
        public static final int up_ad_debug_color_lookup_tip_text = 2130968717;
        public static final int up_ad_debug_color_text_2 = 2130968718;
        public static final int up_ad_debug_color_text_3 = 2130968719;
        public static final int up_ad_debug_color_text_4 = 2130968720;
        public static final int up_ad_debug_color_text_blue = 2130968721;
        public static final int up_ad_debug_color_text_gray = 2130968722;
        public static final int up_ad_debug_color_text_red = 2130968723;
        public static final int up_ad_debug_color_text_yellow = 2130968724;
        public static final int up_ad_debug_color_translucent = 2130968725;
        public static final int up_ad_debug_color_transparent = 2130968726;
        public static final int up_ad_debug_color_white = 2130968727;
        public static final int up_ad_debug_tabselected_color = 2130968728;

        private color() {
        }
    }

    public static final class dimen {
        public static final int up_ad_debug_default_size = 2131034256;
        public static final int up_ad_debug_dimen_dialog_loading_height = 2131034257;
        public static final int up_ad_debug_dimen_dialog_loading_width = 2131034258;
        public static final int up_ad_debug_large_size = 2131034259;
        public static final int up_ad_debug_small_size = 2131034260;
        public static final int up_ad_debug_small_small_size = 2131034261;
        public static final int up_ad_inspect_item_layout_bottom_margin = 2131034262;
        public static final int up_ad_inspect_item_layout_height = 2131034263;
        public static final int up_ad_inspect_item_left_margin = 2131034264;
        public static final int up_ad_inspect_item_play_height = 2131034265;
        public static final int up_ad_inspect_item_play_layout_height = 2131034266;
        public static final int up_ad_inspect_item_play_width = 2131034267;
        public static final int up_ad_inspect_item_result_flag_size = 2131034268;
        public static final int up_ad_inspect_item_right_margin = 2131034269;
        public static final int up_ad_inspect_item_status_width = 2131034270;
        public static final int up_ad_inspect_item_sub_layout_height = 2131034271;
        public static final int up_ad_inspect_item_sub_left_margin = 2131034272;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int openup_ad_debug_circle_bg = 2131099788;
        public static final int openup_ad_debug_circle_button = 2131099789;
        public static final int openup_ad_debug_loading = 2131099790;
        public static final int openup_ad_debug_loading01 = 2131099791;
        public static final int openup_ad_debug_loading02 = 2131099792;
        public static final int openup_ad_debug_loading03 = 2131099793;
        public static final int openup_ad_debug_loading04 = 2131099794;
        public static final int openup_ad_debug_loading05 = 2131099795;
        public static final int openup_ad_debug_loading06 = 2131099796;
        public static final int openup_ad_debug_loading07 = 2131099797;
        public static final int openup_ad_debug_loading08 = 2131099798;
        public static final int openup_ad_debug_loading09 = 2131099799;
        public static final int openup_ad_debug_loading10 = 2131099800;
        public static final int openup_ad_debug_loading11 = 2131099801;
        public static final int openup_ad_debug_loading12 = 2131099802;
        public static final int openup_ad_debug_loading_bg = 2131099803;
        public static final int openup_ad_dialog_bg = 2131099804;
        public static final int openup_ad_icon_approved = 2131099805;
        public static final int openup_ad_icon_error = 2131099806;
        public static final int openup_ad_icon_expand = 2131099807;
        public static final int openup_ad_icon_play_orange = 2131099808;
        public static final int openup_ad_icon_play_refresh = 2131099809;
        public static final int openup_ad_icon_play_unlink = 2131099810;
        public static final int openup_ad_icon_play_white = 2131099811;
        public static final int openup_ad_icon_question = 2131099812;
        public static final int openup_ad_icon_warning = 2131099813;
        public static final int openup_ad_view_coner = 2131099814;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aas_guide_layout = 2131165190;
        public static final int aas_loading_layout = 2131165191;
        public static final int adUnionLayout = 2131165212;
        public static final int ad_debug_explain = 2131165213;
        public static final int ad_debug_header = 2131165214;
        public static final int ad_debug_layout = 2131165215;
        public static final int ad_debug_listView = 2131165216;
        public static final int ad_debug_placement = 2131165217;
        public static final int ad_debug_ready = 2131165218;
        public static final int ad_debug_sdk = 2131165219;
        public static final int ad_debug_server = 2131165220;
        public static final int ad_debug_status = 2131165221;
        public static final int ad_debug_title = 2131165222;
        public static final int ad_debug_token = 2131165223;
        public static final int ad_debug_union = 2131165224;
        public static final int ad_debug_viewpager = 2131165225;
        public static final int ad_dialog_msg = 2131165226;
        public static final int ad_dialog_ok = 2131165227;
        public static final int ad_name = 2131165228;
        public static final int ad_union_layout = 2131165229;
        public static final int ad_up_inspect_root_rl = 2131165230;
        public static final int ad_up_inspect_root_tip = 2131165231;
        public static final int ad_up_inspect_title_back = 2131165232;
        public static final int ad_up_inspect_title_image = 2131165233;
        public static final int ad_version = 2131165234;
        public static final int bottom = 2131165242;
        public static final int end = 2131165266;
        public static final int extradebug_debug_root_rl = 2131165270;
        public static final int extradebug_debug_root_success = 2131165271;
        public static final int extradebug_lv = 2131165272;
        public static final int extradebug_root_tip = 2131165273;
        public static final int extradebug_title_back = 2131165274;
        public static final int extradebug_title_name_iv = 2131165275;
        public static final int iconButton = 2131165284;
        public static final int iconClickArea = 2131165285;
        public static final int iconGifImageView = 2131165286;
        public static final int iconTitle = 2131165287;
        public static final int icon_ad_explain = 2131165288;
        public static final int icon_ad_refresh = 2131165289;
        public static final int icon_ad_state = 2131165290;
        public static final int iv_close_guide = 2131165298;
        public static final int layout_ad_play = 2131165299;
        public static final int left = 2131165300;
        public static final int logMessageLayout = 2131165307;
        public static final int log_message = 2131165308;
        public static final int progressBar1 = 2131165366;
        public static final int right = 2131165370;
        public static final int start = 2131165397;
        public static final int tipTextView = 2131165411;
        public static final int top = 2131165415;
        public static final int txt_ad_type = 2131165417;
        public static final int up_ad_debug_rl_loading = 2131165420;
        public static final int up_ad_debug_rl_loading_root = 2131165421;
        public static final int up_ad_debug_success_root = 2131165422;
        public static final int up_ad_debug_treelist_second_default_root = 2131165423;
        public static final int up_ad_debug_treelist_second_loading_btn = 2131165424;
        public static final int up_ad_debug_treelist_second_play_btn = 2131165425;
        public static final int up_ad_debug_treelist_second_retry_btn = 2131165426;
        public static final int up_ad_inspect_discription = 2131165427;
        public static final int up_ad_inspect_guide_root = 2131165428;
        public static final int up_ad_inspect_image_flag = 2131165429;
        public static final int up_ad_inspect_item_bg_status = 2131165430;
        public static final int up_ad_inspect_item_sub_layout = 2131165431;
        public static final int up_ad_inspect_item_sub_layout2 = 2131165432;
        public static final int up_ad_inspect_item_sub_root = 2131165433;
        public static final int up_ad_inspect_item_title_layout = 2131165434;
        public static final int up_ad_inspect_listview = 2131165435;
        public static final int up_ad_inspect_play_layout = 2131165436;
        public static final int up_ad_inspect_progress_loading = 2131165437;
        public static final int up_ad_inspect_rl_loading_root = 2131165438;
        public static final int up_ad_inspect_sub_discription = 2131165439;
        public static final int up_ad_inspect_sub_discription2 = 2131165440;
        public static final int up_ad_inspect_sub_line2 = 2131165441;
        public static final int up_ad_inspect_sub_title = 2131165442;
        public static final int up_ad_inspect_sub_title2 = 2131165443;
        public static final int up_ad_inspect_success_root = 2131165444;
        public static final int up_ad_inspect_title = 2131165445;

        private id() {
        }
    }

    public static final class layout {
        public static final int ad_activity_debug_interstitial = 2131296284;
        public static final int ad_activity_debug_video = 2131296285;
        public static final int openup_activity_self_inspect = 2131296320;
        public static final int openup_ad_activity_debug = 2131296321;
        public static final int openup_ad_activity_debug_explain = 2131296322;
        public static final int openup_ad_activity_debug_header = 2131296323;
        public static final int openup_ad_activity_dialog = 2131296324;
        public static final int openup_ad_debug_guide_view = 2131296325;
        public static final int openup_ad_debug_item_tree_list_second_level_loading = 2131296326;
        public static final int openup_ad_debug_item_tree_list_second_level_play = 2131296327;
        public static final int openup_ad_debug_item_tree_list_second_level_retry = 2131296328;
        public static final int openup_ad_debug_loading_view = 2131296329;
        public static final int openup_ad_debug_root = 2131296330;
        public static final int openup_ad_debug_success = 2131296331;
        public static final int openup_ad_inspect_item_expand = 2131296332;
        public static final int openup_ad_inspect_item_play = 2131296333;
        public static final int openup_ad_inspect_root_layout = 2131296334;
        public static final int openup_ad_item_debug_ad_union = 2131296335;
        public static final int openup_ad_item_debug_log_view = 2131296336;
        public static final int openup_ad_play_fragment_debug = 2131296337;
        public static final int openup_ad_play_fragment_debug_item = 2131296338;
        public static final int openup_ad_sdk_fragment_debug = 2131296339;
        public static final int openup_ad_sdk_fragment_debug_item = 2131296340;
        public static final int openup_ad_view_icon_ads = 2131296341;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int openup_ad_debug_access = 2131361793;
        public static final int openup_ad_debug_back = 2131361794;
        public static final int openup_ad_debug_close = 2131361795;
        public static final int openup_ad_debug_error = 2131361796;
        public static final int openup_ad_debug_play = 2131361797;
        public static final int openup_ad_debug_play_red = 2131361798;
        public static final int openup_ad_debug_restore = 2131361799;
        public static final int openup_ad_debug_restore_red = 2131361800;
        public static final int openup_ad_debug_success = 2131361801;
        public static final int openup_ad_debug_title_icon = 2131361802;
        public static final int openup_ad_debug_warring = 2131361803;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int ad_app_key = 2131427367;
        public static final int ad_apps_title = 2131427368;
        public static final int ad_close_tip = 2131427369;
        public static final int ad_exit_free = 2131427370;
        public static final int ad_exit_game = 2131427371;
        public static final int ad_exit_more = 2131427372;
        public static final int ad_exit_no = 2131427373;
        public static final int ad_exit_yes = 2131427374;
        public static final int ad_gdpr_accept = 2131427375;
        public static final int ad_gdpr_define = 2131427376;
        public static final int ad_gdpr_message = 2131427377;
        public static final int ad_inner_close = 2131427378;
        public static final int ad_inner_play = 2131427379;
        public static final int up_ad_debug_access = 2131427403;
        public static final int up_ad_debug_check_il_affs = 2131427404;
        public static final int up_ad_debug_check_init = 2131427405;
        public static final int up_ad_debug_check_internet = 2131427406;
        public static final int up_ad_debug_check_interstitialAds = 2131427407;
        public static final int up_ad_debug_check_permission = 2131427408;
        public static final int up_ad_debug_check_rd_affs = 2131427409;
        public static final int up_ad_debug_check_rewardvideo = 2131427410;
        public static final int up_ad_debug_check_selfinspect = 2131427411;
        public static final int up_ad_debug_check_support = 2131427412;
        public static final int up_ad_debug_common_unkown_msg = 2131427413;
        public static final int up_ad_debug_config_from_local = 2131427414;
        public static final int up_ad_debug_config_from_server = 2131427415;
        public static final int up_ad_debug_config_load_error = 2131427416;
        public static final int up_ad_debug_config_loaded = 2131427417;
        public static final int up_ad_debug_config_loading = 2131427418;
        public static final int up_ad_debug_config_waiting = 2131427419;
        public static final int up_ad_debug_config_wrong = 2131427420;
        public static final int up_ad_debug_done = 2131427421;
        public static final int up_ad_debug_error = 2131427422;
        public static final int up_ad_debug_error_appid = 2131427423;
        public static final int up_ad_debug_error_selfcheck_alytoken = 2131427424;
        public static final int up_ad_debug_error_selfcheck_initaly = 2131427425;
        public static final int up_ad_debug_guide_error_detail = 2131427426;
        public static final int up_ad_debug_guide_warning_detail = 2131427427;
        public static final int up_ad_debug_help_link = 2131427428;
        public static final int up_ad_debug_interstitialAds_done = 2131427429;
        public static final int up_ad_debug_interstitial_name = 2131427430;
        public static final int up_ad_debug_load_fail = 2131427431;
        public static final int up_ad_debug_loading = 2131427432;
        public static final int up_ad_debug_mis_analysis_init = 2131427433;
        public static final int up_ad_debug_mis_analysis_token = 2131427434;
        public static final int up_ad_debug_mis_onresume = 2131427435;
        public static final int up_ad_debug_missed_affs = 2131427436;
        public static final int up_ad_debug_missed_permission = 2131427437;
        public static final int up_ad_debug_missed_support = 2131427438;
        public static final int up_ad_debug_missed_support_android_ver = 2131427439;
        public static final int up_ad_debug_missed_support_eventbus = 2131427440;
        public static final int up_ad_debug_missed_support_gson = 2131427441;
        public static final int up_ad_debug_no_created = 2131427442;
        public static final int up_ad_debug_pass_test = 2131427443;
        public static final int up_ad_debug_pass_test_sub = 2131427444;
        public static final int up_ad_debug_passed_affs = 2131427445;
        public static final int up_ad_debug_passed_support = 2131427446;
        public static final int up_ad_debug_play = 2131427447;
        public static final int up_ad_debug_play_atleast_once_interstitialAds_play = 2131427448;
        public static final int up_ad_debug_play_atleast_once_rewardvideo_play = 2131427449;
        public static final int up_ad_debug_please_press_play = 2131427450;
        public static final int up_ad_debug_please_retry = 2131427451;
        public static final int up_ad_debug_please_retry_after_playsuccess = 2131427452;
        public static final int up_ad_debug_retry = 2131427453;
        public static final int up_ad_debug_rewardvideo_done = 2131427454;
        public static final int up_ad_debug_rewardvideo_name = 2131427455;
        public static final int up_ad_debug_rsk_error = 2131427456;
        public static final int up_ad_debug_sdkversion_error = 2131427457;
        public static final int up_ad_debug_self_inspect_msg = 2131427458;
        public static final int up_ad_debug_selfcheck_fail = 2131427459;
        public static final int up_ad_debug_selfcheck_pass = 2131427460;
        public static final int up_ad_debug_suggest_affs = 2131427461;
        public static final int up_ad_debug_title_name = 2131427462;
        public static final int up_ad_debug_warning = 2131427463;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_NendAd_Interstitial = 2131493138;
        public static final int UpAlertDialogStyle = 2131493146;
        public static final int UpDialogStyle = 2131493147;
        public static final int up_debug_mProgress_circle = 2131493227;

        private style() {
        }
    }
}
