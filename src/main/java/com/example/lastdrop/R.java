package com.example.lastdrop;

public final class R {
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int mapType=0x7f010000;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020000;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020004;
        public static final int common_signin_btn_icon_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_light=0x7f020007;
        public static final int common_signin_btn_icon_normal_dark=0x7f020008;
        public static final int common_signin_btn_icon_normal_light=0x7f020009;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000b;
        public static final int common_signin_btn_text_dark=0x7f02000c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020010;
        public static final int common_signin_btn_text_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_focus_light=0x7f020012;
        public static final int common_signin_btn_text_light=0x7f020013;
        public static final int common_signin_btn_text_normal_dark=0x7f020014;
        public static final int common_signin_btn_text_normal_light=0x7f020015;
        public static final int common_signin_btn_text_pressed_dark=0x7f020016;
        public static final int common_signin_btn_text_pressed_light=0x7f020017;
        public static final int crash=0x7f020018;
        public static final int ic_dialog_map=0x7f020019;
        public static final int ic_launcher=0x7f02001a;
        public static final int ic_menu_moreoverflow_normal_holo_light_2=0x7f02001b;
        public static final int loading=0x7f02001c;
        public static final int mou=0x7f02001d;
        public static final int voucher=0x7f02001e;
        public static final int voucher2=0x7f02001f;
    }
    public static final class id {
        public static final int Logout=0x7f05001e;
        public static final int action_barman_login=0x7f050023;
        public static final int advertising=0x7f050016;
        public static final int avaialableVouchersText=0x7f050011;
        public static final int available=0x7f05001d;
        public static final int availableVouchers=0x7f050012;
        public static final int barlogo=0x7f05000a;
        public static final int barname=0x7f050019;
        public static final int booleanEnableOffer=0x7f05000f;
        public static final int booleanUnilmitedVouchers=0x7f050010;
        public static final int container=0x7f050014;
        public static final int crashimage=0x7f05000c;
        public static final int crashing=0x7f05001a;
        public static final int crashtext=0x7f05000d;
        public static final int editPrice=0x7f05000e;
        public static final int expanded_image=0x7f050017;
        public static final int hybrid=0x7f050004;
        public static final int icsmenu=0x7f05001c;
        public static final int imageView1=0x7f050006;
        public static final int login_button=0x7f050008;
        public static final int map=0x7f050018;
        public static final int mou=0x7f050009;
        public static final int normal=0x7f050001;
        public static final int none=0x7f050000;
        public static final int offersList=0x7f050015;
        public static final int password=0x7f050007;
        public static final int pointmethere=0x7f05001f;
        public static final int price=0x7f05001b;
        public static final int relativeCrash=0x7f05000b;
        public static final int satellite=0x7f050002;
        public static final int saveOffer=0x7f050013;
        public static final int seeonamap=0x7f050022;
        public static final int share=0x7f050020;
        public static final int sortbydistance=0x7f050021;
        public static final int terrain=0x7f050003;
        public static final int userName=0x7f050005;
    }
    public static final class layout {
        public static final int activity_barman_login=0x7f030000;
        public static final int activity_prices_barman_admin=0x7f030001;
        public static final int activity_prices_list=0x7f030002;
        public static final int activity_prices_map=0x7f030003;
        public static final int offer=0x7f030004;
    }
    public static final class menu {
        public static final int barman_admin=0x7f090000;
        public static final int popup=0x7f090001;
        public static final int prices_list=0x7f090002;
    }
    public static final class string {
        public static final int action_settings=0x7f060016;
        public static final int app_name=0x7f060015;
        public static final int auth_client_availability_notification_title=0x7f06000f;
        public static final int auth_client_play_services_err_notification_msg=0x7f060010;
        public static final int auth_client_requested_by_msg=0x7f060011;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_unsupported_text=0x7f06000b;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000c;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f06000d;
        public static final int common_signin_button_text_long=0x7f06000e;
        public static final int hello_world=0x7f060017;
        public static final int location_client_ulr_inactive_age_under_13=0x7f060012;
        public static final int location_client_ulr_inactive_age_unknown=0x7f060013;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f060014;
        public static final int sort_by_distance=0x7f06001a;
        public static final int tag1=0x7f060018;
        public static final int tag2=0x7f060019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.example.lastdrop:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.example.lastdrop:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.example.lastdrop:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.example.lastdrop:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.example.lastdrop:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.example.lastdrop:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.example.lastdrop:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.example.lastdrop:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.example.lastdrop:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.example.lastdrop:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.example.lastdrop:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.example.lastdrop:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.example.lastdrop:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.example.lastdrop:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.example.lastdrop.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.


          */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
