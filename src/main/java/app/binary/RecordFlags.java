package app.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordFlags {
	public byte state;

	public byte type;

	public float scale;

	/**
	 * Expects at least 15 bytes: state at offset 1, type at 6, the scale float at 10, and one
	 * trailing byte.
	 */
	public static RecordFlags fromBytes(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		RecordFlags instance = new RecordFlags();
		buffer.get();
		instance.state = buffer.get();
		buffer.get();
		buffer.get();
		buffer.get();
		buffer.get();
		instance.type = buffer.get();
		buffer.get();
		buffer.get();
		buffer.get();
		instance.scale = buffer.getFloat();
		byte[] extraBytes = new byte[1];
		buffer.get(extraBytes);
		return instance;
	}
}
