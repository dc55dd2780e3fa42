/*
 * Retrofit GET on Google's geocoding JSON endpoint, returning the parsed Geocoding as an RxJava
 * Observable.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.GooglgMap;

import retrofit2.http.GET;

import rx.Observable;

public interface GeocodingService {

  @GET("https://maps.googleapis.com/maps/api/geocode/json")
  Observable<GoogleMapSearchManager.Geocoding> request();
}
