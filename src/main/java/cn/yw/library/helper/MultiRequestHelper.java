/*
 * Runs a list of Rx observables at the same time through HttpHelper, each bound to the DESTROY
 * event of the given lifecycle subject, and reports once through a MultiRequestCallBack. Each
 * request's ProgressSubscriber bumps shared counters and stores its result or failure details,
 * then markOneReqFinished decides whether to report. In the default mode the first failure cancels
 * the other requests and reports an error, and success is reported only when every request has
 * succeeded. In the error-callback mode it waits until every request has finished and reports the
 * successes if there is at least one.
 */
package cn.yw.library.helper;

import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * 描述：同时请求多个接口，等待所有回调结束后，再统一处理
 */
public class MultiRequestHelper {
    /**
     * Set by the constructor or setObservables before a start; a null or empty list makes
     * startRequest return without calling the callback.
     */
    private List<Observable> observables;
    /**
     * Filled in arrival order, not in the order of the observables, because each success appends
     * as it completes.
     */
    private ArrayList<Object> responseList;
    private ArrayList<Subscriber> subscribers;
    /**
     * successNum and errorNum are compared with reqAllNum to detect that every request has
     * finished; all three are reset at each start.
     */
    private int successNum;
    private int errorNum;
    private int reqAllNum;

    /**
     * Overwritten by each failure, so after several failures these fields describe the last one.
     */
    private int httpCode;//http请求错误码
    private int retCode;//与服务器协定的错误码
    private String errorMsg;//错误消息提示
    private Throwable e;//包括上面的错误码的原始异常

    /**
     * True selects the wait-for-all mode used by startRequestErrorCallBack.
     */
    private boolean errorCallBack = false;

    public MultiRequestHelper(List<Observable> observables) {
        subscribers = new ArrayList<>();
        responseList = new ArrayList<>();
        this.observables = observables;
    }

    public MultiRequestHelper() {
        subscribers = new ArrayList<>();
        responseList = new ArrayList<>();
    }

    public void setObservables(List<Observable> observables) {
        this.observables = observables;
    }

    /**
     * 同时请求多个接口,全部成功后responseList才会返回数据
     *
     * @param lifeCycleEventPublishSubject activity的生命周期事件
     * @param multiRequestCallBack         多个请求回调
     */
    public void startRequest(PublishSubject<ActivityLifeCycleEvent> lifeCycleEventPublishSubject,
                             MultiRequestCallBack multiRequestCallBack) {
        startRequest(lifeCycleEventPublishSubject, multiRequestCallBack, false);
    }

    /**
     * 同时请求多个接口,有一个成功后就会返回成功的列表，全部失败后才会返回错误回调
     *
     * @param lifeCycleEventPublishSubject activity的生命周期事件
     * @param multiRequestCallBack         多个请求中，请求成功的数据回调
     */
    public void startRequestErrorCallBack(PublishSubject<ActivityLifeCycleEvent> lifeCycleEventPublishSubject,
                                          MultiRequestCallBack multiRequestCallBack) {
        startRequest(lifeCycleEventPublishSubject, multiRequestCallBack, true);
    }

    private void startRequest(PublishSubject<ActivityLifeCycleEvent> lifeCycleEventPublishSubject,
                              MultiRequestCallBack multiRequestCallBack, boolean errorCallBack) {
        if (observables == null || observables.size() == 0) {
            return;
        }
        // Counters and lists are reset so one helper can run another round of requests.
        this.errorCallBack = errorCallBack;
        reqAllNum = observables.size();
        successNum = 0;
        errorNum = 0;
        subscribers.clear();
        responseList.clear();
        Subscriber subscriber;
        for (Observable observable : observables) {
            // Each subscriber is kept so cancelAllRequest can unsubscribe the requests still
            // running.
            subscriber = requestOne(lifeCycleEventPublishSubject, observable, multiRequestCallBack);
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

    private Subscriber requestOne(PublishSubject<ActivityLifeCycleEvent> lifeCycleEventPublishSubject,
                                  Observable observable, final MultiRequestCallBack multiRequestCallBack) {

        Subscriber finalSubscriber = new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifeCycleEventPublishSubject)
                .subscriber(new ProgressSubscriber() {

                    @Override
                    protected void onSucceed(Object o) {
                        successNum++;
                        responseList.add(o);
                        markOneReqFinished(multiRequestCallBack);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode,
                                            String errorMsg, Throwable e) {
                        // The base ProgressSubscriber failure handling runs first, then the
                        // details are copied into the helper for its getters.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        MultiRequestHelper.this.httpCode = httpCode;
                        MultiRequestHelper.this.retCode = retCode;
                        MultiRequestHelper.this.errorMsg = errorMsg;
                        MultiRequestHelper.this.e = e;
                        errorNum++;
                        markOneReqFinished(multiRequestCallBack);
                    }
                });

        return finalSubscriber;
    }

    /**
     * 标记异步请求的一个请求已经完事
     *
     * @param multiRequestCallBack
     */
    private void markOneReqFinished(MultiRequestCallBack multiRequestCallBack) {
        if (errorCallBack) {//只回调成功的数据
            // Example: with three requests where one fails and two succeed, the third arrival
            // makes the sum 3, so onSuccess gets the two results; if all three fail, onError is
            // called instead.
            if (errorNum + successNum == reqAllNum) {//所有的请求失败或者成功了
                if (successNum > 0) {
                    if (multiRequestCallBack != null) {
                        multiRequestCallBack.onSuccess(responseList, this);
                    }
                } else {
                    if (multiRequestCallBack != null) {
                        multiRequestCallBack.onError(this);
                    }
                }
            }
        } else {
            // Checked before the completion count, so with three requests a failure arriving first
            // cancels the other two and reports the error at once.
            if (errorNum > 0) {//有一个请求失败了，就取消所有的请求
                cancelAllRequest();
                if (multiRequestCallBack != null) {
                    multiRequestCallBack.onError(this);
                }
            } else {
                if (errorNum + successNum == reqAllNum) {//所有的请求成功了
                    if (multiRequestCallBack != null) {
                        multiRequestCallBack.onSuccess(responseList, this);
                    }
                }
            }
        }
    }

    /**
     * The list is cleared after unsubscribing, so a second call finds nothing until the next
     * startRequest fills it again.
     */
    public void cancelAllRequest() {
        for (Subscriber subscriber : subscribers) {
            if (null != subscriber && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
        subscribers.clear();
    }

    /**
     * 描述：同时请求多个接口回调
     */
    public interface MultiRequestCallBack {

        /**
         * 错误请求的回调
         *
         * @param multiRequestHelper 该帮助类中包含了错误的信息
         */
        void onError(MultiRequestHelper multiRequestHelper);

        /**
         * 成功回调的请求数据列表
         *
         * @param requestList        请求成功的数据列表，entity类型自己定义
         * @param multiRequestHelper 实例
         */
        void onSuccess(ArrayList<Object> requestList, MultiRequestHelper multiRequestHelper);
    }
}
