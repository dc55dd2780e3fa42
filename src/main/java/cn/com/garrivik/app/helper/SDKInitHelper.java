package cn.com.garrivik.app.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.bean.platform.PlatformCapability;
import cn.com.garrivik.app.model.api.bean.user.AppServiceOutput;
import cn.com.garrivik.app.model.api.service.AppService;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
import cn.com.garrivik.app.model.db.helper.VendorIntegrationHelper;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RequestCallBack;
import cn.yw.library.http.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads what the app needs from the platform before its screens run: the platform list, the
 * platform's capabilities and the third-party SDK configuration (VendorIntegrationEntity). The
 * configuration is kept per platform in the database and in memory here.
 */
public class SDKInitHelper {

    private static volatile SDKInitHelper instance;

    private VendorIntegrationEntity vendorIntegrationEntity;

    private SDKInitHelper() {
    }

    public static SDKInitHelper getInstance() {
        if (instance == null) {
            synchronized (SDKInitHelper.class) {
                if (instance == null) {
                    instance = new SDKInitHelper();
                }
            }
        }
        return instance;
    }

    public interface InitSDKListener {
        void success();

        void failed(int code, int subCode, String message, Throwable e);
    }

    public interface LoadPlatformListener {
        void success(ItPlatformOutput.ItPlatformData itPlatformData);

        void failed();
    }

    public interface LoadCapabilityListener {
        void success(CapabilityConfig capabilityConfig);

        void failed();
    }

    public interface UpdateConfigFromServerCallbak {
        void success(boolean isChanged);

        void failed(int code, int subCode, String message, Throwable e);
    }

    /**
     * The SDK configuration of the current platform, or null while none is loaded.
     */
    public VendorIntegrationEntity getVendorIntegrationEntity() {
        return vendorIntegrationEntity;
    }

    /**
     * Makes the configuration of the current platform available: the stored one when there is
     * one, else the one fetched from the server (then stored). Fails at once while no platform is
     * chosen, since there is no server to ask.
     */
    public void startInit(final RequestCallBack<VendorIntegrationEntity> callBack) {
        String platform = UrlUtil.getBaseUrl();
        if (TextUtils.isEmpty(platform)) {
            callBack.onFailed(-1, -1, "No platform selected", null);
            return;
        }
        VendorIntegrationEntity stored = VendorIntegrationHelper.getInstance().getConfigByPlatform(platform);
        if (stored != null) {
            vendorIntegrationEntity = stored;
            callBack.onSucceed(stored);
            return;
        }
        fetchConfig(new RequestCallBack<AppServiceOutput>() {
            @Override
            public void onSucceed(AppServiceOutput data) {
                saveConfig(convert(data));
                callBack.onSucceed(vendorIntegrationEntity);
            }

            @Override
            public void onFailed(int httpCode, int retCode, String msg, Throwable e) {
                callBack.onFailed(httpCode, retCode, msg, e);
            }
        });
    }

    /**
     * Fetches the configuration of the current platform and stores it. isChanged is true when a
     * stored configuration existed and differs from the new one, i.e. the SDKs already set up run
     * on outdated values.
     */
    public void updateConfigFromServer(final UpdateConfigFromServerCallbak callbak) {
        fetchConfig(new RequestCallBack<AppServiceOutput>() {
            @Override
            public void onSucceed(AppServiceOutput data) {
                callbak.success(saveConfig(convert(data)));
            }

            @Override
            public void onFailed(int httpCode, int retCode, String msg, Throwable e) {
                callbak.failed(httpCode, retCode, msg, e);
            }
        });
    }

    /**
     * Loads the platform list from the platform service at url (a server of its own, not the
     * current platform). The listener is called on the main thread.
     */
    public void loadPlatform(String url, final LoadPlatformListener listener) {
        Call<ItPlatformOutput> call = RetrofitHelper.createWithDomain(AppService.class, url).platformService();
        // Retrofit hands enqueue's callbacks to the main thread only where it detects Android
        // (Dalvik); the listener updates views, so it is posted there here.
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<ItPlatformOutput>() {
            @Override
            public void onResponse(Call<ItPlatformOutput> call, Response<ItPlatformOutput> response) {
                ItPlatformOutput output = response.body();
                if (response.isSuccessful() && output != null && output.data != null) {
                    main.post(() -> listener.success(output.data));
                } else {
                    main.post(listener::failed);
                }
            }

            @Override
            public void onFailure(Call<ItPlatformOutput> call, Throwable t) {
                main.post(listener::failed);
            }
        });
    }

    /**
     * Asks the current platform what it supports and keeps the answer in CapabilityConfig.
     */
    public void loadCapability(final LoadCapabilityListener listener) {
        new HttpHelper().observable(RetrofitHelper.create(AppService.class).capability())
                .subscriber(new ProgressSubscriber<PlatformCapability>() {
                    @Override
                    protected void onSucceed(PlatformCapability data) {
                        CapabilityConfig config = CapabilityConfig.sharedInstance();
                        if (data != null) {
                            config.internet_capacity = data.internet_capacity;
                            config.two_factor_capacity = data.two_factor_capacity;
                            config.sms_capacity = data.sms_capacity;
                            config.email_capacity = data.email_capacity;
                            config.lang_select_capacity = data.lang_select_capacity;
                        }
                        listener.success(config);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        listener.failed();
                    }
                });
    }

    /**
     * Forgets the configuration of the platform being left, kept and stored, before a platform
     * switch.
     */
    public void clear() {
        String platform = UrlUtil.getBaseUrl();
        if (!TextUtils.isEmpty(platform)) {
            VendorIntegrationHelper.getInstance().cleanConfigByPlatform(platform);
        }
        vendorIntegrationEntity = null;
    }

    private void fetchConfig(final RequestCallBack<AppServiceOutput> callBack) {
        new HttpHelper().observable(RetrofitHelper.create(AppService.class).appService())
                .subscriber(new ProgressSubscriber<AppServiceOutput>() {
                    @Override
                    protected void onSucceed(AppServiceOutput data) {
                        callBack.onSucceed(data);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        callBack.onFailed(httpCode, retCode, errorMsg, e);
                    }
                });
    }

    /**
     * Stores the configuration of its platform and keeps it; returns whether it replaced a
     * different stored one.
     */
    private boolean saveConfig(VendorIntegrationEntity config) {
        VendorIntegrationHelper helper = VendorIntegrationHelper.getInstance();
        VendorIntegrationEntity old = helper.getConfigByPlatform(config.platform);
        boolean changed = old != null && !sameConfig(old, config);
        helper.updateByPlatform(config.platform, config);
        vendorIntegrationEntity = config;
        return changed;
    }

    private static boolean sameConfig(VendorIntegrationEntity a, VendorIntegrationEntity b) {
        return TextUtils.equals(a.appKey, b.appKey)
                && TextUtils.equals(a.timConfig, b.timConfig)
                && TextUtils.equals(a.aliFeedbackConfig, b.aliFeedbackConfig)
                && TextUtils.equals(a.umengConfig, b.umengConfig)
                && TextUtils.equals(a.agoraConfig, b.agoraConfig);
    }

    /**
     * The server's service description as the entity of the current platform; a group the server
     * leaves out stays empty.
     */
    private static VendorIntegrationEntity convert(AppServiceOutput output) {
        VendorIntegrationEntity entity = new VendorIntegrationEntity();
        entity.setPlatform(UrlUtil.getBaseUrl());
        if (output == null) {
            return entity;
        }
        if (output.platform != null) {
            entity.setAppKey(output.platform.appkey);
        }
        if (output.im != null) {
            VendorIntegrationEntity.TIMConfig tim = new VendorIntegrationEntity.TIMConfig();
            tim.appkey = output.im.appkey;
            tim.xiaomiPush = output.im.xiaomiPush;
            tim.huaweiPush = output.im.huaweiPush;
            tim.meizuPush = output.im.meizuPush;
            tim.iosPush = output.im.iosPush;
            tim.security_url = output.im.security_url;
            entity.setTimConfig(tim);
        }
        if (output.feedback != null) {
            VendorIntegrationEntity.AliFeedbackConfig feedback = new VendorIntegrationEntity.AliFeedbackConfig();
            feedback.appkey = output.feedback.appkey;
            feedback.appSecret = output.feedback.AppSecret;
            entity.setAliFeedbackConfig(feedback);
        }
        if (output.umConfig != null) {
            VendorIntegrationEntity.UmengConfig umeng = new VendorIntegrationEntity.UmengConfig();
            umeng.iosAppId = output.umConfig.iosAppId;
            umeng.androidAppId = output.umConfig.androidAppId;
            umeng.androidpushSecret = output.umConfig.androidpushSecret;
            umeng.xiaomiAppId = output.umConfig.xiaomiAppId;
            umeng.xiaomiSecret = output.umConfig.xiaomiSecret;
            umeng.huaweiAppId = output.umConfig.huaweiAppId;
            umeng.huaweiSecret = output.umConfig.huaweiSecret;
            umeng.meizuAppId = output.umConfig.meizuAppId;
            umeng.meizuSecret = output.umConfig.meizuSecret;
            entity.setUmengConfig(umeng);
        }
        if (output.agora != null) {
            VendorIntegrationEntity.AgoraConfig agora = new VendorIntegrationEntity.AgoraConfig();
            agora.app_id = output.agora.app_id;
            agora.app_certificate = output.agora.app_certificate;
            agora.customer_id = output.agora.customer_id;
            agora.customer_certificate = output.agora.customer_certificate;
            entity.setAgoraConfig(agora);
        }
        return entity;
    }
}
