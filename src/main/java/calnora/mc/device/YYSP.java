/*
 * Converts between YYSP objects and the binary file at DeviceConfig.filePath plus
 * DeviceConfig.YYSP_filename, where each object is one packed 304-byte record with no gaps. read
 * decodes records at fixed offsets with DeviceUtil until a short read. write replaces the whole
 * file with the encoded list, using the same offsets. Besides the device identifiers and position,
 * each record holds two 100-byte file names and a block of serial-line settings at its end. Each
 * method opens and closes the file itself.
 */
package calnora.mc.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import calnora.mc.smarthome.data.DeviceConfig;
import calnora.mc.smarthome.data.DeviceUtil;

public class YYSP {

	
	/**
	 * The trailing numbers on string fields are byte widths: name takes bytes 0 to 19 and ico 20
	 * to 59, twice its width in YXSP, which moves type to 60 (3Ch).
	 */
	private String name; //20
	
	private String ico; //40
	
	private int type;	//uint32	3Ch

	/**
	 * id, lcid, fjid and rfid follow type at 64, 68, 72 and 76, so value lands at 80 (50h).
	 */
	private int id;		//uint32		

	private int lcid;	//uint32

	private int fjid;	//uint32

	private int rfid;	//uint32

	private short value;	//uint16	50h
	
	private short state;	//uint16

	private short x;	//uint16

	private short y;	//uint16
	
	/**
	 * xmlFileName covers bytes 88 to 187 and keyFileName 188 to 287; read and write address them
	 * as 88 plus 0 or 100.
	 */
	private String xmlFileName; //100
		
	private String keyFileName; //100
	
	/**
	 * controlerPort sits at 288 and controlerType at 290, after which baudRate takes 292, parity
	 * 296, dataBit 298, stopBit 300 and flowControl 302, ending exactly at byte 304.
	 */
	private short controlerPort;	//uint16		2
	
	private short controlerType;	//uint16		2
	
	/**
	 * The serial settings are public fields as well as having accessors, so outside code can
	 * change them directly before write.
	 */
	public int baudRate;			//int32			4
		
	public short parity;			//int16			2
		
	public short dataBit;			//int16			2
		
	public short stopBit;			//int16			2
	
	public short flowControl;		//int16			2
	
	
	
	public String getXmlFileName() {
		return xmlFileName;
	}
	public void setXmlFileName(String xmlFileName) {
		this.xmlFileName = xmlFileName;
	}
	public String getKeyFileName() {
		return keyFileName;
	}
	public void setKeyFileName(String keyFileName) {
		this.keyFileName = keyFileName;
	}
	public short getControlerPort() {
		return controlerPort;
	}
	public void setControlerPort(short controlerPort) {
		this.controlerPort = controlerPort;
	}
	public short getControlerType() {
		return controlerType;
	}
	public void setControlerType(short controlerType) {
		this.controlerType = controlerType;
	}
	public int getBaudRate() {
		return baudRate;
	}
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	public short getParity() {
		return parity;
	}
	public void setParity(short parity) {
		this.parity = parity;
	}
	public short getDataBit() {
		return dataBit;
	}
	public void setDataBit(short dataBit) {
		this.dataBit = dataBit;
	}
	public short getStopBit() {
		return stopBit;
	}
	public void setStopBit(short stopBit) {
		this.stopBit = stopBit;
	}
	public short getFlowControl() {
		return flowControl;
	}
	public void setFlowControl(short flowControl) {
		this.flowControl = flowControl;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIco() {
		return ico;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLcid() {
		return lcid;
	}
	public void setLcid(int lcid) {
		this.lcid = lcid;
	}
	public int getFjid() {
		return fjid;
	}
	public void setFjid(int fjid) {
		this.fjid = fjid;
	}
	public int getRfid() {
		return rfid;
	}
	public void setRfid(int rfid) {
		this.rfid = rfid;
	}
	public short getValue() {
		return value;
	}
	public void setValue(short value) {
		this.value = value;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public short getX() {
		return x;
	}
	public void setX(short x) {
		this.x = x;
	}
	public short getY() {
		return y;
	}
	public void setY(short y) {
		this.y = y;
	}

	
	/**
	 * 读取文件，生成YYSP类List
	 * 
	 * @return 读取到的YYSP列表
	 */
	public static List<YYSP> read() {
		// Starts as null so the finally block only closes a file that was actually opened.
		RandomAccessFile raf = null;
		List<YYSP> YYSP_list = new ArrayList<YYSP>();
		// Mode "rw" creates the file when it is missing, so a first read leaves an empty file and
		// returns an empty list.
		try {
			// 打开要读取的二进制文件
			raf = new RandomAccessFile(DeviceConfig.filePath
					+ DeviceConfig.YYSP_filename, "rw");
			// 每次读取304个字节
			byte[] buffer106 = new byte[20+40+4+4+4+4+4+2+2+2+2+100+100+2+2+4+2+2+2+2];
			int bytesRead;
			while (true) {
				bytesRead = raf.read(buffer106);
				// Any short read ends the loop; for example, a 700-byte file yields two records
				// (608 bytes) and ignores its last 92 bytes.
				if (bytesRead != buffer106.length) {
					break;
				}				
				YYSP item = new YYSP();
				item.setName(DeviceUtil.byteToString(buffer106, 0, 20));
				// ico is read with width 40, matching the 40-byte slot write fills with
				// stringTobyte(ico, 40).
				item.setIco((DeviceUtil.byteToString(buffer106, 20, 40)));
				item.setType(DeviceUtil.byte4ToInt(buffer106, 20+40));
				item.setId(DeviceUtil.byte4ToInt(buffer106, 20+40+4));
				item.setLcid(DeviceUtil.byte4ToInt(buffer106, 20+40+4+4));
				item.setFjid(DeviceUtil.byte4ToInt(buffer106, 20+40+4+4+4));
				item.setRfid(DeviceUtil.byte4ToInt(buffer106, 20+40+4+4+4+4));
				item.setValue(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4));
				item.setState(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2));
				item.setX(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2));
				item.setY(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2));
				
				item.setXmlFileName(DeviceUtil.byteToString(buffer106, 20+40+4+4+4+4+4+2+2+2+2, 100));
				item.setKeyFileName(DeviceUtil.byteToString(buffer106, 20+40+4+4+4+4+4+2+2+2+2+100, 100));
				
				// The +200 stands for both 100-byte name slots together, giving offset 288.
				item.setControlerPort(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200));
				item.setControlerType(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2));
				
				item.setBaudRate(DeviceUtil.byte4ToInt(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2));
				item.setParity(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4));
				item.setDataBit(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2));
				item.setStopBit(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2+2));
				item.setFlowControl(DeviceUtil.byte2ToShort(buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2+2+2));
				
				YYSP_list.add(item);
			}
			// The file is closed here and again in finally; closing an already closed
			// RandomAccessFile has no effect.
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After an IOException the list still holds every record parsed before the failure.
		return YYSP_list;
	}

	/**
	 * 将menuItems，转化成特定格式的文件
	 * 
	 * @param list
	 */
	public static void write(List<YYSP> list) {
		RandomAccessFile raf = null;
		try {
			File file = new File(DeviceConfig.filePath
					+ DeviceConfig.YYSP_filename);

			// The old file is deleted and recreated because RandomAccessFile never truncates, so a
			// shorter list would otherwise leave stale records at the end.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			// 打开要写入的二进制文件
			raf = new RandomAccessFile(file, "rw");
			// A fresh buffer per record means nothing carries over from the previous one. An empty
			// list leaves an empty file, and a null list throws NullPointerException after the
			// file is already emptied.
			for (YYSP yysp : list) {
				byte buffer106[] = new byte[20+40+4+4+4+4+4+2+2+2+2+100+100+2+2+4+2+2+2+2];
				// name uses the one-argument stringTobyte, while ico and both file names pass
				// their slot width (40, 100). Each arraycopy needs the returned array to be at
				// least as long as the copied length, or an uncaught IndexOutOfBoundsException
				// stops the write.
				System.arraycopy(DeviceUtil.stringTobyte(yysp.getName()), 0,buffer106, 0, 20);			          
				System.arraycopy(DeviceUtil.stringTobyte(yysp.getIco(),40), 0,buffer106, 20, 40);
				// Only type goes through unsignedbyteTobyte; its first 4 bytes fill offset 60,
				// which read decodes with byte4ToInt.
				System.arraycopy(DeviceUtil.unsignedbyteTobyte(yysp.getType()), 0,buffer106, 20+40, 4);  
				System.arraycopy(DeviceUtil.intTobytes(yysp.getId()), 0,buffer106, 20+40+4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yysp.getLcid()), 0,buffer106, 20+40+4+4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yysp.getFjid()), 0,buffer106, 20+40+4+4+4, 4);
				System.arraycopy(DeviceUtil.intTobytes(yysp.getRfid()), 0,buffer106, 20+40+4+4+4+4, 4);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getValue()), 0,buffer106, 20+40+4+4+4+4+4, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getState()), 0,buffer106, 20+40+4+4+4+4+4+2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getX()), 0,buffer106, 20+40+4+4+4+4+4+2+2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getY()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2, 2);
				
				System.arraycopy(DeviceUtil.stringTobyte(yysp.getXmlFileName(),100), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2, 100);
				System.arraycopy(DeviceUtil.stringTobyte(yysp.getKeyFileName(),100), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+100, 100);
				
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getControlerPort()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getControlerType()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2, 2);
				
				System.arraycopy(DeviceUtil.intTobytes(yysp.getBaudRate()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2, 4);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getParity()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getDataBit()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getStopBit()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2+2, 2);
				System.arraycopy(DeviceUtil.shortTobytes(yysp.getFlowControl()), 0,buffer106, 20+40+4+4+4+4+4+2+2+2+2+200+2+2+4+2+2+2, 2);
				
				
				// Records are written back to back at the file pointer, so record n starts at n *
				// 304, the stride read expects.
				raf.write(buffer106);
				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		// Every field is listed, with numbers in hex and no prefix: a baudRate of 9600 prints as
		// 2580, and a short of -1 is sign-extended to ffffffff.
		return "YYSP [baudRate=" + Integer.toHexString(baudRate)
				+ ", controlerPort=" + Integer.toHexString(controlerPort)
				+ ", controlerType=" + Integer.toHexString(controlerType)
				+ ", dataBit=" + Integer.toHexString(dataBit) + ", fjid="
				+ Integer.toHexString(fjid) + ", flowControl="
				+ Integer.toHexString(flowControl) + ", ico=" + ico + ", id="
				+ Integer.toHexString(id) + ", keyFileName="
				+ keyFileName + ", lcid=" + Integer.toHexString(lcid)
				+ ", name=" + name + ", parity=" + Integer.toHexString(parity)
				+ ", rfid=" + Integer.toHexString(rfid) + ", state="
				+ Integer.toHexString(state) + ", stopBit="
				+ Integer.toHexString(stopBit) + ", type="
				+ Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + ", x=" + Integer.toHexString(x)
				+ ", xmlFileName=" + xmlFileName
				+ ", y=" + Integer.toHexString(y) + "]";
	}
}
