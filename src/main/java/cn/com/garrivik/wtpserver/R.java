package cn.com.garrivik.wtpserver;

public final class R {
    public static final class string {
        public static int keep_service = 2131886613;
        public static int start_service = 2131886922;

        private string() {
        }
    }

    public static final class id {
        public static int test = 2131297045;

        private id() {
        }
    }

    public static final class layout {
        public static int avtivity_test = 2131492928;

        private layout() {
        }
    }

    private R() {
    }

}
