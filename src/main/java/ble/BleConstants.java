package ble;

import app.ble.uuid.GattServiceUuids;

/**
 * The parameter service of the generic tools (0300) and the characteristic that notifies its
 * parameter values.
 */
public abstract class BleConstants {
    public static final String UUID_SERVICE_3 = GattServiceUuids.uuid0300;
    public static final String UUID_CHARACTERISTIC_3_00 = GattServiceUuids.uuid0302;
}
