/*
 * Downloads a list of files from an FTP server into interim folders on a background thread, checks
 * each one against its expected MD5, and counts the matches so callers can poll progress. The
 * download thread runs three steps in order: ftpConnect, then downloadPrepare, then
 * ftpDownloadFiles. The static counters and ftpDownLoadFlag are written by that thread and read by
 * getProcess. copyFiles then replaces the live folders with the interim ones and calls
 * SmartHomeInit.init.
 */
package calnora.mc.rs.net;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import calnora.mc.Utils.FileUtil;
import calnora.mc.Utils.Utils;
import calnora.mc.rs.msg.FileInfo;
import calnora.mc.service.SmartHomeInit;
import calnora.mc.smarthome.data.DeviceConfig;

/***
 * FTP客户端实现下载ftp服务器中的文件
 */
public class FtpUtils {

	/**
	 * -1 is the value ftpConnect stores in ftpDownLoadFlag on failure, and getProcess returns it
	 * in place of a percentage.
	 */
	public final static int ftpConnectFalse = -1;
	public final static int ftpUnkownError = -2;
	/**
	 * Default endpoint; setFtpUrl replaces host and port.
	 */
	public static String ServerIp = "192.168.1.201";
	public static int ftpPort = 21;
	public static String ftpPWD = "ftp";
	public static String ftpUSER = "ftp";
	/**
	 * Downloads land in the interim folders, and copyFiles copies them into these live folders.
	 */
	public static String localPath = DeviceConfig.filePath;//本地文件存放路径
	public static String localCasePath = DeviceConfig.casePath;
	public static String localInterimPath = DeviceConfig.interimPath;//本地文件存放路径
	public static String localInterimCasePath = DeviceConfig.interimCasePath;
	/**
	 * All three are static, so getProcess and every instance share them; ftpDownloadFiles writes
	 * them and getProcess reads them.
	 */
	public static int ftpFilsSize = 0;//ftp文件总数
	public static int localFilesize = 0;//本地已下载并校验成功的文件数
	public static int ftpDownLoadFlag = 0;//ftp文件下载状态标志位
	/**
	 * Null until ftpConnect runs, which creates a new SimpleFTP on each call.
	 */
	private SimpleFTP simpleFTP = null;

	/**
	 * 用于建立FTP连接
	 * 
	 * @param ip
	 * @param port
	 * @param username
	 * @param password
	 * @return
	 */
	public boolean ftpConnect(String ip, int port, String username,
			String password) {
		simpleFTP = new SimpleFTP();
		try {
			simpleFTP.connect(ip, port, username, password);
		} catch (IOException e) {
			e.printStackTrace();
			// A non-zero flag makes getProcess return -1 instead of a percentage.
			ftpDownLoadFlag = -1;
			return false;
		}
		return true;
	}

	public void ftpDisConnect() {
	}

	/**
	 * FTP下载文件
	 * 
	 * @param list
	 */
	public void ftpDownloadFiles(List<FileInfo> list) {
		try {
			// Total and count are reset for each list. Example: with 4 files of which 3 match
			// their MD5, localFilesize ends at 3 and getProcess gives 75.
			ftpFilsSize = list.size();
			localFilesize = 0;
			Log.i("FTP", "local:" + localFilesize + "--" + "ftp:" + ftpFilsSize);
			for (int i = 0; i < ftpFilsSize; i++) {
				FileInfo fileInfo = list.get(i);
				// The same normalised path is used as the remote source and, through getLocalPath,
				// to pick the local target.
				String ftpPath = Utils.matchPath(fileInfo.getPATH());
				File file = new File(getLocalPath(ftpPath));

				simpleFTP.download(ftpPath, getLocalPath(ftpPath));
				if (file.length() >= 0) {
					// A file is counted only if its MD5 matches, ignoring case; a mismatch is
					// logged and not counted, so progress stays below 100.
					if (FileUtil.getMD5(file).equalsIgnoreCase(fileInfo.getMD5())) {//判断md5
						localFilesize++;
					} else {
						Log.e("getMD5False", file.getName() +"::"+FileUtil.getMD5(file));
					}
				}
			}

		} catch (Exception e) {
			// Any exception ends the loop, and localFilesize keeps the count reached so far; the
			// disconnect below still runs.
			e.printStackTrace();
		}
		try {
			simpleFTP.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ftp连接并下载 的操作
	 * 
	 * @param fileInfoList
	 */
	public void ftpDownload(final List<FileInfo> fileInfoList) {
		// The caller returns at once, and progress is read through getProcess.
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				// Clears a -1 left by an earlier failed connect.
				ftpDownLoadFlag = 0;
				// Folders are prepared and files downloaded only after a successful connect; on
				// failure the flag stays -1.
				if (ftpConnect(ServerIp, ftpPort, ftpUSER, ftpPWD)) {//连接
					//准备下载文件
					downloadPrepare();
					ftpDownloadFiles(fileInfoList);
				}
			}
		};
		thread.start();
	}

	/**
	 * 准备下载文件
	 */
	public void downloadPrepare() {
		//确定新的文件存放路径
		FileUtil.newFolder(localPath);
		FileUtil.newFolder(localCasePath);
		FileUtil.newFolder(localInterimPath);
		FileUtil.newFolder(localInterimCasePath);
		//删除就文件
		FileUtil.delAllFile(localInterimPath);
		// Only the interim folders are emptied, so the live files stay in place until copyFiles
		// swaps them.
		FileUtil.delAllFile(localInterimCasePath);
	}

	/**
	 * 查询ftp下载的进度
	 * @return
	 */
	public static int getProcess() {
		int fileProcess = 0;
		// A non-zero flag takes priority over the percentage.
		if (ftpDownLoadFlag != 0) {
			fileProcess = ftpDownLoadFlag;
		} else {
			// Avoids dividing by zero before any list is set or after initFtpFilsSize.
			if (ftpFilsSize == 0) {
				fileProcess = 0;
			} else {
				Log.i("process","local-"+localFilesize + "--ftp-" + ftpFilsSize);
				// Integer division truncates: 2 of 3 files gives 200 / 3 = 66.
				fileProcess = (int) (localFilesize * 100 / (ftpFilsSize ));
				Log.i("process", fileProcess+"");
				if (fileProcess >= 100) {
					fileProcess = 100;
				}
			}
		}

		return fileProcess;
	}

	/**
	 * 初始化ftp和本地文件大小
	 */
	public static void initFtpFilsSize() {
		localFilesize = 0;
		ftpFilsSize = 0;
	}

	/**
	 * 按格式分析ftp-url地址
	 * @param url
	 */
	public static void setFtpUrl(String url) {
		// Utils.urlToString is read as host at index 0 and port at index 1; a non-numeric port
		// makes parseInt throw NumberFormatException.
		String[] str = Utils.urlToString(url);
		ServerIp = str[0];
		ftpPort = Integer.parseInt(str[1]);
		Log.i("ServerIp", ServerIp);
		Log.i("ftpPort", ftpPort+"");
		
	}

	/**
	 * 根据ftp-path获取本地文件存放地址
	 * @param ftpPath
	 * @return
	 */
	public static String getLocalPath(String ftpPath) {
		String[] str = null;
		String fileName = null;
		String local_path = null;
		if (ftpPath != null) {
			// The file name is the last segment: "a/b/c.xml" gives "c.xml".
			str = ftpPath.split("/");
			fileName = str[str.length - 1];
		}
		// Paths containing "HiThinkTEXT" go to the interim folder and all others to the interim
		// case folder; the name is appended directly, so the folder path must end with a
		// separator.
		if (ftpPath.contains("HiThinkTEXT")) {
			local_path = localInterimPath + fileName;
		} else {
			local_path = localInterimCasePath + fileName;
		}
		return local_path;
	}
	
	public static void copyFiles(){
		// These three files are copied from the live folder into the interim folder before the
		// live folder is wiped, so they survive the swap.
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.SEAREA_filename,DeviceConfig.interimPath +DeviceConfig.SEAREA_filename );
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.CAMERA_filename,DeviceConfig.interimPath +DeviceConfig.CAMERA_filename );
		FileUtil.copyFile(DeviceConfig.filePath + DeviceConfig.AFLS_filename,DeviceConfig.interimPath +DeviceConfig.AFLS_filename );
		// The live folders are emptied and then refilled from the interim ones.
		FileUtil.delAllFile(DeviceConfig.casePath);
		FileUtil.delAllFile(DeviceConfig.filePath);
		try {
			FileUtil.copyFolder(DeviceConfig.interimPath, DeviceConfig.filePath);
			FileUtil.copyFolder(DeviceConfig.interimCasePath, DeviceConfig.casePath);
		} catch (Exception e) {
			// On a failed copy the downloaded folders are kept.
			e.printStackTrace();
			return;
		}
		// The interim folders are cleared, and init runs, only after both copies succeed.
		FileUtil.delAllFile(DeviceConfig.interimPath);
		FileUtil.delAllFile(DeviceConfig.interimCasePath);
		SmartHomeInit.init();
	}

}
