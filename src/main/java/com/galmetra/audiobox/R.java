package com.galmetra.audiobox;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int item_animation_fall_down = 2130771997;
        public static int layout_animation = 2130771998;

        private anim() {
        }
    }

    public static final class color {
        public static int activated_item_foreground = 2131034139;
        public static int bottom_bar_bg = 2131034147;
        public static int color_accent = 2131034163;
        public static int color_error = 2131034164;
        public static int color_primary = 2131034165;
        public static int color_primary_dark = 2131034166;
        public static int divider_grey = 2131034210;
        public static int md_red_400 = 2131034989;
        public static int md_red_500_dark = 2131034990;
        public static int mint_bg = 2131034991;
        public static int mint_cream = 2131034992;
        public static int mint_dark = 2131034993;
        public static int mint_deep = 2131034994;
        public static int mint_ink = 2131034995;
        public static int mint_light = 2131034996;
        public static int mint_pale = 2131034997;
        public static int player_button_bg = 2131035055;
        public static int ripple_mint = 2131035066;
        public static int default_widget_bg_color = 2131034167;
        public static int ic_launcher_background = 2131034217;
        public static int ic_launcher_mint = 2131034218;

        private color() {
        }
    }

    public static final class dimen {
        public static int actionbar_text_size = 2131099729;
        public static int activity_margin = 2131099730;
        public static int big_margin = 2131099732;
        public static int big_text_size = 2131099733;
        public static int bigger_margin = 2131099734;
        public static int bigger_text_size = 2131099735;
        public static int divider_height = 2131099806;
        public static int extra_big_text_size = 2131099807;
        public static int fab_size = 2131099808;
        public static int label_start_margin = 2131099822;
        public static int main_button_size = 2131100437;
        public static int material_button_corner_radius = 2131100439;
        public static int medium_margin = 2131100477;
        public static int normal_icon_size = 2131100675;
        public static int normal_margin = 2131100676;
        public static int normal_text_size = 2131100677;
        public static int one_dp = 2131100693;
        public static int player_button_margin = 2131100694;
        public static int settings_label_start_margin = 2131100695;
        public static int small_margin = 2131100696;
        public static int tiny_margin = 2131100697;
        public static int toggle_recording_button_size = 2131100698;
        public static int widget_colorpicker_size = 2131100707;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_logo = 2131165303;
        public static int circle_button_background = 2131165314;
        public static int frame_background = 2131165321;
        public static int glossary_input_bg = 2131165322;
        public static int ic_arrow_left_vector = 2131165324;
        public static int ic_cancel_recording_vector = 2131165331;
        public static int ic_check_circle_vector = 2131165332;
        public static int ic_copy_vector = 2131165335;
        public static int ic_delete_vector = 2131165336;
        public static int ic_empty = 2131165337;
        public static int ic_graphic_eq_vector = 2131165340;
        public static int ic_info_vector = 2131165341;
        public static int ic_launcher_bg = 2131165343;
        public static int ic_launcher_logo = 2131165344;
        public static int ic_microphone_vector = 2131165348;
        public static int ic_microphone_widget_icon = 2131165349;
        public static int ic_next_vector = 2131165355;
        public static int ic_pause_recording_vector = 2131165356;
        public static int ic_pause_vector = 2131165357;
        public static int ic_play_vector = 2131165358;
        public static int ic_playlist_play_vector = 2131165359;
        public static int ic_previous_vector = 2131165360;
        public static int ic_rename_vector = 2131165361;
        public static int ic_save_recording_vector = 2131165362;
        public static int ic_search_vector = 2131165364;
        public static int ic_select_all_vector = 2131165365;
        public static int ic_settings_cog_vector = 2131165366;
        public static int ic_share_vector = 2131165367;
        public static int ic_start_recording_vector = 2131165368;
        public static int ic_transcribe_vector = 2131165369;
        public static int mint_pill_bg = 2131165392;
        public static int mint_wave_card = 2131165393;
        public static int recording_item_bg = 2131165445;
        public static int selector_clickable = 2131165446;
        public static int widget_config_seekbar_background = 2131165450;

        private drawable() {
        }
    }

    public static final class id {
        public static int about = 2131230734;
        public static int about_nested_scrollview = 2131230735;
        public static int about_privacy_holder = 2131230736;
        public static int about_terms_holder = 2131230737;
        public static int about_toolbar = 2131230738;
        public static int about_version = 2131230739;
        public static int brand_header = 2131230847;
        public static int brand_logo = 2131230848;
        public static int brand_tagline = 2131230849;
        public static int cab_delete = 2131230851;
        public static int cab_export = 2131230852;
        public static int cab_open_with = 2131230853;
        public static int cab_rename = 2131230854;
        public static int cab_restore = 2131230855;
        public static int cab_select_all = 2131230856;
        public static int cab_share = 2131230857;
        public static int cab_transcribe = 2131230858;
        public static int cancel_recording_button = 2131230862;
        public static int color_picker_grid = 2131230882;
        public static int config_coordinator = 2131230884;
        public static int config_holder = 2131230885;
        public static int config_image = 2131230886;
        public static int config_save = 2131230887;
        public static int config_widget_color = 2131230888;
        public static int config_widget_seekbar = 2131230889;
        public static int config_widget_seekbar_holder = 2131230890;
        public static int config_wrapper = 2131230891;
        public static int account_code = 2131230775;
        public static int account_code_row = 2131230776;
        public static int account_delete_btn = 2131230777;
        public static int account_logout_btn = 2131230778;
        public static int account_phone = 2131230779;
        public static int account_phone_holder = 2131230780;
        public static int account_recharge_btn = 2131230781;
        public static int account_send_code_btn = 2131230782;
        public static int account_status = 2131230783;
        public static int account_usage_btn = 2131230784;
        public static int copy_optimized = 2131230900;
        public static int copy_summary = 2131230901;
        public static int copy_transcript = 2131230902;
        public static int date_time_pattern_info = 2131230911;
        public static int delete_remember_holder = 2131230916;
        public static int delete_remember_title = 2131230917;
        public static int dialog_holder = 2131230926;
        public static int dialog_radio_group = 2131230927;
        public static int dialog_radio_holder = 2131230928;
        public static int filename_pattern_hint = 2131230965;
        public static int filename_pattern_value = 2131230966;
        public static int glossary_appbar = 2131230985;
        public static int glossary_buttons = 2131230986;
        public static int glossary_hint = 2131230987;
        public static int glossary_import = 2131230988;
        public static int glossary_input = 2131230989;
        public static int glossary_save = 2131230990;
        public static int glossary_toolbar = 2131230991;
        public static int item_holder = 2131231021;
        public static int loading_indicator = 2131231035;
        public static int main_appbar = 2131231037;
        public static int main_coordinator = 2131231038;
        public static int main_holder = 2131231039;
        public static int main_tabs_holder = 2131231040;
        public static int main_toolbar = 2131231041;
        public static int markers_label = 2131231042;
        public static int markers_text = 2131231043;
        public static int message = 2131231069;
        public static int move_recordings = 2131231079;
        public static int move_recordings_holder = 2131231080;
        public static int ai_ark_key = 2131230810;
        public static int ai_ark_model = 2131230811;
        public static int ai_volc_app_id = 2131230812;
        public static int ai_volc_token = 2131230813;
        public static int next_btn = 2131231117;
        public static int open_recycle_bin = 2131231129;
        public static int optimize_button = 2131231147;
        public static int optimized_text = 2131231148;
        public static int play_pause_btn = 2131231164;
        public static int player_controls = 2131231165;
        public static int player_controls_wrapper = 2131231166;
        public static int player_divider = 2131231167;
        public static int player_holder = 2131231168;
        public static int player_progress_current = 2131231169;
        public static int player_progress_max = 2131231170;
        public static int player_progressbar = 2131231171;
        public static int player_title = 2131231172;
        public static int previous_btn = 2131231177;
        public static int privacy_consent_text = 2131231178;
        public static int progress_indicator = 2131231181;
        public static int re_transcribe = 2131231184;
        public static int record_display_btn = 2131231185;
        public static int recorder_holder = 2131231186;
        public static int recorder_visualizer = 2131231187;
        public static int recording_date = 2131231188;
        public static int recording_duration = 2131231189;
        public static int recording_frame = 2131231190;
        public static int recording_selected_badge = 2131231191;
        public static int recording_size = 2131231192;
        public static int recording_title = 2131231193;
        public static int recording_transcript_icon = 2131231194;
        public static int recordings_fastscroller = 2131231195;
        public static int recordings_list = 2131231196;
        public static int recordings_placeholder = 2131231197;
        public static int rename_recording_hint = 2131231199;
        public static int rename_recording_holder = 2131231200;
        public static int rename_recording_title = 2131231201;
        public static int retry_failed = 2131231204;
        public static int save_recording_button = 2131231214;
        public static int search = 2131231223;
        public static int settings = 2131231237;
        public static int settings_account_holder = 2131231238;
        public static int settings_account_label = 2131231239;
        public static int settings_account_summary = 2131231240;
        public static int settings_ai_keys_holder = 2131231241;
        public static int settings_ai_keys_label = 2131231242;
        public static int settings_appbar = 2131231243;
        public static int settings_audio_divider = 2131231244;
        public static int settings_audio_section_label = 2131231245;
        public static int settings_bitrate = 2131231246;
        public static int settings_bitrate_holder = 2131231247;
        public static int settings_bitrate_label = 2131231248;
        public static int settings_color_customization_divider = 2131231249;
        public static int settings_color_customization_section_label = 2131231250;
        public static int settings_coordinator = 2131231251;
        public static int settings_empty_recycle_bin_holder = 2131231252;
        public static int settings_empty_recycle_bin_label = 2131231253;
        public static int settings_empty_recycle_bin_size = 2131231254;
        public static int settings_extension = 2131231255;
        public static int settings_extension_holder = 2131231256;
        public static int settings_extension_label = 2131231257;
        public static int settings_filename_pattern = 2131231258;
        public static int settings_filename_pattern_holder = 2131231259;
        public static int settings_filename_pattern_label = 2131231260;
        public static int settings_general_settings_divider = 2131231261;
        public static int settings_general_settings_label = 2131231262;
        public static int settings_glossary_holder = 2131231263;
        public static int settings_glossary_label = 2131231264;
        public static int settings_glossary_summary = 2131231265;
        public static int settings_holder = 2131231266;
        public static int settings_keep_screen_on = 2131231267;
        public static int settings_keep_screen_on_holder = 2131231268;
        public static int settings_language = 2131231269;
        public static int settings_language_holder = 2131231270;
        public static int settings_language_label = 2131231271;
        public static int settings_microphone_mode = 2131231272;
        public static int settings_microphone_mode_holder = 2131231273;
        public static int settings_microphone_mode_label = 2131231274;
        public static int settings_nested_scrollview = 2131231275;
        public static int settings_record_after_launch = 2131231276;
        public static int settings_record_after_launch_holder = 2131231277;
        public static int settings_recording_divider = 2131231278;
        public static int settings_recording_section_label = 2131231279;
        public static int settings_recycle_bin_label = 2131231280;
        public static int settings_sampling_rate = 2131231281;
        public static int settings_sampling_rate_holder = 2131231282;
        public static int settings_sampling_rate_label = 2131231283;
        public static int settings_save_recordings = 2131231284;
        public static int settings_save_recordings_holder = 2131231285;
        public static int settings_save_recordings_label = 2131231286;
        public static int settings_toolbar = 2131231287;
        public static int settings_transcription_divider = 2131231288;
        public static int settings_transcription_label = 2131231289;
        public static int settings_use_backend = 2131231290;
        public static int settings_use_backend_holder = 2131231291;
        public static int settings_use_recycle_bin = 2131231292;
        public static int settings_use_recycle_bin_holder = 2131231293;
        public static int settings_widget_color_customization_holder = 2131231294;
        public static int settings_widget_color_customization_label = 2131231295;
        public static int skip_the_recycle_bin_checkbox = 2131231304;
        public static int summary_text = 2131231335;
        public static int tab_item_icon = 2131231338;
        public static int tab_item_label = 2131231339;
        public static int tab_optimized_scroll = 2131231340;
        public static int tab_summary_scroll = 2131231341;
        public static int tab_transcript_scroll = 2131231342;
        public static int tag_base_padding = 2131231347;
        public static int tag_button = 2131231348;
        public static int tasks_appbar = 2131231360;
        public static int tasks_holder = 2131231361;
        public static int tasks_list = 2131231362;
        public static int tasks_placeholder = 2131231363;
        public static int tasks_toolbar = 2131231364;
        public static int toggle_recording_button = 2131231387;
        public static int transcribe_button = 2131231393;
        public static int transcript_appbar = 2131231394;
        public static int transcript_buttons = 2131231395;
        public static int transcript_coordinator = 2131231396;
        public static int transcript_progress = 2131231397;
        public static int transcript_progress_holder = 2131231398;
        public static int transcript_progress_text = 2131231399;
        public static int transcript_tabs = 2131231400;
        public static int transcript_text = 2131231401;
        public static int transcript_toolbar = 2131231402;
        public static int transcription_tasks = 2131231403;
        public static int trash_activity_holder = 2131231414;
        public static int trash_appbar = 2131231415;
        public static int trash_fastscroller = 2131231416;
        public static int trash_fragment = 2131231417;
        public static int trash_holder = 2131231418;
        public static int trash_list = 2131231419;
        public static int trash_placeholder = 2131231420;
        public static int trash_toolbar = 2131231421;
        public static int usage_appbar = 2131231427;
        public static int usage_holder = 2131231428;
        public static int usage_list = 2131231429;
        public static int usage_placeholder = 2131231430;
        public static int usage_progress = 2131231431;
        public static int usage_summary = 2131231432;
        public static int usage_toolbar = 2131231433;
        public static int view_pager = 2131231438;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_glossary = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_settings = 2131427359;
        public static int activity_tasks = 2131427360;
        public static int activity_transcript = 2131427361;
        public static int activity_trash = 2131427362;
        public static int activity_usage = 2131427363;
        public static int datetime_pattern_info_layout = 2131427365;
        public static int dialog_color_picker = 2131427383;
        public static int dialog_delete_confirmation = 2131427384;
        public static int dialog_filename_pattern = 2131427385;
        public static int dialog_message = 2131427386;
        public static int dialog_move_recordings = 2131427387;
        public static int dialog_privacy_consent = 2131427388;
        public static int dialog_account = 2131427381;
        public static int dialog_ai_settings = 2131427382;
        public static int dialog_radio_group = 2131427389;
        public static int dialog_rename_recording = 2131427390;
        public static int divider = 2131427391;
        public static int fragment_player = 2131427394;
        public static int fragment_recorder = 2131427395;
        public static int fragment_trash = 2131427396;
        public static int item_bottom_tab = 2131427399;
        public static int item_recording = 2131427400;
        public static int widget_record_display = 2131427464;
        public static int widget_record_display_config = 2131427465;

        private layout() {
        }
    }

    public static final class menu {
        public static int cab_recordings = 2131558400;
        public static int cab_trash = 2131558401;
        public static int menu = 2131558402;
        public static int menu_transcript = 2131558403;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int delete_recordings = 2131689472;

        private plurals() {
        }
    }

    public static final class string {
        public static int about = 2131755035;
        public static int about_version_and_build = 2131755036;
        public static int account_recharge = 2131755037;
        public static int action_cleanup = 2131755038;
        public static int action_transcribe = 2131755039;
        public static int add_tag = 2131755040;
        public static int agree_and_continue = 2131755041;
        public static int ai_settings = 2131755042;
        public static int alipay_pay = 2131755043;
        public static int allow_notifications_voice_recorder = 2131755044;
        public static int already_has_transcript = 2131755045;
        public static int already_optimized = 2131755046;
        public static int app_launcher_name = 2131755048;
        public static int app_name = 2131755049;
        public static int ark_api_key = 2131755051;
        public static int ark_model = 2131755052;
        public static int audio = 2131755053;
        public static int back = 2131755054;
        public static int backend_account = 2131755055;
        public static int backend_account_summary_guest = 2131755056;
        public static int backend_account_summary_user = 2131755057;
        public static int bitrate = 2131755058;
        public static int bitrate_value = 2131755059;
        public static int cancel = 2131755072;
        public static int change_microphone_mode_confirmation = 2131755073;
        public static int close = 2131755078;
        public static int code_sent = 2131755079;
        public static int confirm_recording_folder = 2131755080;
        public static int copy = 2131755081;
        public static int customize_widget_colors = 2131755082;
        public static int date_time_pattern_info = 2131755083;
        public static int delete = 2131755084;
        public static int delete_account = 2131755085;
        public static int delete_account_confirmation = 2131755086;
        public static int delete_account_done = 2131755087;
        public static int delete_recordings_confirmation = 2131755088;
        public static int dev_recharge = 2131755089;
        public static int disagree_and_exit = 2131755090;
        public static int discard_recording = 2131755091;
        public static int discard_recording_confirmation = 2131755092;
        public static int empty_name = 2131755093;
        public static int empty_recycle_bin = 2131755094;
        public static int empty_recycle_bin_confirmation = 2131755095;
        public static int enter_phone_first = 2131755096;
        public static int enter_valid_phone = 2131755097;
        public static int export = 2131755100;
        public static int export_all_failed = 2131755101;
        public static int export_done = 2131755102;
        public static int export_nothing = 2131755103;
        public static int export_partial = 2131755104;
        public static int export_running = 2131755105;
        public static int extension = 2131755107;
        public static int filename_cannot_be_empty = 2131755110;
        public static int filename_pattern = 2131755111;
        public static int filename_pattern_must_contain_all = 2131755112;
        public static int general_settings = 2131755113;
        public static int glossary = 2131755114;
        public static int glossary_empty_summary = 2131755115;
        public static int glossary_hint = 2131755116;
        public static int glossary_import = 2131755117;
        public static int glossary_import_failed = 2131755118;
        public static int glossary_login_first = 2131755119;
        public static int glossary_placeholder = 2131755120;
        public static int glossary_saved = 2131755121;
        public static int go_to_settings = 2131755122;
        public static int internal_storage = 2131755126;
        public static int invalid_name = 2131755127;
        public static int keep_screen_on = 2131755129;
        public static int language = 2131755130;
        public static int loading = 2131755131;
        public static int login = 2131755134;
        public static int login_success = 2131755135;
        public static int logout = 2131755136;
        public static int logout_done = 2131755137;
        public static int m4a = 2131755155;
        public static int markers = 2131755156;
        public static int microphone_mode = 2131755179;
        public static int microphone_mode_camcorder = 2131755180;
        public static int microphone_mode_unprocessed = 2131755181;
        public static int microphone_mode_voice_communication = 2131755182;
        public static int microphone_mode_voice_performance = 2131755183;
        public static int microphone_mode_voice_recognition = 2131755184;
        public static int move_items_into_recycle_bin = 2131755185;
        public static int move_recordings = 2131755186;
        public static int move_recordings_to_new_folder_desc = 2131755187;
        public static int move_to_recycle_bin_confirmation = 2131755188;
        public static int mp3 = 2131755189;
        public static int mp3_experimental = 2131755190;
        public static int next = 2131755259;
        public static int no = 2131755260;
        public static int no_app_found = 2131755261;
        public static int no_audio_permissions = 2131755262;
        public static int no_failed_segments = 2131755263;
        public static int no_items_found = 2131755264;
        public static int no_payment_method = 2131755265;
        public static int no_recordings_found = 2131755266;
        public static int no_recordings_in_folder_found = 2131755267;
        public static int no_speech_recognized = 2131755268;
        public static int no_transcription_tasks = 2131755269;
        public static int no_usage_records = 2131755270;
        public static int not_logged_in = 2131755271;
        public static int ogg = 2131755272;
        public static int ogg_opus = 2131755273;
        public static int ok = 2131755274;
        public static int open_source_licenses = 2131755275;
        public static int open_source_licenses_body = 2131755276;
        public static int open_with = 2131755277;
        public static int optimize_failed = 2131755278;
        public static int optimizing_in_background = 2131755279;
        public static int optimizing_stage = 2131755280;
        public static int package_name = 2131755281;
        public static int paused = 2131755287;
        public static int phone_number = 2131755288;
        public static int player = 2131755289;
        public static int playpause = 2131755290;
        public static int please_login_first = 2131755291;
        public static int please_set_api_keys = 2131755292;
        public static int previous = 2131755293;
        public static int privacy_consent_message = 2131755294;
        public static int privacy_consent_title = 2131755295;
        public static int privacy_policy = 2131755296;
        public static int re_transcribe = 2131755297;
        public static int recharge_success = 2131755298;
        public static int record_after_launch = 2131755299;
        public static int recorder = 2131755300;
        public static int recorder_tagline = 2131755301;
        public static int recording = 2131755302;
        public static int recording_not_found = 2131755303;
        public static int recording_saved_successfully = 2131755304;
        public static int recording_too_short = 2131755305;
        public static int recordings_location = 2131755306;
        public static int recordings_location_hint = 2131755307;
        public static int recovered_prefix = 2131755308;
        public static int recovered_recording = 2131755309;
        public static int recycle_bin = 2131755310;
        public static int recycle_bin_empty = 2131755311;
        public static int rename = 2131755312;
        public static int restore_selected_files = 2131755313;
        public static int retry_failed_confirm = 2131755314;
        public static int retry_failed_confirm_legacy = 2131755315;
        public static int retry_failed_segments = 2131755316;
        public static int sample_rate = 2131755317;
        public static int sampling_rate_value = 2131755318;
        public static int save = 2131755319;
        public static int save_recordings_in = 2131755320;
        public static int search = 2131755321;
        public static int select_all = 2131755326;
        public static int send_code = 2131755327;
        public static int send_code_countdown = 2131755328;
        public static int settings = 2131755329;
        public static int share = 2131755330;
        public static int share_via = 2131755331;
        public static int skip_the_recycle_bin = 2131755334;
        public static int summarizing_stage = 2131755336;
        public static int system_default = 2131755337;
        public static int tab_optimized = 2131755338;
        public static int tab_summary = 2131755339;
        public static int tab_transcript = 2131755340;
        public static int tag = 2131755341;
        public static int tag_added = 2131755342;
        public static int title = 2131755343;
        public static int transcribe = 2131755344;
        public static int transcribe_first = 2131755345;
        public static int transcribing_count = 2131755346;
        public static int transcribing_in_background = 2131755347;
        public static int transcribing_notification = 2131755348;
        public static int transcribing_progress = 2131755349;
        public static int transcribing_progress_failed = 2131755350;
        public static int transcript = 2131755351;
        public static int transcription = 2131755352;
        public static int transcription_done = 2131755353;
        public static int transcription_done_partial_failed = 2131755354;
        public static int transcription_done_skipped_and_silence = 2131755355;
        public static int transcription_done_skipped_silent = 2131755356;
        public static int transcription_done_with_silence = 2131755357;
        public static int transcription_failed = 2131755358;
        public static int transcription_no_speech = 2131755359;
        public static int transcription_quota_exhausted = 2131755360;
        public static int transcription_tasks = 2131755361;
        public static int unknown_error_occurred = 2131755362;
        public static int usage_kind_ark = 2131755363;
        public static int usage_kind_asr = 2131755364;
        public static int usage_kind_mt = 2131755365;
        public static int usage_kind_transcribe = 2131755366;
        public static int usage_records = 2131755367;
        public static int usage_total = 2131755368;
        public static int use_backend_title = 2131755369;
        public static int user_agreement = 2131755370;
        public static int value_copied_to_clipboard = 2131755371;
        public static int verify_code_hint = 2131755372;
        public static int volc_access_token = 2131755373;
        public static int volc_app_id = 2131755374;
        public static int wechat_pay = 2131755375;
        public static int widget_color = 2131755376;
        public static int widget_settings = 2131755377;
        public static int yes = 2131755378;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820555;
        public static int AppTheme_ActionBar_TitleTextStyle = 2131820556;
        public static int AppTheme_Base = 2131820557;
        public static int AppTheme_NoDisplay = 2131820558;
        public static int MaterialSectionLabelStyle = 2131820862;
        public static int MyWidgetConfigSaveStyle = 2131820869;
        public static int MyWidgetConfigTheme = 2131820870;
        public static int SettingsHolderSwitchStyle = 2131820902;
        public static int SettingsHolderTextViewOneLinerStyle = 2131820903;
        public static int SettingsHolderTextViewStyle = 2131820904;
        public static int SettingsSectionLabelStyle = 2131820905;
        public static int SettingsSwitchStyle = 2131820906;
        public static int SettingsTextLabelStyle = 2131820907;
        public static int SettingsTextValueStyle = 2131820908;
        public static int SplashTheme = 2131821000;
        public static int TranscriptActionButton = 2131821376;

        private style() {
        }
    }

    public static final class xml {
        public static int _generated_res_locale_config = 2131951616;
        public static int provider_paths = 2131951621;
        public static int widget_record_display = 2131951622;

        private xml() {
        }
    }
}
