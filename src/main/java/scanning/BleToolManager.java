package scanning;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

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

    /**
     * Whether the tool at this Bluetooth address is connected now. Some callers name the tool by its
     * serial number, the name it advertises (see BleScanCallback): that is the connected tool when
     * the device of the link up has that name.
     */
    @SuppressLint("MissingPermission")
    public final boolean isConnected(String address) {
        BleConnection connection = connection();
        if (address == null || BluetoothAdapter.checkBluetoothAddress(address)) {
            return connection.isDeviceConnected(address);
        }
        return connection.isDeviceConnected(connection.address) && address.equals(connection.gatt.getDevice().getName());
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
