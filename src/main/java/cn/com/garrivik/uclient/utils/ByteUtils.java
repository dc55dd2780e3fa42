/*
 * Reads big-endian ints and shorts from a byte array starting at pos, most significant byte first.
 */
package cn.com.garrivik.uclient.utils;

/**
 * Byte数组操作的工具类
 */
public class ByteUtils {
	public static int getInt(byte[] b, int pos) {
		// Masking with 0xFF stops sign extension: bytes 00 00 01 FF give 511, not -1.
		return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8)
				| (b[pos + 3] & 0xFF);
	}

	public static short getShort(byte[] b, int pos) {
		return (short) ((b[pos] & 0xFF) << 8 | (b[pos + 1] & 0xFF));
	}

	public static short htons(short v) {
		return v;
	}

	public static int htonl(int v) {
		return v;
	}

	public static short ntohs(short v) {
		return v;
	}

	public static int ntohl(int v) {
		return v;
	}
}
