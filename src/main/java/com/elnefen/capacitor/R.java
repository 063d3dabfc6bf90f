package com.elnefen.capacitor;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int languages = 2130903040;
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131099736;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131230855;
        public static int ic_launcher_foreground = 2131230856;
        public static int splash = 2131230871;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689500;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689508;
        public static int custom_url_scheme = 2131689550;
        public static int default_web_client_id = 2131689551;
        public static int facebook_app_id = 2131689552;
        public static int facebook_client_token = 2131689553;
        public static int firebase_database_url = 2131689555;
        public static int gcm_defaultSenderId = 2131689556;
        public static int google_api_key = 2131689557;
        public static int google_app_id = 2131689558;
        public static int google_crash_reporting_api_key = 2131689559;
        public static int google_storage_bucket = 2131689560;
        public static int package_name = 2131689562;
        public static int project_id = 2131689563;
        public static int title_activity_main = 2131689566;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131755013;
        public static int AppTheme_NoActionBar = 2131755014;
        public static int AppTheme_NoActionBarLaunch = 2131755015;
    }

    public static final class xml {
        private xml() {}

        public static int config = 2131886081;
        public static int file_paths = 2131886082;
    }
}
