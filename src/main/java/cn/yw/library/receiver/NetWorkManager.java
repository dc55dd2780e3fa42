/*
 * Watches connectivity change broadcasts and tells a static set of listeners whether a Wi-Fi or
 * mobile connection is available, or that no network is connected. register installs the receiver
 * and empties the listener set, so listeners must be added after register; unRegister removes the
 * receiver and empties the set again. On each broadcast the receiver reads the active network from
 * ConnectivityManager and passes the result to every listener in the set.
 */
package cn.yw.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class NetWorkManager {
    /**
     * Because this is a HashSet, adding the same listener twice keeps one entry, and callbacks run
     * in no fixed order.
     */
    private static Set<NetworkAvailableListener> availableListeners = new HashSet<>();//网络可用的监听
    private static NetworkReceiver networkReceiver;

    public static void register(Context context) {
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(networkReceiver, filter);

        // Any listeners added before this call are dropped here.
        if (availableListeners != null) {
            availableListeners.clear();
        }
    }

    public static void unRegister(Context context) {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (availableListeners != null) {
            availableListeners.clear();
        }
    }

    public static void addNetworkAvailableListener(NetworkAvailableListener networkAvailableListener) {
        if (networkAvailableListener != null) {
            availableListeners.add(networkAvailableListener);
        }
        // The logged size does not grow when the listener is null or already in the set.
        Log.e(NetworkReceiver.TAG, "addNetworkAvailableListener:" + availableListeners.size());
    }

    public static void removeNetworkAvailableListener(NetworkAvailableListener networkAvailableListener) {
        if (networkAvailableListener != null) {
            availableListeners.remove(networkAvailableListener);
        }
        Log.e(NetworkReceiver.TAG, "removeNetworkAvailableListener:" + availableListeners.size());
    }

    /*网络连接状态变化的监听*/
    public static class NetworkReceiver extends BroadcastReceiver {
        public static final String TAG = NetworkReceiver.class.getName();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // If the service is unavailable, the broadcast is ignored and no listener is
                // called.
                if (cm != null) {
                    NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                    if (netWorkInfo != null) {
                        // 判断当前网络是否已经连接
                        if (netWorkInfo.isConnected()) {
                            // A connected network of any other type, such as Ethernet, reaches
                            // neither branch and notifies no one.
                            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                Log.e(TAG, "当前WiFi连接可用 ");
                                // This loops over the live set, so a listener must not add or
                                // remove listeners inside its callback, or the iteration can throw
                                // ConcurrentModificationException.
                                for (NetworkAvailableListener networkAvailableListener : availableListeners) {
                                    networkAvailableListener.availableNetwork(ConnectivityManager.TYPE_WIFI);
                                }
                            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                Log.e(TAG, "当前移动网络连接可用 ");
                                for (NetworkAvailableListener networkAvailableListener : availableListeners) {
                                    networkAvailableListener.availableNetwork(ConnectivityManager.TYPE_MOBILE);
                                }
                            }
                        } else {
                            Log.e(TAG, "当前没有网络连接，请确保你已经打开网络xxxx");
                            for (NetworkAvailableListener networkAvailableListener : availableListeners) {
                                networkAvailableListener.unavailableNetwork();
                            }
                        }
                    } else {
                        // Having no active network at all is reported the same way as having a
                        // network that exists but is not connected.
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                        for (NetworkAvailableListener networkAvailableListener : availableListeners) {
                            networkAvailableListener.unavailableNetwork();
                        }
                    }
                }
            }
        }
    }

    public interface NetworkAvailableListener {
        /**
         * type is either ConnectivityManager.TYPE_WIFI or ConnectivityManager.TYPE_MOBILE, the
         * only values the receiver passes.
         */
        void availableNetwork(int type);

        void unavailableNetwork();
    }
}
