/*
 * Hosts the React Native screen named "ibolo" and feeds it start-up props built from the launching
 * intent and from user, language and platform state. EventBus token-error events log the user out
 * and open LoginActivity on the main thread. The nested delegate pushes each lifecycle step onto
 * an Rx subject before passing it to React. Activity results go on to ABWebViewManager when it
 * exists. Bus and network registration in onCreate is undone in onDestroy, so both must stay
 * paired.
 */
package cn.com.garrivik.ibolo1

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.com.garrivik.app.config.EventCode
import cn.com.garrivik.app.config.LanguageConfig
import cn.com.garrivik.app.model.manager.AppDataManager
import cn.com.garrivik.app.model.manager.UserDataManager
import cn.com.garrivik.ibolo1.NativeNativeBridge.ABWebViewManager
import cn.com.garrivik.user.module.control.LoginActivity
import cn.com.garrivik.user.module.control.register.RoleSelectDialog
import cn.yw.library.config.ActivityLifeCycleEvent
import cn.yw.library.event.EventBean
import cn.yw.library.receiver.NetWorkManager
import cn.yw.library.utils.LogUtil
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subjects.PublishSubject

class MainActivity : ReactActivity() {
    /**
     * Set on the first AUTH_TOKEN_ERROR and never cleared here, so repeated errors log out and
     * open login only once per activity instance.
     */
    private var appExit: Boolean = false

    override fun getMainComponentName(): String {
        return "ibolo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration onEvent receives nothing; it must be matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        // 注册广播
        NetWorkManager.register(this)
    }

    override fun onDestroy() {
        // Unregistering before super stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this)
        NetWorkManager.unRegister(this)
        super.onDestroy()
    }

    /**
     * MAIN mode makes logout and startActivity run on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBean){
        LogUtil.d("event$event")
        when (event.eventCode) {
            // This branch neither reads nor sets appExit, so each such event repeats the logout
            // and opens another login screen.
            EventCode.AUTO_EXCHANGE_TOKEN_PSW_ERROR -> {
                MainApplication.appExit()
                // The callback ignores its result; LoginActivity is started without waiting for
                // logout to finish.
                UserDataManager.userlogout(object : UserDataManager.LogoutCallback {
                    override fun didLogout(errorMsg: String?) {
                    }

                })

                val bundle = Bundle()
                bundle.putBoolean("exchange_token_psw_error", true)
                val intent = Intent(applicationContext, LoginActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Any event after the first is dropped, e.g. three quick token errors give one
            // redirect.
            EventCode.AUTH_TOKEN_ERROR -> if (!appExit) {
                appExit = true
                UserDataManager.setAuthTokenError(true)
                MainApplication.appExit()
                UserDataManager.userlogout(object : UserDataManager.LogoutCallback {
                    override fun didLogout(errorMsg: String?) {

                    }

                })

                val bundle = Bundle()
                bundle.putBoolean("auth_token_error", true) // 跳转登陆
                val intent = Intent(applicationContext, LoginActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            else -> {}
        }
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate = MyReactDelegate(this, mainComponentName)

    /**
     * The cast throws if activity is null or not a ReactActivity, and a null name becomes the
     * string "null".
     */
    class MyReactDelegate(activity: Activity?, mainComponentName: String?) :
        DefaultReactActivityDelegate(
            activity as ReactActivity,
            mainComponentName.toString(),
            DefaultNewArchitectureEntryPoint.fabricEnabled
        ) {


        // Holds the Customer role value until getLaunchOptions reads the intent.
        var lastLoginRole: Int = RoleSelectDialog.RoleType.Customer.value()

        // A PublishSubject does not replay, so subscribers see only events emitted after they
        // subscribe.
        private val lifecycleSubject = PublishSubject.create<ActivityLifeCycleEvent>()
        fun getLifecycleSubject(): PublishSubject<ActivityLifeCycleEvent> {
            return lifecycleSubject
        }

        // Rebuilds the props on each call; an intent lacking LAST_LOGIN_ROLE_ID gives loginRole
        // equal to the Customer value.
        override fun getLaunchOptions(): Bundle {
            val intent = reactActivity.intent
            if (intent != null) {
                lastLoginRole = intent.getIntExtra("LAST_LOGIN_ROLE_ID", RoleSelectDialog.RoleType.Customer.value())
            } else {
                lastLoginRole = RoleSelectDialog.RoleType.Customer.value()
            }
            val bundle = Bundle()
            bundle.putString("language", LanguageConfig.getLanguage())
            bundle.putBoolean("authorized", UserDataManager.isLogin())
            bundle.putInt("loginRole", lastLoginRole)
            bundle.putBoolean("isDidiPlatform", AppDataManager.isDidiPlatform())
            bundle.putString("belongOrgId", UserDataManager.getBelongOrgId())
            Log.d("MainActivity-----", bundle.toString())
            return bundle
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            Log.d("WindowFocus", "Window focus changed: $hasFocus")
            super.onWindowFocusChanged(hasFocus)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // Emitting before super lets subscribers see CREATE ahead of the React host's own
            // setup.
            this.lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE)
            super.onCreate(savedInstanceState)
        }

        override fun onPause() {
            this.lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE)
            super.onPause()
        }

        override fun onResume() {
            this.lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME)
            super.onResume()
        }

        // DESTROY is sent before React teardown, so subscribers can stop work while the host still
        // exists.
        override fun onDestroy() {
            this.lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY)
            super.onDestroy()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (ABWebViewManager.instance != null) {
            // Any exception is logged and swallowed, so a failure here cannot crash result
            // delivery.
            try {
                ABWebViewManager.instance.onActivityResult(this, requestCode, resultCode, data)
            } catch (e: Exception) {
                Log.e("MainActivity", "onActivityResult failed in ABWebViewManager", e)
            }
        }
    }

}
