package com.synetro.kms.oauth;

public final class R {
    private R() {}

    public static final class color {
        public static final int kms_shadow = 0x7f0600a5;
        private color() {}
    }

    public static final class drawable {
        public static final int node_modules_reactnative_libraries_logbox_ui_logboximages_alerttriangle = 0x7f080155;
        public static final int node_modules_reactnative_libraries_logbox_ui_logboximages_chevronleft = 0x7f080156;
        public static final int node_modules_reactnative_libraries_logbox_ui_logboximages_chevronright = 0x7f080157;
        public static final int node_modules_reactnative_libraries_logbox_ui_logboximages_close = 0x7f080158;
        public static final int node_modules_reactnative_libraries_logbox_ui_logboximages_loader = 0x7f080159;
        public static final int node_modules_reactnavigationstack_lib_module_vendor_views_assets_backicon = 0x7f08015b;
        public static final int node_modules_reactnavigationstack_lib_module_vendor_views_assets_backiconmask = 0x7f08015c;
        public static final int src_img_login_account = 0x7f080181;
        public static final int src_img_login_arrow_down = 0x7f080182;
        public static final int src_img_login_arrow_up = 0x7f080183;
        public static final int src_img_login_back = 0x7f080184;
        public static final int src_img_login_btn_account = 0x7f080185;
        public static final int src_img_login_btn_add = 0x7f080186;
        public static final int src_img_login_btn_apple = 0x7f080187;
        public static final int src_img_login_btn_delete = 0x7f080188;
        public static final int src_img_login_btn_facebook = 0x7f080189;
        public static final int src_img_login_btn_google = 0x7f08018a;
        public static final int src_img_login_btn_guest = 0x7f08018b;
        public static final int src_img_login_btn_line = 0x7f08018c;
        public static final int src_img_login_btn_mobile = 0x7f08018d;
        public static final int src_img_login_btn_oppo = 0x7f08018e;
        public static final int src_img_login_btn_twitter = 0x7f08018f;
        public static final int src_img_login_btn_wechat = 0x7f080190;
        public static final int src_img_login_close = 0x7f080191;
        public static final int src_img_login_delete_account_btn = 0x7f080192;
        public static final int src_img_login_edit_bg = 0x7f080193;
        public static final int src_img_login_edit_bg_2 = 0x7f080194;
        public static final int src_img_login_fast_login = 0x7f080195;
        public static final int src_img_login_loading = 0x7f080196;
        public static final int src_img_login_login_background = 0x7f080197;
        public static final int src_img_login_login_view_tip = 0x7f080198;
        public static final int src_img_login_logo = 0x7f080199;
        public static final int src_img_login_logothailand = 0x7f08019a;
        public static final int src_img_login_mobile = 0x7f08019b;
        public static final int src_img_login_radiobutton = 0x7f08019c;
        public static final int src_img_login_separator = 0x7f08019d;
        public static final int src_img_login_sms = 0x7f08019e;
        public static final int src_img_login_tip_border = 0x7f08019f;
        private drawable() {}
    }

    public static final class raw {
        public static final int node_modules_browserifyaes_modes_list = 0x7f110004;
        public static final int node_modules_browserifysign_browser_algorithms = 0x7f110005;
        public static final int node_modules_browserifysign_browser_curves = 0x7f110006;
        public static final int node_modules_diffiehellman_lib_primes = 0x7f11000a;
        public static final int node_modules_elliptic_package = 0x7f11000f;
        public static final int node_modules_parseasn1_aesid = 0x7f110010;
        public static final int src_config_loginconfig = 0x7f110014;
        private raw() {}
    }

    public static final class string {
        public static final int facebook_app_id = 0x7f1200d1;
        public static final int facebook_client_token = 0x7f1200d2;
        public static final int fb_login_protocol_scheme = 0x7f1200d6;
        private string() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f150003;
        private xml() {}
    }
}
