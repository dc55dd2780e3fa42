package cn.com.garrivik.smartconfig;

public final class R {
    private R() { }

    public static final class string {
        public static int app_name = 0x7f120081;

        private string() { }
    }
}
