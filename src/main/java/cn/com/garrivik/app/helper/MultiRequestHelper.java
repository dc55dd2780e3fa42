/*
 * Runs a list of observables concurrently through HttpHelper and reports once for the whole batch.
 * Each request's subscriber updates shared counters and the response list, then calls
 * markOneReqFinished to decide the outcome. The first failure cancels all remaining subscriptions
 * and fires onError, while onSuccess fires only when every request has succeeded. A list must be
 * supplied through the constructor or setObservables before startRequest; a null or empty list
 * starts nothing and no callback fires.
 */
package cn.com.garrivik.app.helper;

import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * @Description: rx并发请求封装
 */

public class MultiRequestHelper {
    /**
     * Failure details are overwritten by each onFailed, so the getters return those of the latest
     * failure, meant to be read from onError.
     */
    private int                        httpCode;
    private int                        retCode;
    private String                     errorMsg;
    private Throwable e;
    private List<Observable>           observables;
    /**
     * reqAllNum is fixed when a batch starts; successNum and errorNum are reset to zero on every
     * startRequest.
     */
    private int                        reqAllNum, successNum,errorNum;
    private ArrayList<Subscriber>      subscribers  = new ArrayList<>();
    /**
     * Successes are added as they complete, so their order follows completion time rather than the
     * order of the observables; this same list is handed to onSuccess and cleared on the next
     * start.
     */
    private ArrayList<Object>          responseList = new ArrayList<>();

    public interface MultiRequestCallBack {
        void onError(MultiRequestHelper multi);
        void onSuccess(ArrayList<Object> responseList, MultiRequestHelper multi);
    }

    public MultiRequestHelper() {
    }

    public MultiRequestHelper(List<Observable> observables) {
        this.observables = observables;
    }

    /**
     * 设置并发请求队列
     */
    public void setObservables(List<Observable> observables) {
        this.observables = observables;
    }

    /**
     * 开始请求
     */
    public void startRequest(final PublishSubject<ActivityLifeCycleEvent> activityLifeSubject, MultiRequestCallBack multiRequestCallBack) {
        if (observables == null || observables.size() == 0) return;

        reqAllNum = observables.size();
        successNum = 0;
        errorNum = 0;
        // Stops any batch still running from an earlier call so it cannot add into the counters
        // and list that were just reset.
        cancelAllRequest();
        responseList.clear();

        for (Observable observable : observables) {
            Subscriber subscriber = requestOne(activityLifeSubject, observable, multiRequestCallBack);
            subscribers.add(subscriber);
        }
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Throwable getException() {
        return e;
    }

    /**
     * 发起一串请求中一个请求
     */
    private Subscriber requestOne(final PublishSubject<ActivityLifeCycleEvent> activityLifeSubject, Observable observable, final MultiRequestCallBack multiRequestCallBack) {
        // Binding to the DESTROY event lets HttpHelper end the request when the activity is
        // destroyed.
        return new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, activityLifeSubject)
                .subscriber(new ProgressSubscriber() {
                    @Override
                    protected void onSucceed(Object o) {
                        successNum++;
                        responseList.add(o);
                        markOneReqFinished(multiRequestCallBack);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        // Keeps ProgressSubscriber's own failure handling before the failure is
                        // recorded for this batch.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        MultiRequestHelper.this.httpCode = httpCode;
                        MultiRequestHelper.this.retCode = retCode;
                        MultiRequestHelper.this.errorMsg = errorMsg;
                        MultiRequestHelper.this.e = e;
                        errorNum++;
                        markOneReqFinished(multiRequestCallBack);
                    }
                });
    }

    /**
     * 标记其中一次请求结束
     */
    private void markOneReqFinished(MultiRequestCallBack multiRequestCallBack) {
        // With three requests, a first failure gives errorNum 1, so the other two are unsubscribed
        // and onError fires; three successes give 0 + 3 == 3 and onSuccess fires.
        if(errorNum > 0){
            cancelAllRequest();
            if(multiRequestCallBack != null){
                multiRequestCallBack.onError(this);
            }
        }else if(errorNum + successNum == reqAllNum){
            //失败和成功次数相加等于总共请求数
            if (multiRequestCallBack != null) {
                multiRequestCallBack.onSuccess(responseList,this);
            }
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequest() {
        // Null or already unsubscribed entries are skipped.
        for (Subscriber subscriber : subscribers) {
            if (subscriber == null) continue;
            if (subscriber.isUnsubscribed()) continue;
            subscriber.unsubscribe();
        }
        subscribers.clear();
    }
}
