package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

/**
 * 系统配置信息
 */
public class XTPZ {
	private String name; //名称
	private int type; //类型
	private String adminPass; //管理员密码
	private String guestPass; //访客密码
	private String ip; //IP
	private String duijiangIp; //对讲IP
	private String videoId; //视频ID
	private String gatewayId; //网关ID
	private String remoteIp; //远程IP

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the adminPass
	 */
	public String getAdminPass() {
		return adminPass;
	}

	/**
	 * @param adminPass the adminPass to set
	 */
	public void setAdminPass(String adminPass) {
		this.adminPass = adminPass;
	}

	/**
	 * @return the guestPass
	 */
	public String getGuestPass() {
		return guestPass;
	}

	/**
	 * @param guestPass the guestPass to set
	 */
	public void setGuestPass(String guestPass) {
		this.guestPass = guestPass;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the duijiangIp
	 */
	public String getDuijiangIp() {
		return duijiangIp;
	}

	/**
	 * @param duijiangIp the duijiangIp to set
	 */
	public void setDuijiangIp(String duijiangIp) {
		this.duijiangIp = duijiangIp;
	}

	/**
	 * @return the videoId
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * @param videoId the videoId to set
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return gatewayId;
	}

	/**
	 * @param gatewayId the gatewayId to set
	 */
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	/**
	 * @return the remoteIp
	 */
	public String getRemoteIp() {
		return remoteIp;
	}

	/**
	 * @param remoteIp the remoteIp to set
	 */
	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	/**
	 * 从文件中读取
	 * 
	 * @return 列表
	 */
	public static List<XTPZ> read() {
		List<XTPZ> list = new ArrayList<XTPZ>();
		String filePath = DeviceConfig.filePath + DeviceConfig.XTPZ_filename;
		RandomAccessFile raf = null;
		try {
			// "rw" mode creates a missing file, which then reads as empty and yields an empty
			// list.
			raf = new RandomAccessFile(filePath, "rw");
			// Each configuration is a fixed 236-byte record: name 0-19, type 20-21, adminPass
			// 22-41, guestPass 42-61, ip 62-97, duijiangIp 98-133, videoId 134-163, gatewayId
			// 164-199, remoteIp 200-235. These offsets must match write().
			byte[] bb = new byte[236];
			// Only whole 236-byte records are parsed. A shorter tail is dropped silently.
			while (raf.read(bb) == 236) {
				XTPZ xtpz = new XTPZ();
				xtpz.setName(DeviceUtil.byteToString(bb, 0, 20));
				// type takes only 2 bytes on disk, so it is widened from a short. Values above
				// 32767 come back negative.
				xtpz.setType(DeviceUtil.byte2ToShort(bb, 20));
				xtpz.setAdminPass(DeviceUtil.byteToString(bb, 22, 20));
				xtpz.setGuestPass(DeviceUtil.byteToString(bb, 42, 20));
				xtpz.setIp(DeviceUtil.byteToString(bb, 62, 36));
				xtpz.setDuijiangIp(DeviceUtil.byteToString(bb, 98, 36));
				xtpz.setVideoId(DeviceUtil.byteToString(bb, 134, 30));
				xtpz.setGatewayId(DeviceUtil.byteToString(bb, 164, 36));
				xtpz.setRemoteIp(DeviceUtil.byteToString(bb, 200, 36));
				list.add(xtpz);
				bb = new byte[236];
			}
			raf.close();
		} catch (FileNotFoundException e) {
			// Failures are only printed. The list holds whatever was parsed before the error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 把列表写到文件中
	 * 
	 * @param list 列表
	 */
	public static void write(List<XTPZ> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath + DeviceConfig.XTPZ_filename);
			// The file is recreated because "rw" mode does not truncate. Without this, records
			// from an earlier, longer list would survive after the new ones.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			raf = new RandomAccessFile(file, "rw");
			for (XTPZ xtpz : list) {
				byte[] bb = new byte[236];
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getName()), 0, bb, 0, 20);
				// The cast keeps only the low 16 bits of type. For example, 0x10005 is stored and
				// read back as 5.
				System.arraycopy(DeviceUtil.shortTo2bytes((short) xtpz.getType()), 0, bb, 20, 2);
				// The string fields pass their slot width, so each encoded value is sized for its
				// slot before arraycopy copies that many bytes.
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getAdminPass(), 20), 0, bb, 22, 20);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getGuestPass(), 20), 0, bb, 42, 20);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getIp(), 36), 0, bb, 62, 36);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getDuijiangIp(), 36), 0, bb, 98, 36);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getVideoId(), 30), 0, bb, 134, 30);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getGatewayId(), 36), 0, bb, 164, 36);
				System.arraycopy(DeviceUtil.stringTobyte(xtpz.getRemoteIp(), 36), 0, bb, 200, 36);
				// The output size is list.size() * 236 bytes. For example, a single configuration
				// gives a 236-byte file.
				raf.write(bb);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "XTPZ [adminPass=" + adminPass + ", duijiangIp=" + duijiangIp + ", gatewayId=" + gatewayId
				+ ", guestPass=" + guestPass + ", ip=" + ip + ", name=" + name + ", remoteIp=" + remoteIp + ", type="
				+ Integer.toHexString(type) + ", videoId=" + videoId + "]";
	}

}
