/*
 * Finds a device MAC for the login screen by walking the network interfaces: the first interface
 * that has a non-loopback IPv4 address and a hardware address wins.
 */
package com.braranex.tool;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

	/**
	 * MAC address of the interface that holds the local IPv4 address, as "AA:BB:CC:DD:EE:FF";
	 * "" when there is none.
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// The hardware address belongs to the interface, so an interface without one
					// is passed over for all of its addresses.
					byte[] mac = ni.getHardwareAddress();
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress() && mac != null) {
						String hex = com.braranex.mitv.HttpHelper.toHexUpper(mac);
						// The regex puts a colon after every pair except the last, e.g.
						// A1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6.
						return hex.replaceAll("(..)(?!$)", "$1:");
					}
				}
			}
		} catch (Exception e) {
			// A failure while listing the interfaces ends the search and gives the empty string.
			Log.d("tvinfo", "no local MAC address");
		}
		return "";
	}
}
