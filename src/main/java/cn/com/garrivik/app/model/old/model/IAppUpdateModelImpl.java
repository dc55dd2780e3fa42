/*
 * Asks the server for the latest app version and hands the result to a DataCallBack. A fixed JSON
 * body is posted through OkHttpUtil.requestHttps inside an Observable that runs on the IO
 * scheduler. On success the first array element's "app" object is parsed into an AppUpdateEntity,
 * which is attached to the ParseBean as obj. The bean or the error is then passed on the main
 * thread to NetWorkObserver, which translates it into the callback's loaded or not-available
 * methods.
 */
package cn.com.garrivik.app.model.old.model;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.DataCallBack;
import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.com.garrivik.app.common.http.helper.OkHttpUtil;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.old.entity.AppUpdateEntity;
import cn.com.garrivik.app.model.old.rx.NetWorkObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IAppUpdateModelImpl implements IAppUpdateModel {
    /*app版本信息*/
    @Override
    public void getAppUpdateInfo(DataCallBack back) {
        Observable.create(new Observable.OnSubscribe<ParseBean>() {
            @Override
            public void call(Subscriber<? super ParseBean> subscriber) {
                String json = getAppUpdateJson();
                // A null result means no response could be parsed; that case, like malformed data,
                // is turned into onError.
                ParseBean parseBean = OkHttpUtil.requestHttps(UrlUtil.getAppUpdateUrl(), json, null, 1, "app更新");
                if (parseBean != null){
                    try {
                        if (!TextUtils.isEmpty(parseBean.data)) {
                            JSONObject jsonObject = new JSONArray(parseBean.data).getJSONObject(0).getJSONObject("app");
                            AppUpdateEntity updateEntity = new AppUpdateEntity();
                            updateEntity.content = jsonObject.getString("description");
                            updateEntity.downloadLink = jsonObject.getString("url");
                            updateEntity.version = jsonObject.getInt("version");
                            parseBean.obj = updateEntity;
                        }
                        // Empty data still emits the bean, with obj left unset. A JSONException
                        // skips onNext and is delivered through onError instead.
                        subscriber.onNext(parseBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new Throwable("服务器连接异常"));
                }
                // Reached on every branch, after onNext or after onError.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetWorkObserver(back));

    }

    /**
     * Builds the body {"app":{"appUA":"app.android.001"}}; on a JSONException it returns null, and
     * that null is what getAppUpdateInfo passes to requestHttps as the body.
     */
    private String getAppUpdateJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject appUaObj = new JSONObject();
            appUaObj.put("appUA", "app.android.001");
            jsonObject.put("app", appUaObj);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
