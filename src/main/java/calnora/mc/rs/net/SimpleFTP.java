package calnora.mc.rs.net;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A small FTP client: one connection, binary passive transfers, several downloads on it.
 */
public class SimpleFTP {
	private final FTPClient ftpClient = new FTPClient();

	public void connect(String host, int port, String user, String pass) throws IOException {
		ftpClient.connect(host, port);
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(user, pass)) {
			ftpClient.disconnect();
			throw new IOException("FTP login refused by " + host + ":" + port);
		}
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Fetches remotePath into the file localFile, replacing it.
	 */
	public void download(String remotePath, String localFile) throws IOException {
		OutputStream out = new FileOutputStream(localFile);
		try {
			if (!ftpClient.retrieveFile(remotePath, out)) {
				throw new IOException("FTP RETR " + remotePath + ": " + ftpClient.getReplyString());
			}
		} finally {
			out.close();
		}
	}

	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			try {
				ftpClient.logout();
			} finally {
				ftpClient.disconnect();
			}
		}
	}
}
