package com.jalsaro.hajiri.radio;

public final class R {
    public static final class anim {
        public static final int back_slide_in=0x7f040000;
        public static final int back_slide_out=0x7f040001;
        public static final int slide_in=0x7f040002;
        public static final int slide_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int even_list_color=0x7f050001;
        public static final int odd_list_color=0x7f050000;
        public static final int selected_color=0x7f050002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060013;
        public static final int eight_zero=0x7f060008;
        public static final int five=0x7f060005;
        public static final int five_zero=0x7f060001;
        public static final int four_zero=0x7f060002;
        public static final int menu_entries_sides_padding=0x7f06000d;
        public static final int menu_entries_text=0x7f06000b;
        public static final int menu_entries_title=0x7f06000c;
        public static final int menu_entries_top_down_padding=0x7f06000e;
        public static final int menu_entries_top_down_radio_padding=0x7f06000f;
        public static final int menu_title_padding=0x7f06000a;
        public static final int one_five_zero=0x7f060006;
        public static final int one_six=0x7f060000;
        public static final int one_zero=0x7f060003;
        public static final int one_zero_zero=0x7f060011;
        public static final int seven_five=0x7f060010;
        public static final int six_zero=0x7f060004;
        public static final int three_zero=0x7f060012;
        public static final int two_eight_zero=0x7f060007;
        public static final int two_five=0x7f060009;
    }
    public static final class drawable {
        public static final int back_arrow=0x7f020000;
        public static final int baseline=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int btn_bg=0x7f020003;
        public static final int fb_btn=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int list_selector=0x7f020006;
        public static final int list_toggle=0x7f020007;
        public static final int load=0x7f020008;
        public static final int my_progress_indeterminate=0x7f020009;
        public static final int play=0x7f02000a;
        public static final int progress=0x7f02000b;
        public static final int record_list=0x7f02000c;
        public static final int recording_start=0x7f02000d;
        public static final int recording_stop=0x7f02000e;
        public static final int repeate_btn=0x7f02000f;
        public static final int seekbar_bg_selector=0x7f020010;
        public static final int sound_icon=0x7f020011;
        public static final int splash_screen=0x7f020012;
        public static final int stationlist_bg=0x7f020013;
        public static final int stop=0x7f020014;
        public static final int thumb=0x7f020015;
        public static final int twitter_btn=0x7f020016;
        public static final int volume_btn=0x7f020017;
        public static final int web=0x7f020018;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0016;
        public static final int dialog_cancel=0x7f0a0002;
        public static final int dialog_edit=0x7f0a0000;
        public static final int dialog_save=0x7f0a0001;
        public static final int facebook_btn=0x7f0a0011;
        public static final int front_pannel=0x7f0a0003;
        public static final int image_web=0x7f0a0012;
        public static final int imgBack=0x7f0a0013;
        public static final int imgPlayPause=0x7f0a0008;
        public static final int imgStationList=0x7f0a0005;
        public static final int linBottomPlayer=0x7f0a000c;
        public static final int linearLayout1=0x7f0a000a;
        public static final int lstRecoringList=0x7f0a0015;
        public static final int lstStationList=0x7f0a0014;
        public static final int progressLoading=0x7f0a0009;
        public static final int recordBtn=0x7f0a000f;
        public static final int recordStationList=0x7f0a000e;
        public static final int refreshStation=0x7f0a0010;
        public static final int relPlayPause=0x7f0a0007;
        public static final int relTopBar=0x7f0a0004;
        public static final int seekbarVolume=0x7f0a000b;
        public static final int twitter_btn=0x7f0a000d;
        public static final int txtStationName=0x7f0a0006;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030000;
        public static final int radio_activity_main=0x7f030001;
        public static final int radiolist_activity=0x7f030002;
        public static final int record_list=0x7f030003;
        public static final int splash_screen=0x7f030004;
        public static final int station_list_item=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
