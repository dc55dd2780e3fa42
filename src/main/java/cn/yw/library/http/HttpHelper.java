/*
 * Builder that subscribes a caller's Observable so its work runs on the IO scheduler and its
 * results arrive on the Android main thread. Set the source with observable, and optionally call
 * bindActivityLife, before calling subscriber, because subscriber reads both fields at that
 * moment. When both a lifecycle subject and an event are bound, the request stream is cut off as
 * soon as the subject emits that event.
 */
package cn.yw.library.http;

import cn.yw.library.config.ActivityLifeCycleEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HttpHelper {
    private Observable observable;
    private PublishSubject<ActivityLifeCycleEvent> lifecycleSubject;
    private ActivityLifeCycleEvent event;

    public HttpHelper observable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public HttpHelper bindActivityLife(ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        this.event = event;
        this.lifecycleSubject = lifecycleSubject;
        return this;
    }

    /**
     * Returns the given subscriber unchanged, or null for null input; if no observable was set,
     * nothing is subscribed.
     */
    public Subscriber subscriber(Subscriber subscriber) {
        if (subscriber == null) {
            return null;
        }
        if (observable != null) {
            if (lifecycleSubject != null && event != null) {
                // takeFirst completes after the first event equal to the bound one, so takeUntil
                // unsubscribes the request the first time that event fires.
                Observable<ActivityLifeCycleEvent> compareLifecycleObservable = lifecycleSubject
                        .takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                            @Override
                            public Boolean call(ActivityLifeCycleEvent event) {
                                return event.equals(HttpHelper.this.event);
                            }
                        });
                observable
                        .takeUntil(compareLifecycleObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            } else {
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

        }
        return subscriber;
    }
}
