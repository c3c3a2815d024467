/*
 * Holds one received frame and strips a format-specific header from its payload.
 */
package app.binary;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class Packet {
	public String format;
	public int sequence;
	public int checksum;
	public int length;
	public ByteBuffer payload;
	public boolean complete;

	public NG2016Commands command;

	/**
	 * Works on the whole backing array, ignoring position and limit. "NG16+SELU" drops 10 leading
	 * bytes and the last one, so 20 bytes give 9. Unknown formats return the array itself,
	 * uncopied.
	 */
	public byte[] extractPayload() {
		byte[] raw = payload.array();

		return switch (format) {
			case "NG16+SELU" -> Arrays.copyOfRange(raw, 10, raw.length - 1);
			case "NG16+HABT", "NG16+R128" -> Arrays.copyOfRange(raw, 9, raw.length);
			case "NG16+RDAT" -> Arrays.copyOfRange(raw, 13, raw.length);
			default -> raw;
		};
	}
}
