package com.belsalix.xsdk.meta.banner;

public final class R {
    private R(){}

    public static final class layout{
        private layout(){}
        public static final int facebook__banner = 2131558482;
    }

    public static final class id{
        private id(){}
        public static  final int banner_view = 2131361964;
        public static  final int btn_banner_closed = 2131361980;
    }

    public static final class string{
        private string(){}
        public static final int btn_close = 2131886200;
    }
}
