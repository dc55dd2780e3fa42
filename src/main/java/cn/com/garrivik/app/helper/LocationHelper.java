/*
 * Gets a device location from the GPS and network providers and keeps the latest fix from each.
 * startRequestLocation needs fine or coarse permission, seeds both fixes from the last known
 * locations of enabled providers, then listens for updates. The first non-null update from either
 * provider removes both listeners, so locating stops after one fresh fix. getLocation then returns
 * the GPS fix when there is one, otherwise the network fix. Static helpers report whether any
 * location provider is enabled and open the system location settings.
 */
package cn.com.garrivik.app.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Describe: 发现-->定位帮助类
 */

public class LocationHelper {

    /**
     * Latest fix per provider; each may be null when a provider is disabled or has no known
     * location.
     */
    private Location networkLocation,gpsLocation;
    private LocationManager locationManager;
    private LocationListener networkLocationListener, gpsLocationListener;

    public void startRequestLocation(Context context) {
        // Returns without doing anything unless fine or coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removes listeners from an earlier call first, so repeated starts do not leave duplicate
        // registrations.
        stopRequestLocation();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            // Only enabled providers are listed, so a disabled GPS or network provider is skipped
            // entirely.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // Seeds with the cached fix so getLocation can return something before any update
                // arrives.
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                gpsLocationListener = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        gpsLocation = location;
                        if(gpsLocation != null){
                            // Stops both providers, not just GPS, once any fix arrives.
                            stopRequestLocation();
                        }
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                };
                // Asks for updates at most every 2000 ms and only after moving at least 10 meters.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, gpsLocationListener);
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                networkLocationListener = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        networkLocation = location;
                        if(networkLocation != null){
                            // A network fix also ends GPS listening, even if GPS has not reported
                            // yet.
                            stopRequestLocation();
                        }
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                };
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, networkLocationListener);
            }
        }

    }

    /**
     * Safe to call repeatedly; listener fields are nulled so each is removed once, and the stored
     * fixes are kept.
     */
    public void stopRequestLocation(){
        if(locationManager != null ){
            if(gpsLocationListener != null){
                locationManager.removeUpdates(gpsLocationListener);
                gpsLocationListener = null;
            }
            if(networkLocationListener != null){
                locationManager.removeUpdates(networkLocationListener);
                networkLocationListener = null;
            }
        }
    }

    /**
     * GPS is preferred; null means neither provider produced a fix.
     */
    public Location getLocation(){
        if(gpsLocation != null){
            return gpsLocation;
        }else if(networkLocation != null){
            return networkLocation;
        }
        return null;
    }

    /**
     * True when either GPS or network location is enabled; a null context or missing service gives
     * false.
     */
    public static boolean isOpenLocService(Context context){
        boolean isOpen = false;
        if(context != null){
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsIsOpen = false;
            boolean networkIsOpen = false;
            if(locationManager != null){
                gpsIsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkIsOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            if(gpsIsOpen || networkIsOpen){
                isOpen = true;
            }
        }
        return isOpen;
    }

    public static void gotoLocServiceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-Activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
