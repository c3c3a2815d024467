package com.github.barteksc.pdfviewer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The app's 80-byte counter block of a press tool's FileHeader (placed in this package under this
 * name): b is a cycle count and c a motor run time in 4 ms steps.
 */
public final class h_2 {
	public int b;

	public int c;

	/** Reads the little-endian ints b at offset 4 and c at offset 8; the rest is not read. */
	public static h_2 a(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		h_2 block = new h_2();
		buffer.getInt();
		block.b = buffer.getInt();
		block.c = buffer.getInt();
		return block;
	}
}
