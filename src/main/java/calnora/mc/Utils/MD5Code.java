package calnora.mc.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Code {

	/**
	 * The MD5 of the text (UTF-8) as 32 hex digits.
	 */
	public String getMD5ofStr(String in) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(in.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Two upper-case hex digits a byte, leading zeros kept.
	 */
	static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
