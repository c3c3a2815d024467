/*
 * Decodes a fixed-layout, little-endian binary record into public fields, choosing between two
 * layouts by a numeric version string. Both layouts share the same field order up to offset 500,
 * and the newer one adds 101 more bytes and reads revision from a different place. Fixed-size
 * slices go to RecordFlags, ProfileSettings and StyleRecord for their own decoding. Every other
 * value is read by advancing one ByteBuffer in sequence, so each skipped read is what keeps later
 * offsets correct.
 */
package app.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class DocumentInfo {
	/**
	 * Built from bytes 1–15, from which RecordFlags.fromBytes takes state, type and scale.
	 */
	public RecordFlags profile;
	/**
	 * Built from bytes 16–135.
	 */
	public ProfileSettings settings;
	/**
	 * Built from bytes 136–175.
	 */
	public StyleRecord style;

	/**
	 * A 4-byte int at offset 176 in both layouts.
	 */
	public int pageCount;
	public short revision;
	public short width;
	public byte flags;
	public byte displayMode;
	public int serial;
	public String title;

	/**
	 * Throws NumberFormatException for a non-numeric version and BufferUnderflowException if data
	 * is shorter than the chosen layout: 500 bytes below 1.21, 601 otherwise. Extra trailing bytes
	 * are ignored. Versions compare as decimals, so "1.3" (1.3) takes the newer layout while "1.2"
	 * takes the older one.
	 */
	public static DocumentInfo parseWithVersion(String version, byte[] data) {
		double versionNum = Double.parseDouble(version);

		ByteBuffer buffer;
		DocumentInfo instance;

		// Versions below 1.21 use the shorter layout
		if (versionNum < 1.21) {
			buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			instance = new DocumentInfo();

			// Offset 0 is skipped, so the RecordFlags slice starts at offset 1.
			buffer.get();

			// Read RecordFlags
			byte[] flagsBytes = new byte[15];
			buffer.get(flagsBytes);
			instance.profile = RecordFlags.fromBytes(flagsBytes);

			// Read settings
			byte[] settingsBytes = new byte[120];
			buffer.get(settingsBytes);
			instance.settings = ProfileSettings.fromBytes(settingsBytes);

			// Read style
			byte[] styleBytes = new byte[40];
			buffer.get(styleBytes);
			instance.style = StyleRecord.fromBytes(styleBytes);

			// Read simple fields
			instance.pageCount = buffer.getInt();
			// In this layout revision is one sign-extended byte at offset 180, so 0xFF becomes -1.
			instance.revision = (short) buffer.get();
			buffer.getShort();
			buffer.getShort();
			instance.width = buffer.getShort();
			instance.flags = buffer.get();
			buffer.get();

			// serial sits at offset 189, after two skipped shorts, width at 185, flags at 187 and
			// one skipped byte.
			instance.serial = buffer.getInt();

			byte[] ansi1 = new byte[12];
			buffer.get(ansi1);
			new String(ansi1, StandardCharsets.US_ASCII);

			byte[] ansi2 = new byte[12];
			buffer.get(ansi2);
			new String(ansi2, StandardCharsets.US_ASCII);

			byte[] title = new byte[32];
			buffer.get(title);
			// title covers offsets 217–248. US-ASCII decoding always yields 32 chars, keeping
			// trailing NULs and turning bytes above 0x7F into U+FFFD.
			instance.title = new String(title, StandardCharsets.US_ASCII);

			byte[] note = new byte[32];
			buffer.get(note);
			new String(note, StandardCharsets.US_ASCII);

			buffer.getShort();
			buffer.get();

			buffer.getShort();

			byte[] framnyBytes = new byte[4];
			buffer.get(framnyBytes);
			buffer.getShort();

			byte[] author = new byte[32];
			buffer.get(author);
			new String(author, StandardCharsets.US_ASCII);

			byte[] date = new byte[8];
			buffer.get(date);
			new String(date, StandardCharsets.US_ASCII);

			byte[] time = new byte[8];
			buffer.get(time);
			new String(time, StandardCharsets.US_ASCII);

			buffer.getShort();

			// displayMode is the byte at offset 342 in both layouts.
			instance.displayMode = buffer.get();
			buffer.get();

			byte[] keyword = new byte[20];
			buffer.get(keyword);
			new String(keyword, StandardCharsets.US_ASCII);

			// Two skipped 4 bytes each
			buffer.getFloat();
			buffer.getFloat();

			buffer.get();
			buffer.get();
			buffer.get();
			buffer.get();
			buffer.getFloat();

			byte[] subject = new byte[32];
			buffer.get(subject);
			new String(subject, StandardCharsets.US_ASCII);

			byte[] creator = new byte[16];
			buffer.get(creator);
			new String(creator, StandardCharsets.US_ASCII);

			byte[] producer = new byte[32];
			buffer.get(producer);
			new String(producer, StandardCharsets.US_ASCII);

			// Two skipped 4 bytes each
			buffer.getFloat();
			buffer.getFloat();

			byte[] unicodeData1 = new byte[32];
			// The older layout ends here, after exactly 500 bytes.
			buffer.get(unicodeData1);
		} else {
			buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			instance = new DocumentInfo();

			buffer.get();

			// Read RecordFlags
			byte[] flagsBytes = new byte[15];
			buffer.get(flagsBytes);
			instance.profile = RecordFlags.fromBytes(flagsBytes);

			// Read settings
			byte[] settingsBytes = new byte[120];
			buffer.get(settingsBytes);
			instance.settings = ProfileSettings.fromBytes(settingsBytes);

			// Read style
			byte[] styleBytes = new byte[40];
			buffer.get(styleBytes);
			instance.style = StyleRecord.fromBytes(styleBytes);

			// Read simple fields
			instance.pageCount = buffer.getInt();
			// The byte that the older layout reads as revision is skipped here, because revision
			// comes from offset 592 instead.
			buffer.get();
			buffer.getShort();
			buffer.getShort();
			instance.width = buffer.getShort();
			instance.flags = buffer.get();
			buffer.get();

			instance.serial = buffer.getInt();

			byte[] ansi1 = new byte[12];
			buffer.get(ansi1, 0, 12);
			new String(ansi1, StandardCharsets.US_ASCII);

			byte[] ansi2 = new byte[12];
			buffer.get(ansi2);
			new String(ansi2, StandardCharsets.US_ASCII);

			byte[] title = new byte[32];
			buffer.get(title);
			instance.title = new String(title, StandardCharsets.US_ASCII);

			byte[] note = new byte[32];
			buffer.get(note);
			new String(note, StandardCharsets.US_ASCII);

			buffer.getShort();
			buffer.get();

			buffer.getShort();

			byte[] framnyBytes = new byte[4];
			buffer.get(framnyBytes);
			buffer.getShort();

			byte[] author = new byte[32];
			buffer.get(author);
			new String(author, StandardCharsets.US_ASCII);

			byte[] date = new byte[8];
			buffer.get(date);
			new String(date, StandardCharsets.US_ASCII);

			byte[] time = new byte[8];
			buffer.get(time);
			new String(time, StandardCharsets.US_ASCII);

			buffer.getShort();

			instance.displayMode = buffer.get();
			buffer.get();

			byte[] keyword = new byte[20];
			buffer.get(keyword);
			new String(keyword, StandardCharsets.US_ASCII);

			// Two skipped 4 bytes each
			buffer.getFloat();
			buffer.getFloat();

			buffer.get();
			buffer.get();
			buffer.get();
			buffer.get();
			buffer.getFloat();

			byte[] subject = new byte[32];
			buffer.get(subject);
			new String(subject, StandardCharsets.US_ASCII);

			byte[] creator = new byte[16];
			buffer.get(creator);
			new String(creator, StandardCharsets.US_ASCII);

			byte[] producer = new byte[32];
			buffer.get(producer);
			new String(producer, StandardCharsets.US_ASCII);

			// Two skipped 4 bytes each
			buffer.getFloat();
			buffer.getFloat();

			byte[] unicodeData1 = new byte[32];
			buffer.get(unicodeData1);
			new String(unicodeData1, StandardCharsets.US_ASCII);

			// Reads from here on exist only in the newer layout and start at offset 500.
			byte[] ansiData1 = new byte[32];
			buffer.get(ansiData1);
			new String(ansiData1, StandardCharsets.US_ASCII);

			byte[] ansiData2 = new byte[32];
			buffer.get(ansiData2);
			new String(ansiData2, StandardCharsets.US_ASCII);

			buffer.getInt();

			byte[] item1 = new byte[10];
			buffer.get(item1);
			new String(item1, StandardCharsets.US_ASCII);

			buffer.get();

			buffer.getShort();
			buffer.getShort();
			buffer.getShort();
			buffer.getShort();

			buffer.get();

			buffer.getShort();

			buffer.get();
			buffer.get();

			// revision is a full little-endian short at offset 592. The 7 bytes after it complete
			// the 601-byte layout.
			instance.revision = buffer.getShort();
			byte[] padding = new byte[7];
			buffer.get(padding);
		}

		// Both branches set the same three sub-records and the same seven scalar and string
		// fields, so callers see identical fields whatever the version.
		return instance;
	}
}
