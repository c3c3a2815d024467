package bletools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a Bluetooth LE tool (a device, which is not rebuilt), played on Robolectric's Bluetooth shadows so that
 * the app's own Bluetooth code runs in tests and in the start command (Launch). It is compiled with the tests.
 * <p>
 * A tool has a stable address, and its device name is its serial number. While it is in range ({@link #inRange()}),
 * it advertises its {@link #advertisement()} bytes every half second to each scan callback that the app has started
 * on the phone's Bluetooth LE scanner and whose filters match, on the main looper as Android does. It answers the
 * app's connectGatt: the connection, service discovery, the MTU, reads, writes, descriptor reads and writes and
 * notifications all answer on the tool's own thread after the call has returned, as a phone's Bluetooth stack does,
 * from the handlers of its GATT table ({@link #characteristic}, {@link #descriptor}), every descriptor readable.
 * Notifications ({@link #notify}) reach the app once it has written the characteristic's client configuration.
 * The families (GenericTool, SeeScanCamera) hold their state from the values their caller gives and answer from it.
 * <p>
 * A test puts one in range with e.g. {@code new GenericTool(5, "SN-0001").inRange()} once the app runs (a phone
 * with Bluetooth LE on: TestHost.bluetoothOn()); the start command with -Dlaunch.tool=family:model:serial
 * ({@link #launch}). A tool leaves range with {@link #outOfRange()}, or when the test's application ends.
 */
public class Tool {

    /** A value the tool reads from its state. */
    public interface Read {
        byte[] read();
    }

    /** A value the app wrote to the tool; it may change the state and notify. */
    public interface Write {
        void write(byte[] value);
    }

    public static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final List<Tool> IN_RANGE = new CopyOnWriteArrayList<>();
    private static Thread advertiser;

    public final String address;
    public final String serial;
    /** The tool's radio: the GATT answers, one at a time and after the app's call has returned. */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread thread = new Thread(run, "tool radio");
        thread.setDaemon(true);
        return thread;
    });
    /** The GATT table: each service's characteristics, and their handlers. */
    private final Map<UUID, Map<UUID, Characteristic>> table = new LinkedHashMap<>();
    private final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();
    private Application application;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private static final class Characteristic {
        int properties;
        Read read;
        Write write;
        final Map<UUID, Read> descriptors = new LinkedHashMap<>();
    }

    public Tool(String address, String serial) {
        this.address = address;
        this.serial = serial;
    }

    /** Puts the start command's tool in range: "family:model:serial", e.g. generic:5:SN-0001. */
    public static Tool launch(String setting) {
        String[] parts = setting.split(":", 3);
        int model = Integer.parseInt(parts[1]);
        switch (parts[0]) {
            case "generic":
                return new GenericTool(model, parts[2]).inRange();
            case "v4":
                return new V4Tool(model, parts[2]).inRange();
            case "press":
                return new PressTool(model, parts[2]).inRange();
            case "seescan":
                return new SeeScanCamera(model, parts[2]).inRange();
            default:
                throw new IllegalArgumentException("no tool family " + parts[0]);
        }
    }

    /** The advertisement's bytes (length-type-value records), read again for each time it advertises. */
    protected byte[] advertisement() {
        return new byte[0];
    }

    /** Adds a characteristic to the GATT table: read and write may be null; notify lets the app subscribe. */
    public final Tool characteristic(String service, String uuid, Read read, Write write, boolean notify) {
        Characteristic characteristic = new Characteristic();
        characteristic.read = read;
        characteristic.write = write;
        characteristic.properties = (read != null ? BluetoothGattCharacteristic.PROPERTY_READ : 0)
                | (write != null ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                | (notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
        table.computeIfAbsent(UUID.fromString(service), key -> new LinkedHashMap<>()).put(UUID.fromString(uuid), characteristic);
        return this;
    }

    /** Adds a readable descriptor to a characteristic already in the table. */
    public final Tool descriptor(String characteristic, String uuid, Read read) {
        for (Map<UUID, Characteristic> service : table.values()) {
            Characteristic found = service.get(UUID.fromString(characteristic));
            if (found != null) {
                found.descriptors.put(UUID.fromString(uuid), read);
            }
        }
        return this;
    }

    /** Notifies the value of a characteristic, if the app is connected and subscribed to it. */
    public final void notify(String characteristic, byte[] value) {
        BluetoothGatt connection = gatt;
        UUID uuid = UUID.fromString(characteristic);
        if (connection == null || !subscribed.contains(uuid)) {
            return;
        }
        for (BluetoothGattService service : connection.getServices()) {
            BluetoothGattCharacteristic found = service.getCharacteristic(uuid);
            if (found != null) {
                answer(() -> {
                    found.setValue(value);
                    app.onCharacteristicChanged(connection, found);
                });
                return;
            }
        }
    }

    /** Comes in range of the phone of the running application: it advertises and can be connected. */
    public final Tool inRange() {
        application = RuntimeEnvironment.getApplication();
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(serial);
        shadowOf(device).setGattConnectionInterceptor(this::connectGatt);
        IN_RANGE.add(this);
        synchronized (Tool.class) {
            if (advertiser == null) {
                advertiser = new Thread(Tool::advertise, "tool advertiser");
                advertiser.setDaemon(true);
                advertiser.start();
            }
        }
        return this;
    }

    /** Leaves range: it stops advertising, and a connection drops. */
    public final void outOfRange() {
        IN_RANGE.remove(this);
        BluetoothGatt connection = gatt;
        if (connection != null) {
            answer(() -> shadowOf(connection).notifyDisconnection(address));
        }
    }

    private static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    /** Every half second, each tool in range advertises to the scans under way. */
    private static void advertise() {
        while (true) {
            for (Tool tool : IN_RANGE) {
                if (tool.application != RuntimeEnvironment.getApplication()) {
                    IN_RANGE.remove(tool);
                } else {
                    tool.advertiseOnce();
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void advertiseOnce() {
        if (gatt != null && shadowOf(gatt).isClosed()) {
            disconnected(gatt);
        }
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(scanner).getActiveScans()) {
            if (scan.scanCallback() != null && (scan.scanFilters() == null || scan.scanFilters().isEmpty()
                    || scan.scanFilters().stream().anyMatch(filter -> filter.matches(result)))) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (IN_RANGE.contains(this) && shadowOf(scanner).getActiveScans().contains(scan)) {
                        scan.scanCallback().onScanResult(scan.scanSettings().getCallbackType(), result);
                    }
                });
            }
        }
    }

    /** The app's connectGatt made a connection object for this tool: it connects while in range. */
    private void connectGatt(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = shadowOf(connection);
        app = shadow.getGattCallback();
        gatt = connection;
        subscribed.clear();
        shadow.setGattCallback(new Answers());
        for (Map.Entry<UUID, Map<UUID, Characteristic>> service : table.entrySet()) {
            BluetoothGattService gattService = new BluetoothGattService(service.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<UUID, Characteristic> entry : service.getValue().entrySet()) {
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(entry.getKey(),
                        entry.getValue().properties, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                characteristic.setValue(new byte[0]); // the shadow answers no read of a characteristic without a value
                for (UUID descriptor : entry.getValue().descriptors.keySet()) {
                    characteristic.addDescriptor(readable(descriptor, new byte[0]));
                }
                if ((entry.getValue().properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    characteristic.addDescriptor(readable(CLIENT_CONFIGURATION, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE));
                    shadow.allowCharacteristicNotification(characteristic);
                }
                gattService.addCharacteristic(characteristic);
            }
            shadow.addDiscoverableService(gattService);
        }
        if (IN_RANGE.contains(this)) {
            radio.schedule(() -> {
                shadowOf(application.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                shadow.notifyConnection(address);
            }, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs an answer on the radio one connection interval (30 ms) later, as it comes over the air, after the answers
     * before it; what it throws is printed, as a phone's log shows a crash on its Bluetooth thread.
     */
    private void answer(Runnable answer) {
        radio.schedule(() -> {
            try {
                answer.run();
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
        }, 30, TimeUnit.MILLISECONDS);
    }

    private static BluetoothGattDescriptor readable(UUID uuid, byte[] value) {
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(uuid,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        descriptor.setValue(value);
        return descriptor;
    }

    /** The link dropped: the phone no longer reports it connected. */
    private void disconnected(BluetoothGatt connection) {
        if (gatt == connection) {
            gatt = null;
        }
        List<?> devices = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
        devices.removeIf(known -> device.equals(ReflectionHelpers.callInstanceMethod(known, "device")));
    }

    private Characteristic find(BluetoothGattCharacteristic characteristic) {
        return table.get(characteristic.getService().getUuid()).get(characteristic.getUuid());
    }

    /**
     * What the shadows call at once for the app's calls: each answer goes to the app's callback on the tool's radio,
     * a read's value taken from the tool's state then, a write handed to the tool first.
     */
    private final class Answers extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt connection, int status, int state) {
            answer(() -> {
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    disconnected(connection);
                }
                app.onConnectionStateChange(connection, status, state);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt connection, int status) {
            answer(() -> app.onServicesDiscovered(connection, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt connection, int mtu, int status) {
            answer(() -> app.onMtuChanged(connection, Math.min(mtu, 247), status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, int status) {
            Read read = find(characteristic).read;
            answer(() -> {
                characteristic.setValue(read.read());
                app.onCharacteristicRead(connection, characteristic, status);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, int status) {
            Write write = find(characteristic).write;
            byte[] value = characteristic.getValue().clone();
            answer(() -> {
                write.write(value);
                app.onCharacteristicWrite(connection, characteristic, status);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt connection, BluetoothGattDescriptor descriptor, int status) {
            Read read = find(descriptor.getCharacteristic()).descriptors.get(descriptor.getUuid());
            answer(() -> {
                if (read != null) {
                    descriptor.setValue(read.read());
                }
                app.onDescriptorRead(connection, descriptor, status);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt connection, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIGURATION.equals(descriptor.getUuid())) {
                UUID characteristic = descriptor.getCharacteristic().getUuid();
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    subscribed.remove(characteristic);
                } else {
                    subscribed.add(characteristic);
                }
            }
            answer(() -> app.onDescriptorWrite(connection, descriptor, status));
        }
    }
}
