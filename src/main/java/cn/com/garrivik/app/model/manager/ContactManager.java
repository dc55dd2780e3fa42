/*
 * Fetches the contact list through the token-bearing user service with the fixed arguments 1 and
 * 1000. It hands the raw Retrofit response to a callback and logs each outcome.
 */
package cn.com.garrivik.app.model.manager;

import cn.com.garrivik.app.model.api.service.UserService;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;

import retrofit2.Response;

import rx.Observable;

public class ContactManager {

    public static void loadContact(LoadContactCallback callback) {
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(UserService.class).loadContacts(1, 1000);
        new HttpHelper().observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> t) {
                        // A non-2xx HTTP status is reported as a failure too, and the response is
                        // not passed on.
                        if (t.isSuccessful()) {
                             callback.onSuccess(t);
                        } else {
                            callback.onFailed();
                        }
                        LogUtil.e(t.toString());
                    }

                    @Override
                    protected void onFailed(int code, int type, String message, Throwable e) {
                        // The library's default failure handling runs before the callback is told.
                        super.onFailed(code, type, message, e);
                        callback.onFailed();
                        LogUtil.e(e.toString());
                    }
                });
    }

    /**
     * The failure method carries no error detail; on success callers must read the response body
     * themselves.
     */
    public interface LoadContactCallback {

        void onSuccess(Response<String> response);

        void onFailed();

    }

}
