package bytes;

/** Reads the little-endian numbers of press tool parameter values. */
public final class ByteConverter {
    private ByteConverter() {
    }

    /**
     * Reads up to the first four bytes as a little-endian int; shorter values are read as far as
     * they go, so {1, 2} gives 0x0201.
     */
    public static int toInt(byte[] value) {
        int result = 0;
        for (int i = 0; i < Math.min(4, value.length); i++) {
            result |= (value[i] & 0xFF) << (8 * i);
        }
        return result;
    }
}
