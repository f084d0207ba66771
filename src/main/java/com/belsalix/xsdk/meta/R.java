package com.belsalix.xsdk.meta;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int actionsheet_dialog_in = 2130771980;
        public static final int actionsheet_dialog_out = 2130771981;
    }

    public static final class color {
        private color() {}

        public static final int bar = 2131099714;
        public static final int black = 2131099715;
        public static final int view_color = 2131099946;
        public static final int white = 2131099947;
    }

    public static final class drawable {
        private drawable() {}

        public static final int button_circle3 = 2131230974;
    }

    public static final class id {
        private id() {}

        public static final int btn_older = 2131361981;
        public static final int btn_younger = 2131361983;
    }

    public static final class layout {
        private layout() {}

        public static final int dialog_pops = 2131558480;
    }

    public static final class style {
        private style() {}

        public static final int ActionSheetDialogAnimation = 2131951616;
        public static final int ActionSheetDialogStyle = 2131951617;
    }
}
