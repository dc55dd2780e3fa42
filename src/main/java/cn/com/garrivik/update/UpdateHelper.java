/*
 * Checks a remote endpoint for a newer app version and, when one exists, shows an update dialog.
 * Two entry points share loadAppUpdate: checkUpdate reports the outcome to a caller-supplied
 * callback, while updateApp shows messages and the dialog itself and binds the request to the
 * activity's destroy event. Before building an UpdateDialog, handleUpdate and showUpdateDialog
 * first set the static app name, icon and launch class on UpdateService. getFileMD5 and
 * bytesToHexString produce a lowercase hex digest of a file.
 */
package cn.com.garrivik.update;

import android.app.Activity;
import android.content.Context;

import cn.com.garrivik.update.callback.UpdateCheckCallback;
import cn.com.garrivik.update.callback.UpdateHandleCallBack;
import cn.com.garrivik.update.net.AppUpdateInput;
import cn.com.garrivik.update.net.AppUpdateOutput;
import cn.com.garrivik.update.net.AppUpdateService;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class UpdateHelper {
	//请求参数
	private static Observable<AppUpdateOutput> loadAppUpdate(){
		AppUpdateInput input=new AppUpdateInput();
		input.app=new AppUpdateInput.AppInput();
		input.app.appUA="app.android.001";
		// The service is created through RetrofitHelper on every call, and the returned Observable
		// is what both entry points subscribe to.
		AppUpdateService service=RetrofitHelper.create(AppUpdateService.class);
		return service.appUpdate();
	}
	/**
	 * 检测更新
	 * @param context
	 * @param updateCallBack
	 * @return
	 */
	public static Subscriber checkUpdate(final Context context, final UpdateCheckCallback updateCallBack){
		//请求参数
		Observable<AppUpdateOutput> mObservable = loadAppUpdate();
		HttpHelper httpHelper = new HttpHelper();
		// The returned Subscriber is the live subscription, so the caller can unsubscribe to
		// abandon the check.
		Subscriber subscriber = httpHelper
				.observable(mObservable)  //获取网络请求Observable
				.subscriber(new ProgressSubscriber<AppUpdateOutput>() {  //获取网络请求Subscriber
					@Override
					protected void onSucceed(AppUpdateOutput appUpdateOutput) {
						if (appUpdateOutput != null) {
							try {
								int code = AppUtils.getVersionCode(context);
								// A response without an app block yields version 0, so it counts
								// as "no update" whenever the installed version code is 0 or
								// higher.
								int versionCode = appUpdateOutput.app!=null?appUpdateOutput.app.versionCode:0;
								// Compares integer version codes. For example, installed 12 and
								// server 12 gives onError(0, "No update"); server 13 reaches
								// onSuccess.
								if (versionCode <= code && updateCallBack != null){
									updateCallBack.onError(0,"No update");
									return;
								}
								// If the response itself is null, neither callback method is
								// invoked.
								if (updateCallBack != null) updateCallBack.onSuccess(appUpdateOutput);
							} catch (NumberFormatException e) {
								//数字转换错误
								updateCallBack.onError(1,e.getLocalizedMessage());
								e.printStackTrace();
							}
						}
					}
					@Override
					protected void onFailed(int ERROR_TYPE, int errorCode, String errorMsg, Throwable throwable) {
						// The base handling runs first; then the same error code and message are
						// passed on unchanged.
						super.onFailed(ERROR_TYPE, errorCode, errorMsg, throwable);
						if (updateCallBack != null){
							updateCallBack.onError(errorCode,errorMsg);
						}
					}
				});
		return subscriber;
	}

	/**
	 * 处理更新
	 * @param activity
	 * @param workPath
	 * @param appUpdateOutput
	 */
	public static void handleUpdate(Activity activity, String workPath, boolean downloadInDiDiPlatform, int launcherIconResId, Class<?> launchClass, String appName, Object appUpdateOutput, UpdateHandleCallBack callback){
		// Takes Object so callers can pass the value received in onSuccess without casting; null
		// or any other type returns silently.
		if (!(appUpdateOutput instanceof AppUpdateOutput)) return;
		AppUpdateOutput updateOutput = (AppUpdateOutput) appUpdateOutput;
		if (updateOutput.app != null && activity != null){
			// These static settings must be in place before the dialog is built, since
			// UpdateService reads them later.
			UpdateService.setAppName(appName);
			UpdateService.setLauncherIconResId(launcherIconResId);
			UpdateService.setLaunchClass(launchClass);
			UpdateDialog dialog = new UpdateDialog(activity,workPath,downloadInDiDiPlatform,updateOutput, callback);
			dialog.setCanceledOnTouchOutside(false);
			// Neither the back key nor a touch outside can dismiss this dialog.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * 取得文件的MD5值
	 * @param file
	 * @return
	 */
	public static String getFileMD5(File file) {
		LogUtil.e("file.isFile()"+file.isFile());
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reads in 1024-byte chunks and feeds only the bytes actually read, so a short final
			// chunk is hashed correctly.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing file or an unavailable algorithm, closes the stream
			// if it was opened and returns null.
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			return null;
		}
		return bytesToHexString(digest.digest());
	}

	//二进制转换成字符串
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input returns null rather than an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking gives the unsigned value 0 to 255. A byte of 0x0A becomes "a" and is padded
			// to "0a", so a 16-byte MD5 digest yields 32 characters.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 升级
	 * @param contextAtivity
	 * @param onDestroySubject
	 */
	public static void updateApp(
			final Activity contextAtivity,
			final String updatePath,
			final boolean downloadInDiDiPlatform,
			final int launcherIconResId,
			final Class<?> launchClass,
			final String appName,
			PublishSubject<ActivityLifeCycleEvent> onDestroySubject){

		// The application context is used for string lookups and the version code.
		final Context appContext=contextAtivity.getApplicationContext();

		Observable<AppUpdateOutput> mObservable=loadAppUpdate();
		HttpHelper httpHelper=new HttpHelper();
		// The ProgressSubscriber shows a "checking" message on the activity while the request
		// runs.
		httpHelper
				.observable(mObservable)//获取网络请求Observable
				.bindActivityLife(ActivityLifeCycleEvent.DESTROY,onDestroySubject)//网络请求随着onDestroy自动取消订阅
				.subscriber(new ProgressSubscriber<AppUpdateOutput>(contextAtivity,appContext.getString(R.string.app_update_checking)) {
					@Override
					protected void onSucceed(AppUpdateOutput appUpdateOutput) {
						// A null response is shown as "already the newest version", the same
						// message as an equal or older server version.
						if (appUpdateOutput == null){
							showMsg(contextAtivity,appContext.getString(R.string.app_update_newest),true);
							return;
						}
						try {
							int code = AppUtils.getVersionCode(appContext);
							int versionCode = appUpdateOutput.app!=null?appUpdateOutput.app.versionCode:0;
							if (versionCode <= code){
								showMsg(contextAtivity,appContext.getString(R.string.app_update_newest),true);
								return;
							}
							showUpdateDialog(contextAtivity,updatePath,downloadInDiDiPlatform,appUpdateOutput,launcherIconResId,launchClass,appName);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void onFailed(int ERROR_TYPE, int errorCode, String errorMsg, Throwable throwable) {
						super.onFailed(ERROR_TYPE, errorCode, errorMsg, throwable);
						// Error code 100001 is reported as "already newest" with success styling;
						// all other failures show the server message as a failure.
						if (errorCode == 100001) {
							showMsg(contextAtivity,appContext.getString(R.string.app_update_newest),true);
							return;
						}
						showMsg(contextAtivity,errorMsg,false);
					}
				});
	}

	private static void showMsg(Activity contextActivity,String msg,boolean isSucceed){
		// Messages are shown only when the activity is a BaseActivity; otherwise they are dropped
		// silently.
		if (contextActivity instanceof BaseActivity){
			((BaseActivity)contextActivity).showMsg(msg,isSucceed);
		}
	}

	private static void showUpdateDialog(Activity contextActivity,String updatePath,boolean downloadInDiDiPlatform,AppUpdateOutput updateOutput, int launcherIconResId, Class<?> launchClass, String appName){
		if (updateOutput != null && updateOutput.app != null){
			UpdateService.setAppName(appName);
			UpdateService.setLauncherIconResId(launcherIconResId);
			UpdateService.setLaunchClass(launchClass);
			// No callback is passed, and only touches outside the dialog are blocked from
			// dismissing it; the cancelable flag is left at the dialog's default.
			UpdateDialog update = new UpdateDialog(contextActivity,updatePath,downloadInDiDiPlatform,updateOutput, null);
			update.setCanceledOnTouchOutside(false);
			update.show();
		}
	}
}
