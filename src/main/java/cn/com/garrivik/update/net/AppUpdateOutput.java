/*
 * Plain fields that AppUpdateService's version response is mapped onto: isForce sits at the top
 * level, and the release details are nested under app.
 */
package cn.com.garrivik.update.net;

public class AppUpdateOutput {

    public int isForce;
    public AppInput app;

    public static class AppInput {
        public String appId;
        public String name;
        public String versionName;
        public int versionCode;
        public String description;
        public int deviceType;
        public int is_h5;
        public String md5;
        public String url;
    }
}
