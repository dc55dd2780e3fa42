/*
 * Groups seven configuration sections, each a static nested class of string or int fields, and
 * prints them through toString. The outer toString concatenates each section, which calls that
 * section's own toString; only UmConfigOutput overrides it, so the other six print as the default
 * class name and hash code, and an unset section prints null.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class AppServiceOutput {
    public ImOutput im;
    public FeedbackOutput feedback;
    public CrashOutput crash;
    public UmConfigOutput umConfig;
    public AgoraOutput agora;

    public PlatformOutput platform;

    public AliImConfigOutput aliImConfig;

    @Override
    public String toString() {
        // Sections appear in declaration order; with only umConfig set, every other entry reads
        // null, for example im=null.
        return "AppServiceOutput{" +
                "im=" + im +
                ", feedback=" + feedback +
                ", crash=" + crash +
                ", umConfig=" + umConfig +
                ", agora=" + agora +
                ", platform=" + platform +
                ", aliImConfig=" + aliImConfig +
                '}';
    }

    /**
     * 环信的appkey
     */
    public static class ImOutput {
        public String appkey;
        // 华为/荣耀 通知栏是否激活
        public int huaweiPush;
        /**
         * An int switch like huaweiPush; a value never set reads 0.
         */
        public int meizuPush;
        public int xiaomiPush;

        public int iosPush;

        public String security_url;
    }

    public static class FeedbackOutput {
        public String appkey;
        public String AppSecret;
    }

    public static class CrashOutput {
        public String appkey;
    }

    public static class UmConfigOutput {
        public String iosAppId;
        public String androidAppId;
        public String androidpushSecret;
        public String xiaomiAppId;
        public String xiaomiSecret;
        public String huaweiAppId;
        public String huaweiSecret;
        public String meizuAppId;
        public String meizuSecret;

        @Override
        public String toString() {
            // Each string is wrapped in single quotes, so a null value prints as 'null' and an
            // empty one as ''.
            return "UmConfigOutput{" +
                    "iosAppId='" + iosAppId + '\'' +
                    ", androidAppId='" + androidAppId + '\'' +
                    ", androidpushSecret='" + androidpushSecret + '\'' +
                    ", xiaomiAppId='" + xiaomiAppId + '\'' +
                    ", xiaomiSecret='" + xiaomiSecret + '\'' +
                    ", huaweiAppId='" + huaweiAppId + '\'' +
                    ", huaweiSecret='" + huaweiSecret + '\'' +
                    ", meizuAppId='" + meizuAppId + '\'' +
                    ", meizuSecret='" + meizuSecret + '\'' +
                    '}';
        }
    }

    public static class AgoraOutput {
        public String app_id;
        public String app_certificate;
        public String customer_id;
        public String customer_certificate;
    }

    public static class PlatformOutput {
        public String appkey;
    }


    /**
     * Its only field is security_url, the same name as the field in ImOutput, but the two are
     * separate values.
     */
    public static class AliImConfigOutput {
        // 阿里im 私有化部署
        public String security_url;
    }
}
