/*
 * Decodes a 40-byte little-endian measurement record field by field in a fixed order, ignoring its
 * last 13 bytes.
 */
package app.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MeasurementRecord {
	public int id;
	public long timestamp;
	public byte status;
	public float reading;
	public int sampleCount;
	public short mode;
	public float offset;
	public short minimum;
	public short maximum;

	public static MeasurementRecord fromBytes(byte[] data) {
		MeasurementRecord record = new MeasurementRecord();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		record.id = buffer.getInt();
		// timestamp is only 4 bytes in the data. Widening to long keeps the sign, so a negative
		// int stays negative.
		record.timestamp = buffer.getInt();
		record.status = buffer.get();
		record.reading = buffer.getFloat();
		record.sampleCount = buffer.getInt();
		record.mode = buffer.getShort();
		record.offset = buffer.getFloat();
		record.minimum = buffer.getShort();
		record.maximum = buffer.getShort();
		buffer.getFloat();
		buffer.getFloat();
		buffer.get();
		byte[] padding = new byte[4];
		buffer.get(padding);
		return record;
	}
}
