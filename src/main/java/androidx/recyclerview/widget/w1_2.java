package androidx.recyclerview.widget;

/**
 * The press tool's version block: a and b the data structure version, c and d the firmware
 * version, e the byte the tool sends after them.
 */
public final class w1_2 {
    public byte a;
    public byte b;
    public byte c;
    public byte d;
    public byte e;

    /** The data structure version as major.minor, each an unsigned byte. */
    public String b() {
        return (a & 0xFF) + "." + (b & 0xFF);
    }

    /** The firmware version as major.minor, each an unsigned byte. */
    public String c() {
        return (c & 0xFF) + "." + (d & 0xFF);
    }
}
