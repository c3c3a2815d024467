package bletools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a SeeScan camera (see Tool): advertisement only, no GATT. While in range it advertises on service FDEA
 * the manufacturer data of company 05F3 as the app's parser (BleToolFactory) reads it: its external model id (1, 2, 3,
 * 5 or 8), the schema revision (2), its Wi-Fi flags (enabled, client mode, SSID complete), its IPv4 address and its
 * Wi-Fi SSID. Its public fields are its state: the caller sets them.
 */
public class SeeScanCamera extends Tool {

    public final int model;
    public int schema = 2;
    public boolean wifiEnabled = true;
    public boolean wifiClientMode;
    public boolean ssidComplete = true;
    /** The camera's address on its Wi-Fi network. */
    public byte[] ipAddress = {127, 0, 0, 1};
    public String ssid = "SeeScan";

    public SeeScanCamera(int model, String serial) {
        super(GenericTool.address(serial), serial);
        this.model = model;
    }

    @Override
    protected byte[] advertisement() {
        byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
        ByteBuffer data = ByteBuffer.allocate(10 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) 0x05F3).putShort((short) model).put((byte) schema)
                .put((byte) ((wifiEnabled ? 1 : 0) | (wifiClientMode ? 2 : 0) | (ssidComplete ? 4 : 0))).put(ipAddress).put(name);
        return GenericTool.record(new byte[] {3, 3, (byte) 0xEA, (byte) 0xFD}, data.array());
    }
}
