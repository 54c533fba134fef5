package calnora.mc.Utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NetworkUtils {

	/**
	 * Sends the text (UTF-8) to ip:port as one UDP datagram; a failure is only logged.
	 */
	public static void send(String ip, int port, String content) {
		DatagramSocket socket = null;
		try {
			byte[] data = content.getBytes("UTF-8");
			socket = new DatagramSocket();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
		} catch (IOException e) {
			Log.e("NetworkUtils", "send to " + ip + ":" + port + " failed", e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
