package mellerio.droid;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int backround=0x7f020000;
        public static final int backround_2=0x7f020001;
        public static final int backround_g=0x7f020002;
        public static final int backround_selector=0x7f020003;
        public static final int clock=0x7f020004;
        public static final int ic_action_search=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int info=0x7f020007;
        public static final int megye_backround=0x7f020008;
        public static final int megye_backround_2=0x7f020009;
        public static final int megye_backround_selector=0x7f02000a;
        public static final int menu_feher=0x7f02000b;
        public static final int metz_logo=0x7f02000c;
        public static final int p_menu_backround=0x7f02000d;
        public static final int p_menu_backround_2=0x7f02000e;
        public static final int p_menu_backround_selector=0x7f02000f;
        public static final int sepru=0x7f020010;
        public static final int torles_gomb_1=0x7f020011;
        public static final int torles_gomb_2=0x7f020012;
        public static final int torles_gomb_selector=0x7f020013;
    }
    public static final class id {
        public static final int ImageView1=0x7f060004;
        public static final int LinearLayout2=0x7f060005;
        public static final int LinearLayout3=0x7f060007;
        public static final int LinearLayout4=0x7f06000b;
        public static final int Off_minus=0x7f060009;
        public static final int Off_plus=0x7f06000a;
        public static final int Off_set=0x7f060008;
        public static final int Peri_1=0x7f06000f;
        public static final int Peri_2=0x7f060010;
        public static final int Peri_3=0x7f060011;
        public static final int Peri_set=0x7f06000e;
        public static final int RelativeLayout1=0x7f060001;
        public static final int RelativeLayout2=0x7f06000d;
        public static final int SYStime=0x7f060006;
        public static final int Szamlalo=0x7f06000c;
        public static final int TextView=0x7f060003;
        public static final int tableLayout=0x7f060000;
        public static final int textinfo=0x7f060002;
    }
    public static final class layout {
        public static final int mellerio_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_long=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
