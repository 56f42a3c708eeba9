/*
 * Answers connection questions (any network, Wi-Fi, 2G or 3G mobile) from the active NetworkInfo,
 * and reads the phone's IPv4, gateway and broadcast addresses from WifiManager and the network
 * interfaces. hasNetwork, isWifi and getMobileSubtype all start from getActiveNetworkInfo and need
 * a connected network; is2G and is3G sort the mobile subtype that getMobileSubtype reports. Wi-Fi
 * addresses arrive as ints and are turned into dotted text by intToIp. Only getGateWay takes its
 * context from DataCache rather than from its caller.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network state from ConnectivityManager and WifiManager. The context may be null (DataCache's
 * before Application.init); then the answer is false or null.
 */
public class NetworkStatus {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like no active network, so the callers answer
		// false.
		return (cm == null) ? null : cm.getActiveNetworkInfo();
	}

	private static WifiManager getWifiManager(Context context) {
		if (context == null) {
			return null;
		}
		return (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	// WifiManager keeps IPv4 addresses as an int with the first octet in the low byte
	private static String intToIp(int ip) {
		// The & 0xff after each shift drops the sign bits of a negative int; for example
		// 0x0101A8C0 has low byte 0xC0, so it prints 192.168.1.1.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff)
				+ "." + ((ip >> 24) & 0xff);
	}

	public static boolean hasNetwork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static int getMobileSubtype(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()
				|| info.getType() != ConnectivityManager.TYPE_MOBILE) {
			// UNKNOWN falls to the default branch of both is2G and is3G, so without a connected
			// mobile network both answer false.
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
		return info.getSubtype();
	}

	public static boolean is2G(Context context) {
		switch (getMobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	public static boolean is3G(Context context) {
		switch (getMobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The phone's Wi-Fi IPv4 address, or null when it has none.
	 */
	public static String getWifiAddress(Context context) {
		WifiManager wifi = getWifiManager(context);
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		// An address of 0 is taken as none, rather than printed as 0.0.0.0.
		if (info == null || info.getIpAddress() == 0) {
			return null;
		}
		return intToIp(info.getIpAddress());
	}

	/**
	 * The first non-loopback IPv4 address of any interface, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when no interface is found, which ends the loop
			// and gives null.
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// IPv6 and loopback addresses are skipped; the answer depends on the
					// enumeration order, so with several interfaces up any of them may come first.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// After the stack trace the method falls through and returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The Wi-Fi gateway from DHCP, or null. Uses DataCache's context.
	 */
	public static String getGateWay() {
		WifiManager wifi = getWifiManager(DataCache.getInstance().getConText());
		DhcpInfo dhcp = (wifi == null) ? null : wifi.getDhcpInfo();
		// A gateway of 0 is taken as no gateway, rather than printed as 0.0.0.0.
		if (dhcp == null || dhcp.gateway == 0) {
			return null;
		}
		return intToIp(dhcp.gateway);
	}

	/**
	 * The Wi-Fi subnet's broadcast address (ip | ~mask), or null without a Wi-Fi address.
	 */
	public static String getBroadCastWifiAddress(Context context) {
		WifiManager wifi = getWifiManager(context);
		DhcpInfo dhcp = (wifi == null) ? null : wifi.getDhcpInfo();
		if (dhcp == null || dhcp.ipAddress == 0) {
			return null;
		}
		return intToIp((dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask);
	}
}
