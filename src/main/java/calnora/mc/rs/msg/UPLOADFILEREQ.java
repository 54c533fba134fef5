package calnora.mc.rs.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * The PC tool's upload request: where its FTP server is, how to log in, and the files to fetch.
 */
public class UPLOADFILEREQ extends MSG{
	private String FTPURLBASE;// FTP服务器地址
	private String USERNAME;// FTP用户名
	private String PASSWORD;// FTP密码
	private List<FileInfo> fileInfos = new ArrayList<FileInfo>();// 文件列表

	public UPLOADFILEREQ(){
		super();
		super.setMSGTYPE("MSG_UPLOAD_FILE_REQ");
	}

	public String getFTPURLBASE() {
		return FTPURLBASE;
	}
	public void setFTPURLBASE(String fTPURLBASE) {
		FTPURLBASE = fTPURLBASE;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getPASSWORD() {
		return PASSWORD;
	}
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}
	public void addFileInfo(FileInfo fileInfo) {
		fileInfos.add(fileInfo);
	}
	public List<FileInfo> getFileInfos() {
		return fileInfos;
	}
}
