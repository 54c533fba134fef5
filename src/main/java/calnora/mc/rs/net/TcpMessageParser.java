/*
 * Parses XML commands arriving on a TCP connection and answers them on that connection's output
 * stream. parseFromString reads MsgType and MsgSeq from the first HEADER element and passes the
 * root to msgProcess. Any exception on the way is answered with an upload-file reply carrying code
 * 1002. An accepted MSG_UPLOAD_FILE_REQ stores the FTP credentials, the security code and the file
 * list in static fields of FtpUtils, TcpServer and this class, then asks TcpServer to show a
 * dialog. download must run only after such a request, because it reads the stored file list and
 * writes progress and the final upload-complete reply to the stored stream mPrint.
 */
package calnora.mc.rs.net;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import calnora.mc.Utils.XmlUtil;
import calnora.mc.rs.msg.FileInfo;
import calnora.mc.rs.msg.MSG;
import calnora.mc.rs.msg.TRANSMISSIONREQ;
import calnora.mc.rs.msg.TRANSMISSIONRSP;
import calnora.mc.rs.msg.UPLOADCOMPLETEREQ;
import calnora.mc.rs.msg.UPLOADFILEREQ;
import calnora.mc.rs.msg.UPLOADFILERSP;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TcpMessageParser
{
    /**
     * Stream of the connection that last sent an upload request or a message that failed to parse.
     * Every reply method and the download thread write to it, so replies go to whichever
     * connection set it last.
     */
    private static OutputStream mPrint = null;
    /**
     * File list from the last accepted upload request, read by download. It is null until such a
     * request arrives.
     */
    private static List<FileInfo> fileInfos = null;

    public static void parseFromString(String xmlString, OutputStream print)
    {
        XmlUtil xmlUtil = new XmlUtil();
        MSG msg = new MSG();
        try
        {
            Document doc = xmlUtil.parseFromString(xmlString, false);
            Element root = doc.getDocumentElement();

            NodeList msglist = root.getElementsByTagName("HEADER");
            // Only the first HEADER element counts; without one, the type and sequence are not set
            // here.
            if (msglist.getLength() > 0)
            {
                Node headerNode = msglist.item(0);
                msg.setMSGTYPE(xmlUtil.getAttributeValue(headerNode, null, "MsgType"));
                msg.setMSGSEQ(xmlUtil.getAttributeValue(headerNode, null, "MsgSeq"));
            }
            msgProcess(xmlUtil, root, msg, print);
        }
        catch (Exception e)
        {
            Log.e("parseFromString", "parseFromString ERROR");
            // The failure reply needs a stream, and the request branch that normally sets mPrint
            // may not have been reached, for example on an XML syntax error.
            mPrint = print;
            sendUploadFileRSP(1002);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the header type. Only the first MESSAGE element supplies child values such as
     * SECURITY_CODE, and types other than the ones tested below get no reply.
     */
    public static void msgProcess(XmlUtil xmlUtil, Element root, MSG msg, OutputStream print)
    {
        String MsgType = msg.getMSGTYPE();
        NodeList msglist = root.getElementsByTagName("MESSAGE");
        Node messageNode = null;
        if (msglist.getLength() > 0)
            messageNode = msglist.item(0);
        if ("MSG_UPLOAD_FILE_REQ".equals(MsgType))
        {
            // Replies to this request go to this connection's stream, including the 1002 below and
            // the later progress reports from download.
            mPrint = print;
            UPLOADFILEREQ req = new UPLOADFILEREQ();
            req.setSECURITY_CODE(xmlUtil.getNodeValue(messageNode, null, "SECURITY_CODE"));
            req.setFTPURLBASE(xmlUtil.getNodeValue(messageNode, null, "FTP_URL_BASE"));
            req.setMSGTYPE("MSG_UPLOAD_FILE_REQ");
            req.setMSGSEQ(msg.getMSGSEQ());
            NodeList AUTHENTICATIONlist = root.getElementsByTagName("AUTHENTICATION");

            // item(0) is null when no AUTHENTICATION element exists; the resulting
            // NullPointerException reaches the catch in parseFromString, which answers 1002.
            Element authentication = (Element) AUTHENTICATIONlist.item(0);
            req.setUSERNAME(authentication.getAttribute("Username"));
            req.setPASSWORD(authentication.getAttribute("Password"));

            NodeList FILEINFOlist = root.getElementsByTagName("FILE_INFO");

            // Each FILE_INFO element contributes its PATH and MD5 attributes; DOM getAttribute
            // yields an empty string for a missing attribute.
            for (int i = 0; i < FILEINFOlist.getLength(); i++)
            {
                Element fileinfo = (Element) FILEINFOlist.item(i);
                FileInfo FILEINFO = new FileInfo();
                FILEINFO.PATH = fileinfo.getAttribute("PATH");
                FILEINFO.MD5 = fileinfo.getAttribute("MD5");
                req.addFileInfo(FILEINFO);
            }

            // Shared state is replaced only when at least one file is listed. An empty request
            // leaves the previous code, credentials and list in place and is answered 1002.
            if (req.getFileInfos().size() > 0)
            {
                TcpServer.SECURITY_CODE = req.getSECURITY_CODE();
                FtpUtils.ftpUSER = req.getUSERNAME();
                FtpUtils.ftpPWD = req.getPASSWORD();
                FtpUtils.setFtpUrl(req.getFTPURLBASE());
                fileInfos = req.getFileInfos();
                // No reply is sent at this point on success.
                TcpServer.showDialog();
            }
            else
            {
                // 回应1002
                sendUploadFileRSP(1002);
            }
        }
        else if ("MSG_TRANSMISSION_REPORT_RSP".equals(MsgType))
        {
            TRANSMISSIONRSP RSP = new TRANSMISSIONRSP();
            RSP.setSECURITY_CODE(xmlUtil.getNodeValue(messageNode, null, "SECURITY_CODE"));
            RSP.setMSGTYPE("MSG_UPLOAD_FILE_REQ");
            RSP.setMSGSEQ(msg.getMSGSEQ());
            NodeList RESULTlist = root.getElementsByTagName("RESULT");
            Element result = (Element) RESULTlist.item(0);
            RSP.setVALUE(result.getAttribute("Value"));
            RSP.setERRORCODE(result.getAttribute("ErrorCode"));
        }
        else if ("MSG_UPLOAD_COMPLETE_RSP".equals(MsgType))
        {
        }
    }

    /**
     * Starts a background thread that launches the FTP download of fileInfos and polls
     * FtpUtils.getProcess every two seconds. It sends one TRANSMISSIONREQ per non-negative reading
     * and ends with an upload-complete reply.
     */
    public static void download()
    {
        Thread thread = new Thread()
        {
            // These counters live in the anonymous thread, so each download call gets its own.
            int process = 0;
            boolean threadFlag = true;
            int timeOut = 0;
            int lastProcess = 0;

            @Override
            public void run()
            {
                // 下载解析之后的文件列表
                FtpUtils.initFtpFilsSize();
                FtpUtils ftpUtil = new FtpUtils();
                ftpUtil.ftpDownload(fileInfos);
                while (threadFlag)
                {
                    process = FtpUtils.getProcess();
                    Log.i("process", "" + process);
                    // Negative readings end the loop: -1 answers 1001, -2 answers 1003, and any
                    // other negative value stops without a reply.
                    if (process < 0)
                    {
                        threadFlag = false;
                        if (process == -1)
                        {
                            sendUploadCompleteRSP(1001);// 回应1001 ＦＴＰ错误
                        }
                        else if (process == -2)
                        {
                            sendUploadCompleteRSP(1003);// 回应1003 未知错误
                        }
                    }
                    else
                    {
                        // The one-minute limit counts from the last progress made.
                        if (process != lastProcess)
                        {
                            lastProcess = process;
                            timeOut = 0;
                        }
                        // Each report gets a fresh serial number. The percentage is the raw
                        // reading, so a stalled transfer repeats the same value every two seconds.
                        TRANSMISSIONREQ REQ = new TRANSMISSIONREQ();
                        REQ.updateSERIALNUM();
                        REQ.setSECURITY_CODE(TcpServer.SECURITY_CODE);
                        REQ.setPERCENTAGE(String.valueOf(process));
                        try
                        {
                            mPrint.write(REQ.toString().getBytes());
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        // Files are copied before the success reply, so the peer sees code 0 only
                        // after copyFiles returns.
                        if (process == 100)
                        {
                            threadFlag = false;
                            FtpUtils.copyFiles();
                            sendUploadCompleteRSP(0);// 回应0 成功
                        }
                    }
                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // timeOut counts polls without progress. With the two-second sleep, the limit
                    // of more than 30 is reached on the 31st unchanged poll, about 62 seconds in.
                    // Example: progress stuck at 40 keeps lastProcess at 40 while timeOut climbs
                    // from 1 to 31, and then code 1003 is sent.
                    timeOut++;
                    if (timeOut > 30)
                    {
                        threadFlag = false;
                        sendUploadCompleteRSP(1003);// 回应1003 未知错误
                        // Posts message 3 to TcpServer's handler; the success and error-reading
                        // paths above do not post it.
                        TcpServer.dimssProgressDialog();
                    }
                }
            }

        };
        thread.start();
    }

    /**
     * Builds an upload-complete message with the current TcpServer.SECURITY_CODE and a new serial
     * number. Codes 1000 to 1003 get fixed texts; any other code, including 0, gets OK with that
     * code. mPrint must already be set, since only IOException is caught.
     */
    public static void sendUploadCompleteRSP(int RSPTYPE)
    {
        UPLOADCOMPLETEREQ REQ = new UPLOADCOMPLETEREQ();
        REQ.setSECURITY_CODE(TcpServer.SECURITY_CODE);
        REQ.updateSERIALNUM();
        switch (RSPTYPE)
        {
            case 1000:
                REQ.setVALUE("User refused to download resources");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    // The bytes use the platform default charset. A write failure is only logged,
                    // so the peer may never receive the reply.
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case 1001:
                REQ.setVALUE("FTP connect timeout");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case 1002:
                REQ.setVALUE("Command parsing failure");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case 1003:
                REQ.setVALUE("Unkown Error");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;

            // Example: sendUploadCompleteRSP(0) from download yields VALUE OK and ERRORCODE 0.
            default:
                REQ.setVALUE("OK");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Works like sendUploadCompleteRSP but builds an upload-file response, where only 1000 and
     * 1002 have their own texts. A 1001 or 1003 here would be sent as OK with that code.
     */
    public static void sendUploadFileRSP(int RSPTYPE)
    {
        UPLOADFILERSP REQ = new UPLOADFILERSP();
        REQ.setSECURITY_CODE(TcpServer.SECURITY_CODE);
        REQ.updateSERIALNUM();
        switch (RSPTYPE)
        {

            case 1000:
                REQ.setVALUE("User refused to download resources");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case 1002:
                REQ.setVALUE("Command parsing failure");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;

            default:
                REQ.setVALUE("OK");
                REQ.setERRORCODE(String.valueOf(RSPTYPE));
                try
                {
                    mPrint.write(REQ.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

}
