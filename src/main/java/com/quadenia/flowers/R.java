package com.quadenia.flowers;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034884;
        public static final int purple_500 = 2131034885;
        public static final int purple_700 = 2131034886;
        public static final int teal_200 = 2131034899;
        public static final int teal_700 = 2131034900;
        public static final int white = 2131034903;

        private color() {
        }
    }

    public static final class drawable {
        public static final int flower = 2131165338;
        public static final int ic_launcher_background = 2131165351;
        public static final int ic_launcher_foreground = 2131165352;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_more = 2131230785;
        public static final int ad_inspector = 2131230789;
        public static final int privacy_settings = 2131231050;

        private id() {
        }
    }

    public static final class layout {
        public static final int main = 2131427380;

        private layout() {
        }
    }

    public static final class menu {
        public static final int action_menu = 2131558400;
        public static final int popup_menu = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int APP_ID = 2131820544;
        public static final int Oauth_app_ID = 2131820545;
        public static final int ach_1000_flowers_blue = 2131820573;
        public static final int ach_1000_flowers_ltblue = 2131820574;
        public static final int ach_1000_flowers_orange = 2131820575;
        public static final int ach_1000_flowers_pink = 2131820576;
        public static final int ach_1000_flowers_red = 2131820577;
        public static final int ach_1000_flowers_violet = 2131820578;
        public static final int ach_1000_flowers_white = 2131820579;
        public static final int ach_1000_flowers_yellow = 2131820580;
        public static final int ach_100_flowers_blue = 2131820581;
        public static final int ach_100_flowers_ltblue = 2131820582;
        public static final int ach_100_flowers_orange = 2131820583;
        public static final int ach_100_flowers_pink = 2131820584;
        public static final int ach_100_flowers_red = 2131820585;
        public static final int ach_100_flowers_violet = 2131820586;
        public static final int ach_100_flowers_white = 2131820587;
        public static final int ach_100_flowers_yellow = 2131820588;
        public static final int ach_bonus_10 = 2131820589;
        public static final int ach_bonus_100 = 2131820590;
        public static final int ach_bonus_1000 = 2131820591;
        public static final int ach_bonus_500 = 2131820592;
        public static final int ach_cleared_10 = 2131820593;
        public static final int ach_cleared_100 = 2131820594;
        public static final int ach_cleared_1000 = 2131820595;
        public static final int ach_cleared_500 = 2131820596;
        public static final int ach_highscore = 2131820597;
        public static final int ach_level_10 = 2131820598;
        public static final int ach_level_100 = 2131820599;
        public static final int ach_level_110 = 2131820600;
        public static final int ach_level_120 = 2131820601;
        public static final int ach_level_130 = 2131820602;
        public static final int ach_level_140 = 2131820603;
        public static final int ach_level_150 = 2131820604;
        public static final int ach_level_160 = 2131820605;
        public static final int ach_level_170 = 2131820606;
        public static final int ach_level_180 = 2131820607;
        public static final int ach_level_190 = 2131820608;
        public static final int ach_level_20 = 2131820609;
        public static final int ach_level_200 = 2131820610;
        public static final int ach_level_25 = 2131820611;
        public static final int ach_level_30 = 2131820612;
        public static final int ach_level_35 = 2131820613;
        public static final int ach_level_40 = 2131820614;
        public static final int ach_level_45 = 2131820615;
        public static final int ach_level_50 = 2131820616;
        public static final int ach_level_60 = 2131820617;
        public static final int ach_level_70 = 2131820618;
        public static final int ach_level_80 = 2131820619;
        public static final int ach_level_90 = 2131820620;
        public static final int ach_no_bonus = 2131820621;
        public static final int ach_played_10 = 2131820622;
        public static final int ach_played_100 = 2131820623;
        public static final int ach_played_20 = 2131820624;
        public static final int ach_played_30 = 2131820625;
        public static final int ach_played_40 = 2131820626;
        public static final int ach_played_50 = 2131820627;
        public static final int ach_zero_score = 2131820628;
        public static final int ad_inspector = 2131820629;
        public static final int admob_id = 2131820630;
        public static final int app_name = 2131820632;
        public static final int app_version = 2131820633;
        public static final int bonus = 2131820635;
        public static final int cleared = 2131820653;
        public static final int completed = 2131820672;
        public static final int confirm_reset = 2131820673;
        public static final int credits = 2131820674;
        public static final int game_over = 2131820680;
        public static final int gamelevel = 2131820681;
        public static final int hdr_credits = 2131820682;
        public static final int highscore = 2131820684;
        public static final int hlp_butterfly = 2131820685;
        public static final int hlp_flower = 2131820686;
        public static final int hlp_multiflower = 2131820687;
        public static final int hlp_outer = 2131820688;
        public static final int hlp_red_shovel = 2131820689;
        public static final int hlp_shovel = 2131820690;
        public static final int interstitial_ad_unit_id = 2131820692;
        public static final int menu_1 = 2131820732;
        public static final int menu_2 = 2131820733;
        public static final int menu_3 = 2131820734;
        public static final int menu_4 = 2131820735;
        public static final int menu_5 = 2131820736;
        public static final int menu_6 = 2131820737;
        public static final int menu_7 = 2131820738;
        public static final int menu_8 = 2131820739;
        public static final int more_menu = 2131820740;
        public static final int new_highscore = 2131820803;
        public static final int privacy_settings = 2131820810;
        public static final int ready = 2131820811;
        public static final int score = 2131820812;
        public static final int share_done = 2131820817;
        public static final int try_flowers = 2131820821;
        public static final int txt_share_score = 2131820822;
        public static final int wait = 2131820823;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int Theme_Flowers = 2131886637;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
