/*
 * Registers the app's native modules and view managers with React Native. createNativeModules and
 * createViewManagers build new instances on every call, and JavaScript reaches each module by the
 * name its getName returns, such as "HostAuthManager", "HudView" and "IMMessageManager".
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.ibolo1.NativeNativeBridge.Amap.AmapSearchManager;
import cn.com.garrivik.ibolo1.NativeNativeBridge.GooglgMap.GoogleMapSearchManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class IboloPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativeNetworking(reactContext));
        modules.add(new HudView(reactContext));
        modules.add(new PopMenu(reactContext));
        // Constructing IMMessageManager attaches its lifecycle listener to this context, which is
        // what later lets sharedInstance be set on host resume.
        modules.add(new IMMessageManager(reactContext));
        modules.add(new ToolView(reactContext));
        modules.add(new PaymentManager(reactContext));
        modules.add(new EventsManager(reactContext));
        modules.add(new GarrivikWebViewManager(reactContext));
        modules.add(new VideoManager(reactContext));
        modules.add(new ProfileViewManager(reactContext));
        // The only place HostAuthManager is built, so leaving it out of this list hides the module
        // from JavaScript.
        modules.add(new HostAuthManager(reactContext));
        modules.add(new EmoticonManager(reactContext));
        modules.add(new UmMsgManager(reactContext));
        modules.add(new ContactManager(reactContext));
        modules.add(new FileManager(reactContext));
        modules.add(new SmartConfigManager(reactContext));
        modules.add(new PageRouterManager(reactContext));
        modules.add(new AgoraChatManager(reactContext));
        modules.add(new EncryptManager(reactContext));
        modules.add(new PermissionManager(reactContext));
        modules.add(new RNExceptionManager(reactContext));
        modules.add(new AmapSearchManager(reactContext));
        modules.add(new GoogleMapSearchManager(reactContext));
        modules.add(new UMengCrashReportManager(reactContext));
        modules.add(new TestCaseManager(reactContext));
        modules.add(new UClientManager(reactContext));
        modules.add(new WtpServerManager(reactContext));
        modules.add(new VendorPushManager(reactContext)); //推送
        modules.add(new AbWebSocketModule(reactContext));  // web socket

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> views = new ArrayList<>();
        views.add(new QRCodeViewManager());
        views.add(new ChatlayoutManager());
        views.add(new HaloViewManager());
        views.add(new ChatVideoManager());
        views.add(new ABWebViewManager());

        return views;
    }
}
