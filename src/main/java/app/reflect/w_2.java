package app.reflect;

import com.welsafen.softwaresolutions.link.model.BLEGenericToolScanResponse;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of the tool detail and edit view models, with the scan-response parse for advertising
 * protocol versions 4 and 5.
 */
public abstract class w_2 {

    /**
     * Reads the manufacturer data that follows the leading records: company id, advertised model
     * id, protocol version, firmware version and the flags byte, then the fields the flags announce
     * (bit 0 battery level, bit 1 lock status followed by four bytes, bit 3 one byte in version 5
     * only) and the tool data advertising version.
     */
    public static BLEGenericToolScanResponse U(String serviceUuid, byte[] scanRecord) {
        int offset = LinkUtils.sumRecordLengths(scanRecord);
        ByteBuffer reader = ByteBuffer.wrap(scanRecord, offset, scanRecord.length - offset);
        reader.order(ByteOrder.LITTLE_ENDIAN);
        short companyId = reader.getShort();
        short advertisedId = reader.getShort();
        byte protocolVersion = reader.get();
        byte firmwareVersion = reader.get();
        byte flags = reader.get();
        BLEGenericToolScanResponse response = new BLEGenericToolScanResponse();
        response.setCompanyIdentifier(String.format("%04x", (int) companyId));
        response.setBluetoothServiceUuid(serviceUuid);
        response.setBluetoothAdvertisedId(advertisedId);
        response.setStrategyAdvertisingVersion(Byte.toString(protocolVersion));
        response.setFirmwareVersion(Byte.toString(firmwareVersion));
        response.setBatteryLevel(-1);
        if ((flags & 1) == 1) {
            response.setHasBatteryLevel(true);
            response.setBatteryLevel(reader.get());
        }
        if ((flags >> 1 & 1) == 1) {
            response.setHasToolLockStatus(true);
            response.setToolLocked(reader.get() == 1);
            reader.position(reader.position() + 4);
        }
        if (protocolVersion == 5 && (flags >> 3 & 1) == 1) {
            reader.position(reader.position() + 1);
        }
        response.setToolDataAdvertisingVersion(Byte.toString(reader.get()));
        return response;
    }
}
