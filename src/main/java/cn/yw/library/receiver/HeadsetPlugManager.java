/*
 * Tracks whether a wired headset or a Bluetooth headset is connected, keeping both flags and a
 * single listener in static fields shared by the whole process. register sets up a receiver for
 * wired plug and Bluetooth headset connection broadcasts, then seeds the Bluetooth flag from the
 * adapter's current headset profile state. After that the receiver updates the matching flag on
 * each broadcast and notifies the listener. isHeadSetConnected combines both flags, and unRegister
 * should be called with the context that was passed to register.
 */
package cn.yw.library.receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class HeadsetPlugManager {

    private static HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Starts false and changes only when a plug broadcast carrying a state extra arrives, because
     * register does not read the wired state itself.
     */
    private static boolean wiredConnected;
    private static boolean bluetoothConnected;
    /**
     * Only one listener is held, so setting a new one replaces the previous one, and setting null
     * stops notifications.
     */
    private static HeadSetChangedListener headSetChangedListener;

    @SuppressLint("MissingPermission")
    public static void register(Context context) {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        context.registerReceiver(headsetPlugReceiver, filter);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Without BLUETOOTH_CONNECT the flag keeps its previous value, which is false on first
            // use.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                // Connecting and disconnecting states match neither branch, so the flag stays as
                // it was until a later broadcast.
                if (a2dp == BluetoothProfile.STATE_DISCONNECTED) {
                    bluetoothConnected = false;
                } else if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    bluetoothConnected = true;
                }
            }
        }
    }

    public static void unRegister(Context context) {
        if (headsetPlugReceiver != null) {
            // The stored receiver and both flags are left as they are, so the last known states
            // can still be read after unregistering.
            context.unregisterReceiver(headsetPlugReceiver);
        }
    }

    public boolean isWiredConnected() {
        return wiredConnected;
    }

    private static boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    public static boolean isHeadSetConnected() {
        // True if either source is connected, so an unplugged wired headset with a connected
        // Bluetooth headset still gives true.
        return bluetoothConnected || wiredConnected;
    }

    public static class HeadsetPlugReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The broadcast's own extras are not read. Instead the adapter is queried again for
            // the headset profile state, with the same permission and state rules as register.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                        if (a2dp == BluetoothProfile.STATE_DISCONNECTED) {
                            bluetoothConnected = false;
                            if (headSetChangedListener != null) {
                                // The callback value describes only the source that changed, so
                                // false can be reported while a wired headset is still plugged in.
                                headSetChangedListener.onHeadSetChanged(false);
                            }
                        } else if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                            bluetoothConnected = true;
                            if (headSetChangedListener != null) {
                                headSetChangedListener.onHeadSetChanged(true);
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A plug broadcast without a state extra is ignored. State 0 clears the flag, 1
                // sets it, and any other value changes nothing and notifies no one.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        wiredConnected = false;
                        if (headSetChangedListener != null) {
                            headSetChangedListener.onHeadSetChanged(false);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        wiredConnected = true;
                        if (headSetChangedListener != null) {
                            headSetChangedListener.onHeadSetChanged(true);
                        }
                    }
                }
            }
        }
    }

    public static void setHeadSetConnectChanged(HeadSetChangedListener headSetChangedListener) {
        HeadsetPlugManager.headSetChangedListener = headSetChangedListener;
    }

    public interface HeadSetChangedListener {
        void onHeadSetChanged(boolean isConnect);
    }
}
