/*
 * Reads the device's Wi-Fi IPv4 address from WifiManager as dotted text and turns it into a
 * broadcast address; getBroadcastAddress falls back to DHCP address and netmask when no dotted
 * address comes back.
 */
package cn.com.garrivik.uclient.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

public class NetworkUtils {
	public static InetAddress getBroadcastAddress(Context context)
			throws IOException {
		// Prefer the /24 broadcast derived from the current Wi-Fi address
		String wifiIpAddress = getWifiIpAddress(context);
		if (wifiIpAddress != null && wifiIpAddress.length() > 0) {
			String[] ips = wifiIpAddress.split("\\.");
			if (ips.length == 4) {
				wifiIpAddress = ips[0] + "." + ips[1] + "." + ips[2] + ".255";
				return InetAddress.getByName(wifiIpAddress);
			}
		}
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) (broadcast >> k * 8 & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	public static String getWifiIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// WifiInfo keeps the first octet in the low byte; reversing makes toByteArray emit octets
		// in order.
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
			ipAddress = Integer.reverseBytes(ipAddress);
		}
		byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
		String ipAddressString;
		try {
			ipAddressString = InetAddress.getByAddress(ipByteArray)
					.getHostAddress();
		} catch (UnknownHostException ex) {
			// No connection yields 0, whose one-byte array getByAddress rejects, so null is
			// returned.
			ipAddressString = null;
		}
		return ipAddressString;
	}
}
