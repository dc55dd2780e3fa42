/*
 * Attaches the stored auth token to each request, watches responses for auth failures and persists
 * a token the server rotates in its reply. Requests carry X-Auth-Token only when a current token
 * exists. A 401 or 403 status posts AUTH_TOKEN_ERROR, gated by
 * CommonHeaderInterceptor.needOrgHeader. The response's X-Auth-Token then replaces the stored one
 * if it differs. A private helper exchanges a name and password for a new token in two calls.
 */
package cn.com.garrivik.app.common.http.interceptor;

import android.text.TextUtils;

import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.RefreshTokenLoginOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.event.EventUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.http.inter.IRetrofitHelper;
import cn.yw.library.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request newRequest;
        String token = UserDataManager.getCurrentToken();
        // A null or empty token sends the request as-is, with no X-Auth-Token header.
        if (!TextUtils.isEmpty(token)) {
            newRequest = originalRequest.newBuilder()
                    .addHeader("X-Auth-Token", token)
                    .build();
        } else {
            newRequest = originalRequest;
        }

        okhttp3.Response response = chain.proceed(newRequest);
        // The interceptor does not retry; the failing response is still returned to the caller
        // after the event is posted.
        if (response.code() == 401 || response.code() == 403) {
            if (CommonHeaderInterceptor.needOrgHeader)
                EventUtil.post(EventCode.AUTH_TOKEN_ERROR, null);
        }

        String newToken = response.header("X-Auth-Token");

        // Both tokens must be non-empty and different: a request sent with "a" that gets back "b"
        // stores "b". A request sent without a token never stores one, and an echoed identical
        // token is not rewritten.
        if (!TextUtils.isEmpty(newToken) && !TextUtils.isEmpty(token) && !newToken.equals(token)) {
            UserDataManager.saveCurrentToken(newToken);
        }
        return response;
    }


    /**
     * 交换token
     */
    private String getToken(String name, String pwd) throws IOException {
        // The first call fetches a checkcode and an X-Temp-Token header, and both feed the login
        // call, which runs on a separately built Retrofit using the normal client and base URL. A
        // null or unsuccessful response from either call returns null.
        GetTempTokenInput getTempTokenInput = new GetTempTokenInput();
        getTempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        getTempTokenInput.checkcode.method = "text";

        LogUtil.i("交换token");
        retrofit2.Response<GetTempTokenOutput> response = RetrofitHelper.create(UserService.class).refreshTokenGetTempToken(getTempTokenInput).execute();
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        GetTempTokenOutput getTempTokenOutput = response.body();
        if (getTempTokenOutput == null) {
            return null;
        }
        LoginInput loginInput = LoginInput.createLoginInput(name, pwd);
        loginInput.auth.identity.checkcode = getTempTokenOutput.checkcode;

        String tempToken = response.headers().get("X-Temp-Token");

        IRetrofitHelper retrofitHelper = RetrofitHelper.getHelper();
        retrofit2.Response<RefreshTokenLoginOutput> response1 = new Retrofit.Builder()
                .client(retrofitHelper.getNormalClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RetrofitHelper.RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(retrofitHelper.getBaseUrl())
                .build().create(UserService.class)
                .refreshTokenLogin(tempToken, loginInput).execute();
        if (response1 == null || !response1.isSuccessful()) {
            return null;
        }
        RefreshTokenLoginOutput output = response1.body();
        // A ret_code of 110212 posts AUTO_EXCHANGE_TOKEN_PSW_ERROR, and the method still returns
        // whatever X-Auth-Token header the response holds.
        if (output.ret_code == 110212) {
            EventUtil.post(EventCode.AUTO_EXCHANGE_TOKEN_PSW_ERROR, null);
        }
        return response1.headers().get("X-Auth-Token");
    }
}
