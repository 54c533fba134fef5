/*
 * Static helpers for the byte layout used by the data code. Multi-byte numbers are stored low byte
 * first, and text uses two bytes per char, low byte first. Other helpers convert between hex and
 * binary strings, and one finds the lowest free id.
 */
package calnora.mc.smarthome.data;

import java.util.Collections;
import java.util.List;

public class DeviceUtil {
	/**
	 * 读取一个字符串（每个字符两个字节，低字节在前，遇到0结束）
	 * 
	 * @param b
	 * @param begin
	 * @param length
	 * @return
	 */
	public static String byteToString(byte[] b, int begin, int length) {

		StringBuffer stringbuffer = new StringBuffer("");
		// length counts bytes, not chars. For example, length 20 reads at most 10 chars, and
		// reading stops early at the first char whose two bytes are both zero.
		for (int j = begin; j < begin + length;) {
			char c = (char) ((b[j++] & 0xff) | ((b[j++] & 0xff) << 8));
			if (c == '\0') {
				break;
			}
			stringbuffer.append(c);

		}

		return stringbuffer.toString();
	}

	public static int byteTounsigned(byte ch) {
		int temp = ch;
		if (temp < 0) {
			// Maps a negative byte back into 0..255. For example, (byte)0xFF, which is -1, becomes
			// 255.
			temp = temp + 256;
		}
		return temp;
	}

	/**
	 * 4个字节读取int
	 * 
	 * @param b
	 * @param begin
	 * @return
	 */

	public static int byte4ToInt(byte[] b, int begin) {
		int s = 0;
		// Reads low byte first: bytes begin+3 down to begin+1 are added and shifted up, then byte
		// begin is added last. For example, {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. A top
		// byte of 0x80 or more wraps the int to a negative value.
		for (int i = begin + 3; i > begin; i--) {
			// 让b中的负数＋256
			if (b[i] >= 0) {
				s = s + b[i];
			} else {
				s = s + 256 + b[i];
			}

			s = s * 256;
		}
		if (b[begin] >= 0) {
			s = s + b[begin];
		} else {
			s = s + 256 + b[begin];
		}
		return s;
	}

	/**
	 * 2个字节读取short
	 * 
	 * @param b
	 * @param begin
	 * @return
	 */
	public static short byte2ToShort(byte[] b, int begin) {
		int s = 0;
		for (int i = begin + 1; i > begin; i--) {
			// 让b中的负数＋256
			if (b[i] >= 0) {
				s = s + b[i];
			} else {
				s = s + 256 + b[i];
			}

			s = s * 256;
		}
		if (b[begin] >= 0) {
			s = s + b[begin];
		} else {
			s = s + 256 + b[begin];
		}
		// The two unsigned bytes give 0..65535, and the cast maps values above 32767 to negatives.
		// For example, {0xFF, 0xFF} becomes -1.
		return (short) s;
	}

	/**
	 * char转换为byte[]
	 * 
	 * @param ch
	 * @return
	 */
	public static byte[] charToByte(char ch) {
		int temp = ch; // 将每个char的值保存在int内
		byte[] b = new byte[2]; // 两个字节，低字节在前，高字节在后

		// With i = 1, the low byte goes to b[0]. With i = 0, the byte shifted down goes to b[1].
		// For example, 'A' (0x41) becomes {0x41, 0x00}.
		for (int i = 1; i > -1; i--) {
			b[1 - i] = (byte) (temp & 0xff); // 保存当前最低字节
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}

	/**
	 * String转换为20字节的byte[]
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] stringTobyte(String s) {
		byte[] result = new byte[20];
		char[] temp = s.toCharArray();
		// Char i fills bytes 2i and 2i+1, and bytes past the text stay zero. byteToString reads
		// those zeros as the end of the text.
		for (int i = 0; i < temp.length; i++) {
			byte[] temp2 = charToByte(temp[i]);
			result[i * 2] = temp2[0];
			result[i * 2 + 1] = temp2[1];

		}
		return result;
	}

	public static byte[] stringTobyte(String s, int length) {
		byte[] result = new byte[length];
		char[] temp = s.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			byte[] temp2 = charToByte(temp[i]);
			result[i * 2] = temp2[0];
			result[i * 2 + 1] = temp2[1];

		}
		return result;
	}

	/**
	 * int转换为byte数组（低字节在前）
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] intTobytes(int num) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			// i = 0 stores the top byte in b[3], and i = 3 stores the lowest byte in b[0]. For
			// example, 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
			b[3 - i] = (byte) (num >>> (24 - i * 8));
		}
		return b;
	}

	public static byte[] shortTobytes(short num) {
		byte[] b = new byte[4];
		// Only b[0] and b[1] are set, low byte first. b[2] and b[3] stay zero.
		b[1] = (byte) ((num >> 8) & 0xff);
		b[0] = (byte) (num & 0xff);
		return b;

	}

	public static byte[] shortTo2bytes(short num) {
		byte[] b = new byte[2];
		b[1] = (byte) ((num >> 8) & 0xff);
		b[0] = (byte) (num & 0xff);
		return b;

	}

	/**
	 * unsignedbyte（0~255）转化为byte
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] unsignedbyteTobyte(int num) {
		byte[] b = new byte[4];
		int temp = num;
		// Values 128..255 are moved into byte range, so 200 becomes -56, which is the bit pattern
		// 0xC8. Only b[0] is set.
		if (temp > 127) {
			temp = temp - 256;
		}
		b[0] = (byte) temp;
		return b;
	}

	/**
	 * int转换为hex字符串，少于4位的时候前面补00
	 * 
	 * @param i
	 * @return
	 */
	public static String intTohex(int i) {
		String result = Integer.toHexString(i);
		// "00" is added once to any result shorter than 4 characters. For example, 0x1F gives "1f"
		// and becomes "001f".
		if (result.length() < 4) {
			result = "00" + result;
		}
		return result;
	}

	/**
	 * 16进制转换为int signed byte
	 * 
	 * @param hex
	 * @return
	 */
	public static int tranferHexStringToInt(String hex) {
		long value = Long.parseLong(hex, 16);
		// Hex text above Integer.MAX_VALUE is wrapped into the negative int range. For example,
		// "FFFFFFFF" gives 4294967295 - 4294967296 = -1.
		if (value > 2147483647) {
			value = value - 4294967296L;
		}
		return (int) value;
	}

	/**
	 * 字节码转换成真正二进制码
	 * 
	 * @param value
	 * @return
	 */
	public static boolean[] getAFValue(String value) {
		int number = Integer.parseInt(value, 16);
		String binary = Integer.toBinaryString(number);
		int add_zero = 0;
		if (binary.length() < 8) {
			// The binary text is left-padded to 8 characters. Index 0 is then the highest bit. For
			// example, "05" gives "00000101", so only two[5] and two[7] are true.
			add_zero = 8 - binary.length();
		}
		for (int i = 0; i < add_zero; i++) {
			binary = "0" + binary;
		}
		System.out.println(binary);
		boolean[] two = new boolean[8];
		for (int i = 0; i < two.length; i++) {
			if (i < binary.length()) {
				two[i] = ('1' == binary.charAt(i));
			}
		}
		return two;
	}

	public static String getAFBinaryString(String value) {
		if (value == null) {
			// A null value is treated as "0", which gives "00000000".
			value = "0";
		}

		int number = Integer.parseInt(value, 16);
		String binary = Integer.toBinaryString(number);
		int add_zero = 0;
		if (binary.length() < 8) {
			add_zero = 8 - binary.length();
		}
		for (int i = 0; i < add_zero; i++) {
			binary = "0" + binary;
		}
		return binary;
	}

	/**
	 * 将二进制码转换为字节码（16进制码）
	 * 
	 * @param binary
	 * @return
	 */
	public static String getAFHexString(String binary) {
		int temp = Integer.parseInt(binary, 2);
		// The result is not padded. For example, "00000101" gives "5".
		return Integer.toHexString(temp);

	}

	/**
	 * 当id一个列表中存在在0、1间不连续的时候，选出这个空缺的id
	 * 
	 * @param list
	 * @return
	 */
	public static int getID(List<Integer> list) {
		// The caller's list is sorted in place. id then rises past each value it meets in order,
		// so the smallest missing non-negative value is returned. For example, [3, 0, 1] gives 2,
		// and an empty list gives 0.
		Collections.sort(list);
		int id = 0;
		for (int i : list) {
			if (i == id) {
				id = id + 1;
			}
		}
		return id;
	}

	/**
	 * 4 byte IP 转换字符串，低字节在前
	 * 
	 * @param i
	 * @return
	 */
	public static String intToString(int i) {
		return new StringBuilder().append((i) & 0xFF).append(".")
				.append((i >> 8) & 0xFF).append(".").append((i >> 16) & 0xFF)
				.append(".").append((i >> 24) & 0xFF).toString();
	}
}
