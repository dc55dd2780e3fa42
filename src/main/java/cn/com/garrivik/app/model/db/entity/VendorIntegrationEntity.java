/*
 * Holds one platform's third-party integration settings: a platform name, an app key and four
 * configuration blocks. Each block is stored only as a JSON string, and the nested static classes
 * describe the shape of that JSON. Every block has two setters. The String one stores JSON as
 * given, while the typed one serializes the object and throws NullPointerException on null. The
 * ...Obj getters parse the stored string on each call and return null when it is empty.
 */
package cn.com.garrivik.app.model.db.entity;

import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;

public class VendorIntegrationEntity {

    private Long _id;
    /**平台*/
    public String platform;
    public String appKey;


    /** Struct  TIM Config, JSON of {@link TIMConfig} */
    public String timConfig;

    /**
     * Shape of the JSON in timConfig. The push ids are ints, so a freshly constructed TIMConfig
     * holds 0 for any id not set.
     */
    public static class TIMConfig {


        public String appkey;
        public int xiaomiPush;  // 小米id
        public int huaweiPush;
        public int meizuPush;   // 魅族id
        public int iosPush;     // ios id
        public String security_url; // 安全通道地址
    }

    /** Struct  AliFeedback Config, JSON of {@link AliFeedbackConfig} */
    public String aliFeedbackConfig;
    /**
     * Shape of the JSON in aliFeedbackConfig.
     */
    public static class AliFeedbackConfig {
        /**
         * app key
         */
        public String appkey;

        public String appSecret;
    }

    /**
     * Struct  UmengConfig, JSON of {@link UmengConfig}
     */
    public String umengConfig;

    public static class UmengConfig {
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
            return "UmengConfig{" +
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

    /**
     * Struct  Agora config, JSON of {@link AgoraConfig}
     */
    public String agoraConfig;
    /**
     * Shape of the JSON in agoraConfig.
     */
    public static class AgoraConfig {
        /**
         * 机构话聊客户 customer_id
         */
        public String customer_id;
        /**
         * 机构话聊客户 customer_certificate
         */
        public String customer_certificate;
        /**
         * 平台聊天id app_id
         */
        public String app_id;
        /**
         * 平台聊天id app_certificate
         */
        public String app_certificate;
    }


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTimConfig() {
        return timConfig;
    }

    public void setTimConfig(String timConfig) {
        this.timConfig = timConfig;
    }

    public String getAliFeedbackConfig() {
        return aliFeedbackConfig;
    }

    public void setAliFeedbackConfig(String aliFeedbackConfig) {
        this.aliFeedbackConfig = aliFeedbackConfig;
    }

    public String getUmengConfig() {
        return umengConfig;
    }

    public void setUmengConfig(String umengConfig) {
        this.umengConfig = umengConfig;
    }

    public String getAgoraConfig() {
        return agoraConfig;
    }

    public void setAgoraConfig(String agoraConfig) {
        this.agoraConfig = agoraConfig;
    }


    /**
     * Parses afresh on each call and keeps nothing. Changes to the returned TIMConfig reach
     * timConfig only when it is passed to setTimConfig(TIMConfig).
     */
    public TIMConfig getTimConfigObj() {
        if (!StringUtils.isEmpty(timConfig)) {
            return GsonUtil.fromJson(timConfig, TIMConfig.class);
        }
        return null;
    }

    /**
     * Overloads setTimConfig(String), so a bare null argument matches both and does not compile;
     * callers must cast it. The String overload accepts null, while this one refuses it before
     * serializing.
     */
    public void setTimConfig(TIMConfig timConfig) throws NullPointerException {
        if (timConfig == null) {
            // throw null pointer exception
            throw new NullPointerException("TIM Config can not null");
        }
        this.timConfig = GsonUtil.toJson(timConfig);
    }

    /**
     * Same parse-per-call contract as getTimConfigObj. Returns null when aliFeedbackConfig is
     * empty.
     */
    public AliFeedbackConfig getAliFeedbackConfigObj() {
        if (!StringUtils.isEmpty(aliFeedbackConfig)) {
            return GsonUtil.fromJson(aliFeedbackConfig, AliFeedbackConfig.class);
        }
        return null;
    }

    /**
     * Same contract as setTimConfig(TIMConfig): null is refused, and any other value replaces
     * aliFeedbackConfig with its JSON.
     */
    public void setAliFeedbackConfig(AliFeedbackConfig aliFeedbackConfig) throws NullPointerException {
        if (aliFeedbackConfig == null) {
            // throw null pointer exception
            throw new NullPointerException("Feedback Config can not null");
        }
        this.aliFeedbackConfig = GsonUtil.toJson(aliFeedbackConfig);
    }

    /**
     * Same parse-per-call contract as getTimConfigObj, reading umengConfig.
     */
    public UmengConfig getUmengConfigObj() {
        if (!StringUtils.isEmpty(umengConfig)) {
            return GsonUtil.fromJson(umengConfig, UmengConfig.class);
        }
        return null;
    }

    /**
     * Same contract as setTimConfig(TIMConfig), writing umengConfig.
     */
    public void setUmengConfig(UmengConfig umengConfig) throws NullPointerException {
        if (umengConfig == null) {
            // throw null pointer exception
            throw new NullPointerException("Umeng Config can not null");
        }
        this.umengConfig = GsonUtil.toJson(umengConfig);
    }

    /**
     * Same parse-per-call contract as getTimConfigObj, reading agoraConfig.
     */
    public AgoraConfig getAgoraConfigObj() {
        if (!StringUtils.isEmpty(agoraConfig)) {
            return GsonUtil.fromJson(agoraConfig, AgoraConfig.class);
        }
        return null;
    }

    /**
     * Same contract as setTimConfig(TIMConfig), writing agoraConfig.
     */
    public void setAgoraConfig(AgoraConfig agoraConfig) throws NullPointerException {
        if (agoraConfig == null) {
            // throw null pointer exception
            throw new NullPointerException("Agora Config can not null");
        }
        this.agoraConfig = GsonUtil.toJson(agoraConfig);
    }

    @Override
    public String toString() {
        // Prints the stored JSON strings as they are, not the parsed objects.
        return "VendorIntegrationEntity{" +
                "_id=" + _id +
                ", platform='" + platform + '\'' +
                ", appKey='" + appKey + '\'' +
                ", timConfig='" + timConfig + '\'' +
                ", aliFeedbackConfig='" + aliFeedbackConfig + '\'' +
                ", umengConfig='" + umengConfig + '\'' +
                ", agoraConfig='" + agoraConfig + '\'' +
                '}';
    }
}
