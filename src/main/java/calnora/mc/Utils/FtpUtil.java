/*
 * Moves files between local storage and an FTP server through one FTPClient held per instance.
 * ftpConnect must succeed first. Each upload or download method then uses that connection and ends
 * by disconnecting, so a new ftpConnect is needed before the next transfer. The folder methods
 * report failures through a MsgProcess built from the public context field, which must be set
 * before they run. Transfers use binary mode and GBK as the control encoding for file names.
 */
package calnora.mc.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import calnora.mc.service.MsgProcess;
import calnora.mc.service.ProcessResult;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * transfer files with an ftp server
 */
public class FtpUtil {

    public static String LOG_TAG = "FtpUtil";

    /**
     * Read only on the folder methods' failure paths to build a MsgProcess; nothing in this class
     * assigns it.
     */
    public Context context;
    private FTPClient ftpClient = new FTPClient();

    /**
     * connect ftp server
     * @param ip   ftp server's host/ip
     * @param port ftp server's port
     * @param username ftp username
     * @param password ftp password
     * @return true if connected and logged in
     */
    public boolean ftpConnect(String ip, int port, String username, String password) {
        try {
            ftpClient.connect(ip, port);
            // GBK applies to commands and file names sent from here on. Passive mode has the
            // client open each data connection to the server.
            ftpClient.setControlEncoding("GBK");
            ftpClient.enterLocalPassiveMode();
            int reply = ftpClient.getReplyCode();
            // A non-positive greeting reply falls through to false without attempting login, as
            // does any exception thrown by connect.
            if (FTPReply.isPositiveCompletion(reply)) {
                if (ftpClient.login(username, password)) {
                    Log.i(LOG_TAG, "login success\uff01");
                    return true;
                } else {
                    Log.i(LOG_TAG, "login fail!");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * upload a single file, then disconnect
     *
     * @param file     local file path
     * @param ftpPath  directory on the ftp server
     * @param fileName name of the file on the ftp server
     */
    public void ftpUpload(String file, String ftpPath, String fileName) {
        File srcFile = new File(file);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            // The result of changeWorkingDirectory is ignored, so if it fails the file is stored
            // in the server's current directory.
            ftpClient.changeWorkingDirectory(ftpPath);
            ftpClient.setBufferSize(1024);
            ftpClient.setControlEncoding("GBK");
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.storeFile(fileName, fis);
        } catch (Exception e) {
            System.out.println(LOG_TAG + " fail to upload!");
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                // Disconnect runs in finally, so the connection is dropped whether or not storing
                // succeeded.
                ftpDisConnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * ftpPath: directory on the ftp server
	 * localPath: the local dir which the files will be uploaded
	 */
    public void ftpUploadFolder(String ftpPath, String localPath) {
        Log.i("CONN", "ftpUploadFolder--START");
        File uploadFile = new File(localPath);
        File[] fileList = uploadFile.listFiles();
        FileInputStream fis = null;
        // listFiles gives null when localPath is not a directory or cannot be read; the method
        // then returns before disconnecting.
        if (fileList == null) {
            return;
        }
        for (int i = 0; i < fileList.length; i++) {
            try {
                // Each file keeps its own name on the server. A failure on one file sends a
                // failure result through MsgProcess, and the loop goes on with the next file.
                fis = new FileInputStream(fileList[i]);
                String ftpFileName = fileList[i].getName();
                ftpClient.changeWorkingDirectory(ftpPath);
                ftpClient.setBufferSize(1024);
                ftpClient.setControlEncoding("GBK");
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.storeFile(ftpFileName, fis);
                fis.close();

            } catch (Exception e) {
                Log.i(LOG_TAG, "data transfer fail");
                MsgProcess msgProcess = new MsgProcess(context);
                msgProcess.sendDataTransferResult(ProcessResult.DATA_TRANSFER, 3);
                e.printStackTrace();
            }
        }
        try {
            // Closes the last opened stream again, covering the case where its transfer threw
            // before the in-loop close.
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ftpDisConnect();
        Log.i("CONN", "ftpUploadFolder--END");
    }

    public void ftpDownload(String ftpFile, String file) {
        // The local path is file and ftpFile joined with no separator, so file must end in one.
        File outfile = new File(file + ftpFile);
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(outfile);
            ftpClient.setBufferSize(1024);
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.retrieveFile(ftpFile, fos);
        } catch (Exception e) {
            System.out.println(LOG_TAG + " fail to upload!");
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // ftpDisConnect below finds the client already disconnected and does nothing,
                // unless this call threw first.
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ftpDisConnect();
        }

    }

    /*
     * ftpPath: directory on the ftp server
	 * localPath: the local dir which the files will be saved
	 */
    public void ftpDownloadFolder(String ftpPath, String localPath) {

        OutputStream fos = null;
        FTPFile[] fileList;
        String ftpname;
        File localFile;
        try {
            ftpClient.changeWorkingDirectory(ftpPath);
            //获得FTP服务器上该目录下的文件
            fileList = ftpClient.listFiles();
            Log.i("peng", "files_counts=" + fileList.length);
            // One try covers the whole loop. The first failing file therefore stops all remaining
            // downloads, reports failure once and goes on to disconnect.
            for (int i = 0; i < fileList.length; i++) {
                ftpname = fileList[i].getName();
                if (!isPlainFileName(ftpname)) {
                    Log.i(LOG_TAG, "skip file: " + ftpname);
                    continue;
                }
                // Local names are the remote names upper-cased and appended to localPath, which
                // therefore needs a trailing separator.
                localFile = new File(localPath + ftpname.toUpperCase());
                fos = new FileOutputStream(localFile);
                ftpClient.setBufferSize(1024 * 16);
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.retrieveFile(ftpname, fos);
                fos.close();
            }
        } catch (Exception e) {
            Log.i(LOG_TAG, "fail to download");
            MsgProcess msgProcess = new MsgProcess(context);
            msgProcess.sendDataTransferResult(ProcessResult.DATA_TRANSFER, 3);
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ftpDisConnect();
    }

    /**
     * Accepts a name only if it is non-empty, is not "." or "..", and contains no '/', '\\' or
     * platform separator, so the joined local path names a direct child of localPath. For example,
     * "a.txt" passes, while "../a.txt" and "sub/a.txt" do not.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
                && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * disconnect FTP server
     */
    public void ftpDisConnect() {
        try {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
