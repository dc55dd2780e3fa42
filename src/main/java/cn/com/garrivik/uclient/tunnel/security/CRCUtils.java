package cn.com.garrivik.uclient.tunnel.security;

/**
 * CRC-32 (IEEE 802.3, reflected polynomial 0xEDB88320) over a packet whose crc field is zeroed.
 * Starting from 0xFFFFFFFF it gives the same value as java.util.zip.CRC32.
 */
public class CRCUtils {
    private static final int[] TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            TABLE[n] = c;
        }
    }

    public static int crc32(int init, byte[] data, int len) {
        int crc = init;
        for (int i = 0; i < len; i++) {
            crc = TABLE[(crc ^ data[i]) & 0xFF] ^ (crc >>> 8);
        }
        return ~crc;
    }

    /**
     * data is the whole packet with its crc field already zeroed; crc is the value it carried.
     */
    public static boolean verify(byte[] data, int crc) {
        return data != null && crc32(0xFFFFFFFF, data, data.length) == crc;
    }
}
