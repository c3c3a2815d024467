package app.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 40-byte style block of a DocumentInfo: the four battery tiers and the warning and low limits
 * that a raw battery reading is compared with.
 */
public final class StyleRecord {
	public short tier1;

	public short tier2;

	public short tier3;

	public short tier4;

	public short warnLimit;

	public short lowLimit;

	/**
	 * Reads the little-endian shorts tier1 to tier4, warnLimit and lowLimit from offset 0; the rest
	 * of the 40 bytes is not read.
	 */
	public static StyleRecord fromBytes(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		StyleRecord instance = new StyleRecord();
		instance.tier1 = buffer.getShort();
		instance.tier2 = buffer.getShort();
		instance.tier3 = buffer.getShort();
		instance.tier4 = buffer.getShort();
		instance.warnLimit = buffer.getShort();
		instance.lowLimit = buffer.getShort();
		return instance;
	}
}
