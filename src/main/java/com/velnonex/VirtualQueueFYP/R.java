package com.velnonex.VirtualQueueFYP;

public final class R {
    public static final class attr {
        public static final int extra_fields=0x7f010001;
        public static final int show_pictures=0x7f010000;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int done_button_text=0x7f010004;
        public static final int title_bar_background=0x7f010005;
        public static final int done_button_background=0x7f010006;
        public static final int multi_select=0x7f010007;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
        public static final int confirm_logout=0x7f01000c;
        public static final int fetch_user_info=0x7f01000d;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int preset_size=0x7f010010;
        public static final int is_cropped=0x7f010011;
        public static final int foreground_color=0x7f010012;
        public static final int object_id=0x7f010013;
        public static final int style=0x7f010014;
        public static final int auxiliary_view_position=0x7f010015;
        public static final int horizontal_alignment=0x7f010016;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06001d;
        public static final int activity_vertical_margin=0x7f06001e;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f060015;
        public static final int com_facebook_likeboxcountview_border_width=0x7f060016;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f060014;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f060013;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f060018;
        public static final int com_facebook_likeboxcountview_text_size=0x7f060017;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f060011;
        public static final int com_facebook_likebutton_padding_bottom=0x7f060010;
        public static final int com_facebook_likebutton_padding_left=0x7f06000d;
        public static final int com_facebook_likebutton_padding_right=0x7f06000e;
        public static final int com_facebook_likebutton_padding_top=0x7f06000f;
        public static final int com_facebook_likebutton_text_size=0x7f060012;
        public static final int com_facebook_likeview_edge_padding=0x7f06000b;
        public static final int com_facebook_likeview_internal_padding=0x7f06000c;
        public static final int com_facebook_likeview_text_size=0x7f06000a;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f060008;
        public static final int com_facebook_loginview_padding_bottom=0x7f060007;
        public static final int com_facebook_loginview_padding_left=0x7f060004;
        public static final int com_facebook_loginview_padding_right=0x7f060005;
        public static final int com_facebook_loginview_padding_top=0x7f060006;
        public static final int com_facebook_loginview_text_size=0x7f060009;
        public static final int com_facebook_picker_divider_width=0x7f060001;
        public static final int com_facebook_picker_place_image_size=0x7f060000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f06001b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f06001a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f060019;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f06001c;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f060003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f060002;
    }
    public static final class color {
        public static final int AliceBlue=0x7f070037;
        public static final int AntiqueWhite=0x7f07002d;
        public static final int Aqua=0x7f070087;
        public static final int Aquamarine=0x7f07006c;
        public static final int Azure=0x7f070035;
        public static final int Beige=0x7f070032;
        public static final int Bisque=0x7f070018;
        public static final int Black=0x7f070096;
        public static final int BlanchedAlmond=0x7f070016;
        public static final int Blue=0x7f070092;
        public static final int BlueViolet=0x7f070065;
        public static final int Brown=0x7f070059;
        public static final int BurlyWood=0x7f07003f;
        public static final int CadetBlue=0x7f070077;
        public static final int Chartreuse=0x7f07006d;
        public static final int Chocolate=0x7f070049;
        public static final int Coral=0x7f070022;
        public static final int CornflowerBlue=0x7f070076;
        public static final int Cornsilk=0x7f070012;
        public static final int Crimson=0x7f070042;
        public static final int Cyan=0x7f070088;
        public static final int DarkBlue=0x7f070094;
        public static final int DarkCyan=0x7f07008e;
        public static final int DarkGoldenrod=0x7f070051;
        public static final int DarkGray=0x7f070058;
        public static final int DarkGreen=0x7f070091;
        public static final int DarkKhaki=0x7f07004e;
        public static final int DarkMagenta=0x7f070063;
        public static final int DarkOliveGreen=0x7f070078;
        public static final int DarkOrange=0x7f070021;
        public static final int DarkOrchid=0x7f07005c;
        public static final int DarkRed=0x7f070064;
        public static final int DarkSalmon=0x7f07003c;
        public static final int DarkSeaGreen=0x7f070061;
        public static final int DarkSlateBlue=0x7f07007b;
        public static final int DarkSlateGray=0x7f070081;
        public static final int DarkTurquoise=0x7f07008c;
        public static final int DarkViolet=0x7f07005e;
        public static final int DeepPink=0x7f070026;
        public static final int DeepSkyBlue=0x7f07008d;
        public static final int DimGray=0x7f070074;
        public static final int DodgerBlue=0x7f070085;
        public static final int FireBrick=0x7f070052;
        public static final int FloralWhite=0x7f070010;
        public static final int ForestGreen=0x7f070083;
        public static final int Fuchsia=0x7f070027;
        public static final int Gainsboro=0x7f070041;
        public static final int GhostWhite=0x7f07002f;
        public static final int Gold=0x7f07001c;
        public static final int Goldenrod=0x7f070044;
        public static final int Gray=0x7f070068;
        public static final int Green=0x7f070090;
        public static final int GreenYellow=0x7f070056;
        public static final int Honeydew=0x7f070036;
        public static final int HotPink=0x7f070023;
        public static final int IndianRed=0x7f07004b;
        public static final int Indigo=0x7f070079;
        public static final int Ivory=0x7f07000c;
        public static final int Khaki=0x7f070038;
        public static final int Lavender=0x7f07003d;
        public static final int LavenderBlush=0x7f070014;
        public static final int LawnGreen=0x7f07006e;
        public static final int LemonChiffon=0x7f070011;
        public static final int LightBlue=0x7f070057;
        public static final int LightCoral=0x7f070039;
        public static final int LightCyan=0x7f07003e;
        public static final int LightGoldenrodYellow=0x7f07002b;
        public static final int LightGreen=0x7f070060;
        public static final int LightGrey=0x7f070047;
        public static final int LightPink=0x7f07001e;
        public static final int LightSalmon=0x7f070020;
        public static final int LightSeaGreen=0x7f070084;
        public static final int LightSkyBlue=0x7f070066;
        public static final int LightSlateGray=0x7f070070;
        public static final int LightSteelBlue=0x7f070054;
        public static final int LightYellow=0x7f07000d;
        public static final int Lime=0x7f07008a;
        public static final int LimeGreen=0x7f070080;
        public static final int Linen=0x7f07002c;
        public static final int Magenta=0x7f070028;
        public static final int Maroon=0x7f07006b;
        public static final int MediumAquamarine=0x7f070075;
        public static final int MediumBlue=0x7f070093;
        public static final int MediumOrchid=0x7f070050;
        public static final int MediumPurple=0x7f07005f;
        public static final int MediumSeaGreen=0x7f07007f;
        public static final int MediumSlateBlue=0x7f07006f;
        public static final int MediumSpringGreen=0x7f07008b;
        public static final int MediumTurquoise=0x7f07007a;
        public static final int MediumVioletRed=0x7f07004c;
        public static final int MidnightBlue=0x7f070086;
        public static final int MintCream=0x7f070030;
        public static final int MistyRose=0x7f070017;
        public static final int Moccasin=0x7f070019;
        public static final int NavajoWhite=0x7f07001a;
        public static final int Navy=0x7f070095;
        public static final int OldLace=0x7f07002a;
        public static final int Olive=0x7f070069;
        public static final int OliveDrab=0x7f070072;
        public static final int Orange=0x7f07001f;
        public static final int OrangeRed=0x7f070025;
        public static final int Orchid=0x7f070045;
        public static final int PaleGoldenrod=0x7f07003a;
        public static final int PaleGreen=0x7f07005d;
        public static final int PaleTurquoise=0x7f070055;
        public static final int PaleVioletRed=0x7f070043;
        public static final int PapayaWhip=0x7f070015;
        public static final int PeachPuff=0x7f07001b;
        public static final int Peru=0x7f07004a;
        public static final int Pink=0x7f07001d;
        public static final int Plum=0x7f070040;
        public static final int PowderBlue=0x7f070053;
        public static final int Purple=0x7f07006a;
        public static final int Red=0x7f070029;
        public static final int RosyBrown=0x7f07004f;
        public static final int RoyalBlue=0x7f07007d;
        public static final int SaddleBrown=0x7f070062;
        public static final int Salmon=0x7f07002e;
        public static final int SandyBrown=0x7f070034;
        public static final int SeaGreen=0x7f070082;
        public static final int Seashell=0x7f070013;
        public static final int Sienna=0x7f07005a;
        public static final int Silver=0x7f07004d;
        public static final int SkyBlue=0x7f070067;
        public static final int SlateBlue=0x7f070073;
        public static final int SlateGray=0x7f070071;
        public static final int Snow=0x7f07000f;
        public static final int SpringGreen=0x7f070089;
        public static final int SteelBlue=0x7f07007c;
        public static final int Tan=0x7f070048;
        public static final int Teal=0x7f07008f;
        public static final int Thistle=0x7f070046;
        public static final int Tomato=0x7f070024;
        public static final int Turquoise=0x7f07007e;
        public static final int Violet=0x7f07003b;
        public static final int Wheat=0x7f070033;
        public static final int White=0x7f07000b;
        public static final int WhiteSmoke=0x7f070031;
        public static final int Yellow=0x7f07000e;
        public static final int YellowGreen=0x7f07005b;
        public static final int com_facebook_blue=0x7f070002;
        public static final int com_facebook_likeboxcountview_border_color=0x7f070009;
        public static final int com_facebook_likeboxcountview_text_color=0x7f07000a;
        public static final int com_facebook_likebutton_text_color=0x7f070008;
        public static final int com_facebook_likeview_text_color=0x7f070007;
        public static final int com_facebook_loginview_text_color=0x7f070006;
        public static final int com_facebook_picker_search_bar_background=0x7f070000;
        public static final int com_facebook_picker_search_bar_text=0x7f070001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f070004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f070003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f070005;
        public static final int custom_theme_color=0x7f070097;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f05000d;
        public static final int action_settings=0x7f050088;
        public static final int bottom=0x7f050006;
        public static final int box_count=0x7f050005;
        public static final int btnAddUser=0x7f05006f;
        public static final int btnAssociateWifiHopstpot=0x7f050046;
        public static final int btnCreateAccount=0x7f05001d;
        public static final int btnCreateQueue=0x7f050048;
        public static final int btnDeleteAccount=0x7f050084;
        public static final int btnDeleteHistory=0x7f050057;
        public static final int btnDisbandQueue=0x7f050055;
        public static final int btnFullList=0x7f05006a;
        public static final int btnJoinQueue=0x7f050059;
        public static final int btnLeaveQueue=0x7f050060;
        public static final int btnLogin=0x7f050023;
        public static final int btnNext=0x7f05006b;
        public static final int btnRemoveUser=0x7f050072;
        public static final int btnUpdateQueue=0x7f050054;
        public static final int button=0x7f050004;
        public static final int center=0x7f050009;
        public static final int com_facebook_body_frame=0x7f050038;
        public static final int com_facebook_button_xout=0x7f05003a;
        public static final int com_facebook_login_activity_progress_bar=0x7f050028;
        public static final int com_facebook_picker_activity_circle=0x7f050027;
        public static final int com_facebook_picker_checkbox=0x7f05002a;
        public static final int com_facebook_picker_checkbox_stub=0x7f05002e;
        public static final int com_facebook_picker_divider=0x7f050032;
        public static final int com_facebook_picker_done_button=0x7f050031;
        public static final int com_facebook_picker_image=0x7f05002b;
        public static final int com_facebook_picker_list_section_header=0x7f05002f;
        public static final int com_facebook_picker_list_view=0x7f050026;
        public static final int com_facebook_picker_profile_pic_stub=0x7f05002c;
        public static final int com_facebook_picker_row_activity_circle=0x7f050029;
        public static final int com_facebook_picker_search_text=0x7f050037;
        public static final int com_facebook_picker_title=0x7f05002d;
        public static final int com_facebook_picker_title_bar=0x7f050034;
        public static final int com_facebook_picker_title_bar_stub=0x7f050033;
        public static final int com_facebook_picker_top_bar=0x7f050030;
        public static final int com_facebook_search_bar_view=0x7f050036;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f05003c;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f05003b;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f050039;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f05003f;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f05003d;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f05003e;
        public static final int content_frame=0x7f05001e;
        public static final int createProgressBar=0x7f050047;
        public static final int drawerProfileTitle=0x7f05004b;
        public static final int drawerProfileView=0x7f05004c;
        public static final int drawerTitle=0x7f05004e;
        public static final int drawer_icon=0x7f050050;
        public static final int drawer_itemName=0x7f050051;
        public static final int drawer_layout=0x7f05000c;
        public static final int headerLayout=0x7f05004d;
        public static final int imageView1=0x7f050020;
        public static final int imgLogo=0x7f050086;
        public static final int imgProfilePic=0x7f050078;
        public static final int imgtitle=0x7f050085;
        public static final int inline=0x7f050007;
        public static final int itemLayout=0x7f05004f;
        public static final int joinProgressBar=0x7f050075;
        public static final int large=0x7f050002;
        public static final int left=0x7f05000a;
        public static final int left_drawer=0x7f05001f;
        public static final int left_pic=0x7f050053;
        public static final int lstHistoryQueues=0x7f050056;
        public static final int lstJoinQueues=0x7f050076;
        public static final int menu_refresh=0x7f050087;
        public static final int normal=0x7f050001;
        public static final int picker_subtitle=0x7f050035;
        public static final int profileImageLayout=0x7f050049;
        public static final int profile_image=0x7f05004a;
        public static final int profilelogoPic=0x7f050077;
        public static final int progressBar=0x7f05005a;
        public static final int progressBarLogin=0x7f050024;
        public static final int realtabcontent=0x7f050073;
        public static final int right=0x7f05000b;
        public static final int small=0x7f050000;
        public static final int spinRemoveUser=0x7f050071;
        public static final int standard=0x7f050003;
        public static final int switchEnableWifiPrompt=0x7f050081;
        public static final int switchLight=0x7f05007e;
        public static final int switchSound=0x7f05007f;
        public static final int switchVibration=0x7f050080;
        public static final int tabPager=0x7f050061;
        public static final int textView1=0x7f05000f;
        public static final int textView1Heading=0x7f05000e;
        public static final int textView2=0x7f050011;
        public static final int textView2Heading=0x7f050010;
        public static final int textView3=0x7f050013;
        public static final int textView3Heading=0x7f050012;
        public static final int textView4=0x7f050014;
        public static final int text_main_name=0x7f050052;
        public static final int top=0x7f050008;
        public static final int tvAddUser=0x7f05006d;
        public static final int tvConfirmPassword=0x7f05001b;
        public static final int tvDeleteAccount=0x7f050082;
        public static final int tvDeleteAccountInfo=0x7f050083;
        public static final int tvEmailAddress=0x7f050017;
        public static final int tvFirst=0x7f050064;
        public static final int tvFirstPerson=0x7f050065;
        public static final int tvInfo=0x7f05005f;
        public static final int tvManage=0x7f05006c;
        public static final int tvNotificationSettings=0x7f05007c;
        public static final int tvNotificationSettingsInfo=0x7f05007d;
        public static final int tvPassword=0x7f050019;
        public static final int tvPosition=0x7f05005b;
        public static final int tvProfileCreatedAt=0x7f05007a;
        public static final int tvProfileCreatedDate=0x7f05007b;
        public static final int tvProfileUsername=0x7f050079;
        public static final int tvQueueAssociatedHotspot=0x7f050044;
        public static final int tvQueueDate=0x7f050063;
        public static final int tvQueueDateJoined=0x7f050062;
        public static final int tvQueueInfo=0x7f050042;
        public static final int tvQueueName=0x7f050040;
        public static final int tvQueuePosition=0x7f05005c;
        public static final int tvRemoveUser=0x7f050070;
        public static final int tvSecond=0x7f050066;
        public static final int tvSecondPerson=0x7f050067;
        public static final int tvSelectedHotspot=0x7f050045;
        public static final int tvThird=0x7f050068;
        public static final int tvThirdPerson=0x7f050069;
        public static final int tvTotal=0x7f05005d;
        public static final int tvTotalInQueue=0x7f05005e;
        public static final int tvUpdate=0x7f050025;
        public static final int tvUsername=0x7f050015;
        public static final int tvWelcome=0x7f050058;
        public static final int txtAddUser=0x7f05006e;
        public static final int txtConfirmPassword=0x7f05001c;
        public static final int txtEmailAddress=0x7f050018;
        public static final int txtJoinFilter=0x7f050074;
        public static final int txtPassword=0x7f05001a;
        public static final int txtQueueInfo=0x7f050043;
        public static final int txtQueueName=0x7f050041;
        public static final int txtUsername=0x7f050016;
        public static final int txtWelcomeDescriptionVirtualQueue=0x7f050022;
        public static final int txtWelcomeToVirtualQueue=0x7f050021;
    }


    public static final class styleable {
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_friend_picker_fragment = {
                0x7f010007
        };

        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_place_picker_fragment = {
                0x7f010008,
                0x7f010009,
                0x7f01000a,
                0x7f01000b,
        };

        // Com Facebook Picker Fragment
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int[] com_facebook_picker_fragment = {
                0x7f010000,
                0x7f010001,
                0x7f010002,
                0x7f010003,
                0x7f010004,
                0x7f010005,
                0x7f010006
        };
        // com facebook profile picture view
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int[] com_facebook_profile_picture_view = {
                0x7f010010,
                0x7f010011
        };

        // com facebook like view
        public static final int com_facebook_like_view_horizontal_alignment=4;
        public static final int com_facebook_like_view_auxiliary_view_position=3;
        public static final int com_facebook_like_view_style=2;
        public static final int com_facebook_like_view_object_id=1;
        public static final int com_facebook_like_view_foreground_color=0;
        public static final int[] com_facebook_like_view = {
                0x7f010012,
                0x7f010013,
                0x7f010014,
                0x7f010015,
                0x7f010016
        };

        //com facebook login view
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int com_facebook_login_view_login_text=2;
        public static final int[] com_facebook_login_view = {
                0x7f01000c,
                0x7f01000d,
                0x7f01000e,
                0x7f01000f
        };
    }


    public static final class menu {
        public static final int create_user=0x7f0b0000;
        public static final int home=0x7f0b0001;

        public static final int main=0x7f0b0002;
    }


    public static final class array {
        public static final int nav_drawer_items=0x7f0a0000;
    }
    public static final class drawable {
        public static final int com_facebook_button_blue=0x7f020000;
        public static final int com_facebook_button_blue_focused=0x7f020001;
        public static final int com_facebook_button_blue_normal=0x7f020002;
        public static final int com_facebook_button_blue_pressed=0x7f020003;
        public static final int com_facebook_button_check=0x7f020004;
        public static final int com_facebook_button_check_off=0x7f020005;
        public static final int com_facebook_button_check_on=0x7f020006;
        public static final int com_facebook_button_grey_focused=0x7f020007;
        public static final int com_facebook_button_grey_normal=0x7f020008;
        public static final int com_facebook_button_grey_pressed=0x7f020009;
        public static final int com_facebook_button_like=0x7f02000a;
        public static final int com_facebook_button_like_background=0x7f02000b;
        public static final int com_facebook_button_like_background_selected=0x7f02000c;
        public static final int com_facebook_button_like_icon=0x7f02000d;
        public static final int com_facebook_button_like_icon_selected=0x7f02000e;
        public static final int com_facebook_button_like_pressed=0x7f02000f;
        public static final int com_facebook_button_like_selected=0x7f020010;
        public static final int com_facebook_close=0x7f020011;
        public static final int com_facebook_inverse_icon=0x7f020012;
        public static final int com_facebook_list_divider=0x7f020013;
        public static final int com_facebook_list_section_header_background=0x7f020014;
        public static final int com_facebook_loginbutton_silver=0x7f020015;
        public static final int com_facebook_logo=0x7f020016;
        public static final int com_facebook_picker_default_separator_color=0x7f020048;
        public static final int com_facebook_picker_item_background=0x7f020017;
        public static final int com_facebook_picker_list_focused=0x7f020018;
        public static final int com_facebook_picker_list_longpressed=0x7f020019;
        public static final int com_facebook_picker_list_pressed=0x7f02001a;
        public static final int com_facebook_picker_list_selector=0x7f02001b;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02001c;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02001d;
        public static final int com_facebook_picker_magnifier=0x7f02001e;
        public static final int com_facebook_picker_top_button=0x7f02001f;
        public static final int com_facebook_place_default_icon=0x7f020020;
        public static final int com_facebook_profile_default_icon=0x7f020021;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020022;
        public static final int com_facebook_profile_picture_blank_square=0x7f020023;
        public static final int com_facebook_tooltip_black_background=0x7f020024;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020025;
        public static final int com_facebook_tooltip_black_topnub=0x7f020026;
        public static final int com_facebook_tooltip_black_xout=0x7f020027;
        public static final int com_facebook_tooltip_blue_background=0x7f020028;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020029;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02002a;
        public static final int com_facebook_tooltip_blue_xout=0x7f02002b;
        public static final int com_facebook_top_background=0x7f02002c;
        public static final int com_facebook_top_button=0x7f02002d;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002e;
        public static final int customprogressbar=0x7f02002f;
        public static final int drawer_background=0x7f020030;
        public static final int drawer_shadow=0x7f020031;
        public static final int ic_action_about=0x7f020032;
        public static final int ic_action_add=0x7f020033;
        public static final int ic_action_help=0x7f020034;
        public static final int ic_action_history=0x7f020035;
        public static final int ic_action_home=0x7f020036;
        public static final int ic_action_profile=0x7f020037;
        public static final int ic_action_refresh=0x7f020038;
        public static final int ic_action_refreshq=0x7f020039;
        public static final int ic_action_search=0x7f02003a;
        public static final int ic_action_settings=0x7f02003b;
        public static final int ic_drawer=0x7f02003c;
        public static final int ic_launcher=0x7f02003d;
        public static final int loader=0x7f02003e;
        public static final int loaderpic=0x7f02003f;
        public static final int refresh_animation=0x7f020040;
        public static final int virtual_queue_3=0x7f020041;
        public static final int virtual_queue_3_small=0x7f020042;
        public static final int virtual_queue_logo=0x7f020043;
        public static final int virtual_queue_logo_2=0x7f020044;
        public static final int virtual_queue_logo_3=0x7f020045;
        public static final int vqlogo=0x7f020046;
        public static final int vqtitle=0x7f020047;
    }
    public static final class layout {
        public static final int about_fragment=0x7f030000;
        public static final int action_refresh=0x7f030001;
        public static final int activity_create_user=0x7f030002;
        public static final int activity_home=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int com_facebook_friendpickerfragment=0x7f030005;
        public static final int com_facebook_login_activity_layout=0x7f030006;
        public static final int com_facebook_picker_activity_circle_row=0x7f030007;
        public static final int com_facebook_picker_checkbox=0x7f030008;
        public static final int com_facebook_picker_image=0x7f030009;
        public static final int com_facebook_picker_list_row=0x7f03000a;
        public static final int com_facebook_picker_list_section_header=0x7f03000b;
        public static final int com_facebook_picker_search_box=0x7f03000c;
        public static final int com_facebook_picker_title_bar=0x7f03000d;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000e;
        public static final int com_facebook_placepickerfragment=0x7f03000f;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030010;
        public static final int com_facebook_search_bar_layout=0x7f030011;
        public static final int com_facebook_tooltip_bubble=0x7f030012;
        public static final int com_facebook_usersettingsfragment=0x7f030013;
        public static final int create_fragment=0x7f030014;
        public static final int custom_drawer_item=0x7f030015;
        public static final int custom_profile_image_item=0x7f030016;
        public static final int details_manage_queue_fragment=0x7f030017;
        public static final int drawer_list_item=0x7f030018;
        public static final int history_fragment=0x7f030019;
        public static final int home_fragment=0x7f03001a;
        public static final int in_queue_fragment=0x7f03001b;
        public static final int join_queue_fragment=0x7f03001c;
        public static final int listview_layout=0x7f03001d;
        public static final int listview_layout_history=0x7f03001e;
        public static final int live_manage_queue_fragment=0x7f03001f;
        public static final int manage_queue_fragment=0x7f030020;
        public static final int name_join_queue_fragment=0x7f030021;
        public static final int profile_fragment=0x7f030022;
        public static final int settings_fragment=0x7f030023;
        public static final int splash_screen_activity=0x7f030024;
        public static final int wifi_join_queue_fragment=0x7f030025;
    }
    public static final class string {
        public static final int About1=0x7f08004d;
        public static final int About1Heading=0x7f08004c;
        public static final int About2=0x7f08004f;
        public static final int About2Heading=0x7f08004e;
        public static final int About3=0x7f080051;
        public static final int About3Heading=0x7f080050;
        public static final int DevelopedBy=0x7f08004b;
        public static final int NA=0x7f080040;
        public static final int action_settings=0x7f08001f;
        public static final int add=0x7f080046;
        public static final int add_user=0x7f080045;
        public static final int app_name=0x7f08001d;
        public static final int associate_wifi_hopstpot=0x7f080037;
        public static final int com_facebook_choose_friends=0x7f080011;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080000;
        public static final int com_facebook_image_download_unknown_error=0x7f08001c;
        public static final int com_facebook_internet_permission_error_message=0x7f080015;
        public static final int com_facebook_internet_permission_error_title=0x7f080014;
        public static final int com_facebook_like_button_liked=0x7f080002;
        public static final int com_facebook_like_button_not_liked=0x7f080001;
        public static final int com_facebook_loading=0x7f080013;
        public static final int com_facebook_loginview_cancel_action=0x7f080008;
        public static final int com_facebook_loginview_log_in_button=0x7f080004;
        public static final int com_facebook_loginview_log_out_action=0x7f080007;
        public static final int com_facebook_loginview_log_out_button=0x7f080003;
        public static final int com_facebook_loginview_logged_in_as=0x7f080005;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f080006;
        public static final int com_facebook_logo_content_description=0x7f080009;
        public static final int com_facebook_nearby=0x7f080012;
        public static final int com_facebook_picker_done_button_text=0x7f080010;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f08000e;
        public static final int com_facebook_placepicker_subtitle_format=0x7f08000d;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f08000f;
        public static final int com_facebook_requesterror_password_changed=0x7f080018;
        public static final int com_facebook_requesterror_permissions=0x7f08001a;
        public static final int com_facebook_requesterror_reconnect=0x7f080019;
        public static final int com_facebook_requesterror_relogin=0x7f080017;
        public static final int com_facebook_requesterror_web_login=0x7f080016;
        public static final int com_facebook_tooltip_default=0x7f08001b;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f08000a;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f08000b;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f08000c;
        public static final int confirm_password=0x7f08002e;
        public static final int create_account=0x7f08002c;
        public static final int create_queue=0x7f080032;
        public static final int create_queue_and_start=0x7f080036;
        public static final int delete_account=0x7f080063;
        public static final int delete_account_info=0x7f080064;
        public static final int delete_history=0x7f080053;
        public static final int disband_queue=0x7f080049;
        public static final int drawer_close=0x7f080023;
        public static final int drawer_open=0x7f080022;
        public static final int email_address=0x7f08002f;
        public static final int enable_wifi_prompt=0x7f080062;
        public static final int facebook_app_id=0x7f080021;
        public static final int first=0x7f08003c;
        public static final int full_list=0x7f080041;
        public static final int hello_world=0x7f08001e;
        public static final int history=0x7f080052;
        public static final int in_queue_info=0x7f08005a;
        public static final int joinTitle=0x7f080057;
        public static final int join_queue=0x7f080031;
        public static final int leave_queue=0x7f08005b;
        public static final int light_notification=0x7f080060;
        public static final int login=0x7f080028;
        public static final int login_with_facebook=0x7f08002a;
        public static final int manage=0x7f080044;
        public static final int new_user=0x7f08002b;
        public static final int next=0x7f08003d;
        public static final int notification=0x7f08005d;
        public static final int notification_info=0x7f08005e;
        public static final int or=0x7f080029;
        public static final int password=0x7f080027;
        public static final int position=0x7f080058;
        public static final int profile_created_at=0x7f080056;
        public static final int profile_picture=0x7f080054;
        public static final int queue_end_time=0x7f08003b;
        public static final int queue_info=0x7f080035;
        public static final int queue_name=0x7f080034;
        public static final int queue_start_time=0x7f08003a;
        public static final int queue_times=0x7f080039;
        public static final int remove=0x7f080048;
        public static final int remove_user=0x7f080047;
        public static final int search_hotspots=0x7f080038;
        public static final int second=0x7f08003e;
        public static final int settings=0x7f08005c;
        public static final int sound_notification=0x7f080061;
        public static final int third=0x7f08003f;
        public static final int title_activity_create_user=0x7f08002d;
        public static final int title_activity_home=0x7f080033;
        public static final int title_facebook_login=0x7f080020;
        public static final int total=0x7f080042;
        public static final int total_in_queue=0x7f080043;
        public static final int txtWelcomeDescriptionVirtualQueue=0x7f080025;
        public static final int txtWelcomeToVirtualQueue=0x7f080024;
        public static final int update=0x7f08004a;
        public static final int username=0x7f080026;
        public static final int vibration_notification=0x7f08005f;
        public static final int view_profile=0x7f080055;
        public static final int wait_time=0x7f080059;
        public static final int welcome=0x7f080030;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090006;
        public static final int AppTheme=0x7f090007;
        public static final int Button=0x7f090003;
        public static final int CustomProgressBar=0x7f090005;
        public static final int RedButton=0x7f090004;
        public static final int com_facebook_loginview_default_style=0x7f090000;
        public static final int com_facebook_loginview_silver_style=0x7f090001;
        public static final int tooltip_bubble_text=0x7f090002;
    }
    public static final class xml {
        public static final int filter_nfc=0x7f040000;
    }
}
