/*
 * Serves as the process-wide Application for a React Native app that also hosts native login,
 * update and media screens. onCreate sets up crash reporting, React Native, TLS defaults,
 * networking hooks and preferences, then runs the heavier startInit only once the privacy flag is
 * stored as agreed. startInit runs initApp, which wires native helpers and activity callbacks,
 * before initSdk, which reports SDK setup to an optional listener. A shared, synchronized list of
 * live activities, filled and emptied by the lifecycle callbacks, backs currentActivity, update
 * prompts and appExit. The companion gives static access to the instance and to restart and exit
 * helpers.
 */
package cn.com.garrivik.ibolo1

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import cn.com.garrivik.app.common.http.IApiExceptionImpl
import cn.com.garrivik.app.common.http.IRetrofitHelperImpl
import cn.com.garrivik.app.common.http.ISubscriberImpl
import cn.com.garrivik.app.common.http.convert.IConverterFactoryImpl
import cn.com.garrivik.app.common.http.factory.TrustSSLSocketFactory
import cn.com.garrivik.app.common.http.helper.UrlUtil
import cn.com.garrivik.app.config.LanguageConfig
import cn.com.garrivik.app.helper.AppUpdateHelper
import cn.com.garrivik.app.helper.SDKInitHelper
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity
import cn.com.garrivik.app.model.db.manager.DbManager
import cn.com.garrivik.app.model.manager.AppDataManager
import cn.com.garrivik.app.model.manager.UserDataManager
import cn.com.garrivik.app.module.launch.control.GuideActivity
import cn.com.garrivik.app.module.launch.control.LaunchActivity
import cn.com.garrivik.app.module.launch.control.LaunchLanguageActivity
import cn.com.garrivik.app.module.mediaplayer.BeepSoundManager
import cn.com.garrivik.app.module.user.operate.ConfigUserPhoneEmailOperateImpl
import cn.com.garrivik.app.module.user.operate.DeviceAuthVerifyOperaImpl
import cn.com.garrivik.app.module.user.operate.ForgetPswOperateImpl
import cn.com.garrivik.app.module.user.operate.InviteOperateImpl
import cn.com.garrivik.app.module.user.operate.LoginOperateImpl
import cn.com.garrivik.app.module.user.operate.ModifyPswOperateImpl
import cn.com.garrivik.app.module.user.operate.RegisterNextOperateImpl
import cn.com.garrivik.app.module.user.operate.RegisterOperateImpl
import cn.com.garrivik.ibolo1.RnTLSAdapter.RnOkHttpClientProvider
import cn.com.garrivik.language.manager.StringManager
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity
import cn.com.garrivik.user.module.control.DeviceToken.DeviceTokenVerifyActivity
import cn.com.garrivik.user.module.control.ForgetPswActivity
import cn.com.garrivik.user.module.control.InviteActivity
import cn.com.garrivik.user.module.control.LoginActivity
import cn.com.garrivik.user.module.control.ModifyPswActivity
import cn.com.garrivik.user.module.control.RegisterNextActivity
import cn.com.garrivik.user.module.control.register.RegisterActivity
import cn.yw.library.helper.DeviceUtil
import cn.yw.library.helper.SPHelper
import cn.yw.library.http.ApiException
import cn.yw.library.http.ProgressSubscriber
import cn.yw.library.http.RequestCallBack
import cn.yw.library.http.RetrofitHelper
import cn.yw.library.image.IImageHelper
import cn.yw.library.image.ImageHelper
import cn.yw.library.receiver.NetWorkManager
import cn.yw.library.utils.LogUtil
import cn.yw.library.utils.NetUtil

import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.network.OkHttpClientProvider
import com.tencent.bugly.crashreport.CrashReport

import java.security.KeyStore
import java.util.Collections
import java.util.LinkedList

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

import kotlin.system.exitProcess

import org.apache.http.conn.ssl.SSLSocketFactory

import cn.com.garrivik.ibolo1.NativeNativeBridge.IboloPackage

/**
 * Implements ReactApplication so React Native can obtain its host objects from this instance
 * through reactNativeHost and reactHost.
 */
class MainApplication : Application(), ReactApplication {

    /**
     * Guards enableWebviewDebug so WebView debugging is switched on at most once per process.
     */
    private var webviewDebugEnabled = false

    override fun onCreate() {
        super.onCreate()
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); 
        ReactNativeApplicationEntryPoint.loadReactNative(this)

        // Must be set before anything calls getInstance, which uses !! and throws
        // NullPointerException while instance is still null.
        instance = this
        httpsTrustAll()
        replaceOkHttpClient()
        NetWorkManager.register(this)
        // SPHelper has to be initialized before the preference read on the next line.
        SPHelper.init(this)
        // A missing key counts as not agreed, so on a first launch only the steps above run until
        // startInit is called.
        if (SPHelper.getBooleanData(LaunchActivity.IS_PRIVACY_AGREE, false)) {
            startInit(null)
        }
    }



    /**
     * Runs initApp before initSdk; a null listener means SDK success or failure is simply not
     * reported.
     */
    fun startInit(listener: SDKInitHelper.InitSDKListener?) {
        initApp();
        initSdk(listener);
    }


    // Use the platform's default certificate and host name checks for HTTPS connections
    private fun httpsTrustAll() {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers means no client certificate is offered, and a null SecureRandom
            // lets the provider choose its default source.
            sslContext.init(null, trustManagerFactory.trustManagers, null)
            // Only HttpsURLConnection's default changes; clients that build their own sockets,
            // such as OkHttp, are not affected by this line.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
        } catch (e: Exception) {
            // On failure the exception is only printed and the previous default socket factory
            // stays in place.
            e.printStackTrace()
        }
    }


    private fun initApp() {
        // All steps share one try, so an exception in any step skips every step after it, and it
        // is only printed.
        try {
            enableWebviewDebug()
            registerActivityListener()
            initStringManager()
            DeviceUtil.init(this)
            initNetwork()
            initUserOperate()
            initDB()
            UserDataManager.userCleanUp()
            initImageLoader()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSdk(listener: SDKInitHelper.InitSDKListener?) {
        SDKInitHelper.getInstance().startInit(object : RequestCallBack<VendorIntegrationEntity> {
            // The returned VendorIntegrationEntity is dropped; only the fact of success reaches
            // the listener.
            override fun onSucceed(data: VendorIntegrationEntity?) {
                listener?.success()
            }

            override fun onFailed(errType: Int, errorCode: Int, strErrorMsg: String?, e: Throwable?) {
                listener?.failed(errType, errorCode, strErrorMsg, e)
            }
        })
    }

    private fun enableWebviewDebug() {
        // Infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0, which
        // is true only for debuggable builds.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 && !webviewDebugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true)
            webviewDebugEnabled = true
        }
    }

    private fun initStringManager() {
        val stringManager = StringManager.getInstance()
        stringManager.init(applicationContext)
        // StringManager is registered as activity lifecycle callbacks, so it receives every
        // activity's lifecycle events from here on.
        registerActivityLifecycleCallbacks(stringManager)
    }

    private fun initImageLoader() {
        ImageHelper.initInApplication(
            applicationContext,
            object : IImageHelper {
                override fun getImageLoadRequestProperty(): Map<String, String>? {
                    // Read at call time, so the headers follow the current login state instead of
                    // a value captured at startup.
                    val token = UserDataManager.getCurrentToken()
                    // With an empty or null token no headers map is returned, so image requests go
                    // out without these headers.
                    if (!TextUtils.isEmpty(token)) {
                        val map: MutableMap<String, String> = HashMap()
                        map["X-Auth-Token"] = token
                        map["X-Login-Org-ID"] = UserDataManager.getLoginOrgId()
                        map["X-Switch-Org-ID"] = UserDataManager.getSwitchOrgId()
                        map["X-Origin"] = UrlUtil.getBaseUrl()
                        return map
                    }
                    return null
                }
            }
        )
    }

    private fun initNetwork() {
        // These hooks are installed once; requests made through RetrofitHelper before this runs
        // would not use the provided implementations.
        ApiException.init(IApiExceptionImpl())
        ProgressSubscriber.init(ISubscriberImpl())
        val iConverterFactory = IConverterFactoryImpl()
        RetrofitHelper.init(IRetrofitHelperImpl(iConverterFactory))
    }

    private fun initUserOperate() {
        // Each screen receives its login, registration, invite or verification implementation
        // through a static setter, so these screens depend on this step having run first.
        InviteActivity.setInviteOperate(InviteOperateImpl())
        LoginActivity.initOperate(LoginOperateImpl())
        ForgetPswActivity.initOperate(ForgetPswOperateImpl())
        RegisterNextActivity.initOperate(RegisterNextOperateImpl())
        RegisterActivity.initOperate(RegisterOperateImpl())
        ModifyPswActivity.initOperate(ModifyPswOperateImpl())
        ConfigUserPhoneEmailActivity.initOperate(ConfigUserPhoneEmailOperateImpl())
        DeviceTokenVerifyActivity.initOperate(DeviceAuthVerifyOperaImpl())
    }


    private fun initDB() {
        DbManager.init(applicationContext)
    }

    private fun registerActivityListener() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Activities are appended in creation order, so the last element is the most
                // recently created activity that is still alive.
                pushActivity(activity)
                if (activity is MainActivity) {
                    // A new BeepSoundManager replaces the previous one each time a MainActivity is
                    // created.
                    beepManager = BeepSoundManager(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // The contains check matters after appExit: it clears the list before finish leads
                // to onActivityDestroyed, so remove is skipped for those activities.
                if (activityList != null && !activityList.isEmpty() && activityList.contains(activity)) {
                    popActivity(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                if (activity is MainActivity) {
                    if (beepManager != null) {
                        // Reuses the same manager that onActivityStopped closed; a new instance
                        // appears only when a new MainActivity is created.
                        beepManager!!.updatePrefs()
                    }
                }
                // 判断应用语言设置
                LanguageConfig.checkLanguageIsRight(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Update checks run on every start of any other activity, so returning to such an
                // activity repeats the check whenever the network is available.
                if (activity !is LaunchActivity && activity !is GuideActivity && activity !is LaunchLanguageActivity) {
                    var hasNet = true;
                    if (!NetUtil.checkNet(activity)) {
                        hasNet = false
                    }
                    if (hasNet) {
                        AppUpdateHelper.checkUpdate(applicationContext, object : AppUpdateHelper.UpdateCallBack {
                            override fun onSuccess(updateOutput: Any?) {
                                // The update result is shown on whatever activity is on top when
                                // the callback arrives, not necessarily the one that started the
                                // check.
                                handleUpdate(updateOutput)
                            }

                            // Update errors are ignored.
                            override fun onError(code: Int, message: String?) {}
                        }, AppDataManager.isDidiPlatform())
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) {
                    if (beepManager != null) {
                        beepManager!!.close()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun pushActivity(activity: Activity?) {
        // Null activities are ignored rather than stored.
        if (null != activity) {
            Companion.activityList.add(activity)
        }
    }

    fun popActivity(activity: Activity) {
        Companion.activityList.remove(activity)
    }

    private fun handleUpdate(updateOutput: Any?) {
        // Example: if LaunchActivity then MainActivity were created and both are alive, this
        // returns MainActivity; with an empty list nothing is shown.
        val activity = currentActivity
        if (activity == null) {
            return
        }
        // The trailing empty lambda discards the result of handling the update.
        AppUpdateHelper.handleUpdate(activity, AppDataManager.isDidiPlatform(), updateOutput) { }
    }

    var beepManager: BeepSoundManager? = null

    /**
     * A read-only view of the same companion list, so instance and static callers see the same
     * entries.
     */
    val activityList: List<Activity>
        get() = Companion.activityList
    /**
     * Returns the last entry, or null when the list is empty; this is the newest created activity,
     * not necessarily the one currently resumed.
     */
    val currentActivity: Activity?
        get() {
            if (!activityList.isEmpty()) {
                return activityList[activityList.size - 1]
            }
            return null
        }

    companion object {
        private var instance: MainApplication? = null

        /**
         * The synchronized wrapper makes each single call atomic, so lifecycle callbacks and
         * static callers can add and remove entries from different threads.
         */
        val activityList: MutableList<Activity> = Collections
            .synchronizedList(LinkedList())

        @JvmStatic
        fun getContext(): Context? {
            return if (instance != null) instance!!.applicationContext else null
        }

        @JvmStatic
        fun getInstance(): MainApplication {
            return instance!!
        }

        @JvmStatic
        fun restartApplication() {
            // 1. 获取启动Activity
            val contxt: Context = getContext()!!
            val pm: PackageManager = contxt.packageManager // 2.引用PackageManager
            val intent =
                pm.getLaunchIntentForPackage(getContext()!!.packageName) // 3.获取Intent
            val restartIntent: Intent =
                Intent.makeRestartActivityTask(intent!!.component) // 4.获取ComponentName，使用makeRestartActivityTask
            getContext()!!.startActivity(restartIntent) // 5.开启Activity，和Activity正常的跳转一样用startActivity()即可
            exitProcess(0) // 6.杀掉进程即可
        }

        @JvmStatic
        fun appExit() {
            // Logging a fresh Exception's stack trace records which caller requested the exit.
            LogUtil.e("appExit by: " + Log.getStackTraceString(Exception()));
            try {
                if (null == activityList) return;
                // Calls finish on every tracked activity, then empties the list so currentActivity
                // returns null afterwards.
                for (activity in activityList) {
                    activity.finish()
                }
                activityList.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
 
    private fun replaceOkHttpClient() {
        // From here on, React Native's networking module gets its OkHttp clients from
        // RnOkHttpClientProvider instead of its own default factory.
        OkHttpClientProvider.setOkHttpClientFactory(RnOkHttpClientProvider());
    }

    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            // Starts from the autolinked package list and appends IboloPackage, so its native
            // modules are visible to JavaScript.
            override fun getPackages(): List<ReactPackage> =
                PackageList(this).packages.apply {
                    // Packages that cannot be autolinked are added manually here
                    add(IboloPackage())
                }

            // JavaScript is loaded from the bundle's index entry module.
            override fun getJSMainModuleName(): String = "index"

            // Developer support is off, so the app runs the packaged bundle rather than a
            // development server.
            override fun getUseDeveloperSupport(): Boolean = false

            // Runs on the old architecture with the Hermes engine.
            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
        }

    /**
     * Computed on each access from applicationContext and the reactNativeHost settings above.
     */
    override val reactHost: ReactHost
        get() = getDefaultReactHost(applicationContext, reactNativeHost)
         
}
