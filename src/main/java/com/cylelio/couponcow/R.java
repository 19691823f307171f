package com.cylelio.couponcow;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int list_divider=0x7f020002;
        public static final int lvbg=0x7f020003;
        public static final int my_border=0x7f020004;
        public static final int refresh=0x7f020005;
        public static final int stub=0x7f020006;
        public static final int titlebar=0x7f020007;
        public static final int toolbar=0x7f020008;
    }
    public static final class id {
        public static final int adView=0x7f060012;
        public static final int bottomMain=0x7f060011;
        public static final int btnDoneWeb=0x7f06000e;
        public static final int btnRefresh=0x7f06000c;
        public static final int date=0x7f060006;
        public static final int descrption=0x7f060005;
        public static final int imageview=0x7f060003;
        public static final int innerMain=0x7f060007;
        public static final int layout=0x7f060001;
        public static final int listLayout=0x7f06000a;
        public static final int lytImage=0x7f060002;
        public static final int progressActivity=0x7f060010;
        public static final int progressBar=0x7f060004;
        public static final int progressLoad=0x7f060009;
        public static final int progressText=0x7f060008;
        public static final int progressWeb=0x7f06000f;
        public static final int title=0x7f060000;
        public static final int titleLayout=0x7f06000b;
        public static final int txtTitle=0x7f06000d;
        public static final int webView=0x7f060013;
    }
    public static final class layout {
        public static final int item=0x7f030000;
        public static final int main=0x7f030001;
        public static final int webview=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int back=0x7f040002;
        public static final int ok=0x7f040005;
        public static final int pref_name=0x7f040001;
        public static final int refresh=0x7f040003;
        public static final int unable_to_load_content=0x7f040004;
    }
    public static final class style {
        public static final int DateFont=0x7f050002;
        public static final int DescriptionFont=0x7f050001;
        public static final int TitleFont=0x7f050000;
    }
}
