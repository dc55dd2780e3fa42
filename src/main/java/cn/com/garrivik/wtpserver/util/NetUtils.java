/*
 * Picks an IPv4 address of this device by walking network interfaces in platform order, skipping
 * any that are down. It returns the first non-loopback IPv4 at once and keeps a loopback one only
 * as a fallback.
 */
package cn.com.garrivik.wtpserver.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {

    /**
     * The first IPv4 address of an interface that is up, preferring one that is not loopback;
     * null when there is none.
     */
    public static InetAddress getLocalIPAddress() {
        InetAddress loopback = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (!address.isLoopbackAddress()) {
                        return address;
                    }
                    // Only the first loopback address seen is kept.
                    if (loopback == null) {
                        loopback = address;
                    }
                }
            }
        } catch (SocketException e) {
            Logger.e(e);
        }
        // Reached when no non-loopback IPv4 exists or enumeration threw; may be null.
        return loopback;
    }
}
