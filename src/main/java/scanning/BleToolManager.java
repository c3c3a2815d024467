package scanning;

import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.BleConnection;

import io.reactivex.rxjava3.core.Observable;

/**
 * Scans for tools and holds the Bluetooth connection they are reached over. delegate is the
 * scanner the component builds, whose d is that connection.
 */
public abstract class BleToolManager {
    public final int kind;
    public Object delegate;

    protected BleToolManager(int kind) {
        this.kind = kind;
    }

    public abstract Observable<Object> scanDevices(BLEScanner$ScanMode mode);

    /** Whether the tool at this Bluetooth address is connected now. */
    public final boolean isConnected(String address) {
        return connection().isDeviceConnected(address);
    }

    public final void disconnect() {
        connection().disconnect();
    }

    /** Closes the GATT link once the main thread gets to it. */
    public final void release() {
        connection().scheduleGattClose();
    }

    private BleConnection connection() {
        return (BleConnection) ((androidx.appcompat.widget.l4_2) delegate).d;
    }
}
