package cn.com.garrivik.push;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int average = 2131820544;
        public static int disaster = 2131820546;
        public static int important = 2131820547;
        public static int normal = 2131820551;
        public static int serious = 2131820553;
        public static int warning = 2131820554;

        private raw() {
        }
    }
}
