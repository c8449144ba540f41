package com.drabetro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int anim_in=0x7f040000;
        public static final int anim_out=0x7f040001;
        public static final int fadein=0x7f040002;
        public static final int fadeout=0x7f040003;
        public static final int hold=0x7f040004;
        public static final int pull_in_from_left=0x7f040005;
        public static final int push_in_from_right=0x7f040006;
        public static final int push_out=0x7f040007;
        public static final int push_out_to_left=0x7f040008;
        public static final int push_out_to_right=0x7f040009;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int appbg=0x7f020001;
        public static final int bottom_line=0x7f020002;
        public static final int bottom_lines=0x7f020003;
        public static final int cloudy=0x7f020004;
        public static final int cloudysmall=0x7f020005;
        public static final int deg_c=0x7f020006;
        public static final int deg_f=0x7f020007;
        public static final int info=0x7f020008;
        public static final int marker=0x7f020009;
        public static final int my_border=0x7f02000a;
        public static final int myshape=0x7f02000b;
        public static final int partly=0x7f02000c;
        public static final int partlysmall=0x7f02000d;
        public static final int rain=0x7f02000e;
        public static final int rainsmall=0x7f02000f;
        public static final int refresh=0x7f020010;
        public static final int setting=0x7f020011;
        public static final int splashbgumbrealla=0x7f020012;
        public static final int splashscreen=0x7f020013;
        public static final int sunny=0x7f020014;
        public static final int sunnysmall=0x7f020015;
        public static final int switch_temp=0x7f020016;
        public static final int title=0x7f020017;
        public static final int wind=0x7f020018;
        public static final int windy=0x7f020019;
        public static final int windysmall=0x7f02001a;
    }
    public static final class id {
        public static final int buttonDone=0x7f09000d;
        public static final int centiFore1=0x7f09002c;
        public static final int centiFore2=0x7f090030;
        public static final int centiFore3=0x7f090034;
        public static final int centigrade=0x7f09001b;
        public static final int cloudresult=0x7f090028;
        public static final int condition=0x7f090005;
        public static final int condition_image=0x7f090004;
        public static final int current_placedate=0x7f090016;
        public static final int currentplacename=0x7f090014;
        public static final int dothigh=0x7f090033;
        public static final int dotlow=0x7f090035;
        public static final int editTextLoc=0x7f09000c;
        public static final int highText=0x7f09001f;
        public static final int himdi_now=0x7f090024;
        public static final int hum_distance=0x7f090027;
        public static final int humid_headline=0x7f090023;
        public static final int humidityy=0x7f090025;
        public static final int image=0x7f090006;
        public static final int imageView3=0x7f090015;
        public static final int imagechange=0x7f090018;
        public static final int info=0x7f090012;
        public static final int layout=0x7f090000;
        public static final int linearLayout1=0x7f09000b;
        public static final int listView1=0x7f09000f;
        public static final int locNaame=0x7f090003;
        public static final int locationopen=0x7f090013;
        public static final int lowText=0x7f090022;
        public static final int menu_settings=0x7f090036;
        public static final int minMax=0x7f090002;
        public static final int nowhigh=0x7f09001d;
        public static final int nowlow=0x7f090020;
        public static final int nowreuired=0x7f09001c;
        public static final int nowtemp=0x7f09001a;
        public static final int nowtemphigh=0x7f09001e;
        public static final int nowtemplow=0x7f090021;
        public static final int progressBar1=0x7f090011;
        public static final int progressLocation=0x7f090010;
        public static final int relativeLayout1=0x7f09000a;
        public static final int relativeLayout2=0x7f090029;
        public static final int result=0x7f09000e;
        public static final int temp_healine=0x7f090019;
        public static final int text=0x7f090007;
        public static final int textView1=0x7f090008;
        public static final int textView2=0x7f090009;
        public static final int textdayafertomm=0x7f090032;
        public static final int texttoday=0x7f09002a;
        public static final int texttommorow=0x7f09002e;
        public static final int todayhigh=0x7f09002b;
        public static final int todaylow=0x7f09002d;
        public static final int toggleButton1=0x7f090017;
        public static final int tommorwohigh=0x7f09002f;
        public static final int tommorwolow=0x7f090031;
        public static final int update=0x7f090001;
        public static final int windImage=0x7f090026;
    }
    public static final class layout {
        public static final int activity_my_widget_provider=0x7f030000;
        public static final int custom_notification_layout=0x7f030001;
        public static final int info=0x7f030002;
        public static final int location=0x7f030003;
        public static final int splashscreen=0x7f030004;
        public static final int weather_main=0x7f030005;
    }
    public static final class menu {
        public static final int activity_my_widget_provider=0x7f080000;
        public static final int activity_whether=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int enterMsg=0x7f060004;
        public static final int hello=0x7f060003;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int yourMsg=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int widget_info=0x7f050000;
    }
}
