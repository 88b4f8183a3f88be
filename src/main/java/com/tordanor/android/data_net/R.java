package com.tordanor.android.data_net;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public static int app_name;

        static {
            app_name = 2131951663;
        }

    }

}
