/*
 * Runs a TCP listener on a fixed port in a background thread and gives each accepted connection
 * its own thread. That thread collects incoming text into XML messages for TcpMessageParser and
 * hands one over once the buffer contains a closing MESSAGE tag, and replies go back on the same
 * socket. The static handler links this network side to the UI: showDialog and dimssProgressDialog
 * post message codes 0 and 3 to it, so setHandler must be called first. SECURITY_CODE starts with
 * a built-in value and is replaced by each accepted upload request.
 */
package calnora.mc.rs.net;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer
{
    private static int PORT = 6868;
    /**
     * Checked only between accepts, so clearing it alone leaves the listener blocked until the
     * next connection; stopTcpServer therefore also closes the socket.
     */
    private static boolean TcpThreadFlag = true;
    /**
     * Shared with TcpMessageParser: each accepted upload request writes it, and every reply and
     * progress report copies it.
     */
    public static String SECURITY_CODE = "ABCDEFG";
    private static Handler handler = null;
    /**
     * Kept static so stopTcpServer can close the socket opened by the listener thread.
     */
    private static ServerSocket serverSocket = null;

    public static void setHandler(Handler handle)
    {
        handler = handle;
    }

    public static void setTcpThreadFlag(boolean tcpThreadFlag)
    {
        TcpThreadFlag = tcpThreadFlag;
    }

    public static void stopTcpServer()
    {
        setTcpThreadFlag(false);
        // Closing the socket ends a waiting accept and frees the port.
        try
        {
            if (serverSocket != null)
                serverSocket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void startTcpServer()
    {

        Thread tcpServerThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.i("TcpServer", "startTcpServer");
                    // A bind failure, such as the port already being in use, lands in the
                    // IOException catch and the thread ends without serving.
                    serverSocket = new ServerSocket(PORT);
                    while (TcpThreadFlag)
                    {
                        // Each connection runs concurrently with the others, and they all share
                        // the parser's static state.
                        Socket socket = serverSocket.accept();
                        new ServerThread(socket).start();
                    }
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
                // 只要对某个连接调用 close()，就会释放端口
                if (serverSocket != null && !serverSocket.isClosed())
                {
                    try
                    {
                        serverSocket.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            class ServerThread extends Thread
            {
                private Socket socket = null;
                private InputStream read = null;
                private OutputStream print = null;
                /**
                 * Holds partial text between reads until a complete message has arrived.
                 */
                private StringBuffer msgbuffer = new StringBuffer();

                /**
                 * If the streams cannot be obtained they stay null, and the first read in run
                 * throws a NullPointerException, which the generic catch logs before the socket is
                 * closed.
                 */
                public ServerThread(Socket socket)
                {
                    this.socket = socket;
                    try
                    {
                        read = socket.getInputStream();
                        print = this.socket.getOutputStream();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void run()
                {
                    Log.i("println", "ServerThread run");
                    try
                    {
                        // Reads up to 8 KB per call, and each chunk is decoded separately with the
                        // default charset.
                        byte[] buffer = new byte[1024 * 8];
                        int temp = 0;
                        while ((temp = read.read(buffer)) != -1)
                        {
                            String message = new String(buffer, 0, temp);
                            // A chunk that contains an XML declaration starts a new message and
                            // discards any unfinished text before it.
                            if (message.contains("<?xml"))
                            {
                                msgbuffer = new StringBuffer();
                            }
                            msgbuffer.append(message);
                            // Example: a message split into chunks of 5 KB and 3 KB is parsed
                            // after the second read, when the closing tag appears.
                            if (msgbuffer.indexOf("</MESSAGE>") >= 0)
                            {
                                TcpMessageParser.parseFromString(msgbuffer.toString(), print);
                                msgbuffer = new StringBuffer();
                            }
                        }
                    }
                    catch (IOException e)
                    {

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // A connection error and a peer close both end the read loop, and the
                        // socket is closed in either case.
                        try
                        {
                            if (!socket.isClosed())
                                socket.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };
        tcpServerThread.start();
    }

    public static void showDialog()
    {
        // Requires setHandler to have been called; a null handler throws a NullPointerException on
        // the calling network thread.
        handler.sendEmptyMessage(0);
    }

    public static void dimssProgressDialog()
    {
        handler.sendEmptyMessage(3);
    }

}
