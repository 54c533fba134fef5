/*
 * Announces this device over the SSDP multicast group and answers discovery searches.
 * startMultiSocketThread joins the group and starts two threads that share the socket: a listener
 * that answers matching M-SEARCH requests with an MSEARCHACK carrying LOCALURL, and a sender that
 * multicasts a NOTIFY every 30 minutes. Each outgoing packet is sent three times, 100 ms apart, on
 * its own thread. multicastThreadFlag ends both loops, and sendNotifyExit sends a byebye through
 * the stored mSocket and mGroup.
 */
package calnora.mc.rs.net;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

import calnora.mc.rs.msg.MSEARCHACK;
import calnora.mc.rs.msg.NOTIFY;

public class MulticastUtil {

	public static String LOCALIP = null;
	/**
	 * Read when the NOTIFY is built at start and each time a reply is built, so it must be set
	 * before starting.
	 */
	public static String LOCALURL = null;// 本地URL地址
	private static int SERVER_PORT;
	private static boolean multicastThreadFlag = true;

	private final static String GROUP_IP = "239.255.255.250";// 设置组播IP地址
	private final static int MULTICAST_PORT = 1900;
	/**
	 * Stored after joining the group so that sendNotifyExit can reach the socket later.
	 */
	public static MulticastSocket mSocket = null;
	public static InetAddress mGroup = null;

	public static Thread listenerThread = null;

	public static void setMulticastThreadFlag(boolean multicastThreadFlag) {
		MulticastUtil.multicastThreadFlag = multicastThreadFlag;
	}

	/**
	 * Only clears the flag; the listener notices within about a second, but the sender may sleep
	 * up to 30 minutes before it checks.
	 */
	public static void stopMultiSocketThread() {
		setMulticastThreadFlag(false);
	}

	public static void startMultiSocketThread() throws IOException {
		// Reset so that a restart works after a stop.
		multicastThreadFlag = true;
		final MulticastSocket multicastSocket = new MulticastSocket(
				MULTICAST_PORT);

		// In Java, true disables loopback, so this host's own NOTIFYs are not delivered back to
		// the listener.
		multicastSocket.setLoopbackMode(true);// 设置是否发送给自身

		final InetAddress group = InetAddress.getByName(GROUP_IP);
		multicastSocket.joinGroup(group);

		// receive throws SocketTimeoutException, an IOException, every second with no traffic, so
		// the loop rechecks the flag.
		multicastSocket.setSoTimeout(1000);// 设置等待任务阻塞的时长

		mGroup = group;
		mSocket = multicastSocket;

		listenerThread = new Thread() {
			@Override
			public void run() {
				Log.i("MulticastUtil", "start");
				while (multicastThreadFlag) {
					try {
						// Longer datagrams are cut to 512 bytes; the string spans the whole
						// buffer, trailing zeros included, which contains() tolerates.
						byte[] receiveData = new byte[512];
						DatagramPacket receivePacket = new DatagramPacket(
								receiveData, receiveData.length);
						multicastSocket.receive(receivePacket);// 接受任务包
						Log.i("receiveData", new String(receiveData));
						String receiveMsg = new String(receiveData);
						if (receiveMsg.contains("M-SEARCH * HTTP/1.1")) {
							if (receiveMsg.contains("sdp:all")
									|| receiveMsg
											.contains("SmartHomeController:1")) {
								MSEARCHACK msgACK = new MSEARCHACK();
								msgACK.setLOCATION(LOCALURL);

								byte[] ackMsg = msgACK.toString().getBytes();
								// The reply is unicast to the searcher's own address and port.
								DatagramPacket dpAck = new DatagramPacket(
										ackMsg, ackMsg.length, receivePacket
												.getAddress(), receivePacket
												.getPort());
								sendUdpMsg(dpAck);
								Log.i("sendMsgRsp", "M-SEARCH * HTTP/1.1");
							}
						}
					} catch (IOException e) {
						// The one-second timeouts also end up here.
						Log.d("MulticastUtil", "IOException");
					}
				}
				// The listener closes the shared socket when its loop ends.
				if (mSocket != null) {
					if (!mSocket.isClosed()) {
						mSocket.close();
						Log.i("MulticastUtil", "isClose");
					}
				}
			}
		};
		listenerThread.start();
		Thread sendThread = new Thread() {
			public void run() {
				// Built once, so a later change to LOCALURL is not announced.
				NOTIFY msg = new NOTIFY();
				msg.setLOCATION(LOCALURL);
				byte[] notifyMsg = msg.toString().getBytes();
				DatagramPacket notify = new DatagramPacket(notifyMsg,
						notifyMsg.length, group, MULTICAST_PORT);
				while (multicastThreadFlag) {
					try {
						sendMsg(multicastSocket, notify);
						// Waits 30 minutes; an interrupt is only logged, and the loop continues.
						Thread.sleep(1000 * 60 * 30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		sendThread.start();

	}

	/**
	 * 建立udp客户端向服务器发送udp包
	 * 
	 * @param dpAck
	 */
	public static void sendUdpMsg(final DatagramPacket dpAck) {

		// Each reply uses a new DatagramSocket on an ephemeral port, closed after the third send.
		Thread thread = new Thread() {
			DatagramSocket soc = null;
			int threadFlag = 0;

			@Override
			public void run() {
				try {
					soc = new DatagramSocket();
				} catch (SocketException e) {
					e.printStackTrace();
				}
				try {
					while (threadFlag < 3) {
						soc.send(dpAck);
						threadFlag++;
						Thread.sleep(100);
					}
					soc.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		};
		thread.start();
	}

	/**
	 * Sends on the shared multicast socket and leaves it open.
	 */
	public static void sendMsg(final MulticastSocket multicastSocket,
			final DatagramPacket pack) {
		Thread thread = new Thread() {
			int threadFlag = 0;

			@Override
			public void run() {
				try {
					while (threadFlag < 3) {
						multicastSocket.send(pack);
						threadFlag++;
						Thread.sleep(100);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		};
		thread.start();
	}

	/**
	 * Builds the packet from a string; a null socket skips the sends but still counts three tries.
	 */
	public static void sendMsg(String info, final MulticastSocket mSocket,
			final InetAddress mGroup) {
		byte[] bKdtJob = info.getBytes();
		final DatagramPacket notify = new DatagramPacket(bKdtJob, bKdtJob.length,
				mGroup, MULTICAST_PORT);
		Thread thread = new Thread() {
			int threadFlag = 0;

			@Override
			public void run() {
				try {
					while (threadFlag < 3) {
						if (mSocket != null) {
							mSocket.send(notify);
						}
						threadFlag++;
						Thread.sleep(100);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		};
		thread.start();
	}

	public static void sendNotifyExit() {
		if (mSocket != null) {
			NOTIFY msg = new NOTIFY();
			msg.setLOCATION(LOCALURL);
			// Marks the NOTIFY as a departure notice instead of an announcement.
			msg.setNTS("ssdp:byebye");// 结束发送的标志
			sendMsg(msg.toString(), mSocket, mGroup);
		}
	}
}
