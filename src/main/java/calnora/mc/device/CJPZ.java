/*
 * Stores a list of configuration entries in a binary file whose name is given to the constructor
 * and resolved under DeviceConfig.filePath. read decodes each fixed-size record into a new
 * instance carrying the same file name, and write rebuilds the file from a list, encoding every
 * field at the offsets read uses. Strings, ids and 16-bit values pass through DeviceUtil
 * conversion helpers in both directions, and I/O errors are printed rather than rethrown.
 * Instances sort by rfid.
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

public class CJPZ implements Comparable{
	private String fileName;
	private String ico;
	private int type;
	private int id;
	private short value;
	private short state;
	private short ignore;
	private short setValue;
	private int lcid;
	private int fjid;
	private int rfid;
	private int irid;
	private int czid;
	private int afid;
	private int tttype;
	private int ttxz;
	private short startTime;
	private short fqNum;
	
	/**
	 * Name of the backing file relative to DeviceConfig.filePath; it is the only state read and
	 * write use, and the record fields above do not affect which file is touched.
	 */
	private String theFile;
	
	/**
	 * Only theFile is set; every record field stays zero or null until the setters fill it, as
	 * read does.
	 */
	public CJPZ(String theFile) {
		this.theFile = theFile;
	}
	
	// Reads theFile as a sequence of fixed 92-byte records
	public List<CJPZ> read(){
		// After an error the list still holds the entries decoded before it, or is empty.
		List<CJPZ> list = new ArrayList<CJPZ>();
		String spath = DeviceConfig.filePath+theFile;
		RandomAccessFile ra = null;
		try {
			// Mode rw creates an empty file when none exists, so a first read returns an empty
			// list.
			ra = new RandomAccessFile(spath, "rw");
			byte[] buffer = new byte[92]; 
			// Record layout: two 20-byte strings at 0 and 20, type as one unsigned byte at 40 with
			// 41 to 43 not decoded, an int id at 44, four 2-byte values at 48 to 55, eight ints at
			// 56 to 87 and two 2-byte values at 88 and 90, ending at 92; a trailing partial record
			// ends the loop and is dropped.
			while (ra.read(buffer) == 92) {
				// Each decoded entry gets the same theFile, so calling write on any of them
				// targets the file it came from.
				CJPZ cj = new CJPZ(theFile);
				cj.setFileName(DeviceUtil.byteToString(buffer,0,20));
				cj.setIco(DeviceUtil.byteToString(buffer,20,20));
				cj.setType(DeviceUtil.byteTounsigned(buffer[40]));
				cj.setId(DeviceUtil.byte4ToInt(buffer, 44));
				cj.setValue(DeviceUtil.byte2ToShort(buffer, 48));
				cj.setState(DeviceUtil.byte2ToShort(buffer, 50));
				cj.setIgnore(DeviceUtil.byte2ToShort(buffer, 52));
				cj.setSetValue(DeviceUtil.byte2ToShort(buffer, 54));
				cj.setLcid(DeviceUtil.byte4ToInt(buffer, 56));
				cj.setFjid(DeviceUtil.byte4ToInt(buffer, 60));
				cj.setRfid(DeviceUtil.byte4ToInt(buffer, 64));
				cj.setIrid(DeviceUtil.byte4ToInt(buffer, 68));
				cj.setCzid(DeviceUtil.byte4ToInt(buffer, 72));
				cj.setAfid(DeviceUtil.byte4ToInt(buffer, 76));
				cj.setTttype(DeviceUtil.byte4ToInt(buffer, 80));
				cj.setTtxz(DeviceUtil.byte4ToInt(buffer, 84));
				cj.setStartTime(DeviceUtil.byte2ToShort(buffer, 88));
				cj.setFqNum(DeviceUtil.byte2ToShort(buffer, 90));
				list.add(cj);
				buffer = new byte[92];
			}
			// Closing here and again in finally is harmless, since closing an already closed
			// RandomAccessFile does nothing.
			ra.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(ra!=null){
				try {
					ra.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	// Recreates theFile and writes each entry as a 92-byte record
	public void write(List< CJPZ> list){
		String spath = DeviceConfig.filePath+theFile;
		RandomAccessFile ra = null;
		try {
			File file = new File(spath);
			// Deleting an existing file first means a shorter list leaves no stale records behind;
			// when the file is absent, the RandomAccessFile constructor creates it.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			ra = new RandomAccessFile(file, "rw");
			for(CJPZ cj : list){
				byte[] buffer = new byte[92];
				
				byte[] name = DeviceUtil.stringTobyte(cj.getFileName());
				// stringTobyte must yield at least 20 bytes, or arraycopy throws
				// IndexOutOfBoundsException, which the IOException handler does not catch; bytes
				// past 20 are cut off.
				System.arraycopy(name, 0, buffer, 0, 20);

				byte[] ico  = DeviceUtil.stringTobyte(cj.getIco());
				System.arraycopy(ico, 0, buffer, 20, 20);
				
				byte[] type = DeviceUtil.unsignedbyteTobyte(cj.getType());
				// unsignedbyteTobyte must yield at least 4 bytes for this copy; read takes the
				// type back from the byte at 40 alone.
				System.arraycopy(type, 0, buffer, 40, 4);

				byte[] id = DeviceUtil.intTobytes(cj.getId());
				System.arraycopy(id, 0, buffer, 44, 4);
				
				byte[] value = DeviceUtil.shortTo2bytes(cj.getValue());
				// Exactly two bytes are copied, matching the byte2ToShort decode that read applies
				// at the same offset.
				System.arraycopy(value, 0, buffer, 48, 2);

				byte[] state = DeviceUtil.shortTo2bytes(cj.getState());
				System.arraycopy(state, 0, buffer, 50, 2);

				byte[] ignore  = DeviceUtil.shortTo2bytes(cj.getIgnore());
				System.arraycopy(ignore, 0, buffer, 52, 2);

				byte[] setValue  = DeviceUtil.shortTo2bytes(cj.getSetValue());
				System.arraycopy(setValue, 0, buffer, 54, 2);

				byte[] lcid  = DeviceUtil.intTobytes(cj.getLcid());
				System.arraycopy(lcid, 0, buffer, 56, 4);
				
				byte[] fjid  = DeviceUtil.intTobytes(cj.getFjid());
				System.arraycopy(fjid, 0, buffer, 60, 4);

				byte[] rfid  = DeviceUtil.intTobytes(cj.getRfid());
				System.arraycopy(rfid, 0, buffer, 64, 4);

				byte[] irid  = DeviceUtil.intTobytes(cj.getIrid());
				System.arraycopy(irid, 0, buffer, 68, 4);

				byte[] czid  = DeviceUtil.intTobytes(cj.getCzid());
				System.arraycopy(czid, 0, buffer, 72, 4);

				byte[] afid  = DeviceUtil.intTobytes(cj.getAfid());
				System.arraycopy(afid, 0, buffer, 76, 4);

				byte[] tttype  = DeviceUtil.intTobytes(cj.getTttype());
				System.arraycopy(tttype, 0, buffer, 80, 4);

				byte[] ttxz  = DeviceUtil.intTobytes(cj.getTtxz());
				System.arraycopy(ttxz, 0, buffer, 84, 4);

				byte[] startTime  = DeviceUtil.shortTo2bytes(cj.getStartTime());
				System.arraycopy(startTime, 0, buffer, 88, 2);

				byte[] fqNum  = DeviceUtil.shortTo2bytes(cj.getFqNum());
				System.arraycopy(fqNum, 0, buffer, 90, 2);

				
				// Records are appended in list order, so a later read returns them in that same
				// order.
				ra.write(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(ra!=null){
				try {
					ra.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public short getIgnore() {
		return ignore;
	}

	public void setIgnore(short ignore) {
		this.ignore = ignore;
	}

	public short getSetValue() {
		return setValue;
	}

	public void setSetValue(short setValue) {
		this.setValue = setValue;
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

	public int getIrid() {
		return irid;
	}

	public void setIrid(int irid) {
		this.irid = irid;
	}

	public int getCzid() {
		return czid;
	}

	public void setCzid(int czid) {
		this.czid = czid;
	}

	public int getAfid() {
		return afid;
	}

	public void setAfid(int afid) {
		this.afid = afid;
	}

	public int getTttype() {
		return tttype;
	}

	public void setTttype(int tttype) {
		this.tttype = tttype;
	}

	public int getTtxz() {
		return ttxz;
	}

	public void setTtxz(int ttxz) {
		this.ttxz = ttxz;
	}

	public short getStartTime() {
		return startTime;
	}

	public void setStartTime(short startTime) {
		this.startTime = startTime;
	}

	public short getFqNum() {
		return fqNum;
	}

	public void setFqNum(short fqNum) {
		this.fqNum = fqNum;
	}
	
	@Override
	public String toString() {
		// All numbers print in hex and shorts are sign-extended first, so a value of -2 shows as
		// fffffffe.
		return "CJPZ [afid=" + Integer.toHexString(afid) + ", czid=" + Integer.toHexString(czid)
				+ ", fileName=" + fileName + ", fjid=" + Integer.toHexString(fjid) 
				+ ", fqNum=" + Integer.toHexString(fqNum)
				+ ", ico=" + ico + ", id=" + Integer.toHexString(id) 
				+ ", ignore=" + Integer.toHexString(ignore) + ", irid=" + Integer.toHexString(irid)
				+ ", lcid=" + Integer.toHexString(lcid) + ", rfid=" + Integer.toHexString(rfid) 
				+ ", setValue=" + Integer.toHexString(setValue) + ", startTime=" + Integer.toHexString(startTime)
				+ ", state=" + Integer.toHexString(state) + ", tttype="
				+ Integer.toHexString(tttype) + ", ttxz=" + Integer.toHexString(ttxz) + ", type=" + Integer.toHexString(type) + ", value="
				+ Integer.toHexString(value) + "]";
	}

	// Orders entries by rfid
	@Override
	public int compareTo(Object o) {
		// A non-CJPZ argument throws ClassCastException, and a null one throws
		// NullPointerException at the field access.
		CJPZ ot = (CJPZ)o;
		// Integer.compare avoids the overflow a subtraction would hit for far-apart ids: rfid
		// 0x7fffffff against -1 still yields a positive result, while subtracting would wrap to a
		// negative one.
		return Integer.compare(this.rfid, ot.rfid);
	}
}
