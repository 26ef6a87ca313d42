package com.pelrofen.flowshift;

public final class R {
    private R() {
    }

    public static final class color {
        public static int night = 0x7f020004;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040006;
        public static int ic_launcher_foreground = 0x7f040007;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int backtrack = 0x7f090000;
        public static int block_move = 0x7f090001;
        public static int fail = 0x7f090002;
        public static int ui_click = 0x7f090003;
        public static int winner = 0x7f090004;

        private raw() {
        }
    }

    public static final class string {
        public static int ach_all_difficulties_description = 0x7f0a0000;
        public static int ach_all_difficulties_title = 0x7f0a0001;
        public static int ach_all_flows_description = 0x7f0a0002;
        public static int ach_all_flows_title = 0x7f0a0003;
        public static int ach_chameleon_five_description = 0x7f0a0004;
        public static int ach_chameleon_five_title = 0x7f0a0005;
        public static int ach_clean_master_description = 0x7f0a0006;
        public static int ach_clean_master_title = 0x7f0a0007;
        public static int ach_clean_start_description = 0x7f0a0008;
        public static int ach_clean_start_title = 0x7f0a0009;
        public static int ach_constellation_description = 0x7f0a000a;
        public static int ach_constellation_title = 0x7f0a000b;
        public static int ach_double_five_description = 0x7f0a000c;
        public static int ach_double_five_title = 0x7f0a000d;
        public static int ach_expert_ten_description = 0x7f0a000e;
        public static int ach_expert_ten_title = 0x7f0a000f;
        public static int ach_fifty_flows_description = 0x7f0a0010;
        public static int ach_fifty_flows_title = 0x7f0a0011;
        public static int ach_first_flow_description = 0x7f0a0012;
        public static int ach_first_flow_title = 0x7f0a0013;
        public static int ach_first_stars_description = 0x7f0a0014;
        public static int ach_first_stars_title = 0x7f0a0015;
        public static int ach_five_flows_description = 0x7f0a0016;
        public static int ach_five_flows_title = 0x7f0a0017;
        public static int ach_lock_five_description = 0x7f0a0018;
        public static int ach_lock_five_title = 0x7f0a0019;
        public static int ach_mechanic_explorer_description = 0x7f0a001a;
        public static int ach_mechanic_explorer_title = 0x7f0a001b;
        public static int ach_star_collector_description = 0x7f0a001c;
        public static int ach_star_collector_title = 0x7f0a001d;
        public static int ach_teleport_five_description = 0x7f0a001e;
        public static int ach_teleport_five_title = 0x7f0a001f;
        public static int ach_three_star_ten_description = 0x7f0a0020;
        public static int ach_three_star_ten_title = 0x7f0a0021;
        public static int ach_twenty_flows_description = 0x7f0a0022;
        public static int ach_twenty_flows_title = 0x7f0a0023;
        public static int ach_wall_five_description = 0x7f0a0024;
        public static int ach_wall_five_title = 0x7f0a0025;
        public static int achievement_unlocked = 0x7f0a0026;
        public static int achievements_title = 0x7f0a0027;
        public static int achievements_unlocked_format = 0x7f0a0028;
        public static int all_levels = 0x7f0a0029;
        public static int app_name = 0x7f0a002d;
        public static int back_to_menu = 0x7f0a002e;
        public static int board_hint = 0x7f0a002f;
        public static int difficulty_easy = 0x7f0a003b;
        public static int difficulty_easy_description = 0x7f0a003c;
        public static int difficulty_expert = 0x7f0a003d;
        public static int difficulty_expert_description = 0x7f0a003e;
        public static int difficulty_features_easy = 0x7f0a003f;
        public static int difficulty_features_expert = 0x7f0a0040;
        public static int difficulty_features_hard = 0x7f0a0041;
        public static int difficulty_features_medium = 0x7f0a0042;
        public static int difficulty_hard = 0x7f0a0043;
        public static int difficulty_hard_description = 0x7f0a0044;
        public static int difficulty_medium = 0x7f0a0045;
        public static int difficulty_medium_description = 0x7f0a0046;
        public static int difficulty_subtitle = 0x7f0a0047;
        public static int difficulty_title = 0x7f0a0048;
        public static int direction_down = 0x7f0a0049;
        public static int direction_left = 0x7f0a004a;
        public static int direction_right = 0x7f0a004b;
        public static int direction_up = 0x7f0a004c;
        public static int element_block = 0x7f0a004e;
        public static int element_block_description = 0x7f0a004f;
        public static int element_chameleon = 0x7f0a0050;
        public static int element_double_receiver = 0x7f0a0051;
        public static int element_double_receiver_description = 0x7f0a0052;
        public static int element_got_it = 0x7f0a0053;
        public static int element_how_it_works = 0x7f0a0054;
        public static int element_lock = 0x7f0a0055;
        public static int element_receiver = 0x7f0a0056;
        public static int element_receiver_description = 0x7f0a0057;
        public static int element_teleport = 0x7f0a0058;
        public static int element_wall = 0x7f0a0059;
        public static int elements_legend_label = 0x7f0a005a;
        public static int elements_tap_hint = 0x7f0a005b;
        public static int game_menu_button = 0x7f0a005c;
        public static int game_subtitle = 0x7f0a005d;
        public static int game_title = 0x7f0a005e;
        public static int goal_hint = 0x7f0a005f;
        public static int hint = 0x7f0a0060;
        public static int hint_column_action = 0x7f0a0061;
        public static int hint_label = 0x7f0a0062;
        public static int hint_loading = 0x7f0a0063;
        public static int hint_row_action = 0x7f0a0064;
        public static int hint_unavailable = 0x7f0a0065;
        public static int level_label = 0x7f0a0068;
        public static int level_value = 0x7f0a0069;
        public static int mechanic_chameleon_hint = 0x7f0a00ac;
        public static int mechanic_double_hint = 0x7f0a00ad;
        public static int mechanic_lock_hint = 0x7f0a00ae;
        public static int mechanic_teleport_hint = 0x7f0a00af;
        public static int mechanic_wall_hint = 0x7f0a00b0;
        public static int menu_choose_difficulty = 0x7f0a00b1;
        public static int menu_continue = 0x7f0a00b2;
        public static int menu_continue_hint = 0x7f0a00b3;
        public static int menu_difficulty_active_hint = 0x7f0a00b4;
        public static int menu_difficulty_active_title = 0x7f0a00b5;
        public static int menu_difficulty_choose_hint = 0x7f0a00b6;
        public static int menu_play = 0x7f0a00b7;
        public static int menu_play_hint = 0x7f0a00b8;
        public static int menu_rules = 0x7f0a00b9;
        public static int menu_rules_hint = 0x7f0a00ba;
        public static int moves_label = 0x7f0a00bb;
        public static int moves_value = 0x7f0a00bc;
        public static int moves_with_limit = 0x7f0a00bd;
        public static int new_achievements = 0x7f0a00bf;
        public static int next_level = 0x7f0a00c0;
        public static int out_of_moves_message = 0x7f0a00c2;
        public static int out_of_moves_title = 0x7f0a00c3;
        public static int play_again = 0x7f0a00c4;
        public static int play_without_limit = 0x7f0a00c5;
        public static int restart = 0x7f0a00c8;
        public static int restart_level = 0x7f0a00c9;
        public static int round_failed_notification = 0x7f0a00ca;
        public static int rules_chameleon_title = 0x7f0a00cb;
        public static int rules_controls_text = 0x7f0a00cc;
        public static int rules_controls_title = 0x7f0a00cd;
        public static int rules_double_title = 0x7f0a00ce;
        public static int rules_goal_text = 0x7f0a00cf;
        public static int rules_goal_title = 0x7f0a00d0;
        public static int rules_hints_text = 0x7f0a00d1;
        public static int rules_hints_title = 0x7f0a00d2;
        public static int rules_lock_title = 0x7f0a00d3;
        public static int rules_scoring_text = 0x7f0a00d4;
        public static int rules_scoring_title = 0x7f0a00d5;
        public static int rules_subtitle = 0x7f0a00d6;
        public static int rules_teleport_title = 0x7f0a00d7;
        public static int rules_title = 0x7f0a00d8;
        public static int rules_wall_title = 0x7f0a00d9;
        public static int rules_wrap_text = 0x7f0a00da;
        public static int rules_wrap_title = 0x7f0a00db;
        public static int settings_move_limit_description = 0x7f0a00dd;
        public static int settings_move_limit_title = 0x7f0a00de;
        public static int settings_music_description = 0x7f0a00df;
        public static int settings_music_title = 0x7f0a00e0;
        public static int star_empty = 0x7f0a00e2;
        public static int star_filled = 0x7f0a00e3;
        public static int stats_achievements = 0x7f0a00e7;
        public static int stats_back = 0x7f0a00e8;
        public static int stats_difficulties = 0x7f0a00e9;
        public static int stats_failures = 0x7f0a00ea;
        public static int stats_hints = 0x7f0a00eb;
        public static int stats_levels = 0x7f0a00ec;
        public static int stats_menu = 0x7f0a00ed;
        public static int stats_moves = 0x7f0a00ee;
        public static int stats_progress_format = 0x7f0a00ef;
        public static int stats_stars = 0x7f0a00f0;
        public static int stats_title = 0x7f0a00f1;
        public static int stats_undos = 0x7f0a00f2;
        public static int undo = 0x7f0a00f9;
        public static int undo_last_move = 0x7f0a00fa;
        public static int win_moves = 0x7f0a00fb;
        public static int win_moves_label = 0x7f0a00fc;
        public static int win_subtitle = 0x7f0a00fd;
        public static int win_title = 0x7f0a00fe;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_FlowShift = 0x7f0b0009;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;

        private xml() {
        }
    }

}
