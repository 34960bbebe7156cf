/*
 * Sends one UDP datagram to each of three fixed ports on a fixed host, then asks the activity's
 * handler to run again after 300000 ms. Each datagram is 64 random digits and lower-case letters,
 * sent from a fresh socket that is closed afterwards. A failed socket or send is logged and the
 * loop moves on to the next port.
 */
package com.braranex.mitv;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Random;

class UdpPingTask implements Runnable
{

private static final String TAG = "MiTV/MainActivity";
private static final int EVENT_UDP_PING = 14;

MainActivity act1;

UdpPingTask(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void run() {
	int[] port = {1683, 18302, 3471};
	String givenHost = "ping.example";

	for (int ii=0; ii < 3; ii++) {
		Boolean err1 = false;
		InetSocketAddress socketAddr = new InetSocketAddress(givenHost, port[ii]);

		DatagramSocket socket1 = null;
		try {
			socket1 = new DatagramSocket();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to create DatagramSocket");
			err1 = true;
		}

		if (!err1) {
			Random rnd = new Random();
			// The alphabet holds 36 characters, matching nextInt(36), so every drawn index is
			// valid.
			String characters = "0123456789abcdefghijlkmnopqrstuvwxyz";
			byte[] payload = new byte[64];
			for (int jj=0; jj < 64; jj++) {
				int cdx = rnd.nextInt(36);
				char ch1 = characters.charAt(cdx);
				payload[jj] = (byte)ch1;
			}

			DatagramPacket packet = new DatagramPacket(payload, 64);
			packet.setSocketAddress(socketAddr);
			try {
				socket1.send(packet);
			} catch (Exception ex) {
				Log.e(TAG, "Failed to send DatagramPacket");
				err1 = true;
			}

			socket1.close();
		}
	}

	/* wait 5 minutes then send UDP packets again. */
	act1.handler.sendEmptyMessageDelayed(EVENT_UDP_PING, 300000);
}

} // class UdpPingTask
