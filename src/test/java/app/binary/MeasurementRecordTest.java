/*
 * Checks that MeasurementRecord.fromBytes reads a little-endian byte array field by field in the
 * order the bytes were written, with each value landing in its named field.
 */
package app.binary;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementRecordTest {

	@Test
	public void readsTheLittleEndianRecordInFieldOrder() {
		ByteBuffer bytes = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		// The nine puts fill 27 of the 40 bytes (4+4+1+4+4+2+4+2+2); the remaining 13 stay zero.
		bytes.putInt(7).putInt(0x80000001).put((byte) 2).putFloat(1.5f).putInt(300)
				.putShort((short) 4).putFloat(-0.25f).putShort((short) -10).putShort((short) 90);

		MeasurementRecord record = MeasurementRecord.fromBytes(bytes.array());

		assertEquals(7, record.id);
		// 0x80000001 read as a signed int is -2147483647; an unsigned read would give 2147483649.
		assertEquals(-2147483647L, record.timestamp);
		assertEquals(2, record.status);
		assertEquals(1.5f, record.reading, 0f);
		assertEquals(300, record.sampleCount);
		assertEquals(4, record.mode);
		assertEquals(-0.25f, record.offset, 0f);
		assertEquals(-10, record.minimum);
		assertEquals(90, record.maximum);
	}
}
