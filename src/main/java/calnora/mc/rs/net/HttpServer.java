/*
 * Serves a stored XML string over TCP on port 8080. A background thread accepts connections and
 * starts a thread for each one, and that thread writes xmlContent whenever a read chunk begins
 * with "GET". The content and size are set through static setters, and getHttpMsg builds a header
 * block using xmlSize as the length. stopHttpServer clears the loop flag and closes the listening
 * socket.
 */
package calnora.mc.rs.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class HttpServer {

	private static int PORT = 8080;
	/**
	 * The flag is checked only between accepts, so stopping also has to close the socket.
	 */
	private static boolean httpThreadFlag = true;
	private static ServerSocket serverSocket = null;
	/**
	 * Written as is, so any status line and headers must already be part of it; if it is null,
	 * getBytes throws, the Exception handler catches it, and the connection is closed.
	 */
	public static String xmlContent = null;
	private static String xmlSize = null;

	public static void setXmlContent(String xmlContent) {
		HttpServer.xmlContent = xmlContent;
	}

	public static void setXmlSize(String xmlSize) {
		HttpServer.xmlSize = xmlSize;
	}

	public static void setHttpThreadFlag(boolean httpThreadFlag) {
		HttpServer.httpThreadFlag = httpThreadFlag;
	}

	public static void stopHttpServer() {
		setHttpThreadFlag(false);
		// Closing the socket ends a waiting accept and frees the port.
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void startHttpServer() {
		Thread httpServerThread = new Thread() {
			@Override
			public void run() {
				try {
					Log.i("TcpServer", "startTcpServer");
					serverSocket = new ServerSocket(PORT);
					while (httpThreadFlag) {
						// Blocks; when stopHttpServer closes the socket, accept throws
						// IOException, which is caught below and ends this thread.
						Socket client = serverSocket.accept();
						new ServerThread(client).start();
					}
					// Reached only when the flag is cleared while accept is still returning
					// clients.
					if (!serverSocket.isClosed()) {
						try {
							serverSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			class ServerThread extends Thread {
				private Socket socket = null;
				private InputStream read = null;
				private OutputStream print = null;

				/**
				 * The streams are fetched once; if that fails they stay null and run fails.
				 */
				public ServerThread(Socket socket) {
					this.socket = socket;
					try {
						read = this.socket.getInputStream();
						print = this.socket.getOutputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void run() {
					byte buffer[] = new byte[8 * 1024];
					int temp = 0;
					Log.i("println", "ServerThread run");
					try {
						// Reads until the client closes (-1); a chunk counts as GET only if that
						// single read begins with "GET".
						while ((temp = read.read(buffer)) != -1) {
							if (new String(buffer, 0, temp).startsWith("GET")) {
								Log.i("GET", "GET");
								// The content is sent for every GET chunk, and the connection
								// stays open for further requests.
								print.write(xmlContent.getBytes());
							}
						}
					} catch (IOException e) {
						// connection dropped by the client, nothing to report
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The socket is closed on every exit path.
						try {
							if (!socket.isClosed()) {
								socket.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		};
		httpServerThread.start();
	}

	public static String getHttpMsg(String msg) {
		// The headers end at the first blank line (END END), CONTENT-LENGTH comes from xmlSize
		// rather than msg, and the date is fixed.
		final String END = "\r\n";
		StringBuffer httpMsg = new StringBuffer();
		httpMsg.append("HTTP/1.1 200 OK" + END);
		httpMsg.append("CONTENT-LANGUAGE:en-us" + END);
		httpMsg.append("CONTENT-LENGTH:" + xmlSize + END);
		httpMsg.append("CONTENT-TYPE:text/html" + END);
		httpMsg.append("DATE:Tue,21 Dec 2010 06:55:06" + END + END);
		httpMsg.append(msg + END + END);
		return httpMsg.toString();
	}
}
