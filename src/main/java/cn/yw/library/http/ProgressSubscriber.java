/*
 * Abstract RxJava subscriber that can show a progress dialog while a request runs, forwards each
 * item to onSucceed, and turns errors into codes and a message for onFailed. The error details
 * come from a global IProgressSubscriber registered with init; without one, onFailed receives -1
 * codes and a null message. The dialog is held through a soft reference, and cancelling it
 * unsubscribes the request.
 */
package cn.yw.library.http;

import android.app.Activity;
import android.content.DialogInterface;

import cn.yw.library.http.inter.IProgressSubscriber;
import cn.yw.library.utils.LogUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * The soft reference lets the dialog be collected under memory pressure, so every access
     * checks for a cleared reference.
     */
    private SoftReference<MaterialDialog> dialogSoft;
    /**
     * When false, neither onCompleted nor onError dismisses the dialog, which leaves dismissal to
     * the caller.
     */
    private boolean autoDismiss;
    private static IProgressSubscriber iProgressSubscriber;
    /**
     * Set from an ApiException in onError just before onFailed runs, so subclasses can read the
     * payload there.
     */
    public JSONObject dataObj;

    public static void init(IProgressSubscriber _iProcessSubscriber){
        ProgressSubscriber.iProgressSubscriber = _iProcessSubscriber;
    }

    public ProgressSubscriber() {}

    public ProgressSubscriber(MaterialDialog dialog, boolean autoDismiss) {
        softDialog(dialog, autoDismiss);
    }

    public ProgressSubscriber(Activity activity, String msg) {
        this(activity, msg, true);
    }

    public ProgressSubscriber(Activity activity, String msg, boolean autoDismiss) {
        softDialog(new MaterialDialog.Builder(activity)
                .content(msg)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build(), autoDismiss);
    }

    /**
     * A null dialog leaves dialogSoft null, which makes both showing and dismissing no-ops.
     */
    private void softDialog(MaterialDialog dialog, boolean autoDismiss){
        this.autoDismiss = autoDismiss;
        if(dialog != null){
            dialogSoft = new SoftReference<>(dialog);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelProgress();
                }
            });
        }
    }

    public void onCancelProgress() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onStart() {
        // onStart runs when subscribe is called, before any item is emitted, so the dialog appears
        // before results can arrive.
        super.onStart();
        showDialog();
    }

    private void showDialog() {
        if(dialogSoft != null){
            MaterialDialog dialog = dialogSoft.get();
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if(dialogSoft != null){
            MaterialDialog dialog = dialogSoft.get();
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void onNext(T data) {
        onSucceed(data);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.printThrowable(e);
        String msg = null;
        int httpCode = -1;
        // These -1 values reach onFailed unchanged when no IProgressSubscriber is registered.
        int code = -1;
        if(iProgressSubscriber != null) {
            msg = iProgressSubscriber.getMessage(e);
            httpCode = iProgressSubscriber.getHttpCode(e);
            code = iProgressSubscriber.getRetCode(e);
        }
        if(e instanceof ApiException){
            ApiException _ae = (ApiException) e;
            dataObj = _ae.getDataObj();
        }
        onFailed(httpCode,code,msg,e);
        if(autoDismiss) {
            dismissDialog();
        }
    }

    protected abstract void onSucceed(T data);


    @Override
    public void onCompleted() {
        if(autoDismiss) {
            dismissDialog();
        }
    }

    protected void onFailed(int httpCode,int retCode,String errorMsg, Throwable e){}

}
