/*
 * Stand-in support: a folder served by the real FTP server, Apache FtpServer, as the gateway's and
 * the PC tool's FTP servers do (127.0.0.1, user ftp/ftp, passive mode on 127.0.0.1).
 */
package standin;

import java.io.File;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

final class FtpFolder {
	private FtpFolder() {
	}

	static FtpServer serve(File root, int port, String passivePorts) throws Exception {
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassivePorts(passivePorts);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		server.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftp");
		user.setPassword("ftp");
		user.setHomeDirectory(root.getAbsolutePath());
		server.getUserManager().save(user);
		FtpServer ftp = server.createServer();
		ftp.start();
		return ftp;
	}
}
