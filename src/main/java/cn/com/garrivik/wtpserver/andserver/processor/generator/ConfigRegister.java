/*
 * Applies one web configuration to the AndServer Register for a profile. onRegister picks the
 * profile's WebConfig, or falls back to the default HttpServiceConfig, and lets it fill a new
 * Delegate. It then registers each collected website as an adapter and passes on the delegate's
 * multipart setting.
 */
package cn.com.garrivik.wtpserver.andserver.processor.generator;

import android.content.Context;

import cn.com.garrivik.wtpserver.http.config.HttpServiceConfig;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于自动配置
 */
@SuppressWarnings("all")
public final class ConfigRegister implements OnRegister {

    private Map<String, WebConfig> mMap = new HashMap<>();

    public ConfigRegister() {
        this.mMap.put("default", new HttpServiceConfig());
    }

    /**
     * According to the profile loading config.
     *
     * @param context Application context.
     * @param profile Profile name.
     * @param register Register.
     */
    @Override
    public void onRegister(Context context, String profile, Register register) {
        WebConfig config = mMap.get(profile);
        // An unknown or null profile falls back to the default entry. Only "default" is filled, so
        // every profile ends up using HttpServiceConfig.
        if (config == null) {
            config = this.mMap.get("default");
        }

        if (config != null) {
            Delegate delegate = Delegate.newInstance();
            // The config records its websites and multipart settings on the delegate, and the code
            // below reads them back from it.
            config.onConfig(context, delegate);
            // Config website.
            List<Website> websiteList = delegate.getWebsites();
            if (websiteList != null && !websiteList.isEmpty()) {
                for (Website website : websiteList) {
                    // Each website is handed to the register as a handler adapter, the same way
                    // AdapterRegister adds its adapters.
                    register.addAdapter(website);
                }
            }
            // Config multipart.
            register.setMultipart(delegate.getMultipart());
        }
    }
}
