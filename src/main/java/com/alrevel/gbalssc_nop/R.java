package com.alrevel.gbalssc_nop;

public final class R {
    public static final class array {
        public static final int exit_game_options=0x7f050001;
        public static final int game_state_slots=0x7f050000;
        public static final int scaling_mode_entries=0x7f050002;
        public static final int scaling_mode_entryvalues=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int buttons=0x7f020001;
        public static final int dpad=0x7f020002;
        public static final int extra_buttons=0x7f020003;
        public static final int home=0x7f020004;
        public static final int ic_menu_open=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int keypad=0x7f020007;
        public static final int sdcard=0x7f020008;
        public static final int select_start=0x7f020009;
        public static final int select_start_buttons=0x7f02000a;
        public static final int tl_button_top=0x7f02000b;
        public static final int tr_button_top=0x7f02000c;
        public static final int up_dir=0x7f02000d;
        public static final int welcome_bg=0x7f02000e;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f090011;
        public static final int GAME_MENU=0x7f090014;
        public static final int Right_R=0x7f090009;
        public static final int abpad=0x7f09000c;
        public static final int adLayout=0x7f090010;
        public static final int ad_container=0x7f09000f;
        public static final int dpad=0x7f09000a;
        public static final int empty=0x7f090004;
        public static final int emulator=0x7f090006;
        public static final int exitbutton=0x7f09000e;
        public static final int game=0x7f090005;
        public static final int goto_parent=0x7f090002;
        public static final int goto_root=0x7f090000;
        public static final int goto_sdcard=0x7f090001;
        public static final int keypad=0x7f090007;
        public static final int left_L=0x7f090008;
        public static final int menu_load_state=0x7f090015;
        public static final int menu_quit=0x7f090019;
        public static final int menu_reset=0x7f090018;
        public static final int menu_save_state=0x7f090016;
        public static final int menu_settings=0x7f090017;
        public static final int path=0x7f090003;
        public static final int seekbar=0x7f090013;
        public static final int select_start=0x7f09000b;
        public static final int startbutton=0x7f09000d;
        public static final int value=0x7f090012;
    }
    public static final class layout {
        public static final int file_chooser=0x7f030000;
        public static final int game_main=0x7f030001;
        public static final int main=0x7f030002;
        public static final int seekbar_dialog=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int about=0x7f060045;
        public static final int activate=0x7f060008;
        public static final int app_about=0x7f060046;
        public static final int app_name=0x7f060005;
        public static final int audio_settings=0x7f06002a;
        public static final int auto_frame_skip=0x7f06005c;
        public static final int bios_not_found=0x7f06000d;
        public static final int browse_bios=0x7f060010;
        public static final int cancel=0x7f060003;
        public static final int close=0x7f060027;
        public static final int enable_sensor=0x7f06003e;
        public static final int enable_sensor_summary=0x7f06003f;
        public static final int enable_sound=0x7f06002b;
        public static final int enable_trackball=0x7f06003c;
        public static final int enable_trackball_summary=0x7f06005d;
        public static final int enable_virtual_keypad=0x7f06003a;
        public static final int enable_virtual_keypad_summary=0x7f06003b;
        public static final int exit=0x7f060007;
        public static final int flip_screen=0x7f06002e;
        public static final int flip_screen_summary=0x7f06002f;
        public static final int frame_skip_mode=0x7f060030;
        public static final int full_screen_mode=0x7f060041;
        public static final int full_screen_mode_summary=0x7f060042;
        public static final int game_key_bindings=0x7f060036;
        public static final int gamepad_A=0x7f060056;
        public static final int gamepad_A_turbo=0x7f060058;
        public static final int gamepad_B=0x7f060057;
        public static final int gamepad_B_turbo=0x7f060059;
        public static final int gamepad_TL=0x7f06005a;
        public static final int gamepad_TR=0x7f06005b;
        public static final int gamepad_down=0x7f06004d;
        public static final int gamepad_down_left=0x7f060052;
        public static final int gamepad_down_right=0x7f060053;
        public static final int gamepad_left=0x7f06004e;
        public static final int gamepad_right=0x7f06004f;
        public static final int gamepad_select=0x7f060054;
        public static final int gamepad_start=0x7f060055;
        public static final int gamepad_up=0x7f06004c;
        public static final int gamepad_up_left=0x7f060050;
        public static final int gamepad_up_right=0x7f060051;
        public static final int input_settings=0x7f060033;
        public static final int invalid_dir=0x7f060013;
        public static final int key_clear=0x7f06004b;
        public static final int key_none=0x7f060049;
        public static final int key_settings=0x7f060034;
        public static final int key_settings_summary=0x7f060035;
        public static final int key_unknown=0x7f06004a;
        public static final int leavemes=0x7f060002;
        public static final int leavetitle=0x7f060000;
        public static final int load_bios_failed=0x7f06000f;
        public static final int load_bios_title=0x7f06000e;
        public static final int load_rom=0x7f060015;
        public static final int load_rom_failed=0x7f060017;
        public static final int load_state=0x7f060026;
        public static final int load_state_title=0x7f06001a;
        public static final int max_frame_skips=0x7f060031;
        public static final int max_frame_skips_summary=0x7f060032;
        public static final int menu_delete=0x7f06000b;
        public static final int more_apps=0x7f060001;
        public static final int no_files_in_folder=0x7f060012;
        public static final int no_rom=0x7f060014;
        public static final int open=0x7f060021;
        public static final int press_key_prompt=0x7f060048;
        public static final int quick_load=0x7f060038;
        public static final int quick_load_on_start=0x7f060043;
        public static final int quick_load_on_start_summary=0x7f060044;
        public static final int quick_save=0x7f060039;
        public static final int quit=0x7f060028;
        public static final int quit_game_title=0x7f060019;
        public static final int replace_game_message=0x7f06001d;
        public static final int replace_game_title=0x7f06001c;
        public static final int reset=0x7f060023;
        public static final int rom_not_supported=0x7f060018;
        public static final int save_state=0x7f060025;
        public static final int save_state_title=0x7f06001b;
        public static final int scaling_mode=0x7f06002d;
        public static final int screenshot=0x7f060024;
        public static final int search_rom=0x7f060016;
        public static final int search_roms=0x7f060047;
        public static final int search_roms_keyword=0x7f06005e;
        public static final int settings=0x7f060022;
        public static final int settings_title=0x7f060029;
        public static final int shortcut_keys=0x7f060037;
        public static final int slot_empty=0x7f060020;
        public static final int slot_nth=0x7f06001f;
        public static final int slot_quick=0x7f06001e;
        public static final int start_game=0x7f060006;
        public static final int sure=0x7f060004;
        public static final int tips_content=0x7f06000a;
        public static final int tips_title=0x7f060009;
        public static final int title_select_bios=0x7f06000c;
        public static final int title_select_rom=0x7f060011;
        public static final int trackball_sensitivity=0x7f06003d;
        public static final int user_settings=0x7f060040;
        public static final int video_settings=0x7f06002c;
    }
    public static final class style {
        public static final int select_start_button=0x7f070000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
