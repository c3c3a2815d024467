package bletools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for a generic protocol 3 tool (see Tool): drain cleaners (models 5 and 15), the flex shaft (16), PowerDrive (3)
 * and other models of company 04DF on service FE20. It advertises its model, firmware, brand, battery and lock flags
 * and, a drain cleaner, its status, cable diameter index, length, distance and drum speed, as the app's parsers
 * (BleToolFactory, ToolUtils.parseScanResponse) read them. Its fields are its state: the caller sets them.
 */
public class GenericTool extends Tool {

    public final int model;
    public int firmware = 1;
    public int brand = 1;
    /** The battery level in percent, advertised when not null. */
    public Integer battery = 80;
    /** Whether the tool is locked, advertised when not null. */
    public Boolean locked;
    public boolean recording;
    public boolean metric;
    public int cableDiameterIndex = 1;
    public int cableLength = 100;
    public int cableDistance;
    public int drumSpeed;

    public GenericTool(int model, String serial) {
        super(address(serial), serial);
        this.model = model;
    }

    /** A stable address for the serial number. */
    static String address(String serial) {
        int hash = serial.hashCode();
        return String.format("C0:4D:%02X:%02X:%02X:%02X", hash >>> 24, hash >> 16 & 0xff, hash >> 8 & 0xff, hash & 0xff);
    }

    public boolean isDrainCleaner() {
        return model == 5 || model == 15 || model == 16;
    }

    @Override
    protected byte[] advertisement() {
        ByteBuffer data = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) 0x04DF).putShort((short) model).put((byte) 3).put((byte) firmware).put((byte) brand);
        data.put((byte) ((battery != null ? 1 : 0) | (locked != null ? 2 : 0)));
        if (battery != null) {
            data.put(battery.byteValue()).put((byte) 3);
        }
        if (locked != null) {
            data.put((byte) (locked ? 1 : 0));
        }
        data.put((byte) 1);
        if (isDrainCleaner()) {
            // The drain cleaner's data starts at byte 11 of the manufacturer data.
            data.position(11).put((byte) ((recording ? 2 : 0) | (metric ? 4 : 0))).put((byte) cableDiameterIndex)
                    .put((byte) cableLength).putShort((short) cableDistance).putShort((short) drumSpeed);
        }
        return record(new byte[] {3, 3, 0x20, (byte) 0xFE}, Arrays.copyOf(data.array(), data.position()));
    }

    /** An advertisement: the flags, the given records, and the manufacturer data. */
    static byte[] record(byte[] records, byte[] manufacturerData) {
        ByteBuffer record = ByteBuffer.allocate(3 + records.length + 2 + manufacturerData.length);
        record.put(new byte[] {2, 1, 6}).put(records).put((byte) (manufacturerData.length + 1)).put((byte) 0xFF).put(manufacturerData);
        return record.array();
    }
}
