package util;

/**
 * Reads unsigned numbers from the start of a little-endian byte array, as the tools send them.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static int readU8(byte[] bytes) {
        return bytes[0] & 0xFF;
    }

    /** Four bytes, lowest first; a shorter array throws ArrayIndexOutOfBoundsException. */
    public static long readU32(byte[] bytes) {
        return (bytes[0] & 0xFFL) | (bytes[1] & 0xFFL) << 8 | (bytes[2] & 0xFFL) << 16 | (bytes[3] & 0xFFL) << 24;
    }
}
