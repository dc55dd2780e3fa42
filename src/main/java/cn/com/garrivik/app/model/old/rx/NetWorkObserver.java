/*
 * Adapts an Rx Observer to a DataCallBack so that network results reach the caller through two
 * plain methods. onNext forwards the bean to onDataLoaded, and onError logs the full stack trace
 * and calls onDataNotAvailable. Both do nothing when the callback is null, and onCompleted is
 * empty.
 */
package cn.com.garrivik.app.model.old.rx;

import cn.com.garrivik.app.common.http.DataCallBack;
import cn.com.garrivik.app.common.http.bean.ParseBean;
import cn.yw.library.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import rx.Observer;

public class NetWorkObserver implements Observer<ParseBean> {
    private DataCallBack dataCallBack;

    public NetWorkObserver(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (dataCallBack != null) {
            //错误日志
            StringWriter writer = new StringWriter();
            // The trace is rendered into a string so the whole trace is logged in a single LogUtil
            // call.
            e.printStackTrace(new PrintWriter(writer));
            LogUtil.e(writer.toString());
            dataCallBack.onDataNotAvailable();
        }
    }

    @Override
    public void onNext(ParseBean parseBean) {
        if (dataCallBack != null) {
            dataCallBack.onDataLoaded(parseBean);
        }
    }

}
