/*
 * Holds integer resource identifiers grouped by resource kind, each kind in its own nested class
 * of static fields, so callers name a value as, for example, color.colorAccent. No member here
 * reads or changes these values; they are only stored for other code to use.
 */
package app.signature;

public final class AppResources {
    /**
     * Like the constructor of every nested class, this one is private so no instance can be made,
     * since all members are static.
     */
    private AppResources() {}

    /** R.color.* */
    public static final class color {
        /**
         * These fields are static but not final, so they are not compile-time constants: each read
         * sees the current value, and any code may assign a new one.
         */
        public static int colorAccent      = 2131034157;
        public static int colorPrimary     = 2131034158;
        public static int colorPrimaryDark = 2131034159;
        private color() {}
    }

    /** R.drawable.* */
    public static final class drawable {
        public static int ic_launcher_background   = 2131165324;
        public static int ic_launcher_foreground   = 2131165325;
        public static int instagram_icon           = 2131165334;
        public static int logo_icon                = 2131165335;
        public static int telegram_icon            = 2131165407;
        public static int youtube_icon             = 2131165411;

        private drawable() {}
    }

    /** R.id.* */
    public static final class ViewIds {
        public static int showDialogButton = 2131231110;
        private ViewIds() {}
    }

    /** R.layout.* */
    public static final class layout {
        public static int activity_main = 2131427356;
        private layout() {}
    }

    /** R.mipmap.* */
    public static final class mipmap {
        public static int ic_launcher       = 2131558400;
        public static int ic_launcher_round = 2131558401;
        private mipmap() {}
    }

    /** R.string.* */
    public static final class string {
        public static int app_name = 2131689500;
        private string() {}
    }

    /** R.style.* */
    public static final class style {
        public static int AppTheme      = 2131755017;
        public static int Base_AppTheme = 2131755023;
        private style() {}
    }

    /** R.xml.* */
    public static final class xml {
        public static int backup_rules          = 2131886080;
        public static int data_extraction_rules = 2131886081;
        private xml() {}
    }
}
