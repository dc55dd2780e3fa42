/*
 * Data holder that nests an app user-agent string under a single app field.
 */
package cn.com.garrivik.update.net;

public class AppUpdateInput {
    public AppInput app;

    public static class AppInput {
        public String appUA;
    }
}
