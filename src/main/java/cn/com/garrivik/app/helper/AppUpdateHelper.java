/*
 * Wraps the update library for this app by filling in its platform, launcher icon, launch screen
 * class and app name on each call. checkUpdate asks for update information and passes the result
 * or error to an optional UpdateCallBack. The caller then hands that result object to
 * handleUpdate, which shows the update handling and reports a dismissed optional update through
 * DismissNotForceCallBack. When the library signals an exit, handleUpdate closes the whole
 * application.
 */
package cn.com.garrivik.app.helper;

import android.app.Activity;
import android.content.Context;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.update.UpdateHelper;
import cn.com.garrivik.update.callback.UpdateCheckCallback;
import cn.com.garrivik.update.callback.UpdateHandleCallBack;
import cn.yw.library.config.ActivityLifeCycleEvent;

import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Describe:app更新帮助类
 */
public class AppUpdateHelper {

    private static boolean isDidiPlatform = false;

    /**
     * 更新APP
     */
    public static void updateApp(Activity activity,PublishSubject<ActivityLifeCycleEvent> rxBusSubject, boolean isDeleteTimestamp){
        // The app name comes from the application context, so the activity's own locale override
        // does not apply to it; isDeleteTimestamp and the lifecycle subject pass through
        // unchanged.
        UpdateHelper.updateApp(activity, LanguageConfig.getPlatform(), isDeleteTimestamp, R.mipmap.ic_launcher, LaunchActivity.class,
                activity.getApplicationContext().getString(R.string.app_name), rxBusSubject);
    }

    /**
     * 查询更新
     */
    public static Subscriber checkUpdate(Context context, final UpdateCallBack updateCallBack, boolean isReadTxt){
        // Returns the Subscriber that UpdateHelper.checkUpdate produces. The anonymous adapter
        // turns the library callback into the app's UpdateCallBack type.
        return UpdateHelper.checkUpdate(context, new UpdateCheckCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null callback is allowed; the result is then dropped without error.
                if(updateCallBack != null){
                    updateCallBack.onSuccess(obj);
                }
            }

            @Override
            public void onError(int code,String msg) {
                if(updateCallBack != null){
                    updateCallBack.onError(code,msg);
                }
            }
        });
    }

    public static void handleUpdate(Activity activity,boolean isForceUpdate,Object updateResultObj,final DismissNotForceCallBack dismissNotForceCallBack){
        // Matches on the simple class name, so only an activity whose class is named exactly
        // LaunchActivity has its pending delayed work stopped before update handling starts.
        if(activity.getClass().getSimpleName().equals("LaunchActivity")){
            ((LaunchActivity)activity).stopDelayed();
        }
        UpdateHelper.handleUpdate(activity,LanguageConfig.getPlatform(), isForceUpdate, R.mipmap.ic_launcher,LaunchActivity.class,activity.getApplicationContext().getString(R.string.app_name), updateResultObj,
                new UpdateHandleCallBack()
                {
                    @Override
                    public void onDismissNotForce() {
                        if(dismissNotForceCallBack != null){
                            dismissNotForceCallBack.onDismissNotForce();
                        }
                    }

                    @Override
                    public void onAppExit() {
                        // Exits the whole process-level application, not just the current
                        // activity.
                        MainApplication.appExit();
                    }
                });

    }

    /**
     * Receives the outcome of checkUpdate; updateResultObj is later passed as-is to handleUpdate.
     */
    public interface UpdateCallBack {

        void onSuccess(Object updateResultObj);
        void onError(int code,String msg);

    }

    /**
     * Called only when a non-forced update prompt is dismissed.
     */
    public interface DismissNotForceCallBack {

        void onDismissNotForce();

    }
}
