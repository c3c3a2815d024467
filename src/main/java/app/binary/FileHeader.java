/*
 * Decodes a 360-byte little-endian header. Three consecutive 80-byte blocks starting at offset 1
 * go to h_2.a, and the results for the first two are kept. The remaining reads only advance the
 * buffer through fixed-width fields up to byte 360. Only firstBlock and secondBlock are set, and
 * shorter input throws BufferUnderflowException.
 */
package app.binary;

import com.github.barteksc.pdfviewer.h_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FileHeader {
	public h_2 firstBlock;
	public h_2 secondBlock;

	public static FileHeader fromBytes(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		FileHeader header = new FileHeader();

		buffer.get();
		// The same array is refilled for each block at offsets 1, 81 and 161.
		byte[] buf80 = new byte[80];
		buffer.get(buf80);
		header.firstBlock = h_2.a(buf80);

		buffer.get(buf80);
		header.secondBlock = h_2.a(buf80);

		buffer.get(buf80);
		h_2.a(buf80);

		buffer.getShort();
		buffer.getShort();
		buffer.getShort();
		buffer.getShort();
		buffer.getShort();
		buffer.getShort();
		buffer.getFloat();
		buffer.getShort();
		buffer.getInt();
		buffer.getInt();

		int[] intBlock1 = new int[5];
		for (int idx = 0; idx < 5; ++idx) {
			intBlock1[idx] = buffer.getInt();
		}

		int[] intBlock2 = new int[5];
		for (int idx = 0; idx < 5; ++idx) {
			intBlock2[idx] = buffer.getInt();
		}

		buffer.get();
		short[] extraValues = new short[5];
		for (int idx = 0; idx < 5; ++idx) {
			extraValues[idx] = buffer.getShort();
		}

		buffer.get();
		int[] finalIntBlock = new int[5];
		for (int idx = 0; idx < 5; ++idx) {
			finalIntBlock[idx] = buffer.getInt();
		}

		buffer.getInt();
		buffer.get();
		byte[] remainingBytes = new byte[16];
		buffer.get(remainingBytes);

		return header;
	}
}
