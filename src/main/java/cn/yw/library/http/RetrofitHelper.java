/*
 * Static factory for Retrofit service proxies, configured by a single IRetrofitHelper that must be
 * set with init before any create method is called. Each create method builds a new Retrofit with
 * the helper's converter factory and the shared RxJava call adapter. They differ only in which
 * OkHttp client and base URL they use: the token client, the token upload client, or the normal
 * client with either the helper's base URL or one the caller supplies.
 */
package cn.yw.library.http;

import cn.yw.library.http.inter.IRetrofitHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelper {
    /**
     * A single adapter factory instance is reused by every Retrofit built here.
     */
    public static final RxJavaCallAdapterFactory RX_JAVA_CALL_ADAPTER_FACTORY = RxJavaCallAdapterFactory.create();
    private static IRetrofitHelper helper;
    public static IRetrofitHelper getHelper(){
        return helper;
    }
    /**
     * Null is rejected here rather than later in a create call; calling init again replaces the
     * helper for every later build.
     */
    public static void init(IRetrofitHelper _helper){
        if(_helper == null){
            throw new IllegalArgumentException("iRetrofitHelper can not be NULL");
        }
        helper = _helper;
    }
    private RetrofitHelper(){}
    public static <T> T tokenCreate(Class<T> tClass){
        // Thrown when init was never called; each factory method begins with this same guard.
        if(null == helper){
            throw new  IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getTokenClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(tClass);
    }

    public static <T> T tokenCreateUpload(Class<T> tClass){
        if(null == helper){
            throw new  IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getTokenClientUpload())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(tClass);
    }

    public static <T> T create(Class<T> tClass){
        if(null == helper){
            throw new  IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getNormalClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(helper.getBaseUrl())
                .build();
        return retrofit.create(tClass);
    }

    /**
     * Same setup as create, but the caller's baseUrl replaces the helper's URL for this service
     * only.
     */
    public static <T> T createWithDomain(Class<T> tClass,String baseUrl){
        if(null == helper){
            throw new  IllegalArgumentException("RetrofitHelper not init");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(helper.getNormalClient())
                .addConverterFactory(helper.getConverterFactory())
                .addCallAdapterFactory(RX_JAVA_CALL_ADAPTER_FACTORY)
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(tClass);
    }

}
