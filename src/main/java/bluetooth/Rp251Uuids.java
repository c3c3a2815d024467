package bluetooth;

import app.ble.uuid.VendorUuidsB;

/**
 * The RP251's vendor service and the characteristic its usage status is read from.
 */
public final class Rp251Uuids {
    public static final String serviceUuid = VendorUuidsB.vendorUuidA100;
    public static final String characteristicUuid = VendorUuidsB.vendorUuidA103;

    private Rp251Uuids() {
    }
}
