/*
 * React Native module "GoogleMapSearchManager" that turns a latitude and longitude into a street
 * address. It reads the Google API key from the app's manifest meta-data, calls the Google
 * geocoding web service over OkHttp, parses the JSON into Geocoding and resolves the promise with
 * the first result's formatted address. Failures reject with the service status or the error text.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.GooglgMap;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoogleMapSearchManager extends ReactContextBaseJavaModule {


    public GoogleMapSearchManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GoogleMapSearchManager";
    }

    @ReactMethod
    public void reGeocodeSearch(ReadableMap parameter, final Promise promise) {

        ApplicationInfo info = null;
        try {
            // Manifest meta-data is only filled in when GET_META_DATA is requested.
            info = getReactApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(
                            getReactApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String apiKey = null;
        if (info.metaData != null) {
            apiKey = info.metaData.getString("com.google.android.geo.API_KEY");
        }

        if (StringUtils.isEmpty(apiKey)) {
            promise.reject("Google apikey error", "Google apikey error");
        } else {
            // Doubles are concatenated as Java prints them, e.g. latitude 31.2 and longitude 121.5
            // give latlng=31.2,121.5.
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+parameter.getDouble("latitude")+","+parameter.getDouble("longitude")+"&key="+apiKey;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // execute() blocks the calling thread until the reply arrives; try-with-resources
            // closes the response and its body.
            try (Response response = client.newCall(request).execute()) {
                String jsonData = response.body().string();

                Geocoding geocoding = GsonUtil.fromJson(jsonData, Geocoding.class);

                // Status is compared case-insensitively with "ok"; a null parse result is rejected
                // as "parse error" below.
                if(geocoding!=null && StringUtils.equalsIgnoreCase(geocoding.status,"ok")){
                    if(geocoding.results!=null&& geocoding.results.size()>0){
                        promise.resolve(geocoding.results.get(0).formatted_address);
                    }else{
                        // An OK status with no results rejects, using that status as both code and
                        // message.
                        promise.reject(geocoding.status, geocoding.status);
                    }
                }else{
                    String status = geocoding != null ? geocoding.status : "parse error";
                    promise.reject(status, status);
                }
            } catch (IOException e) {
                e.printStackTrace();
                promise.reject(e.getMessage(), e.getMessage());
            }
        }
    }


    /**
     * Field names match the service's JSON keys, so parsing fills them by name; only results and
     * status are read here.
     */
    public class Geocoding{
        public ArrayList<Result> results;
        public String status;
        public class Result{
            public String formatted_address;
            public transient String address_components ;
            public transient String geometry;
            public String place_id;
            public ArrayList<String> types;
        }
    }




}
