package wally.Whale.free;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int dialog_message=0x7f030004;
        public static final int dialog_title=0x7f030005;
        public static final int hserror=0x7f030003;
        public static final int hsmessage=0x7f030002;
        public static final int hstitle=0x7f030001;
        public static final int never_again=0x7f030007;
        public static final int review_later=0x7f030008;
        public static final int review_now=0x7f030006;
    }
}
