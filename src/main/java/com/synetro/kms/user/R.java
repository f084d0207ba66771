package com.synetro.kms.user;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int node_modules_reactnavigationstack_lib_module_vendor_views_assets_backicon = 0x7f08015b;
        public static final int node_modules_reactnavigationstack_lib_module_vendor_views_assets_backiconmask = 0x7f08015c;
        public static final int src_img_avatar_0 = 0x7f080170;
        public static final int src_img_avatar_1 = 0x7f080171;
        public static final int src_img_avatar_10 = 0x7f080172;
        public static final int src_img_avatar_11 = 0x7f080173;
        public static final int src_img_avatar_12 = 0x7f080174;
        public static final int src_img_avatar_13 = 0x7f080175;
        public static final int src_img_avatar_14 = 0x7f080176;
        public static final int src_img_avatar_15 = 0x7f080177;
        public static final int src_img_avatar_2 = 0x7f080178;
        public static final int src_img_avatar_3 = 0x7f080179;
        public static final int src_img_avatar_4 = 0x7f08017a;
        public static final int src_img_avatar_5 = 0x7f08017b;
        public static final int src_img_avatar_6 = 0x7f08017c;
        public static final int src_img_avatar_7 = 0x7f08017d;
        public static final int src_img_avatar_8 = 0x7f08017e;
        public static final int src_img_avatar_9 = 0x7f08017f;
        public static final int src_img_user_back = 0x7f0801a7;
        public static final int src_img_user_bindbutton = 0x7f0801a8;
        public static final int src_img_user_close = 0x7f0801a9;
        public static final int src_img_user_exit = 0x7f0801aa;
        public static final int src_img_user_facebookicon = 0x7f0801ab;
        public static final int src_img_user_googleicon = 0x7f0801ac;
        public static final int src_img_user_iconbutton = 0x7f0801ad;
        public static final int src_img_user_iconphone = 0x7f0801ae;
        public static final int src_img_user_iconyzm = 0x7f0801af;
        public static final int src_img_user_idcard = 0x7f0801b0;
        public static final int src_img_user_imgtick = 0x7f0801b1;
        public static final int src_img_user_language = 0x7f0801b2;
        public static final int src_img_user_line = 0x7f0801b3;
        public static final int src_img_user_lineicon = 0x7f0801b4;
        public static final int src_img_user_loading = 0x7f0801b5;
        public static final int src_img_user_mobileicon = 0x7f0801b6;
        public static final int src_img_user_moreinfo = 0x7f0801b7;
        public static final int src_img_user_norecharge = 0x7f0801b8;
        public static final int src_img_user_oval = 0x7f0801b9;
        public static final int src_img_user_parentscare = 0x7f0801ba;
        public static final int src_img_user_privacypolicy = 0x7f0801bb;
        public static final int src_img_user_protocol = 0x7f0801bc;
        public static final int src_img_user_record = 0x7f0801bd;
        public static final int src_img_user_rule1 = 0x7f0801be;
        public static final int src_img_user_rule2 = 0x7f0801bf;
        public static final int src_img_user_rule3 = 0x7f0801c0;
        public static final int src_img_user_service = 0x7f0801c1;
        public static final int src_img_user_useragreement = 0x7f0801c2;
        private drawable() {}
    }

    public static final class layout {
        public static final int user_activity = 0x7f0d00c3;
        private layout() {}
    }

    public static final class raw {
        public static final int node_modules_reactnativecodepush_package = 0x7f110011;
        private raw() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f150003;
        private xml() {}
    }
}
