package app.reflect;

import com.welsafen.softwaresolutions.link.model.BLEGenericToolV4ScanResponse;
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus;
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
     * (bit 0 battery level, bit 1 the overall lock status followed by the four-byte change id of
     * the tool's locking configuration, bit 3 one byte in version 5 only) and the tool data
     * advertising version. Unlike protocol 3, the advertisement carries no brand byte (the
     * factory's flex-shaft parse skips the same fields): its tools are the brand's own, brand 1.
     */
    public static BLEGenericToolV4ScanResponse U(String serviceUuid, byte[] scanRecord) {
        int offset = LinkUtils.sumRecordLengths(scanRecord);
        ByteBuffer reader = ByteBuffer.wrap(scanRecord, offset, scanRecord.length - offset);
        reader.order(ByteOrder.LITTLE_ENDIAN);
        short companyId = reader.getShort();
        short advertisedId = reader.getShort();
        byte protocolVersion = reader.get();
        byte firmwareVersion = reader.get();
        byte flags = reader.get();
        BLEGenericToolV4ScanResponse response = new BLEGenericToolV4ScanResponse();
        response.setBrandId(1);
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
            int overallLockStatus = reader.get();
            response.setOverallLockStatus(overallLockStatus);
            response.setToolLocked(overallLockStatus == LockStatus.LOCKED.getValue());
            response.setChangeId(reader.getInt() & 0xffffffffL);
        }
        if (protocolVersion == 5 && (flags >> 3 & 1) == 1) {
            reader.position(reader.position() + 1);
        }
        response.setToolDataAdvertisingVersion(Byte.toString(reader.get()));
        return response;
    }
}
